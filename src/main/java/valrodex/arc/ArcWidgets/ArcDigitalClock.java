/*
 * A fragment that shows a digital clock in a custom font, with a seek bar tracking seconds, the
 * weekday, month and day, and an AM/PM label in 12-hour mode. A background thread calls doWork
 * once a second, and doWork posts every view update to the main thread; onDestroy interrupts that
 * thread. The 12 or 24 hour choice comes from the shared preferences file and is kept in a static
 * flag. Tapping the time launches the first app that looks like a clock. Long-pressing starts a
 * drag that hides the root and shows the remover until onDrag restores it.
 */
package valrodex.arc.ArcWidgets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcUtils.ArcConstants;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

// DIGITAL CLOCK CLASS
public class ArcDigitalClock extends Fragment implements View.OnDragListener {

    //variables
    SharedPreferences sharedPreferences;
    Calendar cal;
    /**
     * Background ticker that drives doWork; it is interrupted in onDestroy and before a
     * replacement starts.
     */
    Thread myThread = null;
    /**
     * Static, so the choice read in onCreateView is shared by every instance and read on each
     * tick.
     */
    public static boolean show24Hour;
    RelativeLayout mainlay;

    /**
     * mainText and main_text2 always receive the same time string; mainText uses the primary color
     * and main_text2 the secondary, scaled up by 1.1.
     */
    TextView mainText, main_text2, day_date;
    SeekBar progressBar;

