/* Stand-in for the ChipsLayoutManager library (not served by the registry): a RecyclerView layout manager that
 * places items left to right and wraps to a new row when the next item does not fit, scrolling vertically.
 * Only what the callers use: horizontal rows (orientation 1) with the default row strategy (1, items packed
 * from the start of the row). Written from the project's calls. */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_DEFAULT = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private final List<Rect> itemRects = new ArrayList<>();   // every item's place in content coordinates
    private int scrollY, contentHeight;

    private ChipsLayoutManager() { }

    public static Builder newBuilder(Context context) { return new ChipsLayoutManager().new Builder(); }

    public class Builder {
        public Builder setChildGravity(int gravity) { childGravity = gravity; return this; }
        public Builder setScrollingEnabled(boolean enabled) { scrollingEnabled = enabled; return this; }
        public Builder setGravityResolver(IChildGravityResolver resolver) { gravityResolver = resolver; return this; }
        /** Only HORIZONTAL rows exist here. */
        public Builder setOrientation(int orientation) { return this; }
        /** Only STRATEGY_DEFAULT exists here: items stay packed at the start of their row. */
        public Builder setRowStrategy(int strategy) { return this; }
        public Builder withLastRow(boolean withLastRow) { return this; }
        public ChipsLayoutManager build() { return ChipsLayoutManager.this; }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() { return true; }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        itemRects.clear();
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop(), rowHeight = 0, rowStart = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View v = recycler.getViewForPosition(i);   // measured once to learn its size, then handed back
            measureChildWithMargins(v, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
            recycler.recycleView(v);
            if (x + w > right && x > left) {   // wrap
                alignRow(rowStart, i, rowHeight);
                y += rowHeight;
                x = left;
                rowHeight = 0;
                rowStart = i;
            }
            itemRects.add(new Rect(x, y, x + w, y + h));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        alignRow(rowStart, itemRects.size(), rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        fill(recycler);
    }

    /** Places each item of a row vertically inside the row by its gravity (resolver first). */
    private void alignRow(int from, int to, int rowHeight) {
        for (int i = from; i < to; i++) {
            int g = (gravityResolver != null ? gravityResolver.getItemGravity(i) : childGravity) & Gravity.VERTICAL_GRAVITY_MASK;
            Rect r = itemRects.get(i);
            int free = rowHeight - r.height();
            r.offset(0, g == Gravity.BOTTOM ? free : g == Gravity.CENTER_VERTICAL ? free / 2 : 0);
        }
    }

    /** Attaches the items that intersect the visible window, recycling the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < itemRects.size(); i++) {
            Rect r = itemRects.get(i);
            if (r.bottom <= scrollY || r.top >= scrollY + getHeight()) continue;
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            layoutDecoratedWithMargins(v, r.left, r.top - scrollY, r.left + getDecoratedMeasuredWidth(v) + margins(v, true),
                    r.top - scrollY + getDecoratedMeasuredHeight(v) + margins(v, false));
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) recycler.recycleView(holder.itemView);
    }

    private static int margins(View v, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() { return scrollingEnabled; }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int moved = target - scrollY;
        if (moved == 0) return 0;
        scrollY = target;
        fill(recycler);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= itemRects.size()) return;
        scrollY = itemRects.get(position).top;   // clamped at the next layout
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) { return scrollY; }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) { return getHeight(); }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) { return Math.max(contentHeight, getHeight()); }
}
