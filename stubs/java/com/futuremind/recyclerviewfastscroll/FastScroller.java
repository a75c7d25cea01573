/* Stand-in for the recycler-fast-scroll library (not served by the registry): a strip placed beside a
 * RecyclerView with a handle that follows the list's scroll position; dragging along the strip scrolls the list
 * and shows a bubble with the adapter's section title. Written from the project's calls. */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out a bubble and a thin handle side by side and moves both up and down together. While
 * idle, the handle follows the RecyclerView's scroll offset. A drag that starts right of the
 * bubble maps the touch y to a fraction, then scrolls to the item at that fraction of the count
 * (0.5 of 40 items gives item 20). The bubble shows only during a drag, and only when the adapter
 * implements SectionTitleProvider.
 */
public class FastScroller extends LinearLayout {

    private final TextView bubble;
    private final View handle;
    private final GradientDrawable bubbleBg = new GradientDrawable(), handleBg = new GradientDrawable();
    private RecyclerView recyclerView;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) { if (!dragging) follow(); }
    };

    public FastScroller(Context context) { this(context, null); }
    public FastScroller(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public FastScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        float d = getResources().getDisplayMetrics().density;
        bubbleBg.setCornerRadius(22 * d);
        bubbleBg.setColor(0xFF888888);
        handleBg.setCornerRadius(3 * d);
        handleBg.setColor(0xFF888888);
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackground(bubbleBg);
        bubble.setVisibility(INVISIBLE);
        handle = new View(context);
        handle.setBackground(handleBg);
        addView(bubble, new LayoutParams(Math.round(44 * d), Math.round(44 * d)));
        addView(handle, new LayoutParams(Math.round(6 * d), Math.round(44 * d)));
        ((LayoutParams) handle.getLayoutParams()).leftMargin = Math.round(8 * d);
    }

    public void setRecyclerView(RecyclerView rv) {
        if (recyclerView != null) recyclerView.removeOnScrollListener(scrollListener);
        recyclerView = rv;
        if (rv != null) rv.addOnScrollListener(scrollListener);
        post(new Runnable() { @Override public void run() { follow(); } });
    }

    public void setBubbleColor(int color) { bubbleBg.setColor(color); bubble.invalidate(); }
    public void setHandleColor(int color) { handleBg.setColor(color); handle.invalidate(); }
    @SuppressWarnings("deprecation")
    public void setBubbleTextAppearance(int styleRes) { bubble.setTextAppearance(getContext(), styleRes); }

    /** Puts the handle where the list currently is; hides it when the list does not scroll. */
    private void follow() {
        if (recyclerView == null) return;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        handle.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
        place(range > 0 ? recyclerView.computeVerticalScrollOffset() / (float) range : 0f);
    }

    private void place(float fraction) {
        float y = Math.max(0f, Math.min(1f, fraction)) * (getHeight() - handle.getHeight());
        handle.setTranslationY(y);
        bubble.setTranslationY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // only the handle's column starts a drag; the bubble area stays click-through
            if (recyclerView == null || handle.getVisibility() != VISIBLE || e.getX() < bubble.getRight()) return false;
            dragging = true;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!dragging) return false;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            bubble.setVisibility(INVISIBLE);
            return true;
        }
        float fraction = (e.getY() - handle.getHeight() / 2f) / Math.max(1, getHeight() - handle.getHeight());
        place(fraction);
        scrollList(Math.max(0f, Math.min(1f, fraction)));
        return true;
    }

    private void scrollList(float fraction) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0) return;
        int pos = Math.min(count - 1, (int) (fraction * count));
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
        else recyclerView.scrollToPosition(pos);
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(pos));
            bubble.setVisibility(VISIBLE);
        }
    }
}
