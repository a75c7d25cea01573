/* Stand-in for the Google Mobile Ads SDK (not used here): no ads are served, so every load reports
 * "no fill" (error code 3) to the listener; written from the project's calls. */
package com.google.android.gms.ads.reward;

/** What a watched rewarded video grants (never granted here). */
public interface RewardItem {
    int getAmount();
}
