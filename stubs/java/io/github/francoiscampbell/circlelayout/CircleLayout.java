/* Stand-in for the CircleLayout library (not served by the registry): a ViewGroup that spreads its visible
 * children evenly on a circle, starting at the top and going clockwise. A child named by the optional XML
 * attribute cl_centerView (an id) sits in the middle instead. Written from the project's calls. */
package io.github.francoiscampbell.circlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CircleLayout extends ViewGroup {

    private int centerViewId = View.NO_ID;

    public CircleLayout(Context context) { this(context, null); }
    public CircleLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("cl_centerView".equals(attrs.getAttributeName(i)))
                centerViewId = attrs.getAttributeResourceValue(i, View.NO_ID);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        int biggest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE) biggest = Math.max(biggest, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        int want = biggest * 3;   // enough room for a ring of children when the size is not given
        setMeasuredDimension(resolveSize(want + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(want + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l - getPaddingLeft() - getPaddingRight(), h = b - t - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        List<View> ring = new ArrayList<>();
        int biggest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (centerViewId != View.NO_ID && c.getId() == centerViewId) { put(c, cx, cy); continue; }
            ring.add(c);
            biggest = Math.max(biggest, Math.max(c.getMeasuredWidth(), c.getMeasuredHeight()));
        }
        float radius = Math.max(0, Math.min(w, h) / 2f - biggest / 2f);
        for (int i = 0; i < ring.size(); i++) {
            double a = Math.toRadians(-90 + 360.0 * i / ring.size());
            put(ring.get(i), cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)));
        }
    }

    /** Lays a child out centred on (x, y). */
    private static void put(View c, float x, float y) {
        int left = Math.round(x - c.getMeasuredWidth() / 2f), top = Math.round(y - c.getMeasuredHeight() / 2f);
        c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
    }
}
