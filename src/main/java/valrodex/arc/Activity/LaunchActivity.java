/*
 * Shows a first-run launch screen that fades in its logo, title and start button, then makes the
 * user accept terms in a bottom sheet before handing off to MainActivity. onCreate reads a flag
 * from a private preference file, and any non-empty value sends the user straight to MainActivity.
 * Tapping the layout or the start button opens the agreement sheet, whose confirm button is
 * enabled only while its checkbox is ticked. Confirming calls checkPermission, which either
 * requests storage write permission on one manufacturer or saves the flag at once.
 * onRequestPermissionsResult saves the flag only when that permission is granted, and the static
 * preferences and editor set in onCreate are reused by every later step.
 */
package valrodex.arc.Activity;

import android.Manifest;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class LaunchActivity extends AppCompatActivity{
    /**
     * Static so other code can reach them; they are assigned in onCreate and stay null until this
     * activity has been created at least once.
     */
    public static SharedPreferences sharedPreferences ;
    public static SharedPreferences.Editor editor;
    public static final String MyPREFERENCES = "splashPref";
    /**
     * Preference key whose stored value marks the flow as finished; the flow writes "done", but
     * any non-empty value counts in onCreate.
     */
    public static String SHOW="show";

    LinearLayout mainLay;
    RelativeLayout mahaMainLay;
    TextView startButton;
    Typeface pirulen,zek;
    /**
     * Accent color for the link texts and the confirm button background in the agreement sheet.
     */
    String primColr = "#18c4db";
    TextView headerText,appName,craftedText;
    ImageView mainIconImage;
    /**
     * Matched in onRequestPermissionsResult; results with any other request code fall through the
     * switch and are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRT = 111;
    /**
     * Display size in pixels, captured in onCreate; every size and padding in settingColor and
     * showAgreementDialog is a percentage of these, so they must be set before either runs.
     */
    int screenWidth,screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
        // setNavigationBarColor exists only from API 21, so older devices keep their default
        // navigation bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.parseColor("#000000"));

        }

        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // The empty default makes a fresh install read as not yet accepted.
        String check = sharedPreferences.getString(SHOW, "");
        if (!check.equalsIgnoreCase("")) {
            // finish() only marks the activity to close and does not return from onCreate, so the
            // rest of this method still runs.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
        // Read before setContentView and settingColor, which size the views from these values.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        setContentView(R.layout.launch_activity);
        // createFromAsset throws if the font file is not in the app's assets, which would stop
        // onCreate here.
        zek = Typeface.createFromAsset(getAssets(), "zek.ttf");

        mahaMainLay= (RelativeLayout) findViewById(R.id.mahaMainLay);
        mainLay = (LinearLayout) findViewById(R.id.mainLay);
        appName = (TextView) findViewById(R.id.appName);
        headerText = (TextView) findViewById(R.id.welcomeTo);
        craftedText = (TextView) findViewById(R.id.crafted);
        mainIconImage = (ImageView) findViewById(R.id.image);
        startButton = (TextView) findViewById(R.id.startButton);
        // Runs after every view is found and the screen size is known, since it uses both.
        settingColor();


        // Both the layout and the start button open the agreement sheet, and each tap builds a new
        // dialog.
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(LaunchActivity.this);
                showAgreementDialog();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(LaunchActivity.this);
                showAgreementDialog();
            }
        });

    }

    // Back is ignored on the launch screen.
    @Override
    public void onBackPressed() {
    }
    /**
     * Styles and sizes the launch views, then hides them all and starts a delayed chain of fades
     * that reveals them one after another.
     */
    void settingColor(){

        craftedText.setTextColor(Color.parseColor("#fbfbfb"));
        craftedText.setTypeface(zek);
        craftedText.setGravity(Gravity.CENTER);
        // Top padding is 2% of screen height, for example 38 px on a 1920 px tall screen.
        craftedText.setPadding(0, screenHeight *2/100, 0, 0);

        headerText.setVisibility(View.INVISIBLE);

        // Icon height follows screen width rather than height: 30% of 1080 px is 324 px, with a
        // top margin of 20% of height, 384 px on a 1920 px screen.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth *30/100);
        layoutParams.setMargins(0, screenHeight *20/100, 0, 0);
        mainIconImage.setLayoutParams(layoutParams);


        appName.setTextColor(Color.parseColor("#fbfbfb"));
        appName.setTypeface(zek);
        appName.setGravity(Gravity.CENTER);
        appName.setPadding(0, screenWidth *1/100, 0, 0);

        startButton.setGravity(Gravity.CENTER);
        // Sides pad 10% of width, top pads 3% of height and bottom pads 3% of width; on a 1080 x
        // 1920 screen that is 108, 57, 108 and 32 px after integer division.
        startButton.setPadding(screenWidth*10/100,screenHeight*3/100,screenWidth*10/100,screenWidth*3/100);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, screenHeight *10/100, 0, 0);
        startButton.setLayoutParams(layoutParams2);
        startButton.setTypeface(zek);
        startButton.setShadowLayer(1F, 1F, 1F, Color.parseColor("#333333"));
        startButton.setTextColor(Color.parseColor("#fbfbfb"));

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(screenWidth *60/100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, screenHeight *20/100, 0, 0);


        // Replaces the white text color set a few lines above, so the start button ends up in this
        // blue.
        startButton.setTextColor(Color.parseColor("#1e66d9"));

        // Hidden until the slide-in starts, whose start callback makes it visible again.
        startButton.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInUp).duration(200).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startButton.setVisibility(View.VISIBLE);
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
        }).playOn(startButton);



        // Every view is hidden again here so the delayed chain below can reveal them one at a
        // time.
        headerText.setVisibility(View.INVISIBLE);
        mainIconImage.setVisibility(View.INVISIBLE);
        appName.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.GONE);
        craftedText.setVisibility(View.INVISIBLE);

        // After a 500 ms delay, five nested 500 ms fades run on header, icon, title, credit line
        // and start button, each started from the previous fade's end callback, so the full reveal
        // takes about 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header stays invisible through its own fade, so this first fade only acts as
                // a 500 ms pause before the icon appears.
                headerText.setVisibility(View.INVISIBLE);

                YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each view is made visible just before its own fade starts, so the fade
                        // is seen rather than playing on a hidden view.
                        mainIconImage.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                appName.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        craftedText.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Last step of the chain; the start button's fade
                                                // has an empty end callback, so nothing follows it.
                                                startButton.setVisibility(View.VISIBLE);
                                                YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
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
                                                }).playOn(startButton);

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }).playOn(craftedText);

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(appName);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).playOn(mainIconImage);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(headerText);
            }
        }, 500);






    }

    /**
     * Builds a new bottom sheet from the agreement layout on each call, styles its texts and wires
     * the links, checkbox and confirm button; nothing is saved until the confirm path reaches
     * checkPermission.
     */
    void showAgreementDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.agreement_layout,null));
        // This local mainLay is the sheet's own root and hides the activity field of the same name
        // inside this method.
        LinearLayout mainLay  = dialog.findViewById(R.id.mainLay);
        TextView textView29 = dialog.findViewById(R.id.textView29);
        TextView textView31 = dialog.findViewById(R.id.textView31);
        TextView textView32 = dialog.findViewById(R.id.textView32);
        TextView textView37 = dialog.findViewById(R.id.textView37);
        TextView textView35 = dialog.findViewById(R.id.textView35);
        TextView disclaimer = dialog.findViewById(R.id.disclaimer);
        final TextView confirmButton = dialog.findViewById(R.id.textView33);
        final CheckBox checkBox = dialog.findViewById(R.id.checkBox4);

        // All paddings are percentages of screen width: on a 1080 px screen 1% is 10 px, 3% is 32
        // px and 5% is 54 px.
        textView29.setPadding(screenWidth *1/100,screenWidth *3/100,screenWidth *3/100,screenWidth *3/100);
        textView31.setPadding(screenWidth *1/100,screenWidth *3/100,screenWidth *3/100,screenWidth *3/100);
        textView32.setPadding(screenWidth *1/100,screenWidth *1/100,screenWidth *1/100,0);
        textView37.setPadding(screenWidth *1/100,screenWidth *1/100,screenWidth *1/100,0);
        textView35.setPadding(screenWidth *1/100,screenWidth *1/100,screenWidth *1/100,screenWidth *3/100);
        confirmButton.setPadding(screenWidth *5/100,screenWidth *2/100,screenWidth *5/100,screenWidth *2/100);

        textView29.setTextColor(Color.parseColor("#fbfbfb"));
        textView31.setTextColor(Color.parseColor("#fbfbfb"));
        textView32.setTextColor(Color.parseColor(primColr));
        textView35.setTextColor(Color.parseColor(primColr));
        checkBox.setTextColor(Color.parseColor("#fbfbfb"));
        confirmButton.setTextColor(Color.parseColor("#fbfbfb"));
        textView37.setTextColor(Color.parseColor("#fbfbfb"));
        disclaimer.setTextColor(Color.parseColor("#fbfbfb"));
        confirmButton.setBackgroundColor(Color.parseColor(primColr));

        checkBox.setGravity(Gravity.CENTER);

        textView29.setTypeface(zek);
        textView31.setTypeface(zek);
        textView32.setTypeface(zek);
        textView37.setTypeface(zek);
        textView35.setTypeface(zek);
        checkBox.setTypeface(zek);
        confirmButton.setTypeface(zek);
        disclaimer.setTypeface(zek);

        disclaimer.setPadding(screenWidth *1/100,screenWidth *3/100,screenWidth *1/100,screenWidth *6/100);


        // Opens the terms page in whatever app handles a view intent; any exception, such as no
        // browser being installed, is caught and the tap does nothing.
        textView32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.appsite.example/terms.php"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Same handling as the terms link, for the privacy page.
        textView35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.appsite.example/privacy.php"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        // Matches the confirm button to the checkbox's state as inflated from the layout: unticked
        // gives 30% alpha and a disabled button.
        if(!checkBox.isChecked()){
            confirmButton.setAlpha(0.3f);
            confirmButton.setEnabled(false);
        }
        else {
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
        }
        // Keeps the button's alpha and enabled state in step with every change of the checkbox.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    confirmButton.setAlpha(1.0f);
                    confirmButton.setEnabled(true);
                }else {
                    confirmButton.setAlpha(0.3f);
                    confirmButton.setEnabled(false);
                }
            }
        });

        mainLay.setPadding(screenWidth *2/100,screenWidth *5/100,screenWidth *2/100,screenWidth *10/100);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick is checked again on click; if it is clear, a toast asks for agreement
                // and the sheet stays open.
                if(checkBox.isChecked()){
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // After confirming, the sheet root's listener is replaced with one that does
                    // nothing.
                    mainLay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });


                    ArcVoiceCommands.playSoundOnClick(LaunchActivity.this);


                    // Either finishes this activity at once or leaves the outcome to
                    // onRequestPermissionsResult.
                    checkPermission();
                }else{
                    Toast.makeText(LaunchActivity.this,R.string.i_agree_to,Toast.LENGTH_LONG).show();
                }
            }
        });


        dialog.show();


    }

    /**
     * Opens this app's store listing: true picks the market scheme and false the other store's
     * scheme. If no app handles that URI, it retries with the matching web page, and if nothing
     * handles that either, the exception is swallowed.
     */
    public void goToMyApp(boolean goToMarket) {
        Uri marketUri = Uri.parse( ( goToMarket ? "market://details?id=" : "amzn://apps/android?p=" ) + getPackageName() );
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        try {
        startActivity(marketIntent);
        } catch(ActivityNotFoundException ex) {
            try {
                        Uri marketUriWeb = Uri.parse( ( goToMarket ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=" ) + getPackageName() );
                        Intent marketIntentWeb = new Intent(Intent.ACTION_VIEW,marketUriWeb);
                        startActivity(marketIntentWeb);
            } catch(ActivityNotFoundException exe) {}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the storage request code is handled. A grant saves the flag and opens MainActivity; a
     * denial or an empty result array shows a toast and keeps the user here; a null array does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRT:
                if (grantResults != null) {

                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // commit writes synchronously, so the flag is stored before MainActivity
                        // starts and the next launch skips this screen.
                        editor.putString(SHOW, "done");
                        editor.commit();
                        startActivity(new Intent(this, MainActivity.class));
                        finish();

                    } else {

                        // permission denied!
                        Toast.makeText(this, getString(R.string.permission_customization), Toast.LENGTH_LONG).show();
                    }
                }
                return;
        }

    }

    /**
     * Only when getDeviceName equals one manufacturer name, ignoring case, is write storage
     * permission checked and, if missing, requested. Every other device, and a permission already
     * granted, saves the flag and opens MainActivity straight away; the request case continues in
     * onRequestPermissionsResult.
     */
    void checkPermission(){
        if(getDeviceName().equalsIgnoreCase("huawei")) {


            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRT);
            } else {
                editor.putString(SHOW, "done");
                editor.commit();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else {
            editor.putString(SHOW, "done");
            editor.commit();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Returns the model when it starts with the manufacturer, else the manufacturer, both
     * capitalized; for example manufacturer "acme" and model "acme x1" give "Acme X1", which does
     * not equal a bare manufacturer name in checkPermission.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so a model that differs from the manufacturer only in
        // letter case falls to the manufacturer branch.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer);
        }
    }


    // Upper-cases the first letter of every whitespace-separated word.
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only letters are upper-cased and other letters keep their case; a leading digit
            // leaves the flag set, so "2nd gen" becomes "2Nd Gen".
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

}
