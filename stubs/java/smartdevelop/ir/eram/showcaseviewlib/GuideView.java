/* Stand-in for the showcaseview (GuideView) library (not served by the registry): an overlay added to the
   activity's decor view that dims the screen except the target view's bounds, shows the content text in
   a box above or below the target, and is dismissed by a touch. Written from the project's calls. */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {

    private final View target;
    private final Gravity gravity;
    private final DismissType dismissType;
    private final GuideListener listener;
    private final TextView message;
    private final float density;
    private final RectF targetRect = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dismissed;

    private GuideView(Builder b) {
        super(b.context);
        target = b.targetView;
        gravity = b.gravity;
        dismissType = b.dismissType;
        listener = b.guideListener;
        density = b.context.getResources().getDisplayMetrics().density;

        dimPaint.setColor(0xB3000000);
        dimPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);

        message = new TextView(b.context);
        message.setText(b.contentText);
        message.setTextColor(Color.BLACK);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
        int pad = dp(12);
        message.setPadding(pad, pad, pad, pad);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(8));
        message.setBackground(box);
        message.setMaxWidth(Math.round(b.context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setClickable(true);
    }

    /** Adds the overlay on top of the activity's window content. */
    public void show() {
        ViewGroup host = null;
        Activity activity = findActivity(getContext());
        if (activity == null && target != null) {
            activity = findActivity(target.getContext());
        }
        if (activity != null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else if (target != null && target.getRootView() instanceof ViewGroup) {
            host = (ViewGroup) target.getRootView();
        }
        if (host == null) {
            return;
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and reports the highlighted view. */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay takes the whole gesture; DismissType.anywhere ends the guide when it lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissType == DismissType.anywhere) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateTargetRect();
        int w = right - left;
        int h = bottom - top;
        int mw = message.getMeasuredWidth();
        int mh = message.getMeasuredHeight();
        int gap = dp(16);

        int x;
        if (gravity == Gravity.center) {
            x = (w - mw) / 2;
        } else {
            x = Math.round(targetRect.centerX() - mw / 2f);
        }
        x = Math.max(gap, Math.min(x, w - mw - gap));

        int y;
        if (targetRect.centerY() < h / 2f) {
            y = Math.round(targetRect.bottom) + gap;
        } else {
            y = Math.round(targetRect.top) - gap - mh;
        }
        y = Math.max(0, Math.min(y, h - mh));
        message.layout(x, y, x + mw, y + mh);
    }

    /**
     * The stub draws only the dim layer and a white frame round the target, while the library also
     * draws an indicator line with circles pointing from the message box to the target.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateTargetRect();
        // Dim everything except the target's bounds (even-odd fill leaves the inner rect clear).
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float radius = dp(6);
        if (!targetRect.isEmpty()) {
            dimPath.addRoundRect(targetRect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(dimPath, dimPaint);
        if (!targetRect.isEmpty()) {
            canvas.drawRoundRect(targetRect, radius, radius, framePaint);
        }
        super.dispatchDraw(canvas);
    }

    /** Target bounds in this overlay's coordinates, with a small margin. */
    private void updateTargetRect() {
        targetRect.setEmpty();
        if (target == null || !target.isAttachedToWindow()) {
            return;
        }
        int[] t = new int[2];
        int[] me = new int[2];
        target.getLocationOnScreen(t);
        getLocationOnScreen(me);
        float m = dp(6);
        float l = t[0] - me[0];
        float tp = t[1] - me[1];
        targetRect.set(l - m, tp - m, l + target.getWidth() + m, tp + target.getHeight() + m);
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String contentText = "";
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.anywhere;
        private GuideListener guideListener;
        private int contentTextSize = 14;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setContentText(String text) {
            this.contentText = text;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.guideListener = listener;
            return this;
        }

        /** Content text size in sp. */
        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        /** Title text size in sp; the callers set no title, so no title line is shown. */
        public Builder setTitleTextSize(int size) {
            // This stub ignores the size and shows no title, whereas the library applies the size
            // to the guide's title text.
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
