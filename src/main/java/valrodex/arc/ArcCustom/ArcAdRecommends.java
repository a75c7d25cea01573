/*
 * Shows a full-width dialog pinned to the bottom of the screen that loads one Facebook Audience
 * Network native ad. The ad is shown as a single-row banner with an icon, an AdChoices badge, a
 * title, a sponsored label, a call-to-action and a close icon. The banner stays hidden until the
 * listener reports the ad as loaded; then each view is sized as a percentage of MainActivity.w and
 * the ad views are registered for clicks. A load error dismisses the dialog at once, or, while the
 * app is in the background, sets closeAd so the next onResume does it. An ad click sets the same
 * flag, so the dialog closes when the user comes back.
 */
package valrodex.arc.ArcCustom;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ArcAdRecommends extends DialogFragment {
    Typeface zek;
    LinearLayout mahaMainlay, mainLay;
    NativeAd nativeAd;
    RoundedImageView roundedImageView;
    RelativeLayout imageContainer;
    TextView appTitle, sponsered, callToAction;
    View lineView;
    ImageView closeImage;
    /**
     * Deferred-close flag, written by the ad callbacks and checked in onResume.
     */
    boolean closeAd=false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arc_ad_recommends, container, false);

        nativeAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
        // Loaded from the app's assets and applied to the three text views once the ad arrives.
        zek = Typeface.createFromAsset(getActivity().getAssets(), "zek.ttf");
        mahaMainlay = view.findViewById(R.id.mahaMainLay);
        // Bottom padding is 15% of MainActivity.h, for example 288 px for h = 1920, which lifts
        // the banner off the screen's bottom edge.
        mahaMainlay.setPadding(0,0,0,15*MainActivity.h/100);
        mainLay = view.findViewById(R.id.mainLay);
        roundedImageView = view.findViewById(R.id.imageView);
        imageContainer = view.findViewById(R.id.imageContainer);
        appTitle = view.findViewById(R.id.adTitle);
        sponsered = view.findViewById(R.id.sponsredText);
        callToAction = view.findViewById(R.id.callToAction);
        lineView = view.findViewById(R.id.line);
        closeImage = view.findViewById(R.id.closeButton);

        nativeAd.loadAd();

        mainLay.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);
        // The layout's background must be a GradientDrawable or this cast throws; recoloring it
        // here changes the shape drawn behind the banner.
        final GradientDrawable gradient = (GradientDrawable) mainLay.getBackground();
        gradient.setColor(Color.BLACK);
        gradient.setCornerRadius(0);
        // Integer math runs left to right: for w = 1080, 1080/100 is 10 and 10/3 is 3, giving a 3
        // px stroke.
        gradient.setStroke(MainActivity.w * 1 / 100 / 3, Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        // Hidden so the bottom bar stays empty until onAdLoaded fills it and slides it in.
        mainLay.setVisibility(View.GONE);

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A callback that arrives after the dialog is gone does nothing.
                if (getDialog() != null) {

                    if (getActivity() != null && !MainActivity.appInBackground) {
                        dismiss();
                    } else {
                        // In the background, the next onResume closes the dialog instead.
                        closeAd = true;
                    }
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Uses the same guards as onError: views are filled only while the dialog and its
                // activity still exist.
                if (getDialog() != null) {

                    if (getActivity() != null) {
                        mainLay.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(200)
                                .playOn(mainLay);
                        nativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), roundedImageView);
                        // The icon is a square 10% of width, for example 108 px for w = 1080; the
                        // AdChoices badge below is half that size and sits to the right of the
                        // icon by its id.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(10 * MainActivity.w / 100, 10 * MainActivity.w / 100);
                        roundedImageView.setLayoutParams(layoutParams);
//                adChoicesView size
                        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                        RelativeLayout.LayoutParams adslayoutparams = new RelativeLayout.LayoutParams(5 * MainActivity.w / 100, 5 * MainActivity.w / 100);
                        adslayoutparams.addRule(RelativeLayout.RIGHT_OF, roundedImageView.getId());
                        adslayoutparams.setMargins(1 * MainActivity.w / 100, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                        adChoicesView.setLayoutParams(adslayoutparams);
                        // The badge is built in code and added next to the icon inside
                        // imageContainer.
                        imageContainer.addView(adChoicesView);

                        appTitle.setText(nativeAd.getAdTitle());
                        sponsered.setText(getString(R.string.sponsored));
                        callToAction.setText(nativeAd.getAdCallToAction());


//                        paddings
                        appTitle.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                        sponsered.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                        callToAction.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
//                    font

                        appTitle.setTypeface(zek);
                        sponsered.setTypeface(zek);
                        callToAction.setTypeface(zek);

//                    textcolor

                        appTitle.setTextColor(Color.parseColor("#fbfbfb"));
                        sponsered.setTextColor(Color.parseColor("#adadad"));
                        callToAction.setTextColor(Color.parseColor("#fbfbfb"));

//                    line

                        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1 * MainActivity.w / 500, 7 * MainActivity.w / 100);
                        lineparams.setMargins(3 * MainActivity.w / 100, 0, 3 * MainActivity.w / 100, 0);
                        lineView.setLayoutParams(lineparams);

//                    closeimageView

                        IconDrawable iconDrawable = new IconDrawable(getActivity(), IoniconsIcons.ion_android_close).color(Color.parseColor(MainActivity.getColors.getTextColor()));
                        LinearLayout.LayoutParams closeimageparams = new LinearLayout.LayoutParams(5 * MainActivity.w / 100, 5 * MainActivity.w / 100);
                        closeImage.setLayoutParams(closeimageparams);
                        closeImage.setImageDrawable(iconDrawable);

//                    height width adtext

                        LinearLayout.LayoutParams appTitleparams = new LinearLayout.LayoutParams(35 * MainActivity.w / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                        appTitle.setLayoutParams(appTitleparams);
                        appTitle.setMaxLines(1);
                        appTitle.setEllipsize(TextUtils.TruncateAt.END);

                        LinearLayout.LayoutParams callaction = new LinearLayout.LayoutParams(35 * MainActivity.w / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                        callToAction.setLayoutParams(callaction);
                        callToAction.setMaxLines(1);
                        callToAction.setGravity(Gravity.RIGHT);

                        // Taps on these views count as ad clicks; closeImage is left out, so
                        // tapping it only dismisses the dialog.
                        List<View> adClickableViews = new ArrayList<>();
                        adClickableViews.add(roundedImageView);
                        adClickableViews.add(callToAction);
                        adClickableViews.add(appTitle);
                        adClickableViews.add(sponsered);
                        // mainLay is the container registered for the ad's impression and click
                        // tracking.
                        nativeAd.registerViewForInteraction(mainLay, adClickableViews);

                        closeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getDialog() != null) {
                                    dismiss();
                                }
                            }
                        });
                    }

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Sets closeAd instead of dismissing, so the dialog stays until the user returns
                // and onResume closes it.
                if(getActivity()!=null && getDialog()!=null){
                    closeAd=true;
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        // Back presses and outside touches cannot close this dialog; only the dismiss calls in the
        // listener and the close icon do.
        setCancelable(false);

        return view;
    }

    @Override
    public void onResume() {
        // Full width with wrapped height and a transparent window background, so only the banner's
        // own drawable shows.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        getDialog().getWindow().setGravity(Gravity.START);
        // setGravity replaces the value set just above, so the window ends up with bottom gravity.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Handles the deferred close set either by onError while in the background or by an ad
        // click.
        if(closeAd && getDialog()!=null){
            getDialog().dismiss();
        }

        super.onResume();
    }
}
