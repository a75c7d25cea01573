/*
 * Shows the user's coin total and lets them earn more by watching a rewarded video ad. The total
 * lives as an int under key "0" in the preferences object that MainActivity holds statically, so
 * both screens read and write one shared count. onCreate binds the views, shows the stored total,
 * starts loading an ad and wires two listeners: a tap on the coin image plays the ad if it has
 * loaded, and each reward callback adds its amount to the stored total and refreshes the label.
 */
package valrodex.arc.Store;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class ArcStore extends Activity{

    TextView arcCoinsText;
    ImageView getCoins;
    RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arc_store);

        // The shared preferences handle may still be null if this screen opens before MainActivity
        // has set it; updateVal and addCoins both read it, so it must exist before either runs.
        if(MainActivity.sharedPreferences==null)
            MainActivity.sharedPreferences=getSharedPreferences("MyPrefs",0);

        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");
        arcCoinsText=(TextView)findViewById(R.id.arc_coins_earned);
        getCoins=(ImageView)findViewById(R.id.get_coins);

        // This must run after arcCoinsText is bound, since updateVal writes into it; with nothing
        // stored yet, the default 0 gives "Total Coins 0".
        updateVal();

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The reward amount is first shown in a toast and then added to the persisted
                // total.
                int i=rewardItem.getAmount();
                Toast.makeText(ArcStore.this,""+i,Toast.LENGTH_SHORT).show();
                ArcStore.this.addCoins(i);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Toast.makeText(ArcStore.this,"not loaded",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }
        });

        getCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show() is called only once the ad reports it has loaded; otherwise the tap just
                // shows a "not loaded" toast.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    }
                    else
                    Toast.makeText(ArcStore.this,"not loaded",Toast.LENGTH_SHORT).show();
            }
        });
    }

    void updateVal()
    {
        int i=MainActivity.sharedPreferences.getInt("0",0);
        arcCoinsText.setText("Total Coins " +i);
    }

    void addCoins(int count)
    {
        // This reads, adds and writes back under key "0": a stored 40 plus a reward of 10 writes
        // 50 and shows "Total Coins 50". commit() writes synchronously, before the label is
        // updated.
        final int i=MainActivity.sharedPreferences.getInt("0",0)+count;
        MainActivity.sharedPreferences.edit().putInt("0",i).commit();
        arcCoinsText.setText("Total Coins " +i);
    }
}
