/* Stand-in for the Google Mobile Ads SDK (not used here): no ads are served, so every load reports
 * "no fill" (error code 3) to the listener; written from the project's calls. */
package com.google.android.gms.ads.formats;

/** A loaded native ad; none is ever made here. */
public abstract class UnifiedNativeAd {

    /** Called with each native ad that loads (never, here). */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
