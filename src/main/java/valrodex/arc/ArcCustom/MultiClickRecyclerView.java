package valrodex.arc.ArcCustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that sits inside a box with its own long-press (the category boxes, which are dragged
 * by a long press). Taps still reach the items; a long press anywhere on the grid, on an item or
 * between them, is handed to the box that holds it.
 */
public class MultiClickRecyclerView extends RecyclerView {

    private GestureDetector gestureDetector;

    public MultiClickRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MultiClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (getParent() instanceof View) {
                    ((View) getParent()).performLongClick();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
