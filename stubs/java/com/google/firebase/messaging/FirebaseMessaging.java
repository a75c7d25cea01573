/* Stand-in for Firebase Cloud Messaging (not used here): there is no push service, so topic
 * (un)subscriptions are only written to the Android log; written from the project's calls. */
package com.google.firebase.messaging;

import android.util.Log;

/** Topic subscriptions; callers do not use a result, so the methods return nothing. */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        Log.i(TAG, "subscribeToTopic " + topic + " (no push service here)");
    }

    public void unsubscribeFromTopic(String topic) {
        Log.i(TAG, "unsubscribeFromTopic " + topic + " (no push service here)");
    }
}
