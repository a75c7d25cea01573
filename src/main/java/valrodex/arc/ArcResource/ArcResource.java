/*
 * Provides a screen for choosing the reactor image that the home screen shows. Arrow buttons step
 * an index through six drawables, and a bottom button saves the chosen one to shared preferences,
 * refreshes HomeCircle and closes the screen. Reactor 0 can always be saved, but reactors 1 to 5
 * are saved only when their unlock preference holds a non-empty string. Every size is a percentage
 * of the static MainActivity.w, and every tint comes from MainActivity.getColors, so both must be
 * set before this activity starts. An interstitial ad may be loaded once per raised
 * MainActivity.showAdBool flag.
 */
package valrodex.arc.ArcResource;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.ThemeAndWallpaper.DoitYourSelfAgainSimple;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.github.francoiscampbell.circlelayout.CircleLayout;

public class ArcResource extends FragmentActivity {

    BillingProcessor billingProcessor;
    InterstitialAd interstitialAd;

    /**
     * Index positions match the REACTOR_0 to REACTOR_5 constants that the set button saves, so
     * currentSelected doubles as the saved choice.
     */
    int reactorList[] = {
            R.drawable.arc_the_one,
            R.drawable.reactor_1,
            R.drawable.reactor_2,
            R.drawable.reactor_3,
            R.drawable.reactor_4,
            R.drawable.reactor_5
    };
    /**
     * Index into reactorList; the arrow handlers keep it between 0 and 5.
     */
    int currentSelected = 0;
    String whichArc = "";
    TextView setArc, header;
    ImageView lockVIew, arrowLeft, arrowRight, arcImage, backGlow;
    CircleLayout circleLayout;
    RelativeLayout nextPreviousLay, dummyViewLay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arc_resource);
        // The preference object and editor are created here only if they are still null, so this
        // screen also works when the process starts without MainActivity having set them.
        billingProcessor = new BillingProcessor(this, "YOUR_BILLING_LICENSE_KEY", null);
        if (MainActivity.sharedPreferences == null){
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        }
        if (MainActivity.editor == null) {
            MainActivity.editor = MainActivity.sharedPreferences.edit();
        }
        lockVIew = (ImageView) findViewById(R.id.lockView);
        setArc = (TextView) findViewById(R.id.setButton);
        header = (TextView) findViewById(R.id.header);
        dummyViewLay = (RelativeLayout) findViewById(R.id.dummyViewLay);
        nextPreviousLay = (RelativeLayout) findViewById(R.id.nextPreviousLay);
        arrowLeft = (ImageView) findViewById(R.id.arrowLeft);
        arrowRight = (ImageView) findViewById(R.id.arrowRight);
        arcImage = (ImageView) findViewById(R.id.arcImage);
        backGlow = (ImageView) findViewById(R.id.backGlow);
        header.setTextColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        header.setBackgroundResource(R.drawable.arc_top);
        header.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        header.setTypeface(MainActivity.pirulen);
        // Padding is 3% of the width on every side; with w = 1080 that is 1080*3/100 = 32 pixels.
        header.setPadding(MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100);
        header.setGravity(Gravity.CENTER);

        circleLayout = (CircleLayout) findViewById(R.id.circlelayout_home);
        // The circle of icons takes 80% of the width; with w = 1080 it is 864 pixels square,
        // centred.
        RelativeLayout.LayoutParams shimmerParams = new RelativeLayout.LayoutParams(MainActivity.w*80/100, 80*MainActivity.w/100);
        shimmerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleLayout.setLayoutParams(shimmerParams);

        ImageView dummyView = new ImageView(this);
        // A 70% ring (756 pixels at w = 1080) is drawn behind the icon circle as an outline only.
        RelativeLayout.LayoutParams dummyViewParams = new RelativeLayout.LayoutParams(MainActivity.w*70/100, 70*MainActivity.w/100);
        dummyViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dummyView.setBackgroundResource(R.drawable.circle_draw);
        dummyView.setLayoutParams(dummyViewParams);
        dummyViewLay.addView(dummyView);

        // Seven tinted, half-transparent tiles of 15% width (162 pixels at w = 1080) are laid out
        // around the CircleLayout as decoration; they have no click handling.
        for (int i =0; i<7; i++){
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.w*15/100, 15*MainActivity.w/100);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.back_ui_black);
            circleLayout.addView(imageView);
            imageView.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            imageView.setAlpha(0.5f);
        }
        dummyView.setAlpha(0.3f);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(MainActivity.w*20/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        arrowLeft.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(MainActivity.w*20/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowRight.setLayoutParams(rightParams);

        nextPreviousLay.setPadding(MainActivity.w*5/100, MainActivity.w*8/100, MainActivity.w*5/100, MainActivity.w*5/100);
        arrowRight.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        arrowLeft.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // The cast holds only because circle_draw is a shape drawable; the fill is cleared so just
        // the stroke shows.
        GradientDrawable drawable = (GradientDrawable)dummyView.getBackground();
        drawable.setColor(Color.TRANSPARENT);
        // Integer division runs left to right: with w = 1080, 1*1080/100 is 10, and 10/5 gives a 2
        // pixel stroke; widths under 500 give 0.
        drawable.setStroke(1*MainActivity.w/100/5, Color.parseColor(MainActivity.getColors.getSecondaryColor()));


        // The glow is 60% of the width and the reactor image 30%, both centred, so the image sits
        // inside the glow.
        RelativeLayout.LayoutParams arcParams = new RelativeLayout.LayoutParams(MainActivity.w*60/100, MainActivity.w*60/100);
        arcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backGlow.setLayoutParams(arcParams);

        RelativeLayout.LayoutParams arcParams2 = new RelativeLayout.LayoutParams(MainActivity.w*30/100, MainActivity.w*30/100);
        arcParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcImage.setLayoutParams(arcParams2);
        backGlow.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        arcImage.setImageResource(R.drawable.arc_the_one);

        // Each button shrinks to 90% when tapped and acts 100 ms later after it is restored, which
        // gives visible press feedback before the image changes.
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Stops at index 5, the last entry of reactorList, before any animation starts.
                if (currentSelected > 4){
                    return;
                }

                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1);
                        view.setScaleY(1);
                        // After the step the index is 1 to 5, so the branch for 0 is never taken
                        // here; each reached branch tints the image with the primary colour at
                        // full opacity.
                        if (currentSelected < reactorList.length) {
                            currentSelected = currentSelected+1;
                            if (currentSelected < reactorList.length) {
                                YoYo.with(Techniques.ZoomIn).duration(300).playOn(arcImage);
                                arcImage.setImageResource(reactorList[currentSelected]);
                                arcImage.setAlpha(0.8f);

                                if (currentSelected == 0) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(0.8f);
                                } else if (currentSelected == 1) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(1.0f);
                                } else if (currentSelected == 2) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(1.0f);
                                } else if (currentSelected == 3) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(1.0f);
                                } else if (currentSelected == 4) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(1.0f);
                                } else if (currentSelected == 5) {
                                    arcImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()),
                                            android.graphics.PorterDuff.Mode.MULTIPLY);
                                    arcImage.setAlpha(1.0f);
                                }
                            }
                        }

                    }
                }, 100);

            }
        });

        // Steps back one reactor with the same press feedback, but without applying the primary
        // tint that the right arrow applies.
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1);
                        view.setScaleY(1);
                        // Index 0 is the lower bound; a tap there only plays the press feedback.
                        if (currentSelected > 0){
                            currentSelected = currentSelected-1;
                            YoYo.with(Techniques.ZoomIn).duration(300).playOn(arcImage);
                            arcImage.setImageResource(reactorList[currentSelected]);
                            arcImage.setAlpha(0.8f);
                        }

                    }
                }, 100);

            }
        });

        RelativeLayout.LayoutParams setArcParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setArcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setArc.setLayoutParams(setArcParams);
        setArc.setTextColor(Color.parseColor("#fbfbfb"));
        setArc.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        setArc.setShadowLayer(1f, 1f, 1f, Color.parseColor("#333333"));
        setArc.setPadding(MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100);
        setArc.setBackgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        setArc.setGravity(Gravity.CENTER);
        // Cleared on open and set to true only just before a successful selection closes the
        // screen, so other code can tell whether this screen ended with a saved reactor.
        DoitYourSelfAgainSimple.closeBoolean = false;

        // Saves the shown reactor when allowed; if the unlock check fails, nothing is saved and
        // the screen stays open.
        setArc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1);
                        view.setScaleY(1);
                        // Reactor 0 needs no unlock. Saving is done with commit, which writes
                        // synchronously, so HomeCircle.setArc reads the new choice when it runs
                        // next.
                        if (currentSelected == 0){
                            MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_0);
                            MainActivity.editor.commit();
                            DoitYourSelfAgainSimple.closeBoolean = true;
                            HomeCircle.setArc();
                            ArcResource.this.finish();
                        }else if (currentSelected == 1){
                            // The unlock check is only that the stored string is non-empty,
                            // compared case-insensitively with "".
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_1, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_1);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        }else if (currentSelected == 2){
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_2, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_2);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        }else if (currentSelected == 3){
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_3, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_3);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        }else if (currentSelected == 4){
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_4, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_4);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        } else if (currentSelected == 5){
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_5, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_5);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        }
                        else if (currentSelected == 6){
                            if (!MainActivity.sharedPreferences.getString(MainActivity.UNLOCK_REACTOR_5, "").equalsIgnoreCase("")){
                                MainActivity.editor.putString(MainActivity.SELECTED_ARC, MainActivity.REACTOR_5);
                                MainActivity.editor.commit();
                                DoitYourSelfAgainSimple.closeBoolean = true;
                                HomeCircle.setArc();
                                ArcResource.this.finish();
                            }
                        }
                    }
                }, 100);

            }
        });

        // The lock icon is placed below the header with a 5% top margin, but it is hidden and
        // nothing on this screen shows it again.
        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(MainActivity.w*15/100, 15*MainActivity.w/100);
        lockParams.addRule(RelativeLayout.BELOW, header.getId());
        lockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lockParams.setMargins(0, MainActivity.w*5/100, 0 ,0);
        lockVIew.setLayoutParams(lockParams);
        IconDrawable icon = new IconDrawable(this, FontAwesomeIcons.fa_lock).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        lockVIew.setImageDrawable(icon);
        lockVIew.setVisibility(View.GONE);

        // Runs last, after the layout is built, so an ad that loads quickly appears over a
        // complete screen.
        showAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The ad object is released and cleared here so that its resources do not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Shows at most one interstitial for each time MainActivity.showAdBool is raised: the flag is
     * cleared before any other check, so a user who owns the "arc.adfree" purchase also consumes
     * it.
     */
    void showAd(){
        if (MainActivity.showAdBool){
            MainActivity.showAdBool = false;
            if (!billingProcessor.isPurchased("arc.adfree")){
                if (!MainActivity.sharedPreferences.getString("", "").equalsIgnoreCase("")){

                }else{
                    // The ad is shown as soon as it loads; a load failure only shows its error
                    // message in a toast.
                    interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(ArcResource.this, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            interstitialAd.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                }
            }
        }
    }
}
