/* Stand-in for the ArcLayout library (not served by the registry): a ViewGroup that fills a disc of the given
 * radius in the arc colour around an origin point (bottom centre unless the XML attribute arc_origin gives
 * other Gravity flags) and spreads its children evenly on the axis radius over the part of the arc inside the
 * view. Written from the project's calls. */
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ArcLayout extends ViewGroup {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int origin = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int radius, axisRadius;

    public ArcLayout(Context context) { this(context, null); }
    public ArcLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public ArcLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        radius = Math.round(144 * density);
        axisRadius = Math.round(108 * density);
        arcPaint.setColor(0xFFFFFFFF);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("arc_origin".equals(attrs.getAttributeName(i))) origin = attrs.getAttributeIntValue(i, origin);
    }

    public void setArcColor(int color) { arcPaint.setColor(color); invalidate(); }
    public void setRadius(int radius) { this.radius = radius; requestLayout(); invalidate(); }
    public void setAxisRadius(int axisRadius) { this.axisRadius = axisRadius; requestLayout(); invalidate(); }

    private float originX() {
        int hg = origin & Gravity.HORIZONTAL_GRAVITY_MASK;
        return hg == Gravity.LEFT ? 0 : hg == Gravity.RIGHT ? getWidth() : getWidth() / 2f;
    }

    private float originY() {
        int vg = origin & Gravity.VERTICAL_GRAVITY_MASK;
        return vg == Gravity.TOP ? 0 : vg == Gravity.BOTTOM ? getHeight() : getHeight() / 2f;
    }

    /** {start, sweep} in degrees (0 = right, clockwise) of the part of the circle that lies inside the view. */
    private int[] angles() {
        int hg = origin & Gravity.HORIZONTAL_GRAVITY_MASK, vg = origin & Gravity.VERTICAL_GRAVITY_MASK;
        boolean left = hg == Gravity.LEFT, right = hg == Gravity.RIGHT;
        if (vg == Gravity.TOP) return left ? new int[]{0, 90} : right ? new int[]{90, 90} : new int[]{0, 180};
        if (vg == Gravity.BOTTOM) return left ? new int[]{270, 90} : right ? new int[]{180, 90} : new int[]{180, 180};
        return left ? new int[]{270, 180} : right ? new int[]{90, 180} : new int[]{0, 360};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(radius * 2, widthSpec), resolveSize(radius * 2, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getVisibility() != GONE) shown.add(getChildAt(i));
        int[] a = angles();
        for (int i = 0; i < shown.size(); i++) {
            View c = shown.get(i);
            // a full circle starts at its first slot; a partial arc centres each child in its share
            double deg = a[0] + (a[1] == 360 ? 360.0 * i / shown.size() : a[1] * (i + 0.5) / shown.size());
            float x = originX() + (float) (axisRadius * Math.cos(Math.toRadians(deg)));
            float y = originY() + (float) (axisRadius * Math.sin(Math.toRadians(deg)));
            int left = Math.round(x - c.getMeasuredWidth() / 2f), top = Math.round(y - c.getMeasuredHeight() / 2f);
            c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(originX(), originY(), radius, arcPaint);   // the view's bounds cut the disc to the arc
    }
}
