/* Stand-in for the anjlab Android In-App Billing v3 library (not used here): billing answers unpaid,
 * no purchase ever completes; written from the project's calls. */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Connects to the (absent) billing service. Like the library, the constructor already starts the
 * connection; initialize() starts it if it is not started. The handler hears onBillingInitialized
 * once per connection, and onBillingError for every purchase attempt, both on the main Looper.
 */
public class BillingProcessor {

    /** Callbacks of the billing connection and of purchases. */
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Play billing response code "requested product is not available for purchase". */
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    /** Owned product ids: key = product id, value true when owned. */
    private static final String OWNED_STORE = "billing_standin_purchases";

    private final Context context;
    private final IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.handler = handler;
        initialize();
    }

    /** Starts the connection unless it is already up; the handler hears onBillingInitialized. */
    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (initialized && handler != null) {
                    handler.onBillingInitialized();
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Ends the connection; callbacks still queued are dropped. */
    public void release() {
        initialized = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isPurchased(String productId) {
        return ownedStore().getBoolean(productId, false);
    }

    public boolean isSubscribed(String productId) {
        return ownedStore().getBoolean(productId, false);
    }

    // Nothing in the stand-in or the app ever writes this store (a purchase never completes); only test code may write it, to test the paid branch.
    private SharedPreferences ownedStore() {
        return context.getSharedPreferences(OWNED_STORE, Context.MODE_PRIVATE);
    }

    /** No purchase can be made here: reports ITEM_UNAVAILABLE to the handler and returns false. */
    public boolean purchase(Activity activity, String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, null);
                }
            }
        });
        return false;
    }

    /** No products are listed here, so there are no details (callers handle null). */
    public SkuDetails getPurchaseListingDetails(String productId) {
        return null;
    }

    /** No purchase flow was started, so no activity result belongs to billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
