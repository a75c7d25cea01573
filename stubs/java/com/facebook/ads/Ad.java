/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

/** Any ad (native or interstitial); listeners receive the ad their event is about. */
public interface Ad {
}
