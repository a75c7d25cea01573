package valrodex.arc.ArcCustom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-down layout of the home page. The first child is the top view (the search area), the second
 * the content. Dragging the content down slides the top view in from above and pushes the content
 * down by the top view's height; openTopView and closeTopView do the same from code. While it is
 * open, a tap or an upward drag on the strip of content still showing closes it again.
 */
public class DragTopLayout extends FrameLayout {

    private View topView, contentView;
    private boolean open, dragging;
    private float downX, downY, startOffset;
    /** 0 when closed, the top view's height when open. */
    private float offset;
    private ValueAnimator animator;
    private Runnable onOpen;
    private final int touchSlop;

    public DragTopLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        contentView = getChildAt(1);
        topView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An open call made before the first layout takes effect once the height is known.
        if (!dragging && (animator == null || !animator.isRunning())) {
            offset = open ? topView.getHeight() : 0;
        }
        applyOffset();
    }

    /** Runs each time the top view comes down, pulled or opened from code. */
    public void setOnOpenListener(Runnable listener) {
        onOpen = listener;
    }

    public void openTopView(boolean anim) {
        boolean opening = !open;
        open = true;
        topView.setVisibility(VISIBLE);
        moveTo(topView.getHeight(), anim);
        if (opening && onOpen != null) {
            onOpen.run();
        }
    }

    public void closeTopView(boolean anim) {
        open = false;
        moveTo(0, anim);
    }

    private void moveTo(float target, boolean anim) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!anim || getHeight() == 0) {
            offset = target;
            applyOffset();
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        if (topView == null) {
            return;
        }
        topView.setTranslationY(offset - topView.getHeight());
        contentView.setTranslationY(offset);
        // The top view is kept out of drawing and touch while it is fully hidden.
        topView.setVisibility(offset > 0 || open ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                // While open, the content strip below the top view belongs to this layout.
                return open && ev.getY() > offset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!open && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    topView.setVisibility(VISIBLE);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return open;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(topView.getHeight(), startOffset + dy));
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int height = topView.getHeight();
                if (!dragging) {
                    // A tap on the content strip closes.
                    closeTopView(true);
                } else if (startOffset == 0) {
                    // Pulled down from closed: a third of the way opens it.
                    if (offset > height / 3f) openTopView(true); else closeTopView(true);
                } else {
                    // Pushed up from open: a third of the way closes it.
                    if (offset < height * 2 / 3f) closeTopView(true); else openTopView(true);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
