/*
 * Shows a native ad inside a caller-supplied RelativeLayout as a sliding overlay sized from the
 * screen width. Users for whom Constants.isUserPrime is true are skipped, and an ad is requested
 * only when the shared Constants.SHOWAD counter has reached five. loadAd builds one AdLoader: its
 * native-ad callback inflates and attaches the ad view, and its AdListener reveals and animates
 * the overlay on load, hides it on click, and on failure calls loadInterstial, which keeps its
 * interstitial in the static mInterstitialAd field.
 */
package valrodex.arc.ads;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MyNativeAds {

    /**
     * Static so the anonymous listener in loadInterstial can reach the ad it shows; each fallback
     * call replaces it with a new instance.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * mainLay receives the inflated ad, and the callbacks toggle its visibility and background;
     * its children are cleared only by the close button. ad is passed to AdLoader.Builder as the
     * ad unit id.
     */
    public static void loadAd(final Context context, String ad, final RelativeLayout mainLay) {

        if(Constants.isUserPrime(context))
            return;

        // Only show an ad once the counter has reached the threshold, then reset it
        if(Constants.SHOWAD < 5)
            return;
        else
            Constants.SHOWAD = 0;

        // Read once here and captured by the load callback, so the close button is sized from the
        // width at request time.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        AdLoader adLoader = new AdLoader.Builder(context, ad)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        ColorDrawable s = new ColorDrawable();
                        s.setColor(Color.parseColor("#40c900"));
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withCallToActionBackgroundColor(s)
                                .build();

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View adLayout = (View) inflater.inflate(R.layout.my_native_ad, null);

                        TemplateView template = adLayout.findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                        ImageView xButton = adLayout.findViewById(R.id.xButton);
                        // Integer arithmetic makes the close button 8% of the width with 1%
                        // padding: on a 1080px screen that is an 86px square (8640/100, truncated)
                        // with 10px padding on each side.
                        LinearLayout.LayoutParams xLay = new LinearLayout.LayoutParams(screenWidth * 8 / 100, screenWidth * 8 / 100);
                        xButton.setLayoutParams(xLay);
                        xButton.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

                        CardView wrapper = adLayout.findViewById(R.id.wrapper);
                        RelativeLayout.LayoutParams wrapLay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // The card spans the container width, wraps its content height and is
                        // centred horizontally.
                        wrapLay.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        wrapper.setLayoutParams(wrapLay);

                        mainLay.addView(adLayout);

                        // Shrinking the card slightly leaves a margin of container background
                        // visible around it.
                        wrapper.setScaleX(0.95f);
                        wrapper.setScaleY(0.95f);

                        xButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the overlay and drops the inflated ad view, so a later
                                // loadAd call starts from an empty container.
                                mainLay.setVisibility(View.GONE);
                                mainLay.removeAllViews();
                            }
                        });

                        // The container stays hidden after the view is attached; the AdListener's
                        // onAdLoaded makes it visible and plays the slide-in.
                        mainLay.setVisibility(View.GONE);
                    }
                }).withAdListener(new AdListener() {
                    // Fall back to an interstitial when the native ad fails
                    public void onAdFailedToLoad(int i) {
                        loadInterstial(context);
                    }
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mainLay.setVisibility(View.VISIBLE);

                        // Swallow clicks so they don't reach the views underneath
                        mainLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                        // Slides the container in over 300 ms; the dim background is applied only
                        // after the animation ends, so it does not move with the slide.
                        YoYo.with(Techniques.SlideInUp).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mainLay.setBackgroundColor(Color.parseColor("#40000000"));
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                                .duration(300)
                                .playOn(mainLay);

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Hides the overlay but, unlike the close button, leaves its children
                        // attached.
                        mainLay.setVisibility(View.GONE);
                    }
                }).withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build()).build();
        // Requests a single native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);

    }

    /**
     * Builds a fresh interstitial on each call and shows it from its own onAdLoaded callback, so
     * it appears as soon as loading completes.
     */
    private static void loadInterstial(final Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }
}
