/*
 * First-launch screen that plays a staged welcome animation and makes the user accept an agreement
 * before opening MainActivity. Acceptance is a non-empty value under the key "show" in the
 * "splashPref" preferences, and on later launches onCreate finds it and starts MainActivity
 * straight away. onCreate measures the screen before settingColor, which sizes views as
 * percentages of those pixel sizes. settingColor then reveals the views one by one through nested
 * fade listeners. Tapping the layout or the start button opens the agreement bottom sheet, whose
 * confirm button saves the flag and moves on only while the checkbox is ticked. Back does nothing
 * here.
 */
package valrodex.arc.FirstLaunch;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.shimmer.ShimmerFrameLayout;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Preference key for the acceptance flag. onCreate treats any value other than "" (compared
     * ignoring case) as accepted, and the confirm handler writes "done".
     */
    public static String SHOW = "show";
    /**
     * Static, so they outlive this activity instance. onCreate reassigns both each time, and the
     * confirm handler in showAgreementDialog writes through the editor.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "splashPref";

    TextView headerText;
    ImageView appIcon;
    Typeface zek;
    TextView appName;
    TextView craftedText;
    Typeface pirulen;
    /**
     * Screen size in pixels, read in onCreate before settingColor or the dialog run. Both methods
     * divide it by 100 to get sizes; a 1080-pixel width gives 3*1080/100 = 32 px.
     */
    int screenHeight;
    int screenWidth;
    TextView startButton;
    LinearLayout mainLay;

    /**
     * Accent colour passed to Color.parseColor for the button text, icon tint and dialog links. It
     * is set first thing in onCreate because settingColor reads it.
     */
    String primColr;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primColr = "#00bee0";

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Mode 0 is MODE_PRIVATE, so the flag is visible only to this app.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, 0);
        editor = sharedPreferences.edit();
        // Agreement already accepted: go straight to the main screen
        if (!sharedPreferences.getString(SHOW, "").equalsIgnoreCase("")) {
            // finish() does not return from onCreate. The layout below is still inflated and
            // animated for this instance before it is torn down.
            finish();
            Intent startActivity = new Intent(this, MainActivity.class);
            startActivity(startActivity);
        }
        // Must be read before settingColor, because every size and margin there is a percentage of
        // these two values.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        setContentView(R.layout.launch_activity);
        // Loads the typeface from the app's assets. It is applied to every text view here and in
        // the agreement dialog.
        zek = Typeface.createFromAsset(getAssets(), "zek.ttf");
        mainLay = (LinearLayout) findViewById(R.id.mainLay);
        appName = (TextView) findViewById(R.id.appName);
        headerText = (TextView) findViewById(R.id.welcomeTo);
        craftedText = (TextView) findViewById(R.id.crafted);
        appIcon = (ImageView) findViewById(R.id.appIcon);
        startButton = (TextView) findViewById(R.id.startButton);
        // Relies on the views found above and the typeface just loaded. Calling it earlier would
        // hit null views.
        settingColor();
        // A tap anywhere on the root layout opens the same agreement sheet as the start button.
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showAgreementDialog();
            }
        });
    }

    /**
     * Styles and sizes the views from screen percentages, sets up the shimmer container and start
     * button, then hides everything and starts the timed reveal. It must run after the views are
     * found and the screen is measured.
     */
    void settingColor() {
        craftedText.setTextColor(Color.parseColor("#fbfbfb"));
        craftedText.setTypeface(zek);
        craftedText.setGravity(Gravity.CENTER);
        // Top padding is 2% of screen height; on a 1920-pixel-tall screen that is 38 px.
        craftedText.setPadding(0, 2 * screenHeight / 100, 0, 0);

        headerText.setVisibility(View.INVISIBLE);

        // Icon height is 30% of width and its top margin 20% of height. On 1080x1920 that is 324
        // px tall with a 384 px margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 30 * screenWidth / 100);
        layoutParams.setMargins(0, screenHeight * 20 / 100, 0, 0);
        appIcon.setLayoutParams(layoutParams);
        appName.setTextColor(Color.parseColor("#fbfbfb"));
        appName.setTypeface(zek);
        appName.setGravity(Gravity.CENTER);
        appName.setPadding(0,  1* screenWidth / 100, 0, 0);

        startButton.setGravity(Gravity.CENTER);
        // Side and top padding use width and height respectively, but bottom padding uses 3% of
        // width. On 1080x1920: 108 px sides, 57 px top, 32 px bottom.
        startButton.setPadding(screenWidth * 10 / 100, screenHeight * 3 / 100, 10 * screenWidth / 100, 3 * screenWidth / 100);
        startButton.setTypeface(zek);
        startButton.setShadowLayer(1, 1, 1, Color .parseColor("#333333"));
        startButton.setTextColor(Color.parseColor("#fbfbfb"));
        // The shimmer container that holds the start button is 60% of screen width and sits 20% of
        // screen height below the previous view; on 1080x1920 that is 648 px wide with a 384 px
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                60 * screenWidth / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,  20 * screenHeight / 100, 0, 0);
        final ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container1);
        shimmerFrameLayout.setLayoutParams(params);
        startButton.setTextColor(Color.parseColor(primColr));
        // MULTIPLY tints the icon's drawable with the accent colour, keeping its shape and
        // shading.
        appIcon.getDrawable().setColorFilter(Color.parseColor(primColr), PorterDuff.Mode.MULTIPLY);
        // The 5000 ms timer starts when settingColor runs, not when the shimmer starts. The
        // shimmer begins at the end of the 200 ms slide-in, so it runs for roughly 4.8 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shimmerFrameLayout != null) {
                    shimmerFrameLayout.stopShimmerAnimation();
                }
            }
        }, 5000);
        // Hidden here and made visible only in the slide-in's onAnimationStart, so the container
        // does not show in its final place before sliding up.
        shimmerFrameLayout.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInUp)
                .duration(200)   .withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                shimmerFrameLayout.startShimmerAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(shimmerFrameLayout);

        // Same action as tapping the root layout: open the agreement sheet.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAgreementDialog();
            }
        });


        // All five views start hidden so the delayed chain below can reveal them in order.
        headerText.setVisibility(View.INVISIBLE);
        appIcon.setVisibility(View.INVISIBLE);
        appName.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        craftedText.setVisibility(View.INVISIBLE);

        // Fade the views in one after another
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // headerText is kept INVISIBLE, so the 500 ms fade played on it draws nothing and
                // acts as a pause. The icon therefore appears about 1000 ms after settingColor
                // runs.
                headerText.setVisibility(View.INVISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Each onAnimationEnd makes the next view visible and fades it in
                                // over 500 ms. That gives icon at about 1000 ms, name at 1500,
                                // credit text at 2000 and start button at 2500, finishing near
                                // 3000 ms.
                                appIcon.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeIn)
                                        .duration(500)
                                        .withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                appName.setVisibility(View.VISIBLE);
                                                YoYo.with(Techniques.FadeIn)
                                                        .duration(500)
                                                        .withListener(new Animator.AnimatorListener() {
                                                            @Override
                                                            public void onAnimationStart(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animator animation) {
                                                                craftedText.setVisibility(View.VISIBLE);
                                                                YoYo.with(Techniques.FadeIn)
                                                                        .duration(500)
                                                                        .withListener(new Animator.AnimatorListener() {
                                                                            @Override
                                                                            public void onAnimationStart(Animator animation) {

                                                                            }

                                                                            @Override
                                                                            public void onAnimationEnd(Animator animation) {
                                                                                // Last step of the chain; the listener on this fade
                                                                                // does nothing, so no further view follows.
                                                                                startButton.setVisibility(View.VISIBLE);

                                                                                YoYo.with(Techniques.FadeIn)
                                                                                        .duration(500)
                                                                                        .withListener(new Animator.AnimatorListener() {
                                                                                            @Override
                                                                                            public void onAnimationStart(Animator animation) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onAnimationEnd(Animator animation) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onAnimationCancel(Animator animation) {

                                                                                            }

                                                                                            @Override
                                                                                            public void onAnimationRepeat(Animator animation) {

                                                                                            }
                                                                                        })
                                                                                        .playOn(startButton);
                                                                            }

                                                                            @Override
                                                                            public void onAnimationCancel(Animator animation) {

                                                                            }

                                                                            @Override
                                                                            public void onAnimationRepeat(Animator animation) {

                                                                            }
                                                                        })
                                                                        .playOn(craftedText);
                                                            }

                                                            @Override
                                                            public void onAnimationCancel(Animator animation) {

                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animator animation) {

                                                            }
                                                        })
                                                        .playOn(appName);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        })
                                        .playOn(appIcon);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        })
                        .playOn(headerText);
            }
        }, 500);
    }

    /**
     * Builds and shows a new bottom sheet on every call, so each tap on the layout or start button
     * creates a separate dialog.
     */
    void showAgreementDialog() {

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with no parent and set as the sheet's content, which is what lets the
        // findViewById calls below reach its views.
        mBottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.agreement_layout, null));

        // A local that shadows the field of the same name; it is the sheet's own root layout, not
        // the activity's.
        LinearLayout mainLay = (LinearLayout) mBottomSheetDialog.findViewById(R.id.mainLay);

        TextView paragraphOne = (TextView) mBottomSheetDialog.findViewById(R.id.textView29);
        TextView paragraphTwo = (TextView) mBottomSheetDialog.findViewById(R.id.textView31);
        TextView terms = (TextView) mBottomSheetDialog.findViewById(R.id.textView32);
        TextView write = (TextView) mBottomSheetDialog.findViewById(R.id.textView37);
        TextView privPage = (TextView) mBottomSheetDialog.findViewById(R.id.textView35);
        TextView disclaimer = (TextView)mBottomSheetDialog.findViewById(R.id.disclaimer);
        final TextView disAgree = (TextView) mBottomSheetDialog.findViewById(R.id.textView33);
        final CheckBox checkBox = (CheckBox) mBottomSheetDialog.findViewById(R.id.checkBox4);

        // Paddings are percentages of screen width; at 1080 px, 1% is 10 px and 3% is 32 px.
        paragraphOne.setPadding(1*screenWidth/100,3*screenWidth/100,3*screenWidth/100,3*screenWidth/100);
        paragraphTwo.setPadding(1*screenWidth/100,3*screenWidth/100,3*screenWidth/100,3*screenWidth/100);
        terms.setPadding(1*screenWidth/100,1*screenWidth/100,1*screenWidth/100,0);
        write.setPadding(1*screenWidth/100,1*screenWidth/100,1*screenWidth/100,0);
        privPage.setPadding(1*screenWidth/100,1*screenWidth/100,1*screenWidth/100,3*screenWidth/100);
        disAgree.setPadding(5*screenWidth/100,2*screenWidth/100,5*screenWidth/100,2*screenWidth/100);

        paragraphOne.setTextColor(Color.parseColor("#fbfbfb"));
        paragraphTwo.setTextColor(Color.parseColor("#fbfbfb"));
        terms.setTextColor(Color.parseColor(primColr));
        privPage.setTextColor(Color.parseColor(primColr));
        checkBox.setTextColor(Color.parseColor("#fbfbfb"));
        disAgree.setTextColor(Color.parseColor("#fbfbfb"));
        write.setTextColor(Color.parseColor("#fbfbfb"));
        disclaimer.setTextColor(Color.parseColor("#fbfbfb"));

        disAgree.setBackgroundColor(Color.parseColor(primColr));

        checkBox.setGravity(Gravity.CENTER);

        paragraphOne.setTypeface(zek);
        paragraphTwo.setTypeface(zek);
        terms.setTypeface(zek);
        write.setTypeface(zek);
        privPage.setTypeface(zek);
        checkBox.setTypeface(zek);
        disAgree.setTypeface(zek);
        disclaimer.setTypeface(zek);

        disclaimer.setPadding(1*screenWidth/100,3*screenWidth/100,1*screenWidth/100,6*screenWidth/100);

        // Opens the terms page with ACTION_VIEW. Any exception, such as no app able to handle the
        // link, is caught and ignored, so the tap then has no visible effect.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.homescreen-app.example/terms.php"));
                    startActivity(i);
                }catch (Exception e){

                }
            }
        });

        // Same pattern for the privacy page: failures to start the viewer are swallowed silently.
        privPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.homescreen-app.example/privacy.php"));
                    startActivity(i);
                }catch (Exception e){

                }
            }
        });

        // Sets the confirm button's starting state from the checkbox: at 30% alpha and disabled
        // when unticked, fully opaque and enabled when ticked.
        if (!checkBox.isChecked()){
            disAgree.setAlpha(0.3f);
            disAgree.setEnabled(false);
        }else {
            disAgree.setAlpha(1f);
            disAgree.setEnabled(true);}
        // Keeps the confirm button in step with the checkbox on every change, using the same alpha
        // and enabled values as above.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    disAgree.setAlpha(1f);
                    disAgree.setEnabled(true);
                }else {
                    disAgree.setAlpha(0.3f);
                    disAgree.setEnabled(false);
                }
            }
        });

        // Sheet root padding as a share of width: 2% sides, 5% top, 10% bottom; on 1080 px that is
        // 21, 54 and 108 px.
        mainLay.setPadding(2*screenWidth/100,5*screenWidth/100,2*screenWidth/100,10*screenWidth/100);

        // The only place that writes the acceptance flag. The checkbox is rechecked here, and the
        // else branch shows a toast instead of proceeding.
        disAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    editor.putString(SHOW, "done");
                    // commit() writes synchronously, so the flag is stored before MainActivity
                    // starts and the next launch skips this screen.
                    editor.commit();
                    startActivity(new Intent(LaunchActivity.this,MainActivity.class));
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return to it.
                    finish();
                }else {
                    Toast.makeText(LaunchActivity.this, R.string.please_agree, Toast.LENGTH_LONG).show();
                }

            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Not calling super skips the default finish on Back, so in-app the only way forward is
     * accepting the agreement.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored on the first-launch screen
    }
}