    GetColors getColors;
    Typeface getFont;
    TextView ampmText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arc_digital_clock, container, false);

        //getting the saved preferences
        sharedPreferences = getActivity().getSharedPreferences(ArcConstants.MyPREFERENCES, Context.MODE_PRIVATE);

        mainlay = (RelativeLayout) view.findViewById(R.id.mainlay);

        //finding views from xml
        mainText = (TextView) view.findViewById(R.id.main_text);
        main_text2 = (TextView) view.findViewById(R.id.main_text2);
        ampmText = (TextView) view.findViewById(R.id.ampm);
        day_date = (TextView) view.findViewById(R.id.day_date);
        progressBar = (SeekBar) view.findViewById(R.id.progressBar);

        getFont = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "digital.ttf");
        //getting font color
        getColors = new GetColors();

        // setting custom font
        if (getFont!=null) {
            mainText.setTypeface(getFont);
            main_text2.setTypeface(getFont);
        }

        mainText.setTextColor(Color.parseColor(getColors.getPrimaryColor(getActivity())));
        main_text2.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));

        main_text2.setScaleX(1.1f);
        main_text2.setScaleY(1.1f);

        // THREAD FOR SECONDS
        CountDownRunner runner = new CountDownRunner();

        // Ticks once per second and posts each UI update to the main thread. A rebuilt view stops
        // the ticker of the view before it.
        if (myThread != null)
            myThread.interrupt();
        // The ticker starts before show24Hour is set below. Each tick posts to the main thread,
        // and that post cannot run until onCreateView, also on the main thread, has returned, so
        // the first update sees the flag and all views set.
        myThread = new Thread(runner);
        myThread.start();

        //setting the layout params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * 65 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, main_text2.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, (MainActivity.w * 2 / 100), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        // Disabled so the user cannot move the thumb; only doWork sets its position.
        progressBar.setEnabled(false);

        //setting up maximum count for the progressbar
        progressBar.setMax(60);

        //setting up color for progressbar
        progressBar.getProgressDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        // The track is tinted by multiplying; the thumb uses SRC_ATOP, which paints the color over
        // the thumb's opaque pixels.
        progressBar.getThumb().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.SRC_ATOP);

        //setting the date params below the progress bar
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.BELOW, progressBar.getId());
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.setMargins(0, (MainActivity.w * 2 / 100), 0, 0);
        day_date.setLayoutParams(layoutParams1);
        day_date.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));
        day_date.setTypeface(getFont);


        //setting the ampm to right side of main text
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The AM/PM label sits after main_text2, aligned to its top, 4 percent of MainActivity.w
        // to the right.
        layoutParams2.addRule(RelativeLayout.END_OF, main_text2.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, main_text2.getId());
        layoutParams2.setMargins((MainActivity.w * 4 / 100), 0, 0, 0);
        ampmText.setLayoutParams(layoutParams2);
        ampmText.setTypeface(getFont);
        ampmText.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));


        mainlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                mainlay.setVisibility(View.INVISIBLE);
                // The listener is registered before startDrag so the root accepts
                // ACTION_DRAG_STARTED and so later gets ACTION_DRAG_ENDED.
                mainlay.setOnDragListener(ArcDigitalClock.this);

                v.startDrag(null, new MyDragShadowBuilder(mainlay), v ,0);
                v.setTag("hometop");

                HomeCircle.showRemover(getActivity(),true,false);
                return true;
            }
        });

        //setting the 24hr parameters
        if (sharedPreferences.getString(MainActivity.TIME2412, "").equalsIgnoreCase("12")) {

            // Only a stored value of 12, in any letter case, gives 12-hour time. A missing
            // preference reads as the empty default and falls to 24-hour.
            show24Hour = false;
        } else {
            show24Hour = true;
        }

        mainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from the lookup or the launch are caught below and ignored, so a failed
                // tap changes nothing.
                try {
                    // The first app in list order whose label is clock or whose package name
                    // contains clock is launched, whichever test matches first.
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {

                        // The empty-string concatenation turns the CharSequence label into a
                        // String for the compare.
                        if ((("" + MainActivity.allAppsList.get(i).activityInfo.loadLabel(getActivity().getPackageManager())).equalsIgnoreCase("clock"))) {
                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);

                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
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

        mainText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View viewRight) {

                // Same drag start as the root's long press, but without the vibration.
                mainlay.setVisibility(View.INVISIBLE);
                mainlay.setOnDragListener(ArcDigitalClock.this);

                viewRight.startDrag(null, new MyDragShadowBuilder(mainlay), viewRight ,0);
                viewRight.setTag("hometop");


                HomeCircle.showRemover(getActivity(),true,false);
                return true;
            }
        });
        return view;
    }

    //thread method to set the current time
    public void doWork() {
        // Runs on the ticker thread; getActivity is called there, and the view work is posted to
        // the main thread, where views must be touched.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception while updating is caught and dropped, so one failed tick does not
                // stop later ones.
                try {
                    cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR);
                    int min = cal.get(Calendar.MINUTE);
                    int s = cal.get(Calendar.SECOND);
                    int sec = MainActivity.w * s / 100;
                    int fullCircle = MainActivity.w / 100;

                    //getting the am/pm status
                    if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
                        ampmText.setText("AM");
                    } else {
                        ampmText.setText("PM");
                    }

                    //setting the time as per the format
                    if (show24Hour == false) {
                        String b = new SimpleDateFormat("hh:mm").format(new Date()).toString();
                        main_text2.setText(b);
                        mainText.setText(b);
                        ampmText.setVisibility(View.VISIBLE);
                    } else {
                        String a = new SimpleDateFormat("HH:mm").format(new Date()).toString();
                        main_text2.setText(a);
                        mainText.setText(a);
                        ampmText.setVisibility(View.GONE);
                    }
                    progressBar.setProgress(s);
                    setDate();

                } catch (Exception e) {
                }
            }
        });
    }

    //runnable for the thread
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            // The loop ends only once the thread's interrupt flag is set.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // sleep clears the interrupt flag when it throws, so setting it again lets the
                    // while condition see it and end the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting ends the ticker, so it stops posting updates once the fragment is
        // destroyed.
        myThread.interrupt();
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DRAG_ENDED is acted on. Returning true for every event keeps the root
        // subscribed, and the cleanup is posted to run after dispatch returns.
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

    @Override
    public void onResume() {
        super.onResume();
        // The date is also refreshed on each tick, so it turns over at midnight.
        setDate();

    }

    /**
     * Writes the full weekday, the full month name and a two-digit day, so the 4th shows as 04.
     * SimpleDateFormat takes the names from the default locale.
     */
    void setDate() {
        Date c = Calendar.getInstance().getTime();
        String dayOfTheWeek = new SimpleDateFormat("EEEE").format(c.getTime());
        String dayOfTheWeek1 = (String) DateFormat.format("dd", c); // day
        String dayOfTheYear = (String) DateFormat.format("MMMM", c); // month
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String date = dayOfTheWeek + " " + dayOfTheYear + " " + dayOfTheWeek1;
        day_date.setText(date);


    }

    /**
     * Builds a drag shadow two thirds the size of the view by drawing the whole view scaled down.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Set in onProvideShadowMetrics, which the framework calls before onDrawShadow.
         */
        private Point mScaleFactor;


        public MyDragShadowBuilder(View v) {
            super(v);
        }


        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling by shadow size over view size fits the whole view into the shadow, about
            // 0.67 per axis.
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }


        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

            // Subtracting a third with integer division keeps about two thirds: a 300 pixel width
            // becomes 200.
            int ScaledWidth = getView().getWidth() - (getView().getWidth() / 3);
            int ScaledHeight = getView().getHeight() - (getView().getHeight() / 3);

            shadowSize.set(ScaledWidth, ScaledHeight);

            // Keeps a reference to the framework's Point; onDrawShadow reads the size back from
            // it.
            mScaleFactor = shadowSize;

            // Centering the touch point keeps the finger in the middle of the shadow.
            shadowTouchPoint.set(ScaledWidth / 2, ScaledHeight / 2);
        }
    }
}
