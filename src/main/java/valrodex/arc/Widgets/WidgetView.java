/*
 * Widget host view that decides on finger release what a touch was. A hold longer than 200 ms
 * calls the stored long-click listener, and horizontal travel over 50 pixels turns the ViewPager
 * one page. These checks run in onInterceptTouchEvent, so the widget's own content receives the
 * gesture. When the release returns true, the content sees a cancel instead of the up.
 */
package valrodex.arc.Widgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import valrodex.arc.MainActivity;

public class WidgetView extends AppWidgetHostView {
    private long down;
    Context context;
    float orignalX = 0, orignalY = 0;

    public WidgetView(Context context) {
        super(context);
        this.context = context;
    }

    public WidgetView(Context context, int jj, int j) {
        super(context, jj, j);
    }

    private OnLongClickListener longClick;

    @Override
    protected View getDefaultView() {
        return super.getDefaultView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Touch down records the time and the point, and keeps the parent from intercepting so
            // the pager does not take the gesture from the widget.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down = System.currentTimeMillis();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    orignalX =  ev.getX();
                    orignalY =  ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    boolean isLonger = false;
                    // Long press is judged at release by hold time when horizontal travel stays
                    // within 50 pixels; for example, a 350 ms hold fires the listener. With no
                    // listener set, the NullPointerException is caught and false is returned.
                    if (System.currentTimeMillis() - down > 200 && Math.abs(ev.getX() - orignalX) <= 50) {
                        longClick.onLongClick(this);
                        isLonger = true;
                    }
                    float movedX = ev.getX();
                    float movedY = ev.getY();
                    // Travel of more than 50 pixels to the left moves to the next page, to the
                    // right moves to the previous one, and downward travel just consumes the
                    // release. All three return true, so the widget content gets a cancel rather
                    // than a click.
                    if (orignalX - movedX > 50) {
                        if (MainActivity.viewPager != null) {
                            int current = MainActivity.viewPager.getCurrentItem();
                            MainActivity.viewPager.setCurrentItem(current + 1);
                        }
                        return true;
                    }
                    if (movedX - orignalX > 50) {
                        if (MainActivity.viewPager != null) {
                            int current = MainActivity.viewPager.getCurrentItem();
                            MainActivity.viewPager.setCurrentItem(current - 1);
                        }
                        return true;
                    }
                    if (movedY - orignalY > 50) {
                      return  true;
                    }
                    orignalX = 0;
                    orignalY = 0;
                    return isLonger;
            }
        }catch (NullPointerException ignored){

        }

        return false;
    }

    /**
     * Stores the listener for the hold check instead of passing it on to View, so no platform
     * long-press handling is set up on this view.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClick = listener;
    }
}
