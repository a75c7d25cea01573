/*
 * Draws a filled lower half-disc centred in the view, in the colour given to changeColors.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class SemiCircleBottom extends View
{



    /**
     * Created only in changeColors, so that method must be called before the first draw.
     */
    Paint paint;

    public SemiCircleBottom(Context context)
    {
        super(context);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // The radius is a quarter of the shorter side; a 200 by 100 view gives r = 25.
        float r;

        if(width > height) {
//            Makes sure that the entire circle's contents are inside the view bounds

            r = height/4;
        }
        else {
            r = width/4;
        }
        Path path = new Path();
        path.addCircle(width/2.0f, height/2.0f, r, Path.Direction.CW);
        RectF rect = new RectF();
        paint.setStyle(Paint.Style.FILL);
        rect.set(width/2.0f-r, height/2.0f-r, width/2.0f+r, height/2.0f+r);
        // Sweeping 180 degrees from 0 runs clockwise through the bottom on a y-down canvas.
        canvas.drawArc(rect, 0, 180, false, paint);

    }

    public void changeColors(int c)
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(c);

        invalidate();
    }
}
