/* Stand-in for the Google Mobile Ads SDK (not used here): no ads are served, so every load reports
 * "no fill" (error code 3) to the listener; written from the project's calls. */
package com.google.android.gms.ads.reward;

/** Events of a rewarded video; here only onRewardedVideoAdFailedToLoad happens. */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
