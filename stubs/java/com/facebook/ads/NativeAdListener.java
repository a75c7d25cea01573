/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

/** AdListener of a native ad, plus the media-downloaded event (never happens here). */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
