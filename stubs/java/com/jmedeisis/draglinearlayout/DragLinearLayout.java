/* Stand-in for the DragLinearLayout library (not served by the registry): a LinearLayout whose registered
 * children can be dragged by their handle; a dragged child swaps places with the neighbour it passes and
 * the swap listener is told. Written from the project's calls. */
package com.jmedeisis.draglinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    private OnViewSwapListener swapListener;
    private View dragged;          // child being dragged, null when idle
    private float downRaw, delta;  // finger start and offset along the layout's axis
    private int startPos;          // dragged child's top (or left) when the drag began

    public DragLinearLayout(Context context) { super(context); }
    public DragLinearLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public DragLinearLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setOnViewSwapListener(OnViewSwapListener listener) { swapListener = listener; }

    /** Touching dragHandle (the child itself when null) drags child; a later registration of the same handle wins. */
    public void setViewDraggable(final View child, View dragHandle) {
        View handle = dragHandle != null ? dragHandle : child;
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (dragged != null || indexOfChild(child) < 0) return false;
                        dragged = child;
                        downRaw = raw(e);
                        delta = 0;
                        startPos = pos(child);
                        child.setTranslationZ(child.getResources().getDisplayMetrics().density * 8);
                        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (dragged != child) return false;
                        delta = raw(e) - downRaw;
                        follow();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragged != child) return false;
                        dragged = null;
                        child.animate().translationX(0).translationY(0).translationZ(0).setDuration(150).start();
                        return true;
                }
                return false;
            }
        });
    }

    private boolean vertical() { return getOrientation() == VERTICAL; }
    private int pos(View v) { return vertical() ? v.getTop() : v.getLeft(); }
    private int size(View v) { return vertical() ? v.getHeight() : v.getWidth(); }
    private float raw(MotionEvent e) { return vertical() ? e.getRawY() : e.getRawX(); }

    /** Keeps the dragged child under the finger and swaps it with a neighbour whose middle it passed. */
    private void follow() {
        int i = indexOfChild(dragged);
        if (i < 0) { dragged = null; return; }
        place();
        if (isLayoutRequested()) return;   // wait for the previous swap to be laid out
        float middle = startPos + delta + size(dragged) / 2f;
        int next = neighbour(i, 1), prev = neighbour(i, -1);
        if (next >= 0 && middle > pos(getChildAt(next)) + size(getChildAt(next)) / 2f) swap(i, next);
        else if (prev >= 0 && middle < pos(getChildAt(prev)) + size(getChildAt(prev)) / 2f) swap(i, prev);
    }

    private void place() {
        float shift = delta - (pos(dragged) - startPos);
        if (vertical()) dragged.setTranslationY(shift); else dragged.setTranslationX(shift);
    }

    private int neighbour(int i, int dir) {
        for (int j = i + dir; j >= 0 && j < getChildCount(); j += dir)
            if (getChildAt(j).getVisibility() != GONE) return j;
        return -1;
    }

    private void swap(int from, int to) {
        int lo = Math.min(from, to), hi = Math.max(from, to);
        View a = getChildAt(lo), b = getChildAt(hi), other = getChildAt(to);
        // detach/attach reorders without detaching the views from the window (the drag keeps its touch)
        detachViewFromParent(hi);
        detachViewFromParent(lo);
        attachViewToParent(b, lo, b.getLayoutParams());
        attachViewToParent(a, hi, a.getLayoutParams());
        requestLayout();
        invalidate();
        if (swapListener != null) swapListener.onSwap(dragged, from, other, to);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (dragged != null && dragged.getParent() == this) place();
    }
}
