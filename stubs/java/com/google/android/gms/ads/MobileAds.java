/* Stand-in for the Google Mobile Ads SDK (not used here): no ads are served, so every load reports
 * "no fill" (error code 3) to the listener; written from the project's calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Entry point of the SDK. */
public class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start: no ad network is contacted here. */
    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize: ads are not served here");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
