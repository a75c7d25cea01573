/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner ad view (the project only declares a field of this type); an empty FrameLayout. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
