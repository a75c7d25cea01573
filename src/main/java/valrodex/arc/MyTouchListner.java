/*
 * Touch listener that tells a tap from a long press; subclasses override onClick and onLongClick.
 * A down event schedules the long press for 500 ms later. Moving more than 20 px on either axis,
 * lifting, or a cancel removes it. On lift, a tap is reported only if the finger ended within 2 px
 * horizontally of its start and no long press has fired.
 */
package valrodex.arc;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class MyTouchListner implements View.OnTouchListener {
    float initialTouchX, initialTouchY;
    /**
     * Screen coordinates of the last down event; moves do not update them.
     */
    float rawX = 0, rawY = 0;

    private int LONG_PRESS_TIME = 500;
    /**
     * Set once the long press has fired, so the following lift is not also reported as a tap.
     */
    boolean goneFlag = false;

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    Handler handler = new Handler();
    Context context;

    public MyTouchListner(Context context1) {
        this.context = context1;
    }

    Runnable mLongPressed = new Runnable() {
        public void run() {
            goneFlag = true;
            onLongClick();
        }
    };

    public void onLongClick() {

    }

    public void onClick() {

    }


    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                goneFlag = false;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();

                handler.postDelayed(mLongPressed, LONG_PRESS_TIME);
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getRawX();
                float newY = event.getRawY();

                float movedY = newY - initialTouchY;
                float movedX = newX - initialTouchX;
                int slop = 20;

                // Each axis is checked against ±20 px. A 25 px drag down cancels the long press,
                // while a 15 px drift right keeps it scheduled.
                if (movedY > slop)
                    handler.removeCallbacks(mLongPressed);
                else if (movedY < -slop)
                    handler.removeCallbacks(mLongPressed);
                else if (movedX > slop)
                    handler.removeCallbacks(mLongPressed);
                else if (movedX < -slop)
                    handler.removeCallbacks(mLongPressed);

                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(mLongPressed);

                float finalxx = event.getRawX();
                finalxx = Math.abs(finalxx - initialTouchX);
                // Only horizontal drift is tested, so a lift 1.5 px right but 10 px lower still
                // counts as a tap. That case returns false; every other path returns true.
                if (finalxx <= 2.0 && !goneFlag) {
                    onClick();
                    return false;
                }
                break;


            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(mLongPressed);
                break;

        }
        // Returning true consumes the down event, so the view keeps receiving the move and up
        // events this method depends on.
        return true;
    }
}
