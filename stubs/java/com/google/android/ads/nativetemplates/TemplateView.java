/* Stand-in for Google's native-templates module (ads are not served here): a style holder and a
 * plain FrameLayout for the template; written from the project's calls. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Shows a native ad in a template; a plain FrameLayout holding the style and ad it is given. */
public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /** A UnifiedNativeAd has no content in the stand-in, so there is nothing to bind into views. */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
