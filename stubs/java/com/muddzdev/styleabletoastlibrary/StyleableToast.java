/* Stand-in for the StyleableToast library (not served by the registry): a Toast whose custom view is a
   rounded label with the given text and colours, written from the project's calls
   (new StyleableToast.Builder(ctx).text(..).textColor(..).backgroundColor(..).show()). */
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    private final Toast toast;

    private StyleableToast(Builder b) {
        float density = b.context.getResources().getDisplayMetrics().density;
        TextView label = new TextView(b.context);
        label.setText(b.text);
        label.setTextColor(b.textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = Math.round(16 * density);
        int padV = Math.round(10 * density);
        label.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.backgroundColor);
        bg.setCornerRadius(24 * density);
        label.setBackground(bg);

        toast = new Toast(b.context);
        toast.setDuration(b.length);
        toast.setView(label);
    }

    public void show() {
        toast.show();
    }

    public static class Builder {
        private final Context context;
        private String text = "";
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        /**
         * Always LENGTH_SHORT in this stub, because its Builder has no length setter, unlike the
         * library's Builder, which offers length().
         */
        private int length = Toast.LENGTH_SHORT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** Builds the toast and shows it. */
        public StyleableToast show() {
            StyleableToast t = new StyleableToast(this);
            t.show();
            return t;
        }
    }
}
