/*
 * A RelativeLayout that turns touches on its area into home-screen actions. An upward drag of more
 * than 100 px is caught in onInterceptTouchEvent and expands the shared static sliding panel.
 * Every event that reaches onTouchEvent is fed to a GestureDetector. Its listener opens the
 * settings screen on a long press, asks for a lock on a double tap, and expands the same panel on
 * a fast upward fling.
 */
package valrodex.arc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SwipeCatcher extends RelativeLayout {
    Context context;
    GestureDetector gestureDetector;
    /**
     * Flings must travel over 120 px along an axis and exceed 200 px/s on that axis before a
     * direction branch matches.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public SwipeCatcher(Context context) {
        super(context);
        this.context = context;
        GestureSwipeListenerApps gestureListener = new GestureSwipeListenerApps(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public SwipeCatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        GestureSwipeListenerApps gestureListener = new GestureSwipeListenerApps(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Each constructor builds the detector the same way, so the view behaves alike whether created
     * in code or inflated from XML.
     */
    public SwipeCatcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        GestureSwipeListenerApps gestureListener = new GestureSwipeListenerApps(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * The lock request goes out only when the accessibility service is enabled; otherwise the user
     * is shown a dialog and nothing is broadcast.
     */
    private void lock() {
        if (Constants.isAccessibilityServiceEnabled(context, MyAccService.class)) {
            sendMessageService(context, "lock");
        } else {
            Constants.showAccessibilityDialog(context);
        }

    }
    private float y1, y2, dy;

    /**
     * LocalBroadcastManager delivers this intent only to receivers registered with it in the same
     * process, under the action "do_stuff" with the command in extra "key".
     */
    private static void sendMessageService(Context ctx, String message) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("do_stuff");
        intent.putExtra("key", message);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }
    private int initialY;
    private float  initialTouchY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                initialY = (int) ev.getY();
                // Raw screen Y is stored so the drag distance at ACTION_UP does not depend on the
                // view's own coordinates.
                initialTouchY = ev.getRawY();
                y1 = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int y_move = (int) ev.getY();
                Log.e("move_y",(float)y_move+"----");
                break;
            }
            case MotionEvent.ACTION_UP: {
                y2 = ev.getY();
                dy = y2 - y1;

                // Example: down at view y 500, raw 800; up at raw 650 gives 500 + (650 - 800) =
                // 350, which is below 500 - 100, so the panel expands.
                int finalY = initialY + (int) (ev.getRawY() - initialTouchY);

                // A drag of more than 100px upwards expands the panel
                {
                    // A downward drag of over 100 px returns false so children keep the event;
                    // returning true on an upward drag consumes the gesture.
                    if (finalY > initialY + 100) {
                        return false;
                    } else if (finalY < initialY - 100) {
                        if (MainHomeSlidingPanel.slidingPaneLayout != null) {
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            return true;
                        }
                    }

                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Returning true keeps this view receiving the rest of each gesture after ACTION_DOWN,
        // which the detector needs to see flings and double taps.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public class GestureSwipeListenerApps extends GestureDetector.SimpleOnGestureListener {
        final Context myContext;

        public GestureSwipeListenerApps(Context context) {
            this.myContext = context;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            context.startActivity(new Intent(context, MainSettingsActivity.class));
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Horizontal checks come first, so a diagonal fling that passes a horizontal test
            // never reaches the upward branch. Example: y 900 to 700 at vertical velocity -1500
            // passes 200 > 120 and 1500 > 200.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Right to left

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // Left to right


            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Bottom to top
                if (MainHomeSlidingPanel.slidingPaneLayout != null)
                    MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                return true;
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // Top to bottom
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        /**
         * A double tap calls lock() before returning the superclass result.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lock();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }


    }
}
