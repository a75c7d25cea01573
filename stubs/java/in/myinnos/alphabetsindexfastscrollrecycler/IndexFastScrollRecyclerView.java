/* Stand-in for the AlphabetIndex-Fast-Scroll-RecyclerView library (not served by the registry): a RecyclerView
 * that draws an index bar of the adapter's sections on its right edge; touching a letter scrolls there.
 * Written from the project's calls. */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private Object[] sections = new Object[0];
    private Adapter<?> observed;
    // Width and margin are pixels (the callers compute them from the screen width); the rest is dp/sp.
    private float barWidth = dp(20), barMargin = dp(5), alpha = 0.6f;
    private int textSizeSp = 12, cornerDp = 5, previewPaddingDp = 5;
    private int barColor = Color.BLACK, textColor = Color.WHITE, highlightColor = Color.WHITE;
    private boolean barVisible = true, highlightVisible, strokeVisible = true;
    private int current = -1;   // section under the finger, -1 when not touching

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { refreshSections(); }
        @Override public void onItemRangeChanged(int s, int c) { refreshSections(); }
        @Override public void onItemRangeInserted(int s, int c) { refreshSections(); }
        @Override public void onItemRangeRemoved(int s, int c) { refreshSections(); }
        @Override public void onItemRangeMoved(int f, int t, int c) { refreshSections(); }
    };

    public IndexFastScrollRecyclerView(Context context) { super(context); }
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observed != null) observed.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        observed = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        refreshSections();
    }

    /** Asks a SectionIndexer adapter for its sections (this also fills its section positions). */
    private void refreshSections() {
        Adapter<?> a = getAdapter();
        Object[] s = a instanceof SectionIndexer ? ((SectionIndexer) a).getSections() : null;
        sections = s != null ? s : new Object[0];
        if (current >= sections.length) current = -1;
        invalidate();
    }

    public void setIndexBarColor(String color) { barColor = Color.parseColor(color); invalidate(); }
    public void setIndexBarTextColor(String color) { textColor = Color.parseColor(color); invalidate(); }
    public void setIndexbarHighLightTextColor(String color) { highlightColor = Color.parseColor(color); invalidate(); }
    public void setIndexbarHighLateTextColor(String color) { setIndexbarHighLightTextColor(color); }
    public void setIndexBarHighLightTextVisibility(boolean visible) { highlightVisible = visible; invalidate(); }
    public void setIndexBarHighLateTextVisibility(boolean visible) { setIndexBarHighLightTextVisibility(visible); }
    public void setIndexBarCornerRadius(int radiusDp) { cornerDp = radiusDp; invalidate(); }
    public void setIndexBarTransparentValue(float value) { alpha = Math.max(0f, Math.min(1f, value)); invalidate(); }
    public void setIndexBarVisibility(boolean visible) { barVisible = visible; invalidate(); }
    public void setIndexBarStrokeVisibility(boolean visible) { strokeVisible = visible; invalidate(); }
    public void setIndexTextSize(int sizeSp) { textSizeSp = sizeSp; invalidate(); }
    public void setIndexbarWidth(float widthPx) { barWidth = widthPx; invalidate(); }
    public void setIndexbarMargin(float marginPx) { barMargin = marginPx; invalidate(); }
    public void setPreviewPadding(int paddingDp) { previewPaddingDp = paddingDp; invalidate(); }
    public void setTypeface(Typeface typeface) { textPaint.setTypeface(typeface); invalidate(); }

    private boolean barShown() { return barVisible && sections.length > 0; }

    private void updateBar() {
        float right = getWidth() - barMargin;
        bar.set(right - barWidth, barMargin, right, getHeight() - barMargin);
    }

    private int sectionAt(float y) {
        int i = (int) ((y - bar.top) * sections.length / Math.max(1f, bar.height()));
        return Math.max(0, Math.min(sections.length - 1, i));
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (!barShown()) return;
        updateBar();
        float corner = dp(cornerDp);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (255 * alpha * Color.alpha(barColor) / 255f));
        c.drawRoundRect(bar, corner, corner, barPaint);
        if (strokeVisible) {
            barPaint.setStyle(Paint.Style.STROKE);
            barPaint.setStrokeWidth(dp(1));
            barPaint.setColor(textColor);
            barPaint.setAlpha(Color.alpha(textColor) / 2);
            c.drawRoundRect(bar, corner, corner, barPaint);
        }
        float step = bar.height() / sections.length;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Math.min(sp(textSizeSp), step));
        for (int i = 0; i < sections.length; i++) {
            textPaint.setColor(highlightVisible && i == current ? highlightColor : textColor);
            float y = bar.top + step * (i + 0.5f) - (textPaint.ascent() + textPaint.descent()) / 2;
            c.drawText(String.valueOf(sections[i]), bar.centerX(), y, textPaint);
        }
        if (current >= 0) {   // preview of the touched letter in the middle of the list
            String s = String.valueOf(sections[current]);
            textPaint.setTextSize(sp(textSizeSp) * 4);
            float half = Math.max(textPaint.measureText(s), textPaint.getTextSize()) / 2 + dp(previewPaddingDp);
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setColor(0x99000000);
            c.drawRoundRect(new RectF(cx - half, cy - half, cx + half, cy + half), dp(cornerDp), dp(cornerDp), barPaint);
            textPaint.setColor(textColor);
            c.drawText(s, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(e)) return true;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && inBar(e)) {
            current = sectionAt(e.getY());
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            scrollToSection(current);
            return true;
        }
        if (current < 0) return super.onTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
        } else {
            int s = sectionAt(e.getY());
            if (s != current) { current = s; scrollToSection(s); }
        }
        invalidate();
        return true;
    }

    private boolean inBar(MotionEvent e) {
        if (!barShown()) return false;
        updateBar();
        return bar.contains(e.getX(), e.getY());
    }

    private void scrollToSection(int section) {
        invalidate();
        Adapter<?> a = getAdapter();
        if (!(a instanceof SectionIndexer) || section < 0 || section >= sections.length) return;
        int pos = ((SectionIndexer) a).getPositionForSection(section);
        if (pos < 0 || pos >= a.getItemCount()) return;
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
        else scrollToPosition(pos);
    }

    private float dp(float v) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()); }
    private float sp(float v) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics()); }
}
