/*
 * Shows a dialog pinned to the bottom of the screen that loads one Facebook native ad and reveals
 * its card only after the ad arrives. onCreateView sizes most views as percentages of
 * MainActivity.w, hides the main layout and starts the load. The listener then fills the views,
 * registers them for clicks and slides the card in, or dismisses the dialog on error. onResume
 * sets the window's width, gravity and transparency, and closes the dialog once the user returns
 * after clicking the ad. The shared counter MainActivity.showPrimeActivity is raised when an ad is
 * shown and reset by the close button.
 */
package valrodex.arc.ArcCustom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdvertisment extends DialogFragment {

    RelativeLayout mainLay, adLay;
    RoundedImageView roundedImageView;
    TextView adTitle, sponseredText, seeMoreText, closeText, callToAction;
    MediaView mediaView;
    NativeAd nativeAd;
    /**
     * Set by the listener's onAdClicked and read in onResume, so a click followed by a return to
     * the app dismisses the dialog.
     */
    boolean adClicked = false;

    /**
     * Catches the IllegalStateException that committing the transaction can throw and logs it,
     * returning -1 instead of a back stack id; callers get a negative id rather than a crash when
     * the dialog is not shown.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
        return -1;
    }

    @Nullable()
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.home_ad, container, false);

        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        adLay = (RelativeLayout) view.findViewById(R.id.homeadLay);
        roundedImageView = (RoundedImageView) view.findViewById(R.id.adIcon);
        adTitle = (TextView) view.findViewById(R.id.adTitle);
        sponseredText = (TextView) view.findViewById(R.id.sponseredText);
        seeMoreText = (TextView) view.findViewById(R.id.seeMoreId);
        mediaView = (MediaView) view.findViewById(R.id.mediaViewId);
        closeText = (TextView) view.findViewById(R.id.closeText);

        // The icon is a square 18% of screen width; with w = 1080 that is 1080 * 18 / 100 = 194 px
        // after integer division.
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(MainActivity.w * 18 / 100, MainActivity.w * 18 / 100);
        imageParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        roundedImageView.setLayoutParams(imageParam);
        roundedImageView.setCornerRadius(30);
        roundedImageView.mutateBackground(true);
        roundedImageView.setOval(true);

        adTitle.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        adTitle.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        adTitle.setTextColor(Color.parseColor("#fbfbfb"));
        adTitle.setMaxLines(1);
        adTitle.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.RIGHT_OF, roundedImageView.getId());
        titleParam.setMargins(MainActivity.w * 8 / 100, MainActivity.w * 2 / 100, MainActivity.w * 8 / 100, MainActivity.w * 1 / 100);
        adTitle.setLayoutParams(titleParam);

        sponseredText.setTextColor(Color.parseColor("#a3a3a3"));
        sponseredText.setText("Sponsored");
        sponseredText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        RelativeLayout.LayoutParams sponseredTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sponseredTextParam.addRule(RelativeLayout.BELOW, adTitle.getId());
        sponseredTextParam.addRule(RelativeLayout.RIGHT_OF, roundedImageView.getId());
        sponseredTextParam.setMargins(MainActivity.w * 8 / 100, 0, MainActivity.w * 2 / 100, MainActivity.w * 1 / 100);

        sponseredText.setLayoutParams(sponseredTextParam);

        RelativeLayout.LayoutParams closeTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeTextParam.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        closeTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeText.setLayoutParams(closeTextParam);
        closeText.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100, MainActivity.w * 1 / 100);
        closeText.setText("X");
        closeText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        closeText.setTextColor(Color.parseColor("#fbfbfb"));
        // Requires the layout's background to be a shape drawable, otherwise this cast throws
        // ClassCastException.
        GradientDrawable gradientDrawableHomeAdLay = (GradientDrawable) adLay.getBackground();
        gradientDrawableHomeAdLay.setColor(Color.parseColor("#0f0f0f"));
        // Stroke width is a fifth of 1% of screen width, computed left to right in integers; with
        // w = 1080 that is 10 / 5 = 2 px.
        gradientDrawableHomeAdLay.setStroke(MainActivity.w * 1 / 100 / 5, Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        callToAction = (TextView) view.findViewById(R.id.calltoActionBUtton);
        RelativeLayout.LayoutParams callToParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        callToParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        callToParam.addRule(RelativeLayout.BELOW, mediaView.getId());
        callToParam.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 10 / 100, MainActivity.w * 3 / 100);
        callToAction.setLayoutParams(callToParam);
        callToAction.setBackgroundColor(Color.parseColor("#00000000"));
        callToAction.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        callToAction.setTextColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        nativeAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
        // Kept hidden so nothing shows until onAdLoaded makes it visible; if the load fails the
        // user never sees an empty card.
        mainLay.setVisibility(View.GONE);

        RelativeLayout.LayoutParams seeMoreTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seeMoreTextParam.addRule(RelativeLayout.RIGHT_OF, roundedImageView.getId());
        seeMoreTextParam.addRule(RelativeLayout.ALIGN_BOTTOM, roundedImageView.getId());
        seeMoreTextParam.setMargins(MainActivity.w * 8 / 100, 0, 0, 0);
        seeMoreText.setLayoutParams(seeMoreTextParam);
        seeMoreText.setVisibility(View.GONE);
        seeMoreText.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        seeMoreText.setPadding(0, 0, 0, MainActivity.w * 2 / 100);
        // Bottom padding is 10% of screen height, taken from MainActivity.h rather than the width
        // used elsewhere.
        mainLay.setPadding(0, 0, 0, MainActivity.h * 10 / 100);

        // With w = 1080 the media view is 432 px tall, and its 216 px top margin clears the 194 px
        // icon row aligned to the top.
        RelativeLayout.LayoutParams mediaViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.w * 40 / 100);
        mediaViewParam.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 20 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        mediaView.setLayoutParams(mediaViewParam);

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Dismisses only while the dialog exists and the app is in the foreground;
                // otherwise the dialog stays, with its card still hidden.
                if (getDialog() != null && !MainActivity.appInBackground) {
                    dismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The load finishes asynchronously, so the dialog or activity may already be gone;
                // the guard skips all view work in that case.
                if (getDialog() != null && getActivity() != null) {

                    MainActivity.showPrimeActivity++;
                    mainLay.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(300).playOn(mainLay);
                    AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                    // The ad choices badge is a square 5% of screen width, placed right of the
                    // icon.
                    RelativeLayout.LayoutParams choiceParam = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                    choiceParam.addRule(RelativeLayout.RIGHT_OF, roundedImageView.getId());
                    choiceParam.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
                    adChoicesView.setLayoutParams(choiceParam);
                    adLay.addView(adChoicesView);
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), roundedImageView);
                    adTitle.setText(nativeAd.getAdTitle());

                    callToAction.setText(nativeAd.getAdCallToAction());
                    // Raises the close button above its siblings so it stays tappable over the
                    // filled card.
                    closeText.bringToFront();
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(roundedImageView);
                    clickableViews.add(callToAction);
                    clickableViews.add(adTitle);
                    clickableViews.add(mediaView);
                    // Clicks on adLay and the four listed views go to the ad SDK, which reports
                    // them through onAdClicked.
                    nativeAd.registerViewForInteraction(adLay, clickableViews);
                    roundedImageView.bringToFront();
                    adTitle.bringToFront();
                    callToAction.bringToFront();
                    mediaView.setNativeAd(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                adClicked = true;
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // The listener is attached first so the load's result is always delivered to it.
        nativeAd.loadAd();
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A counter of 2 or more drops to 0, while 0 or 1 stays as it is; for example, 1
                // stays 1 and 3 becomes 0.
                if (MainActivity.showPrimeActivity > 1) {
                    MainActivity.showPrimeActivity = 0;
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is used without a null check here, so this relies on the dialog existing at
        // resume; with w = 1080 the window becomes 864 px wide.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (MainActivity.w) * 80 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Taps outside do not cancel, so only the X, an ad error, or returning after a click
        // closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Close the dialog when returning after the ad was clicked
        if (adClicked) {
            if (getDialog() != null) {
                dismiss();
            }
        }
    }
}
