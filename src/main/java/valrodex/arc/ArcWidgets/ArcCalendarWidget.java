/*
 * A fragment that shows a CalendarView with top padding taken from MainActivity.w. Long-pressing
 * the root layout vibrates, hides the root, registers this fragment as its drag listener and
 * starts a drag with a shadow two thirds the view's size, then shows the remover. When the drag
 * ends, onDrag removes the remover and shows the root again.
 */
package valrodex.arc.ArcWidgets;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;

public class ArcCalendarWidget extends Fragment implements View.OnDragListener {

    CalendarView calendarView;
    RelativeLayout mainLay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arc_widget_calendar, container, false);

        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);

        calendarView = (CalendarView) view.findViewById(R.id.calendarView2);
        // Top padding is 5 percent of MainActivity.w with integer division, e.g. 54 pixels for a
        // value of 1080.
        calendarView.setPadding(0, MainActivity.w * 5 / 100, 0, 0);


        mainLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                mainLay.setVisibility(View.INVISIBLE);
                // The listener is registered before startDrag so the root accepts
                // ACTION_DRAG_STARTED and therefore receives the later ACTION_DRAG_ENDED.
                mainLay.setOnDragListener(ArcCalendarWidget.this);

                v.startDrag(null, new MyDragShadowBuilder(mainLay), v ,0);
                v.setTag("hometop");

                HomeCircle.showRemover(getActivity(),true,false);
                return true;
            }
        });

        return view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only the end event is acted on; returning true for all events keeps the view subscribed,
        // and the posted cleanup runs after dispatch returns.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            View dropped = (View) event.getLocalState(); //Dropped view
            dropped.post(() -> {

                HomeCircle.removeRemover();

                if (v.getVisibility() != View.VISIBLE) {
                    v.setVisibility(View.VISIBLE);

                }
            });
        }
        return true;
    }

    /**
     * Shadow of two thirds the view's width and height, e.g. 300 becomes 200, with the view drawn
     * scaled by that ratio and touched at its center.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;


        public MyDragShadowBuilder(View v) {
            super(v);
        }


        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }


        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

            int ScaledWidth = getView().getWidth() - (getView().getWidth() / 3);
            int ScaledHeight = getView().getHeight() - (getView().getHeight() / 3);

            shadowSize.set(ScaledWidth, ScaledHeight);

            mScaleFactor = shadowSize;

            shadowTouchPoint.set(ScaledWidth / 2, ScaledHeight / 2);
        }
    }
}
