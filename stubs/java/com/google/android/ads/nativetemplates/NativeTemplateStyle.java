/* Stand-in for Google's native-templates module (ads are not served here): a style holder and a
 * plain FrameLayout for the template; written from the project's calls. */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/** Colours a TemplateView applies to its ad. */
public class NativeTemplateStyle {
    private final ColorDrawable callToActionBackgroundColor;

    private NativeTemplateStyle(ColorDrawable callToActionBackgroundColor) {
        this.callToActionBackgroundColor = callToActionBackgroundColor;
    }

    public static class Builder {
        private ColorDrawable callToActionBackgroundColor;

        public Builder withCallToActionBackgroundColor(ColorDrawable color) {
            this.callToActionBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(callToActionBackgroundColor);
        }
    }
}
