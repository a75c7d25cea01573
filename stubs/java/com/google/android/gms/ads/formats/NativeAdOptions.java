/* Stand-in for the Google Mobile Ads SDK (not used here): no ads are served, so every load reports
 * "no fill" (error code 3) to the listener; written from the project's calls. */
package com.google.android.gms.ads.formats;

/** Options for native ad requests; the project sets none. */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
