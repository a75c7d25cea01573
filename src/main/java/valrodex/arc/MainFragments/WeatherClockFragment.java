/*
 * Shows a home-screen panel with a large clock, the date, current weather for a saved city and a
 * screen-brightness stepper. onCreateView sizes every view as a percentage of the screen sizes w
 * and h, styles it from the theme, and starts a background thread that calls doWork once a second
 * to redraw the time and date on the UI thread. Weather is fetched by city name from the "MyPrefs"
 * preferences through the static weatherMap and written into static text views. The city comes
 * either from the settings dialog or from a device location fix that is reverse-geocoded to a
 * locality. onCreateView must create weatherMap before callWeatherUpdate is first called.
 */
package valrodex.arc.MainFragments;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.Listener;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static valrodex.arc.ArcCustom.Constants.getFontColor;
import static valrodex.arc.MainActivity.h;
import static valrodex.arc.MainActivity.w;

/**
 * Implements the location library's Listener so that currentLocation receives fixes from the
 * EasyWayLocation instance started by the location icon.
 */
public class WeatherClockFragment extends Fragment implements Listener {

    /**
     * Stored in onAttach and used later by doWork, the click handlers and the location callback to
     * reach preferences, the package manager and the Geocoder.
     */
    Context context;

    TextView header, bigTime, dayText, dateText, monthText, yearText, seconds, ampm;
    TextView brightnessText;
    ImageView arcTimeBack, brightnessIcon;
    RelativeLayout timeMain;
    RelativeLayout clockMain;
    RelativeLayout arcDateLay, arcWeatherLay;
    LinearLayout timeLay, weatherMain, layOne, bottomLay, layTwo, WLayOne, WLayTwo, bottomOne, bottomTwo;
    /**
     * The ticking thread that runs CountDownRunner; onCreateView interrupts any earlier one before
     * starting a new one, and onDestroy interrupts it.
     */
    Thread myThread = null;
    Calendar cal;
    /**
     * Not a lasting setting: doWork rewrites this flag on every tick from the TIME2412 preference.
     */
    public static boolean show24Hour;
    /**
     * These views are static so that the static callWeatherUpdate can write to them; they point at
     * the views from the most recent onCreateView.
     */
    public static TextView cityName, degreeText, celciusText;
    /**
     * Created in onCreateView; callWeatherUpdate and the dialog's unit radio buttons both rely on
     * it already being set.
     */
    public static OpenWeatherMapHelper weatherMap;
    private String API_KEY = "";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;
    ImageView location_icon;
    EasyWayLocation easyWayLocation;
    /**
     * Latitude and longitude of the last fix received in currentLocation, passed to the Geocoder.
     */
    private Double lati;
    private Double longi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept before onCreateView runs, because several later steps read it
        // instead of calling getActivity().
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_clock_fragment, container, false);

        // Every preference read and write here goes to the "MyPrefs" file, using key names defined
        // in MainActivity.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        // Pick one of the configured API keys at random
        final int length = Constants.WEATHER_API_KEY.length;
        // Math.random() is in [0, 1), so the cast floors the product to an index from 0 to
        // length-1; with three keys, a random 0.7 gives 2.1 and selects index 2. An empty key
        // array would make the lookup throw.
        final int index = (int) ((0 + Math.random() * length));
        API_KEY = Constants.WEATHER_API_KEY[index];
        weatherMap = new OpenWeatherMapHelper(API_KEY);
        // Only a stored "c" (case ignored) gives metric units; "f", any other value or a missing
        // key (default "") gives imperial.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c"))
            weatherMap.setUnits("metric");
        else
            weatherMap.setUnits("imperial");
        // One editor is shared by the dialog and the location callback; each of them commits its
        // own writes.
        editor = sharedPreferences.edit();
        timeMain = view.findViewById(R.id.timeMain);
        header = view.findViewById(R.id.header);
        header.setVisibility(View.GONE);
        clockMain = view.findViewById(R.id.clock_main);
        arcTimeBack = view.findViewById(R.id.arc_time_back);
        timeLay = view.findViewById(R.id.timeLay);
        weatherMain = view.findViewById(R.id.weather_date_main);
        arcDateLay = view.findViewById(R.id.arc_date_lay);
        arcWeatherLay = view.findViewById(R.id.arc_weather_lay);
        layOne = view.findViewById(R.id.layOne);
        layTwo = view.findViewById(R.id.layTwo);
        WLayOne = view.findViewById(R.id.WlayOne);
        WLayTwo = view.findViewById(R.id.WlayTwo);
        cityName = view.findViewById(R.id.cityName);
        degreeText = view.findViewById(R.id.degree);
        celciusText = view.findViewById(R.id.cel_farhenit_text);
        monthText = view.findViewById(R.id.month_text);
        yearText = view.findViewById(R.id.year_text);
        dateText = view.findViewById(R.id.date);
        dayText = view.findViewById(R.id.day_text);
        bigTime = view.findViewById(R.id.timeBig);
        ampm = view.findViewById(R.id.ampm);
        seconds = view.findViewById(R.id.seconds);
        bottomOne = view.findViewById(R.id.bottomOne);
        bottomTwo = view.findViewById(R.id.bottomTwo);
        brightnessIcon = view.findViewById(R.id.brigtnessIcon);
        brightnessText = view.findViewById(R.id.brignessText);

        bottomLay = view.findViewById(R.id.bottomLay);
        // All sizes are integer percentages of the screen sizes w and h; for example, w = 1080
        // gives a bottom padding of 1080*2/100 = 21 px.
        bottomLay.setPadding(0, 0, 0, w * 2 / 100);

        location_icon = view.findViewById(R.id.location_icon);
        // The location icon is a square 7% of w on each side (75 px when w is 1080), with a top
        // margin of 1% of h.
        LinearLayout.LayoutParams location_params = new LinearLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        location_params.setMargins(0, h / 100, w * 5 / 100, 0);
        location_icon.setLayoutParams(location_params);


        // Centers the time block inside its RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeMain.setLayoutParams(params);

        header.setPadding(w * 3 / 100, w / 100, w * 3 / 100, w / 100);
        header.setTypeface(NewArcTheme.getFont(getActivity()));
        header.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));
        // The header is hidden just above, but it is still styled so that it is ready if it is
        // shown.
        header.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clockParams.setMargins(0, w * 10 / 100, 0, h * 8 / 100);
        clockMain.setLayoutParams(clockParams);

        // The clock backdrop is a square 45% of the screen height on each side, so with h = 1920
        // it is 864 px wide and tall, centered in clockMain.
        params = new RelativeLayout.LayoutParams(h * 45 / 100, h * 45 / 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcTimeBack.setLayoutParams(params);

        arcTimeBack.setImageDrawable(MyTheme.getTimeBack(getActivity()));

        // One params object is given to both the date panel and the weather panel, so both are 45%
        // by 30% of w.
        LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(w * 45 / 100, w * 30 / 100);

        arcDateLay.setLayoutParams(dateParams);
        arcWeatherLay.setLayoutParams(dateParams);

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

        celciusText.setPadding(w / 100, 0, 0, 0);

        bigTime.setTextColor(getFontColor(context));
        ampm.setTextColor(getFontColor(context));
        seconds.setTextColor(getFontColor(context));
        cityName.setTextColor(getFontColor(context));
        degreeText.setTextColor(getFontColor(context));
        celciusText.setTextColor(getFontColor(context));
        dateText.setTextColor(getFontColor(context));
        monthText.setTextColor(getFontColor(context));
        yearText.setTextColor(getFontColor(context));
        dayText.setTextColor(getFontColor(context));

        RelativeLayout.LayoutParams layOneParams = new RelativeLayout.LayoutParams(w * 40 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        layOneParams.setMargins(w * 6 / 100, w * 8 / 100, 0, 0);
        layOne.setLayoutParams(layOneParams);

        RelativeLayout.LayoutParams dateLayTwoParams = new RelativeLayout.LayoutParams(w * 40 / 100, w * 20 / 100);
        // Places layTwo under layOne by view id, so layOne must keep the id it has in the layout.
        dateLayTwoParams.addRule(RelativeLayout.BELOW, layOne.getId());
        dateLayTwoParams.setMargins(w * 6 / 100, 0, 0, 0);
        layTwo.setLayoutParams(dateLayTwoParams);

        // monthText and dateText share these params: each is 20% of w wide with a 3% right margin.
        // Long month names are cut to one line with an ellipsis.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(w * 20 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, w * 3 / 100, 0);
        monthText.setLayoutParams(textParams);
        monthText.setMaxLines(1);
        monthText.setEllipsize(TextUtils.TruncateAt.END);
        dateText.setLayoutParams(textParams);

        RelativeLayout.LayoutParams wLayOneParams = new RelativeLayout.LayoutParams(w * 40 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wLayOneParams.setMargins(0, w * 8 / 100, w * 6 / 100, 0);
        WLayOne.setLayoutParams(wLayOneParams);

        RelativeLayout.LayoutParams wLayTwoParams = new RelativeLayout.LayoutParams(w * 40 / 100, w * 20 / 100);
        wLayTwoParams.addRule(RelativeLayout.BELOW, WLayOne.getId());
        wLayTwoParams.setMargins(0, 0, w * 6 / 100, 0);
        WLayTwo.setLayoutParams(wLayTwoParams);

        // WLayOne and WLayTwo get the same gravity value, so both weather rows align their
        // children alike.
        WLayOne.setGravity(5);
        WLayTwo.setGravity(5);

        LinearLayout.LayoutParams bottomParamsOne = new LinearLayout.LayoutParams(w * 40 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParamsOne.setMargins(w * 6 / 100, 0, 0, 0);
        LinearLayout.LayoutParams bottomParamsTwo = new LinearLayout.LayoutParams(w * 40 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParamsTwo.setMargins(0, 0, 0, 0);

        LinearLayout.LayoutParams bottomLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayParams.setMargins(0, w * 5 / 100, 0, 0);
        bottomLay.setLayoutParams(bottomLayParams);
        // The brightness row starts hidden, and the end of entryAnimation sets it to GONE again.
        bottomLay.setVisibility(View.GONE);
        // The params are crossed on purpose: bottomOne gets no margin and bottomTwo gets the 6%
        // left margin.
        bottomOne.setLayoutParams(bottomParamsTwo);
        bottomTwo.setLayoutParams(bottomParamsOne);

        bottomOne.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        bottomTwo.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        LinearLayout.LayoutParams brigntessIconParams = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
        brigntessIconParams.setMargins(0, 0, w * 2 / 100, 0);
        brightnessIcon.setLayoutParams(brigntessIconParams);
        brightnessIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        brightnessText.setTypeface(NewArcTheme.getFont(getActivity()));
        brightnessText.setTextColor(getFontColor(context));


        // On a new fragment myThread is null. If onCreateView runs again on the same instance, the
        // old ticker is interrupted first so that two threads do not both update the clock.
        if (myThread != null)
            myThread.interrupt();
        CountDownRunner runner = new CountDownRunner();
        myThread = new Thread(runner);
        myThread.start();

        // Fills in the date at once instead of waiting for the first tick.
        setDate();

        arcWeatherLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWeatherDialog();
            }
        });

        // Sets the unit letter from the same preference that chose the weatherMap units above, so
        // the label and the fetched figures agree.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c"))
            celciusText.setText("C");
        else
            celciusText.setText("F");

        try {
            // System brightness is read as 0 to 255 and turned into a percentage with integer
            // division: a value of 128 gives 12800/255 = 50, shown as "50%". If the setting is
            // missing, the label keeps its layout text.
            int curBrightnessValue = android.provider.Settings.System.getInt(getContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            int brightnessPercentage = (int) (curBrightnessValue * 100 / 255);
            brightnessText.setText(brightnessPercentage + "%");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

        }

        // Steps the screen brightness up in fixed levels, wrapping around after the maximum
        bottomTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing system brightness needs the write-settings grant. Without it, the tap
                // opens the system screen for this package and changes nothing, so the user has to
                // tap again after granting.
                boolean settingsCanWrite = checkSystemWritePermission();
                if (settingsCanWrite) {
                    try {
                        int curBrightnessValue = android.provider.Settings.System.getInt(getContext().getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS);
                        // Steps up through 50, 100, 150, 200 and 255, and wraps from 255 back to
                        // 50. A current value of 0 steps up to 50.
                        if (curBrightnessValue >= 0 && curBrightnessValue < 50) {
                            setBrightness(50);
                            brightnessText.setText("20%");
                        } else if (curBrightnessValue >= 50 && curBrightnessValue < 100) {
                            setBrightness(100);
                            brightnessText.setText("40%");
                        } else if (curBrightnessValue >= 100 && curBrightnessValue < 150) {
                            setBrightness(150);
                            brightnessText.setText("60%");
                        } else if (curBrightnessValue >= 150 && curBrightnessValue < 200) {
                            setBrightness(200);
                            brightnessText.setText("80%");
                        } else if (curBrightnessValue >= 200 && curBrightnessValue < 255) {
                            // The percentage labels in these branches are fixed strings for each
                            // step and are not computed from the new value. A reading above 255
                            // matches no branch and leaves the brightness unchanged.
                            setBrightness(255);
                            brightnessText.setText("100%");
                        } else if (curBrightnessValue == 255) {
                            setBrightness(50);
                            brightnessText.setText("20%");
                        }

                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();

                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
            }
        });

        // Searches the launcher app list in order and opens the first entry whose label equals
        // "calendar" (case ignored) or whose package name contains "calendar". Both tests run on
        // each entry, so an earlier package-name match wins over a later exact label. No match, or
        // any exception, does nothing.
        arcDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {
                        if ((MainActivity.allAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()) + "").equalsIgnoreCase("calendar")) {
                            final ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // Starts the found activity the way a launcher does, in a new task,
                            // resetting that task if needed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        }
                        if (MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("calendar")) {
                            final ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        }
                    }

                } catch (Exception e) {

                }
            }
        });

        // Works like the date-panel handler but searches for "clock", opening the first app whose
        // label equals it or whose package name contains it.
        timeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {
                        if ((MainActivity.allAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()) + "").equalsIgnoreCase("clock")) {
                            final ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        }
                        if (MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("clock")) {
                            final ComponentName cn = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        }
                    }

                } catch (Exception e) {

                }

            }
        });
        // The intro text fades in and then out, 300 ms each. Only after the fade-out ends are the
        // main layout shown and entryAnimation started, so the staged entry never overlaps the
        // intro.
        final TextView introText = view.findViewById(R.id.introText);
        final LinearLayout main = view.findViewById(R.id.main);
        introText.setTypeface(NewArcTheme.getFont(getActivity()));

        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        YoYo.with(Techniques.FadeOut)
                                .duration(300)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        introText.setVisibility(View.GONE);
                                        main.setVisibility(View.VISIBLE);
                                        entryAnimation();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(introText);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(introText);

        // Each tap stops any running location updates and starts a fresh EasyWayLocation. Replies
        // arrive in currentLocation.
        location_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (easyWayLocation == null) {
                    easyWayLocation = new EasyWayLocation(context, false, WeatherClockFragment.this);
                    easyWayLocation.startLocation();
                    Toast.makeText(context, "finding location", Toast.LENGTH_SHORT).show();
                } else {
                    easyWayLocation.endUpdates();
                    easyWayLocation = new EasyWayLocation(context, false, WeatherClockFragment.this);
                    easyWayLocation.startLocation();
                    Toast.makeText(context, "finding location", Toast.LENGTH_SHORT).show();
                }

                // Both branches make the same request, so the permission is asked for whether or
                // not a rationale would be shown. Request code 101 is also the code matched in
                // onActivityResult.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                101);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                101);
                    }
                }
            }
        });
        // The first weather fetch uses the saved city. With none saved, an empty name is sent.
        callWeatherUpdate(context);

        return view;
    }

    /**
     * Static so that other code can refresh the weather without this instance. It requires
     * weatherMap to have been created by onCreateView, and it writes into the static views from
     * the latest layout.
     */
    public static void callWeatherUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        weatherMap.getCurrentWeatherByCityName(sp.getString(MainActivity.WEATHERCITY, ""), new CurrentWeatherCallback() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(CurrentWeather currentWeather) {

                // Despite its name, this variable holds the first weather condition's description.
                // Its first letter is upper-cased, so "light rain" becomes "Light rain"; an empty
                // description would make substring(0, 1) throw.
                String month = currentWeather.getWeather().get(0).getDescription();
                cityName.setText(currentWeather.getName() + ", " + month.substring(0, 1).toUpperCase() + month.substring(1, month.length()));
                cityName.setSingleLine(true);
                cityName.setEllipsize(TextUtils.TruncateAt.END);
                double maxtemp = currentWeather.getMain().getTempMax();
                double mintemp = currentWeather.getMain().getTempMin();
                // Only the maximum temperature is shown. The int cast truncates toward zero, so
                // 21.8 shows "21°" and -3.7 shows "-3°", in whichever units weatherMap was set to.
                degreeText.setText((int) maxtemp + "°");

                long weatherID = currentWeather.getId();

            }
        });
    }

    /**
     * Runs a staged entry timeline on the main thread. The header step fires at 100 ms and keeps
     * the header GONE. The clock backdrop slides in at 200 ms. The time block zooms in 300 ms
     * later (about 500 ms in all). When the zoom ends, the weather and date panels slide up, and
     * when the date panel's slide ends the brightness row is kept hidden.
     */
    void entryAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                header.setVisibility(View.GONE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(200)
                        .playOn(header);
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                arcTimeBack.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInLeft)
                        .duration(200)
                        .playOn(arcTimeBack);

                // This delay starts from inside the 200 ms callback, so the time block appears
                // about 500 ms after entryAnimation is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeLay.setVisibility(View.VISIBLE);

                        YoYo.with(Techniques.ZoomIn)
                                .duration(200)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Both panels are made visible before their slide-up
                                        // starts, so the animation runs on views that are showing.
                                        weatherMain.setVisibility(View.VISIBLE);
                                        arcDateLay.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.SlideInUp).duration(200).playOn(weatherMain);

                                        YoYo.with(Techniques.SlideInUp).duration(200).withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                bottomLay.setVisibility(View.GONE);

                                                RelativeLayout.LayoutParams timeLayParams = new RelativeLayout.LayoutParams(h * 20 / 100, h * 20 / 100);
                                                timeLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }).playOn(arcDateLay);

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(timeLay);

                    }
                }, 300);

            }
        }, 200);
    }

    /**
     * Called by the ticker thread about once a second. It hands the work to the UI thread because
     * views may only be touched there. If the fragment is detached, requireActivity throws; the
     * ticker's catch swallows that and keeps looping.
     */
    public void doWork() {
        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Calendar cal = Calendar.getInstance();
                    SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                    final int seco = cal.get(Calendar.SECOND);

                    // The stored value "12" selects 12-hour display; any other value, including a
                    // missing one, selects 24-hour.
                    if (sp.getString(MainActivity.TIME2412, "").equalsIgnoreCase("12"))
                        show24Hour = false;
                    else
                        show24Hour = true;


                    if (show24Hour) {
                        // "HH" gives 0-23 and "hh" gives 1-12, so 14:05 shows "14:05" or "02:05".
                        // Only the visibility of the am/pm view is switched here; its text is not
                        // set in this code.
                        String time = new SimpleDateFormat("HH:mm").format(new Date()).toString();
                        bigTime.setText(time);
                        ampm.setVisibility(View.INVISIBLE);
                    } else {
                        String time = new SimpleDateFormat("hh:mm").format(new Date()).toString();
                        bigTime.setText(time);
                        ampm.setVisibility(View.VISIBLE);
                    }

                    // Seconds are not zero-padded: second 7 shows " :7", and second 42 shows "
                    // :42".
                    seconds.setText(" :" + seco);
                    // Rewriting the date on every tick lets the date fields change over at
                    // midnight without any other trigger.
                    setDate();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                easyWayLocation.onActivityResult(resultCode);
                break;
        }
    }

    void setWeatherDialog() {
        // Builds the weather settings dialog: a city search field, Celsius/Fahrenheit radio
        // buttons and a Save button that stores the city and refetches the weather.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.new_weather_setting_dialog);

        RelativeLayout mainBack = (RelativeLayout) dialog.findViewById(R.id.mainBack);
        mainBack.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);

        // Clears the window background so that only the tinted rounded background of mainBack
        // shows, at 90% of w by 55% of h.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        dialog.getWindow().setLayout(w * 90 / 100, h * 55 / 100);

        TextView header = (TextView) dialog.findViewById(R.id.headerText);
        header.setTextColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));
        header.setTypeface(NewArcTheme.getFont(getActivity()));
        header.setPadding(w * 8 / 100, h * 5 / 100, 0, 0);

        LinearLayout weatherStuff = (LinearLayout) dialog.findViewById(R.id.weatherStuff);
        RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(w * 80 / 100, LinearLayout.LayoutParams.MATCH_PARENT);
        wParams.setMargins(w * 5 / 100, h * 15 / 100, 0, 0);
        weatherStuff.setLayoutParams(wParams);
        weatherStuff.setGravity(Gravity.CENTER);

        final EditText searchEdit = (EditText) dialog.findViewById(R.id.search_weather_edittext);
        LinearLayout.LayoutParams searchEditParams = new LinearLayout.LayoutParams(w * 65 / 100, w * 10 / 100);
        searchEdit.setLayoutParams(searchEditParams);
        searchEdit.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        searchEdit.setHint("Search City");
        searchEdit.setTypeface(NewArcTheme.getFont(getActivity()));
        GradientDrawable drawable = (GradientDrawable) searchEdit.getBackground();
        drawable.setColor(Color.TRANSPARENT);
        // The stroke width uses integer division from left to right: w = 1080 gives 1080/100 = 10,
        // then 10/3 = 3 px.
        drawable.setStroke(w / 100 / 3, Color.parseColor(getColors.getSecondaryColor(getActivity())));


        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radiogroup);
        RadioButton r1 = (RadioButton) dialog.findViewById(R.id.radio1);
        RadioButton r2 = (RadioButton) dialog.findViewById(R.id.radio2);
        RadioButton r3 = (RadioButton) dialog.findViewById(R.id.radio3);

        r1.setTypeface(NewArcTheme.getFont(getActivity()));
        r2.setTypeface(NewArcTheme.getFont(getActivity()));
        r3.setTypeface(NewArcTheme.getFont(getActivity()));
        // The third radio option is hidden, and the change listener only handles the first two.
        r3.setVisibility(View.GONE);
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(w * 65 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        rbParams.setMargins(0, h * 3 / 100, 0, 0);
        rg.setLayoutParams(rbParams);
        // Disabled buttons get the first color and enabled buttons the second; a minus sign before
        // a state attribute means that state is absent.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled},

                },
                new int[]{
                        Color.BLACK,
                        Color.parseColor("#d1001f"),
                });
        r1.setButtonTintList(colorStateList);
        r1.invalidate();

        r2.setButtonTintList(colorStateList);
        r2.invalidate();

        r3.setButtonTintList(colorStateList);
        r3.invalidate();


        TextView save = (TextView) dialog.findViewById(R.id.save);
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(w * 40 / 100, w * 12 / 100);
        saveParams.setMargins(0, h * 3 / 100, 0, h * 5 / 100);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(getFontColor(context));
        save.setPadding(w * 2 / 100, w * 3 / 100, w * 2 / 100, w * 2 / 100);
        save.setBackgroundResource(R.drawable.new_button);
        save.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        save.setTypeface(NewArcTheme.getFont(getActivity()));
        save.setLayoutParams(saveParams);

        // The current unit is preselected before the listener is attached, so this setChecked call
        // writes nothing back.
        if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c")) {
            r1.setChecked(true);
        } else {
            r2.setChecked(true);
        }

        // A unit change is saved and applied to weatherMap at once, even if the dialog is closed
        // without Save. The C/F label and the fetched weather are refreshed only by Save.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        editor.putString(MainActivity.WEATHERPREF, "c").commit();
                        weatherMap.setUnits("metric");
                        break;

                    case R.id.radio2:
                        editor.putString(MainActivity.WEATHERPREF, "f").commit();
                        weatherMap.setUnits("imperial");
                        break;

                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank search field keeps the saved city. Typing a city also stops location
                // updates and drops the helper, so a later fix cannot overwrite the typed city,
                // and onResume will not restart it.
                if (searchEdit.getText().length() > 0) {
                    if (easyWayLocation != null) {
                        easyWayLocation.endUpdates();
                        easyWayLocation = null;
                    }
                    editor.putString(MainActivity.WEATHERCITY, searchEdit.getText().toString().trim());
                    editor.commit();
                    searchEdit.setText("");
                }
                // Refetches on every Save, so a unit-only change also updates the temperature.
                callWeatherUpdate(getActivity());

                if (sharedPreferences.getString(MainActivity.WEATHERPREF, "").equalsIgnoreCase("c"))
                    celciusText.setText("C");
                else
                    celciusText.setText("F");

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    // Refreshes the clock once a second until the thread is interrupted
    class CountDownRunner implements Runnable {
        /**
         * Each pass posts one UI update and then sleeps about a second. doWork returns right after
         * posting, so the sleep sets the rate.
         */
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Sleep clears the interrupt flag when it throws, so the flag is set again
                    // here; the loop condition then sees it and the thread ends.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Formats the weekday as a short name ("EEE"), the day of month as two digits ("dd", so the
     * 5th shows "05") and the full month name ("MMMM"), all in the device's default locale.
     */
    void setDate() {
        Date myDate = Calendar.getInstance().getTime();
        SimpleDateFormat format1 = new SimpleDateFormat("EEE");
        String day = format1.format(myDate.getTime());
        String date = (String) DateFormat.format("dd", myDate);
        String month = (String) DateFormat.format("MMMM", myDate);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        dateText.setText(date);
        monthText.setText(month);
        dayText.setText(day);
        yearText.setText(year);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker: the interrupt either ends the current sleep or is seen at the next
        // loop check.
        myThread.interrupt();
    }

    @Override
    public void currentLocation(Location location) {
        location.getLatitude();
        location.getLongitude();
        lati = location.getLatitude();
        longi = location.getLongitude();

        Geocoder mGeo = new Geocoder(context, Locale.getDefault());
        try {
            // At most one address is requested. A lookup IOException is logged, and an empty list
            // or a null or empty locality leaves the saved city unchanged.
            List<Address> mAdress = mGeo.getFromLocation(lati, longi, 1);

            if (mAdress.size() > 0) {
                String cityName = mAdress.get(0).getLocality();

                if (cityName != null && cityName.length() > 0) {
                    editor.putString(MainActivity.WEATHERCITY, cityName.trim());
                    editor.commit();
                    // Updates are ended but the helper is kept, so onResume will start it again
                    // later.
                    if (easyWayLocation != null) {
                        easyWayLocation.endUpdates();
                    }

                    callWeatherUpdate(context);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps the value into the 0 to 255 range that system brightness uses, so 300 is written as
     * 255 and -5 as 0. The caller must already hold the write-settings grant.
     */
    public void setBrightness(int brightness) {
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        Settings.System.putInt(
                getActivity().getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness);
    }

    private boolean checkSystemWritePermission() {
        // Reports whether this app may change system settings; the result is also logged.
        boolean retVal = Settings.System.canWrite(getActivity());
        Log.d("TAG", "Can Write Settings: " + retVal);
        return retVal;
    }

    @Override
    public void locationCancelled() {

    }

    @Override
    public void locationOn() {

    }

    @Override
    public void onResume() {
        // Restarts location updates when the screen returns, but only if a helper was created by
        // the location icon and not dropped by Save.
        super.onResume();
        if (easyWayLocation != null) {
            easyWayLocation.startLocation();
        }
    }

    @Override
    public void onPause() {
        // Stops location updates while the fragment is paused. onResume starts them again.
        super.onPause();
        if (easyWayLocation != null) {
            easyWayLocation.endUpdates();
        }
    }

}
