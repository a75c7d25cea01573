/* Stand-in for the AVLoadingIndicatorView library (not served by the registry): a View drawing a ring of
 * dots whose brightness runs round the ring while the view is shown. Written from the project's calls. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long PERIOD_MS = 1000;   // one turn of the highlight
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) { this(context, null); }
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) { paint.setColor(color); invalidate(); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float dot = outer / 5f, ring = outer - dot;
        float head = (SystemClock.uptimeMillis() % PERIOD_MS) * DOTS / (float) PERIOD_MS;   // brightest dot
        int baseAlpha = Color.alpha(paint.getColor());
        for (int i = 0; i < DOTS; i++) {
            float behind = ((head - i) % DOTS + DOTS) % DOTS / DOTS;   // 0 at the head, towards 1 behind it
            double a = Math.toRadians(-90 + 360.0 * i / DOTS);
            paint.setAlpha((int) (baseAlpha * (1f - 0.8f * behind)));
            canvas.drawCircle(cx + (float) (ring * Math.cos(a)), cy + (float) (ring * Math.sin(a)), dot * (1f - 0.5f * behind), paint);
        }
        paint.setAlpha(baseAlpha);
        if (isShown()) postInvalidateOnAnimation();   // keeps animating only while visible
    }
}
