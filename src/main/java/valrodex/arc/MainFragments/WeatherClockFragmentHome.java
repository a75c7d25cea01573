/*
 * Builds a home-screen panel showing a live clock, the date, the weather for a stored city and a
 * brightness control, and routes taps to a calendar app, a clock app, a weather settings dialog or
 * the system brightness setting. onCreateView inflates the layout, sizes views as percentages of
 * MainActivity.w and MainActivity.h, starts a background ticker and requests the weather. The
 * ticker wakes each second and calls doWork, which posts a redraw of the time to the UI thread and
 * then calls setDate. The unit choice and the city live in the "MyPrefs" preferences under
 * MainActivity.WEATHERPREF and MainActivity.WEATHERCITY; the dialog writes them, and
 * callWeatherUpdate reads them through the static weatherMap and static text views. An intro text
 * fades in and out before entryAnimation reveals the panel in stages.
 */
package valrodex.arc.MainFragments;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.models.currentweather.CurrentWeather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeatherClockFragmentHome extends Fragment {
    /**
     * Static so the static callWeatherUpdate can write the weather into them without an instance;
     * each onCreateView reassigns them to its newly inflated views.
     */
    public static TextView cityName, degreeText,celciusText;
    TextView brightnessText;
    /**
     * The ticker thread started by onCreateView, kept so a later onCreateView or onDestroy can
     * interrupt it.
     */
    Thread myThread = null;
    /**
     * Rebuilt on every tick in doWork, so it holds the time of the latest redraw.
     */
    Calendar cal;
    TextView bigTime, ampm, seconds, dayText, dateText, monthText, yearText;
    ImageView brightnessIcon, arcTimeBack;
    RelativeLayout timeMain, clockMain, arcDateLay, arcWeatherLay;
    LinearLayout weatherMain, layOne, layTwo, WLayOne, WLayTwo, timeLay, bottomOne, bottomTwo, bottomLay;
    SharedPreferences sharedPreferences;
    /**
     * Shared by every instance and rebuilt by each onCreateView; callWeatherUpdate throws a
     * NullPointerException if called before any onCreateView has assigned it.
     */
    public static OpenWeatherMapHelper weatherMap;
    /**
     * The dialog commits both the unit and the city through this editor.
     */
    SharedPreferences.Editor editor;
    GetColors getColors;

    /**
     * Fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public WeatherClockFragmentHome() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    TextView header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.weather_clock_fragment_home,
                container, false);

        if(getActivity()!=null){
            // Every preference read and write in this class uses this private "MyPrefs" file, the
            // same one callWeatherUpdate opens by name.
            sharedPreferences = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE);

        }


        editor = sharedPreferences.edit();


        getColors = new GetColors();

        // A new helper on each view creation replaces the static one, so later static calls use
        // the units chosen here.
        weatherMap = new OpenWeatherMapHelper();
        weatherMap.setApiKey("YOUR_OPENWEATHERMAP_API_KEY");
        // Only a stored "c", in either case, picks metric; "f", any other value and a missing key
        // all pick imperial.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c")) {
            weatherMap.setUnits("metric");
        } else {
            weatherMap.setUnits("imperial");
        }

        timeMain = mView.findViewById(R.id.timeMain);
        header = mView.findViewById(R.id.header);
        // Hidden at creation; entryAnimation sets it GONE again before playing its slide on it.
        header.setVisibility(View.GONE);
        clockMain = mView.findViewById(R.id.clock_main);
        arcTimeBack = mView.findViewById(R.id.arc_time_back);
        timeLay = mView.findViewById(R.id.timeLay);
        weatherMain = mView.findViewById(R.id.weather_date_main);
        arcDateLay = mView.findViewById(R.id.arc_date_lay);
        arcWeatherLay = mView.findViewById(R.id.arc_weather_lay);

        layOne = (LinearLayout) mView.findViewById(R.id.layOne);
        layTwo = (LinearLayout) mView.findViewById(R.id.layTwo);
        WLayOne = (LinearLayout) mView.findViewById(R.id.WlayOne);
        WLayTwo = (LinearLayout) mView.findViewById(R.id.WlayTwo);

        cityName = mView.findViewById(R.id.cityName);
        degreeText = mView.findViewById(R.id.degree);
        celciusText = mView.findViewById(R.id.cel_farhenit_text);

        monthText = mView.findViewById(R.id.month_text);
        yearText = mView.findViewById(R.id.year_text);
        dateText = mView.findViewById(R.id.date);
        dayText = mView.findViewById(R.id.day_text);
        bigTime = mView.findViewById(R.id.timeBig);
        ampm = mView.findViewById(R.id.ampm);
        seconds = mView.findViewById(R.id.seconds);

        bottomOne = mView.findViewById(R.id.bottomOne);
        bottomTwo = mView.findViewById(R.id.bottomTwo);

        brightnessIcon = mView.findViewById(R.id.brigtnessIcon);
        brightnessText = mView.findViewById(R.id.brignessText);

        bottomLay = mView.findViewById(R.id.bottomLay);
        // Sizes in this method are integer percentages of MainActivity.w or MainActivity.h,
        // truncated by integer division: with MainActivity.w at 1000 this bottom padding is 20,
        // and at 1049 it is still 2098 / 100 = 20.
        bottomLay.setPadding(0, 0, 0, (MainActivity.w * 2) / 100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centres the time block in its RelativeLayout parent while spanning the full width.
        timeMain.setLayoutParams(layoutParams);
        header.setPadding((MainActivity.w * 3) / 100, (MainActivity.w * 1) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 1) / 100);
        header.setTypeface(NewArcTheme.getFont(getActivity()));
        header.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));

        // MULTIPLY multiplies the drawable's colors by the secondary color, so white areas take
        // that color exactly and dark areas stay dark; the bottom buttons, brightness icon and
        // dialog use the same tint.
        header.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (MainActivity.w * 10) / 100, 0, (MainActivity.h * 8) / 100);
        clockMain.setLayoutParams(params);

        // Square arc behind the clock, 25 percent of MainActivity.h on each side, centred in
        // clockMain.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((MainActivity.h * 25) / 100, (MainActivity.h * 25) / 100);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcTimeBack.setLayoutParams(params1);
        arcTimeBack.setImageDrawable(MyTheme.getTimeBack(getActivity()));

        // One params object is shared by the date and weather blocks, so both get the same size
        // and a later change to it would affect both.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((MainActivity.w * 25) / 100, (MainActivity.w * 15) / 100);

        arcDateLay.setLayoutParams(params2);
        arcWeatherLay.setLayoutParams(params2);
        arcWeatherLay.setBackground(MyTheme.getWeatherBack(getActivity()));
        arcDateLay.setBackground(MyTheme.getDateBack(getActivity()));

        bigTime.setTypeface(NewArcTheme.getFont(getActivity()));
        seconds.setTypeface(NewArcTheme.getFont(getActivity()));
        ampm.setTypeface(NewArcTheme.getFont(getActivity()));
        dayText.setTypeface(NewArcTheme.getFont(getActivity()));
        dateText.setTypeface(NewArcTheme.getFont(getActivity()));
        monthText.setTypeface(NewArcTheme.getFont(getActivity()));
        yearText.setTypeface(NewArcTheme.getFont(getActivity()));
        degreeText.setTypeface(NewArcTheme.getFont(getActivity()));
        cityName.setTypeface(NewArcTheme.getFont(getActivity()));
        celciusText.setTypeface(NewArcTheme.getFont(getActivity()));
        celciusText.setPadding((MainActivity.w*1)/100,0,0,0);

        // layOne and layTwo form a left column 40 percent wide with a 6 percent left margin, with
        // layTwo placed below layOne by id; WLayOne and WLayTwo below mirror this on the right
        // with a right margin.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((MainActivity.w * 40) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.setMargins((MainActivity.w * 6) / 100, (MainActivity.w * 8) / 100, 0, 0);
        layOne.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams((MainActivity.w * 40) / 100, (MainActivity.w * 20) / 100);
        params5.addRule(RelativeLayout.BELOW, layOne.getId());
        params5.setMargins((MainActivity.w * 6) / 100, 0, 0, 0);
        layTwo.setLayoutParams(params5);

        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams((MainActivity.w * 20) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.setMargins(0, 0, (MainActivity.w * 3) / 100, 0);
        monthText.setLayoutParams(params6);
        dateText.setLayoutParams(params6);

        RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams((MainActivity.w * 40) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        params7.setMargins(0, (MainActivity.w * 8) / 100, (MainActivity.w * 6) / 100, 0);
        WLayOne.setLayoutParams(params7);

        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams((MainActivity.w * 40) / 100, (MainActivity.w * 20) / 100);
        params8.addRule(RelativeLayout.BELOW, WLayOne.getId());
        params8.setMargins(0, 0, (MainActivity.w * 6) / 100, 0);
        WLayTwo.setLayoutParams(params8);

        // Right gravity pushes the weather column's children against its right edge, mirroring the
        // left-aligned date column.
        WLayOne.setGravity(Gravity.RIGHT);
        WLayTwo.setGravity(Gravity.RIGHT);

        // layoutParams1 carries a 6 percent left margin and goes to bottomTwo, leaving a gap after
        // bottomOne, which gets the marginless layoutParams2.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(((MainActivity.w * 40) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins((MainActivity.w * 6) / 100, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(((MainActivity.w * 40) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 0, 0, 0);


        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, (MainActivity.w * 5) / 100, 0, 0);
        bottomLay.setLayoutParams(layoutParams3);
        // The bottom row starts hidden, and entryAnimation keeps it hidden after the date slide
        // ends.
        bottomLay.setVisibility(View.GONE);
        bottomOne.setLayoutParams(layoutParams2);
        bottomTwo.setLayoutParams(layoutParams1);

        bottomOne.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        bottomTwo.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((MainActivity.w * 8) / 100, (MainActivity.w * 8) / 100);
        layoutParams4.setMargins(0, 0, (MainActivity.w * 2) / 100, 0);
        brightnessIcon.setLayoutParams(layoutParams4);
        brightnessIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        brightnessText.setTypeface(NewArcTheme.getFont(getActivity()));
        brightnessText.setTextColor(Color.parseColor("#fbfbfb"));

        // The ticker starts before the first tick is drawn. The date is set here and refreshed
        // on each tick.
        if (myThread != null) {
            // A second onCreateView on the same fragment instance would otherwise leave the old
            // ticker running, so two threads would redraw the clock; interrupting it ends its
            // loop.
            myThread.interrupt();
        }
        // CountDownRunner loops on this thread and calls doWork each iteration, which posts the
        // redraw to the UI thread because views may only be changed there.
        CountDownRunner runner = new CountDownRunner();
        myThread = new Thread(runner);
        myThread.start();
        setDate();

        // Tapping the weather block opens the unit and city dialog.
        arcWeatherLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWeatherDialog();
            }
        });

        // Uses the same rule as the units choice above, so the label agrees with the units
        // weatherMap was given.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c")) {
            celciusText.setText("C");
        } else {
            celciusText.setText("F");
        }

        try {
            // Converts the system brightness from the 0 to 255 scale to a whole percentage,
            // truncating: 128 gives 12800 / 255 = 50, shown as "50%". If the setting is missing,
            // the label is left unchanged.
            int a = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            a=(a*100)/255;
            brightnessText.setText(a+ "%");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


        bottomTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On API 23 and above writing system settings needs a grant; without it the tap
                // only opens the system page for this package and changes nothing, so the user
                // must tap again after granting.
                if (checkSystemWritePermission()) {
                    try {
                        int a = Settings.System.getInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS);
                        // Brightness steps forward through 50, 100, 150, 200 and 255 on the 0 to
                        // 255 scale, then wraps from 255 back to 50. The labels are the rounded
                        // percentages of each step. A reading of 0 steps to 50 like any other
                        // reading below 50.
                        if (a >= 0 && a < 50) {

                            setBrightness(50);
                            brightnessText.setText("20%");
                        } else if (a >= 50 && a < 100) {
                            setBrightness(100);
                            brightnessText.setText("40%");
                        } else if (a >= 100 && a < 150) {
                            setBrightness(150);
                            brightnessText.setText("60%");
                        } else if (a >= 150 && a < 200) {
                            setBrightness(200);
                            brightnessText.setText("80%");
                        } else if (a >= 200 && a < 255) {
                            setBrightness(255);
                            brightnessText.setText("100%");
                        }else if (a == 255) {
                            setBrightness(50);
                            brightnessText.setText("20%");
                        }



                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    // ACTION_MANAGE_WRITE_SETTINGS with a "package:" URI opens the write-settings
                    // page for this app specifically.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
            }
        });


        arcDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Walks MainActivity.allAppsList in order and launches the first entry whose
                    // label is "calendar" ignoring case or whose package name contains "calendar";
                    // both tests run on each entry, so an earlier entry matching only by package
                    // wins over a later exact label. If nothing matches, the tap does nothing, and
                    // any exception is swallowed.
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {
                        if (("" + MainActivity.allAppsList.get(i).activityInfo.loadLabel(getActivity().getPackageManager())).equalsIgnoreCase("calendar")) {
                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task,
                            // as a launcher does.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            return;


                        } else if (MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("calendar")) {

                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            return;

                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        timeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {
                        // Same search as the date block, with "clock" as the label and package
                        // text; the first matching entry in list order is launched.
                        if (("" + MainActivity.allAppsList.get(i).activityInfo.loadLabel(getActivity().getPackageManager())).equalsIgnoreCase("clock")) {
                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            return;


                        } else if (MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("clock")) {

                            ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            return;

                        }
                    }
                } catch (Exception e) {

                }

            }
        });

        // Requests the weather for the stored city each time the view is created; the result
        // arrives later in the callback.
        callWeatherUpdate(getActivity());


        // The intro text fades in over 500 ms and then out over 500 ms; only when the fade-out
        // ends is it removed, the main layout shown and entryAnimation started, so the panel
        // appears about one second after creation.
        final TextView intoText = mView.findViewById(R.id.introText);
        final LinearLayout main = mView.findViewById(R.id.main);
        intoText.setTypeface(NewArcTheme.getFont(getActivity()));
        YoYo.with(Techniques.FadeIn).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {


                YoYo.with(Techniques.FadeOut).duration(500).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        intoText.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                        entryAnimation();

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(intoText);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(intoText);


        return mView;
    }


    /**
     * Static so it can be called without an instance; it reads the city from "MyPrefs" and writes
     * the reply into the static cityName and degreeText.
     */
    public static void callWeatherUpdate(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        // On failure the callback does nothing, so the previously shown city and temperature stay.
        weatherMap.getCurrentWeatherByCityName(sharedPreferences.getString(MainActivity.WEATHERCITY, ""), new OpenWeatherMapHelper.CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                String cap = currentWeather.getWeatherArray().get(0).getDescription();
                // Capitalizes only the first character of the first condition's description:
                // "light rain" becomes "Light rain", shown after the city name and a comma.
                cap = cap.substring(0, 1).toUpperCase() + cap.substring(1, cap.length());
                cityName.setText(currentWeather.getName() + ", " + cap);
                cityName.setSingleLine(true);
                // Single line with an end ellipsis keeps a long name and description from
                // wrapping.
                cityName.setEllipsize(TextUtils.TruncateAt.END);
                double d1 = currentWeather.getMain().getTempMax();
                double d2 = currentWeather.getMain().getTempMin();
                // Shows the maximum temperature truncated toward zero by the int cast: 21.8 shows
                // "21°" and -3.7 shows "-3°"; the unit is whatever weatherMap was set to when the
                // request ran.
                degreeText.setText(((int) d1) + "\u00B0");
                long weatherId = currentWeather.getId();
            }

            @Override
            public void onFailure(Throwable throwable) {
            }


        });


    }


    /**
     * Below API 23 there is no runtime check for writing system settings, so true is returned;
     * from 23 up Settings.System.canWrite decides, and the result is logged.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= 23) {
            retVal = Settings.System.canWrite(getActivity());
            Log.d("TAG", "Can Write Settings: " + retVal);

        }
        return retVal;
    }

    /**
     * Loops until its thread is interrupted, calling doWork and sleeping one second between calls,
     * so the clock updates about once per second; any exception other than an interruption is
     * swallowed and the loop goes on.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // sleep clears the interrupt flag when it throws; setting it again makes the
                    // while test fail so the loop ends.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    public void doWork() {
        // Posts to the UI thread because only it may change views; getActivity() is read on the
        // ticker thread, so this needs the fragment to still be attached.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    cal = Calendar.getInstance();
                    // Calendar.HOUR runs 0 to 11, so 13:05 shows as "01:05" with PM. Hour 0 is
                    // shown as 12, so noon shows as "12:xx" with PM.
                    int hr = cal.get(Calendar.HOUR);            //get the hour number
                    if (hr == 0) {
                        hr = 12;
                    }
                    // month holds the minute here; "%02d:%02d" pads both parts, so hour 9 and
                    // minute 5 show as "09:05".
                    int month = cal.get(Calendar.MINUTE);           //get the minute number
                    int seconds1 = cal.get(Calendar.SECOND);
                    String mt = String.format("%02d:%02d", hr, month);
                    bigTime.setText(mt);
                    String formattedDigit = String.format("%02d", seconds1);
                    // Seconds are shown separately, padded to two digits, as " :07" for 7 seconds.
                    seconds.setText(" :" + formattedDigit);
                    // AM_PM is AM before noon and PM from noon on, so 12:30 at noon reads PM and
                    // 00:30 shows as "12:30" with AM.
                    int check = Calendar.getInstance().get(Calendar.AM_PM);
                    if (check == Calendar.AM) {
                        ampm.setText("AM");
                    } else {
                        ampm.setText("PM");
                    }
                    // Refreshing the date on every tick makes the day, date, month and year change
                    // within a second of midnight.
                    setDate();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting ends the ticker loop at its next check or wakes it from sleep, so it stops
        // posting redraws.
        myThread.interrupt();
    }


    /**
     * Clamps to 0 to 255, so 300 writes 255 and -5 writes 0, then writes through the application
     * context's resolver; the caller must already hold the write-settings grant, which the
     * brightness click checks first.
     */
    public void setBrightness(int brightness) {
        //constrain the value of brightness
        if (brightness < 0)
            brightness = 0;
        else if (brightness > 255)
            brightness = 255;

        ContentResolver cResolver = getActivity().getApplicationContext().getContentResolver();
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness);
    }

    /**
     * Formats in the default locale: "EEE" gives the short weekday such as "Mon", "dd" the
     * two-digit day such as "07", "MMMM" the full month name, and the year is a plain number.
     */
    void setDate() {
        Date date = Calendar.getInstance().getTime();
        String day = new SimpleDateFormat("EEE").format(date.getTime());
        String dd = (String) android.text.format.DateFormat.format("dd", date);
        String monthName = (String) android.text.format.DateFormat.format("MMMM", date);
        String yearName = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        dateText.setText(dd);
        monthText.setText(monthName);
        dayText.setText(day);
        yearText.setText(yearName);
    }

    /**
     * Builds the unit and city dialog; a unit change is saved and applied to weatherMap as soon as
     * a radio button is checked, while the city, the C or F label and the weather text update only
     * when Save is tapped.
     */
    void setWeatherDialog() {


        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.new_weather_setting_dialog);

        RelativeLayout mainBack = (RelativeLayout) dialog.findViewById(R.id.mainBack);

        mainBack.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);


        // A transparent window background leaves only the tinted mainBack visible; the window
        // takes 90 percent of MainActivity.w by 55 percent of MainActivity.h.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        dialog.getWindow().setLayout((MainActivity.w * 90) / 100, (MainActivity.h * 55) / 100);


        TextView headerText = (TextView) dialog.findViewById(R.id.headerText);
        headerText.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));
        headerText.setTypeface(NewArcTheme.getFont(getActivity()));
        headerText.setPadding((MainActivity.w * 8) / 100, (MainActivity.h * 5) / 100, 0, 0);

        LinearLayout weatherStuff = dialog.findViewById(R.id.weatherStuff);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((MainActivity.w * 80) / 100, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.setMargins((MainActivity.w * 5) / 100, (MainActivity.h * 15) / 100, 0, 0);
        weatherStuff.setLayoutParams(layoutParams);
        weatherStuff.setGravity(Gravity.CENTER);

        final EditText searchEdit = (EditText) dialog.findViewById(R.id.search_weather_edittext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((MainActivity.w * 65) / 100, (MainActivity.w * 10) / 100);

        searchEdit.setLayoutParams(layoutParams2);

        searchEdit.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);
        searchEdit.setHint("Search City");
        searchEdit.setTypeface(NewArcTheme.getFont(getActivity()));


        // The cast needs the field's background to be a GradientDrawable; it is made see-through
        // and outlined in the secondary color, with a stroke of a third of one percent: with
        // MainActivity.w at 1000, 10 / 3 gives 3.
        GradientDrawable drawable = (GradientDrawable) searchEdit.getBackground();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke((((MainActivity.w * 1) / 100) / 3), Color.parseColor(getColors.getSecondaryColor(getActivity())));


        final RadioGroup radioGroup = dialog.findViewById(R.id.radiogroup);
        RadioButton degreeCelcius = dialog.findViewById(R.id.radio1);
        RadioButton degreeFarenhite = dialog.findViewById(R.id.radio2);
        RadioButton edittextSearch = dialog.findViewById(R.id.radio3);
        degreeCelcius.setTypeface(NewArcTheme.getFont(getActivity()));
        degreeFarenhite.setTypeface(NewArcTheme.getFont(getActivity()));
        edittextSearch.setTypeface(NewArcTheme.getFont(getActivity()));

        // Only the two unit buttons are offered; the third is hidden but still styled.
        edittextSearch.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((MainActivity.w * 65) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, (MainActivity.h * 3) / 100, 0, 0);
        radioGroup.setLayoutParams(layoutParams1);

        // setButtonTintList exists from API 21, so older devices keep the default button look;
        // enabled buttons take the given color and disabled ones black.
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{

                            new int[]{-android.R.attr.state_enabled}, //disabled
                            new int[]{android.R.attr.state_enabled} //enabled
                    },
                    new int[]{

                            Color.BLACK //disabled
                            , Color.parseColor("#d1001f") //enabled

                    }
            );

            degreeCelcius.setButtonTintList(colorStateList);
            degreeCelcius.invalidate();
            degreeFarenhite.setButtonTintList(colorStateList);
            degreeFarenhite.invalidate();
            edittextSearch.setButtonTintList(colorStateList);
            edittextSearch.invalidate();
        }
        TextView save = dialog.findViewById(R.id.save);

        LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams((MainActivity.w * 40) / 100, (MainActivity.w * 12) / 100);
        layoutParams22.setMargins(0, (MainActivity.h * 3) / 100, 0, (MainActivity.h * 5) / 100);

        save.setGravity(Gravity.CENTER);
        save.setTextColor(Color.parseColor("#fbfbfb"));
        save.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);
        save.setBackgroundResource(R.drawable.new_button);
        save.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        save.setTypeface(NewArcTheme.getFont(getActivity()));
        save.setLayoutParams(layoutParams22);

        // Pre-checks the button matching the stored unit with the same "c" rule as onCreateView;
        // this runs before the listener is attached, so it writes nothing.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c")) {
            degreeCelcius.setChecked(true);
        } else {
            degreeFarenhite.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // commit writes synchronously before the units change, so the saved preference and
                // weatherMap agree as soon as a button is checked.
                switch (i) {
                    case R.id.radio1:
                        editor.putString(MainActivity.WEATHERPREF, "c");
                        editor.commit();
                        weatherMap.setUnits("metric");
                        break;
                    case R.id.radio2:
                        editor.putString(MainActivity.WEATHERPREF, "f");
                        editor.commit();
                        weatherMap.setUnits("imperial");
                        break;
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field keeps the stored city; otherwise the trimmed text replaces it and
                // the field is cleared.
                if (searchEdit.getText().length() > 0) {
                    editor.putString(MainActivity.WEATHERCITY, searchEdit.getText().toString().trim());
                    editor.commit();
                    searchEdit.setText("");
                }

                // Refetches with the stored city and current units, then sets the label from the
                // preference, so a unit change in this dialog shows on the panel only after Save.
                callWeatherUpdate(getActivity());

                if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c")) {
                    celciusText.setText("C");
                } else {
                    celciusText.setText("F");
                }
                dialog.dismiss();
            }
        });

        // Replaces the "Search City" hint set above with the stored city, so the field shows the
        // current city as its hint.
        searchEdit.setHint(sharedPreferences.getString(MainActivity.WEATHERCITY, ""));
        dialog.show();
    }


    /**
     * Staged reveal: at 100 ms the header's slide plays; at 200 ms the arc slides in from the
     * left; 300 ms later, about 500 ms in, the time block zooms in over 200 ms; when that ends the
     * weather and date blocks slide up together.
     */
    void entryAnimation() {
        // Handler() binds to the calling thread's looper, here the UI thread of the animation
        // callback, so each delayed step can change views.
        new Handler().

        postDelayed(new Runnable() {
            @Override
            public void run() {
                header.setVisibility(View.GONE);
                YoYo.with(Techniques.SlideInDown).duration(200).playOn(header);
            }
        }, 100);

        new

        Handler().

        postDelayed(new Runnable() {
            @Override
            public void run() {
                arcTimeBack.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInLeft).duration(200).playOn(arcTimeBack);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeLay.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomIn).duration(200).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                weatherMain.setVisibility(View.VISIBLE);
                                arcDateLay.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.SlideInUp).duration(200).playOn(weatherMain);

                                YoYo.with(Techniques.SlideInUp).duration(200).

                                withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {

                                        // The bottom row stays hidden once the date slide ends.
                                        bottomLay.setVisibility(View.GONE);
                                        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(MainActivity.h * 20 / 100, MainActivity.h * 20 / 100);
                                        params8.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).

                                playOn(arcDateLay);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).

                        playOn(timeLay);

                    }
                }, 300);
            }
        }, 200);
    }
}
