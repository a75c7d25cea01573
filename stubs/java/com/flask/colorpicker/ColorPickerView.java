/* Stand-in for the QuadFlask colorpicker library (not served by the registry): a colour wheel of dots
   (hue by angle, saturation by ring) with a brightness bar below, drawn in code; a touch picks the colour
   under the finger. Written from the project's calls. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a colour wheel of dots, rebuilt by buildDots whenever the size, wheel type or ring count
 * changes, with a brightness bar along the bottom. The current colour is held as hue, saturation
 * and value. A touch that begins near the bar sets the value from its x position. Any other touch
 * takes the hue and saturation of the nearest dot. Listeners hear the colour only on ACTION_UP.
 * Every colour comes from Color.HSVToColor, so the selected colour is always opaque, and
 * setInitialColor drops any alpha.
 */
public class ColorPickerView extends View {

    /** FLOWER: dots grow towards the rim; CIRCLE: all dots the same size. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static class Dot {
        float x, y, r, hue, sat;
    }

    private final List<Dot> dots = new ArrayList<>();
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int rings = 10;
    private float hue, sat = 0f, value = 1f;
    private float barTop, barBottom, barLeft, barRight;
    private boolean touchingBar;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setWheelType(WHEEL_TYPE type) {
        wheelType = type;
        buildDots();
        invalidate();
    }

    /** Number of rings of dots from centre to rim. */
    public void setDensity(int density) {
        rings = Math.max(2, density);
        buildDots();
        invalidate();
    }

    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        sat = hsv[1];
        value = hsv[2];
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{hue, sat, value});
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Math.round(280 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int h = w + Math.round(48 * density);
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = 16 * density;
        barLeft = pad;
        barRight = w - pad;
        barBottom = h - 8 * density;
        barTop = barBottom - 24 * density;
        buildDots();
    }

    /** Lays out the wheel: ring i has saturation i/(rings-1) and dots spaced around its circumference. */
    private void buildDots() {
        dots.clear();
        float size = Math.min(getWidth(), barTop - 8 * density);
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = size / 2f;
        float radius = size / 2f - 4 * density;
        float step = radius / (rings - 1);
        for (int i = 0; i < rings; i++) {
            float ringR = i * step;
            float dotR = wheelType == WHEEL_TYPE.FLOWER
                    ? step * (0.25f + 0.25f * i / (rings - 1)) : step * 0.4f;
            int count = i == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ringR / (step * 1.1f)));
            for (int j = 0; j < count; j++) {
                double a = 2 * Math.PI * j / count;
                Dot d = new Dot();
                d.x = cx + (float) (ringR * Math.cos(a));
                d.y = cy - (float) (ringR * Math.sin(a));
                d.r = dotR;
                d.hue = (float) Math.toDegrees(a);
                d.sat = (float) i / (rings - 1);
                dots.add(d);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        Dot selected = nearestDot(hue, sat);
        float[] hsv = new float[3];
        for (Dot d : dots) {
            hsv[0] = d.hue;
            hsv[1] = d.sat;
            hsv[2] = value;
            paint.setColor(Color.HSVToColor(hsv));
            canvas.drawCircle(d.x, d.y, d.r, paint);
        }
        if (selected != null) {
            markPaint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(selected.x, selected.y, selected.r + 3 * density, markPaint);
        }
        // Brightness bar: black to the current hue/saturation at full value.
        int bright = Color.HSVToColor(new float[]{hue, sat, 1f});
        paint.setShader(new LinearGradient(barLeft, 0, barRight, 0, Color.BLACK, bright, Shader.TileMode.CLAMP));
        canvas.drawRect(barLeft, barTop, barRight, barBottom, paint);
        paint.setShader(null);
        float mx = barLeft + value * (barRight - barLeft);
        markPaint.setColor(Color.WHITE);
        canvas.drawRect(mx - 3 * density, barTop - 2 * density, mx + 3 * density, barBottom + 2 * density, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchingBar = event.getY() >= barTop - 8 * density;
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                pick(event.getX(), event.getY());
                int color = getSelectedColor();
                for (OnColorSelectedListener l : listeners) {
                    l.onColorSelected(color);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        if (touchingBar) {
            value = Math.max(0f, Math.min(1f, (x - barLeft) / (barRight - barLeft)));
        } else {
            Dot best = null;
            float bestDist = Float.MAX_VALUE;
            for (Dot d : dots) {
                float dist = (d.x - x) * (d.x - x) + (d.y - y) * (d.y - y);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = d;
                }
            }
            if (best != null) {
                hue = best.hue;
                sat = best.sat;
            }
        }
        invalidate();
    }

    /** The dot whose colour is closest to the given hue/saturation (for the selection mark). */
    private Dot nearestDot(float h, float s) {
        Dot best = null;
        float bestDist = Float.MAX_VALUE;
        for (Dot d : dots) {
            float dh = Math.abs(d.hue - h);
            dh = Math.min(dh, 360 - dh) / 180f;
            float dist = (d.sat - s) * (d.sat - s) + dh * dh * s * s;
            if (dist < bestDist) {
                bestDist = dist;
                best = d;
            }
        }
        return best;
    }
}
