/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** A native ad whose assets are never loaded here: getters return null/false. */
public class NativeAd implements Ad {
    private AdListener listener;

    /** An ad image (icon or cover); none exist here. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports onError (no fill) on the main Looper. */
    public void loadAd() {
        NoFill.post(this, new NoFill.ListenerSource() {
            @Override
            public AdListener currentListener() {
                return listener;
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public Image getAdIcon() {
        return null;
    }

    /** Puts the image into the view; with no image there is nothing to put. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** Without a loaded ad there are no clicks to track, so nothing is registered. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** Collects load options; building only makes the config, it does not load anything. */
    public class NativeAdLoadConfigBuilder {
        private NativeAdListener adListener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(adListener);
        }
    }

    /** The options of one load (the listener to report to). */
    public static class NativeLoadAdConfig {
        private final NativeAdListener adListener;

        NativeLoadAdConfig(NativeAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
