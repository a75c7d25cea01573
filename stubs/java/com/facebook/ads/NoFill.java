/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Shared by the ads: reports "no fill" on the main Looper to whatever listener the ad has by then. */
final class NoFill {
    static final String MESSAGE = "No fill: ads are not served here";

    interface ListenerSource {
        AdListener currentListener();
    }

    private NoFill() {
    }

    /** The listener is read when the message runs, so callers may set it after loadAd(). */
    static void post(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.currentListener();
                if (listener != null) {
                    listener.onError(ad, new AdError(MESSAGE));
                }
            }
        });
    }
}
