package valrodex.arc.MainFragments;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate progress drawable in the style of the Nougat boot and voice screens: four coloured
 * dots in a row that rise and fall one after another. A ProgressBar starts it through Animatable.
 */
public class NougatBootVOice extends Drawable implements Animatable {

    private static final int[] COLORS = {
            Color.parseColor("#4285F4"), Color.parseColor("#EA4335"),
            Color.parseColor("#FBBC05"), Color.parseColor("#34A853")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;
    private int alpha = 255;

    public NougatBootVOice() {
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Each dot gets an eighth of the width as radius room; the row is centred.
        float radius = Math.min(bounds.width() / 16f, bounds.height() / 6f);
        float gap = radius * 3.5f;
        float startX = bounds.centerX() - gap * 1.5f;
        for (int i = 0; i < COLORS.length; i++) {
            // Each dot runs a quarter period behind the one before it.
            double angle = 2 * Math.PI * (phase - i * 0.25f);
            float lift = (float) Math.sin(angle) * radius * 1.5f;
            paint.setColor(COLORS[i]);
            paint.setAlpha(alpha);
            canvas.drawCircle(startX + gap * i, bounds.centerY() - lift, radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
