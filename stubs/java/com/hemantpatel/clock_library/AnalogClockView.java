/* Stand-in for the clock_library AnalogClockView (not served by the registry): a View drawing an analog clock
 * face with hour, minute and second hands at the current time, redrawn each second while attached.
 * Written from the project's calls. */
package com.hemantpatel.clock_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class AnalogClockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);   // next whole second
        }
    };

    public AnalogClockView(Context context) { this(context, null); }
    public AnalogClockView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public AnalogClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = Math.round(200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (r <= 0) return;
        float stroke = r / 40f;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r - stroke, paint);
        for (int i = 0; i < 12; i++) {   // hour marks, longer at 12, 3, 6 and 9
            float inner = r * (i % 3 == 0 ? 0.8f : 0.87f);
            line(canvas, cx, cy, i * 30, inner, r * 0.93f);
        }
        Calendar now = Calendar.getInstance();
        float sec = now.get(Calendar.SECOND), min = now.get(Calendar.MINUTE) + sec / 60f;
        float hour = now.get(Calendar.HOUR) + min / 60f;
        paint.setStrokeWidth(stroke * 2.5f);
        line(canvas, cx, cy, hour * 30, 0, r * 0.5f);
        paint.setStrokeWidth(stroke * 1.6f);
        line(canvas, cx, cy, min * 6, 0, r * 0.72f);
        paint.setColor(0xFFFF5252);
        paint.setStrokeWidth(stroke * 0.8f);
        line(canvas, cx, cy, sec * 6, -r * 0.12f, r * 0.8f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, stroke * 2, paint);
    }

    /** Draws a radial segment at the given clock angle (0 = 12 o'clock, clockwise) between two distances. */
    private void line(Canvas c, float cx, float cy, float degrees, float from, float to) {
        double a = Math.toRadians(degrees - 90);
        float dx = (float) Math.cos(a), dy = (float) Math.sin(a);
        c.drawLine(cx + dx * from, cy + dy * from, cx + dx * to, cy + dy * to, paint);
    }
}
