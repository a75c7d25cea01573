/* Stand-in for the DecoView charting library (not served by the registry): a View drawing each added series
 * as a ring arc from 12 o'clock clockwise, later series on top; events move a series to a new position with a
 * ValueAnimator after their delay. Written from the project's calls. */
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final List<ValueAnimator> running = new ArrayList<>();   // per series, null when still
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DecoView(Context context) { this(context, null); }
    public DecoView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public DecoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Adds a series and returns its index for events. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        running.add(null);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        Runnable move = new Runnable() {
            @Override
            public void run() { moveSeries(event.getIndex(), event.getEndPosition(), event.getDuration()); }
        };
        if (event.getDelay() > 0) handler.postDelayed(move, event.getDelay());
        else move.run();
    }

    private void moveSeries(final int index, float to, long duration) {
        if (index < 0 || index >= series.size()) return;
        final SeriesItem item = series.get(index);
        ValueAnimator old = running.get(index);
        if (old != null) old.cancel();
        running.set(index, null);
        if (duration <= 0) {
            item.setPosition(to, 1f);
            invalidate();
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(item.getPosition(), to);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                item.setPosition((Float) a.getAnimatedValue(), a.getAnimatedFraction());
                invalidate();
            }
        });
        running.set(index, anim);
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float width = size * 0.08f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f - width / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(width);
        for (SeriesItem s : series) {
            float sweep = 360f * s.getDisplayFraction();
            if (sweep <= 0f) continue;
            paint.setColor(s.getColor());
            canvas.drawArc(oval, -90f, sweep, false, paint);
        }
    }
}
