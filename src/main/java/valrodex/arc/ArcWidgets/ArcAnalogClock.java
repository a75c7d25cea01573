/*
 * A fragment that shows an analog clock, tints the face and hand drawables from the configured
 * colors, scales the clock by the screen's rough diagonal in inches and places it near the top
 * using MainActivity.h. Tapping the clock launches the first installed app that looks like a
 * clock. Long-pressing the root layout or the clock hides the root, starts a drag with a shrunken
 * shadow and shows the remover through HomeCircle. The fragment registers itself as the root's
 * drag listener at that moment. When the drag ends, onDrag removes the remover and makes the root
 * visible again.
 */
package valrodex.arc.ArcWidgets;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.hemantpatel.clock_library.AnalogClockView;

import java.util.Objects;

// Analog Clock Class
public class ArcAnalogClock extends Fragment implements View.OnDragListener {

    /**
     * Root layout of the widget: it is hidden while dragging and is the view that receives the
     * drag-ended event.
     */
    RelativeLayout mainLay;
    GetColors getColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.arc_widget_analog_clock, container, false);

        getColors = new GetColors();

        AnalogClockView analogClock = (AnalogClockView) view.findViewById(R.id.clock_view);

        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);


        mainLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                mainLay.setVisibility(View.INVISIBLE);
                // The listener is registered before startDrag so the root is already listening
                // when ACTION_DRAG_STARTED is dispatched, which it must accept to later get
                // ACTION_DRAG_ENDED.
                mainLay.setOnDragListener(ArcAnalogClock.this);

                // No ClipData is attached; the pressed view is passed as local state, which onDrag
                // reads back with getLocalState.
                v.startDrag(null, new MyDragShadowBuilder(mainLay), v ,0);
                v.setTag("hometop");

                HomeCircle.showRemover(getActivity(),true,false);
                return true;
            }
        });

        //CLOCK FACE
        Drawable mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.analog_face, null);
        // Each tint multiplies the drawable's pixels by a color string from GetColors: secondary
        // for the face and minute hand, primary for the hour hand. The string must be one
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        mDrawable.setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        //HOURS HAND
        Drawable mDrawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.hour_face, null);
        mDrawable2.setColorFilter(Color.parseColor(getColors.getPrimaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        //MINUTES HAND
        Drawable mDrawable3 = ResourcesCompat.getDrawable(getResources(), R.drawable.minute_face, null);
        mDrawable3.setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);


        //getting the height width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // requireNonNull fails at once with a NullPointerException if the fragment has no
        // activity.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Inches per side are pixels divided by dots per inch, and the diagonal follows from
        // Pythagoras, truncated to a whole number. For example, 1080 by 2340 pixels at 420 dpi
        // gives 2.57 and 5.57 inches and a diagonal of about 6.14, so screenInches is 6.
        double wi = (double) width / (double) displayMetrics.densityDpi;
        double hi = (double) height / (double) displayMetrics.densityDpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        int screenInches = (int) Math.sqrt(x + y);

        //setting the parameters based on the screen inches
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The top margin is 7 percent of MainActivity.h with integer division, so a value of 2000
        // gives 140 pixels.
        layoutParams.setMargins(0, MainActivity.h * 7 / 100, 0, 0);
        analogClock.setLayoutParams(layoutParams);

        // Diagonals of 4, 5 and 6 or 7 shrink the clock to 0.7, 0.8 and 0.9. Every other value,
        // including anything under 4 or over 10, keeps it at full size.
        if (screenInches == 4) {

            analogClock.setScaleX(0.7f);
            analogClock.setScaleY(0.7f);


        } else if (screenInches == 5) {

            analogClock.setScaleX(0.8f);
            analogClock.setScaleY(0.8f);



        } else if (screenInches == 6) {

            analogClock.setScaleX(0.9f);
            analogClock.setScaleY(0.9f);

        } else if (screenInches == 7) {

            analogClock.setScaleX(0.9f);
            analogClock.setScaleY(0.9f);

        } else if (screenInches == 8) {

            analogClock.setScaleX(1f);
            analogClock.setScaleY(1f);

        } else if (screenInches == 9) {

            analogClock.setScaleX(1f);
            analogClock.setScaleY(1f);

        } else if (screenInches == 10) {

            analogClock.setScaleX(1f);
            analogClock.setScaleY(1f);
        } else {
            analogClock.setScaleX(1f);
            analogClock.setScaleY(1f);
        }


        analogClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from the lookup or the launch are caught below and ignored, so a failed
                // tap changes nothing.
                try {
                    // Apps are checked in list order, and the first entry that passes either test
                    // is launched. So an earlier app whose package name contains clock wins over a
                    // later one labelled Clock.
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {

                        // Concatenating with an empty string turns the CharSequence label into a
                        // String for the case-insensitive compare.
                        if ((("" + MainActivity.allAppsList.get(i).activityInfo.loadLabel(getActivity().getPackageManager())).equalsIgnoreCase("clock"))) {
                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);

                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK and RESET_TASK_IF_NEEDED start the app in its own task, as
                            // a launcher tap does.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        } else {
                            if ((MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("clock"))) {
                                ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);

                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.setComponent(cn);
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        analogClock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View viewRight) {

                // Same drag start as the root's long press, but without the vibration.
                mainLay.setVisibility(View.INVISIBLE);
                mainLay.setOnDragListener(ArcAnalogClock.this);

                viewRight.startDrag(null, new MyDragShadowBuilder(mainLay), viewRight ,0);
                viewRight.setTag("hometop");


                HomeCircle.showRemover(getActivity(),true,false);
                return true;
            }
        });
        return view;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DRAG_ENDED is acted on. Returning true for every event, including
        // ACTION_DRAG_STARTED, keeps this view subscribed until the end event arrives.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            View dropped = (View) event.getLocalState(); //Dropped view
            // The cleanup is posted to the pressed view's queue, so it runs after the current drag
            // dispatch returns.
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
     * Builds a drag shadow two thirds the size of the view by drawing the whole view scaled down.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Set in onProvideShadowMetrics, which the framework calls before onDrawShadow, so it is
         * non-null when drawing.
         */
        private Point mScaleFactor;


        public MyDragShadowBuilder(View v) {
            super(v);
        }


        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling by shadow size over view size fits the full view into the shadow: a 300
            // pixel wide view has a 200 pixel shadow and a factor of about 0.67.
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }


        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

            // Subtracting a third with integer division keeps about two thirds: 300 - 100 = 200,
            // and 100 - 33 = 67.
            int ScaledWidth = getView().getWidth() - (getView().getWidth() / 3);
            int ScaledHeight = getView().getHeight() - (getView().getHeight() / 3);

            shadowSize.set(ScaledWidth, ScaledHeight);

            // Keeps a reference to the framework's Point, not a copy, and onDrawShadow reads it
            // back.
            mScaleFactor = shadowSize;

            // Centering the touch point keeps the finger in the middle of the shadow while
            // dragging.
            shadowTouchPoint.set(ScaledWidth / 2, ScaledHeight / 2);
        }
    }
}
