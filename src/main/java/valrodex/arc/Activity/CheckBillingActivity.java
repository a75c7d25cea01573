/*
 * Works out whether the user has paid, by checking the one-time ad-free product and then the
 * monthly and yearly subscriptions, and stores the answer as "yes" or "no" in shared preferences.
 * onCreate builds the BillingProcessor with this activity as its handler and starts it with
 * initialize. The library then calls back either onBillingInitialized or onBillingError, and both
 * write the result and finish the activity. Paid users are moved to the paid Firebase topic and
 * out of the free one. Unpaid users are moved the other way. onDestroy releases the processor.
 */
package valrodex.arc.Activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.messaging.FirebaseMessaging;

public class CheckBillingActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    BillingProcessor billingProcessor;
    /**
     * Set in onCreate before billingProcessor.initialize(), so it is already assigned when either
     * billing callback writes through it.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onBillingInitialized() {

        // The three checks run in order and the first match wins. All three paid branches do the
        // same work, so a user with more than one product is handled only once.
        if (billingProcessor.isPurchased("arc.adfree")){

            FirebaseMessaging.getInstance().subscribeToTopic(Constants.PAID_USER_NOTIFICATION);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FREE_USER_NOTIFICATION);

            editor.putString("","yes");
            editor.apply();

            this.finish();

        } else if(billingProcessor.isSubscribed("valrodex.arc.monthly")){

            FirebaseMessaging.getInstance().subscribeToTopic(Constants.PAID_USER_NOTIFICATION);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FREE_USER_NOTIFICATION);

            editor.putString("","yes");
            editor.apply();

            this.finish();

        } else if(billingProcessor.isSubscribed("valrodex.arc.yearly")){

            FirebaseMessaging.getInstance().subscribeToTopic(Constants.PAID_USER_NOTIFICATION);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FREE_USER_NOTIFICATION);

            editor.putString("","yes");
            editor.apply();

            this.finish();

        }else {

            // Reached when none of the three products is owned. The stored flag and both topic
            // subscriptions are reversed, so a user whose subscription has lapsed drops back to
            // the free topic.
            editor.putString("","no");
            editor.apply();

            FirebaseMessaging.getInstance().subscribeToTopic(Constants.FREE_USER_NOTIFICATION);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.PAID_USER_NOTIFICATION);

            this.finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
            getWindow().setNavigationBarColor(0);
        }

        editor = Constants.getSharedPrefrence(this).edit();
        // The activity passes itself as the handler, so the callbacks below are where the result
        // arrives.
        billingProcessor =
                new BillingProcessor(this, "YOUR_LICENSE_KEY", CheckBillingActivity.this);
        billingProcessor.initialize();
    }


    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
    @Override
    public void onBillingError(int i, Throwable throwable) {

        // A billing error stores the user as unpaid. Unlike the unpaid branch above, it leaves the
        // Firebase topic subscriptions as they were.
        editor.putString("","no");
        editor.apply();
        this.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the processor created in onCreate. That makes onCreate a precondition for
        // onDestroy here.
        billingProcessor.release();
    }
}
