/* Stand-in for the Facebook Audience Network SDK (not used here): no ads are served, so every load
 * reports "no fill" to the listener; written from the project's calls. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's image or video would play; stays empty here. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Would show the ad's media; an unloaded ad has none, so the view stays empty. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
