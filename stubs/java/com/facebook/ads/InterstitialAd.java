/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads here, so it is never shown. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports onError (no fill) on the main Looper. */
    public void loadAd() {
        NoFill.post(this, new NoFill.ListenerSource() {
            @Override
            public AdListener currentListener() {
                return listener;
            }
        });
    }

    /** Drops the listener, so a load still under way reports to no one. */
    public void destroy() {
        listener = null;
    }

    /** Nothing was loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
