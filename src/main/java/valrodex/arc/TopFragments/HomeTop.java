/*
 * Builds and runs the top band of the home screen. The band holds a centred clock, a left column
 * of Wi-Fi, data, carrier and Bluetooth rows, a right column of RAM, storage, battery and ringer
 * rows, and three round buttons below. onCreateView inflates the layout and stores every view in
 * static fields. It sizes each view as a percentage of MainActivity.w and wires taps to system
 * settings screens, the settings activity, a power-saver toggle and a clock app. Static methods
 * such as doTime, ramUpdate, changeColor and minimiseStuff work on those shared fields, so other
 * classes can refresh the band without holding the fragment. showEverything records whether the
 * side columns are expanded, and a long press drags the whole band, which onDrag restores when the
 * drag ends.
 */
package valrodex.arc.TopFragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.Listeners.WifiReceiver;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnDragListener only so that the band can register itself on mainLay during its own
 * long-press drag and make itself visible again when that drag ends.
 */
public class HomeTop extends Fragment implements View.OnDragListener {

    /**
     * Every onCreateView reassigns these static view references, so the static methods below act
     * on the most recently inflated band. Before the first inflation they are null, which is why
     * changeColor, minimiseStuff, ramUpdate and the show/hide methods check one of them first.
     */
    public static LinearLayout leftLayout;
    public static LinearLayout rightLayout;
    public static LinearLayout middleLay;
    public static ImageView minimizeImage;
    public static ImageView buttonOne;
    public static ImageView buttonTwo;
    public static ImageView buttonThree;

    public static TextView netwokInfoText;
    public static TextView systemInfo;

    public static ImageView wifiIcon;
    public static TextView wifiText;
    public static LinearLayout wifiLay;

    public static ImageView dataIcon;
    public static TextView dataText;
    public static LinearLayout dataLay;

    public static ImageView signalIcon;
    public static TextView signalText;
    public static LinearLayout signalLay;

    public static ImageView bluetoothIcon;
    public static TextView bluetoothText;
    public static LinearLayout bluetoothLay;

    //battery,ram,storage,sound
    public static ImageView ramIcon;
    public static TextView ramText;
    public static LinearLayout ramLay;

    public static ImageView batteryIcon;
    public static TextView batteryText;
    public static LinearLayout batteryLay;

    public static ImageView storageIcon;
    public static TextView storageText;
    public static LinearLayout storageLay;

    public static ImageView soundIcon;
    public static TextView soundText;
    public static LinearLayout soundLay;

    public static TextView timeView;
    public static TextView amPmText;
    public static TextView dayMonthDateText;

    public static RelativeLayout mainLay;
    public static RelativeLayout timeBack;

    /**
     * Recomputed from the TIME2412 preference on every doTime call; it is true unless that
     * preference equals "12".
     */
    public static boolean show24Hour;

    /**
     * Used in onResume to read the carrier name shown in signalText.
     */
    TelephonyManager manager;
    /**
     * Read by getRingerModeString and changed by the ringer row's tap handler to cycle the ringer
     * mode.
     */
    AudioManager audio_mngr;

    /**
     * Static so that the static helpers, which have no fragment instance, can still reach
     * resources, fonts and system services.
     */
    public static Activity activity;

    /**
     * True while the side columns, the buttons and the themed background are shown; minimiseStuff
     * uses it to decide whether a tap collapses or expands the band.
     */
    public static boolean showEverything=true;
    WifiManager wifiManager;
    WifiReceiver wifiReceiver;
    /**
     * Total RAM in MiB (totalMem divided by 1048576), captured once in onCreateView and used by
     * ramUpdate as the denominator of the used percentage.
     */
    public static long allmem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View homeTopView = inflater.inflate(R.layout.home_top, container, false);
        // Stored before any static helper runs, because changeColor, ramUpdate and doTime are
        // called later in this method and read this field or views through it.
        activity = getActivity();
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        audio_mngr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        leftLayout = (LinearLayout) homeTopView.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) homeTopView.findViewById(R.id.right_layout);
        middleLay = (LinearLayout) homeTopView.findViewById(R.id.middleLay);
        minimizeImage = (ImageView) homeTopView.findViewById(R.id.minimiseImage);

        buttonOne = (ImageView) homeTopView.findViewById(R.id.buttonOne);
        buttonTwo = (ImageView) homeTopView.findViewById(R.id.buttonTwo);
        buttonThree = (ImageView) homeTopView.findViewById(R.id.buttonThree);

        netwokInfoText = (TextView) homeTopView.findViewById(R.id.networkInfo);
        systemInfo = (TextView) homeTopView.findViewById(R.id.systemInfo);

        wifiIcon = (ImageView) homeTopView.findViewById(R.id.wifiIcon);
        wifiText = (TextView) homeTopView.findViewById(R.id.wifiText);
        wifiLay = (LinearLayout) homeTopView.findViewById(R.id.wifiLay);

        dataIcon = (ImageView) homeTopView.findViewById(R.id.dataIcon);
        dataText = (TextView) homeTopView.findViewById(R.id.dataText);
        dataLay = (LinearLayout) homeTopView.findViewById(R.id.dataLay);

        signalIcon = (ImageView) homeTopView.findViewById(R.id.signalIcon);
        signalText = (TextView) homeTopView.findViewById(R.id.signalText);
        signalLay = (LinearLayout) homeTopView.findViewById(R.id.signalLay);

        bluetoothIcon = (ImageView) homeTopView.findViewById(R.id.bluetoothIcon);
        bluetoothText = (TextView) homeTopView.findViewById(R.id.bluetoothText);
        bluetoothLay = (LinearLayout) homeTopView.findViewById(R.id.bluetoothLay);

        //ram,battery,storage,sound
        ramIcon = (ImageView) homeTopView.findViewById(R.id.ramIcon);
        ramText = (TextView) homeTopView.findViewById(R.id.ramText);
        ramLay = (LinearLayout) homeTopView.findViewById(R.id.ramLay);

        batteryIcon = (ImageView) homeTopView.findViewById(R.id.batteryIcon);
        batteryText = (TextView) homeTopView.findViewById(R.id.batteryText);
        batteryLay = (LinearLayout) homeTopView.findViewById(R.id.batteryLay);

        storageIcon = (ImageView) homeTopView.findViewById(R.id.storageIcon);
        storageText = (TextView) homeTopView.findViewById(R.id.storageText);
        storageLay = (LinearLayout) homeTopView.findViewById(R.id.storageLay);

        soundIcon = (ImageView) homeTopView.findViewById(R.id.soundIcon);
        soundText = (TextView) homeTopView.findViewById(R.id.soundText);
        soundLay = (LinearLayout) homeTopView.findViewById(R.id.soundLay);

        mainLay = (RelativeLayout) homeTopView.findViewById(R.id.mainLay);
        timeBack = (RelativeLayout) homeTopView.findViewById(R.id.timeBack);

        timeView = (TextView) homeTopView.findViewById(R.id.timeText);
        amPmText = (TextView) homeTopView.findViewById(R.id.ampm);
        dayMonthDateText = (TextView) homeTopView.findViewById(R.id.day_month_date);


        // The clock block is 30% of MainActivity.w wide and centred, with a top margin of 15% of
        // w. With w = 1080 that is 324 px wide and a 162 px margin, and showStuff and
        // minimiseStuff restore the same values when expanding.
        RelativeLayout.LayoutParams timeBackParm = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        timeBackParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeBackParm.setMargins(0, (MainActivity.w * 15) / 100, 0, 0);

        timeBack.setLayoutParams(timeBackParm);

        timeView.setTextColor(Color.parseColor("#fbfbfb"));
        amPmText.setTextColor(Color.parseColor("#fbfbfb"));
        dayMonthDateText.setTextColor(Color.parseColor("#fbfbfb"));
        //choose new arc theme custom fonts


        timeView.setTypeface(NewArcTheme.getFont(activity));
        dayMonthDateText.setTypeface(NewArcTheme.getFont(activity));
        amPmText.setTypeface(NewArcTheme.getFont(activity));


        // The left column spans 30% of w and the full height and is pinned top-left; with w = 1080
        // it is 324 px wide with a top padding of 32 px (1080 * 3 / 100, integer division).
        RelativeLayout.LayoutParams leftLayParms = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftLayParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftLayout.setPadding(0, ((MainActivity.w * 3) / 100), 0, 0);
        leftLayout.setLayoutParams(leftLayParms);

        // The right column mirrors the left column: the same 30% width and top padding, pinned to
        // the top-right corner.
        RelativeLayout.LayoutParams rightLayParms = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightLayParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setPadding(0, ((MainActivity.w * 3) / 100), 0, 0);
        rightLayout.setLayoutParams(rightLayParms);


        // The two heading labels get theme backgrounds and a horizontal padding of 3% of w and a
        // vertical padding of 1% of w, which comes to 32 by 10 px when w is 1080.
        netwokInfoText.setBackground(NewArcTheme.getNetworkBack(activity));
        netwokInfoText.setTypeface(NewArcTheme.getFont(activity));
        netwokInfoText.setPadding(((MainActivity.w * 3) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 3) / 100), ((MainActivity.w * 1) / 100));

        systemInfo.setBackground(NewArcTheme.getSystemBack(activity));
        systemInfo.setTypeface(NewArcTheme.getFont(activity));
        systemInfo.setPadding(((MainActivity.w * 3) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 3) / 100), ((MainActivity.w * 1) / 100));


        // This single LayoutParams object is shared by all four left-column icons. Each icon is a
        // square of 5% of w with 1% margins on the top, right and bottom, so at w = 1080 that is
        // 54 px with 10 px margins.
        LinearLayout.LayoutParams iconParms = new LinearLayout.LayoutParams(((MainActivity.w * 5) / 100), ((MainActivity.w * 5) / 100));
        iconParms.setMargins(0, ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100));

        wifiIcon.setLayoutParams(iconParms);
        // MULTIPLY tints the drawable the view holds at this moment with the secondary colour.
        // changeColor, run at the end of onCreateView, installs new drawables from NewArcTheme, so
        // the final look of these icons comes from those drawables.
        wifiIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        wifiText.setTypeface(NewArcTheme.getFont(activity));
        wifiText.setTextColor(Color.parseColor("#fbfbfb"));
        // The Wi-Fi row is limited to one line with a trailing ellipsis because it shows the
        // network name, whose length is not bounded.
        wifiText.setMaxLines(1);
        wifiText.setEllipsize(TextUtils.TruncateAt.END);

        dataIcon.setLayoutParams(iconParms);
        dataIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        dataText.setTypeface(NewArcTheme.getFont(activity));
        dataText.setTextColor(Color.parseColor("#fbfbfb"));

        signalIcon.setLayoutParams(iconParms);
        signalIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        signalText.setTypeface(NewArcTheme.getFont(activity));
        signalText.setTextColor(Color.parseColor("#fbfbfb"));

        bluetoothIcon.setLayoutParams(iconParms);
        bluetoothIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        bluetoothText.setTypeface(NewArcTheme.getFont(activity));
        bluetoothText.setTextColor(Color.parseColor("#fbfbfb"));

        // Each row gets a top padding of 2% of w to space it from the row above, and the text is
        // padded 1% of w on its left to separate it from the icon.
        wifiLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        wifiText.setPadding(((MainActivity.w * 1) / 100), 0, 0, 0);

        dataLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        dataText.setPadding(((MainActivity.w * 1) / 100), 0, 0, 0);

        signalLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        signalText.setPadding(((MainActivity.w * 1) / 100), 0, 0, 0);

        bluetoothLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        bluetoothText.setPadding(((MainActivity.w * 1) / 100), 0, 0, 0);


        // Under a right-to-left layout the left column keeps the same size and position as above.
        // Only the gravity of its four rows changes to END, so their content lines up against the
        // inner edge.
        if (CheckRTL.isRtl(getActivity())) {

            RelativeLayout.LayoutParams leftLayParmsRTL = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.MATCH_PARENT);
            leftLayParmsRTL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftLayParmsRTL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            leftLayout.setPadding(0, ((MainActivity.w * 3) / 100), 0, 0);
            leftLayout.setLayoutParams(leftLayParmsRTL);


            wifiLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            dataLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            signalLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            bluetoothLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        // These params have the same size and margins as iconParms but are a separate object,
        // shared by the four right-column icons.
        LinearLayout.LayoutParams iconParmsSmall = new LinearLayout.LayoutParams(((MainActivity.w * 5) / 100), ((MainActivity.w * 5) / 100));
        iconParmsSmall.setMargins(0, ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100));

        ramIcon.setLayoutParams(iconParmsSmall);
        storageIcon.setLayoutParams(iconParmsSmall);
        batteryIcon.setLayoutParams(iconParmsSmall);
        soundIcon.setLayoutParams(iconParmsSmall);

        ramIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        ramText.setTypeface(NewArcTheme.getFont(activity));
        ramText.setTextColor(Color.parseColor("#fbfbfb"));

        ramLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        // Right-column text is padded on its right side, the opposite of the left column, whose
        // text is padded on its left.
        ramText.setPadding(0, 0, ((MainActivity.w * 1) / 100), 0);

        storageIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        storageText.setTypeface(NewArcTheme.getFont(activity));
        storageText.setTextColor(Color.parseColor("#fbfbfb"));

        storageLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        storageText.setPadding(0, 0, ((MainActivity.w * 1) / 100), 0);

        batteryIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        batteryText.setTypeface(NewArcTheme.getFont(activity));
        batteryText.setTextColor(Color.parseColor("#fbfbfb"));

        batteryLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        batteryText.setPadding(0, 0, ((MainActivity.w * 1) / 100), 0);

        soundIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        soundText.setTypeface(NewArcTheme.getFont(activity));
        soundText.setTextColor(Color.parseColor("#fbfbfb"));

        soundLay.setPadding(0, ((MainActivity.w * 2) / 100), 0, 0);
        soundText.setPadding(0, 0, ((MainActivity.w * 1) / 100), 0);

        //for middle lay
        RelativeLayout.LayoutParams middleLayoutParam = new RelativeLayout.LayoutParams(((MainActivity.w * 40) / 100), ((MainActivity.w * 20) / 100));
        middleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        middleLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        middleLayoutParam.setMargins(0, 0, 0, 0);
        middleLay.setLayoutParams(middleLayoutParam);
        middleLay.setGravity(Gravity.CENTER);

        // The centre button uses a 12% square and the two outer buttons use a 9% square, all with
        // 2% margins. At w = 1080 that gives 129 px and 97 px squares (integer division drops the
        // fractions) with 21 px margins.
        LinearLayout.LayoutParams middleIconParms = new LinearLayout.LayoutParams(((MainActivity.w * 12) / 100), ((MainActivity.w * 12) / 100));
        middleIconParms.setMargins(((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100));

        LinearLayout.LayoutParams middleIconParmsSmall = new LinearLayout.LayoutParams(((MainActivity.w * 9) / 100), ((MainActivity.w * 9) / 100));
        middleIconParmsSmall.setMargins(((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100));

        buttonOne.setLayoutParams(middleIconParmsSmall);
        buttonTwo.setLayoutParams(middleIconParms);
        buttonThree.setLayoutParams(middleIconParmsSmall);


        buttonOne.setPadding(((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100),((MainActivity.w * 1) / 100));
        buttonTwo.setPadding(((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100),((MainActivity.w * 1) / 100));
        buttonThree.setPadding(((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100), ((MainActivity.w * 1) / 100),((MainActivity.w * 1) / 100));



        new IconDrawable(activity, IoniconsIcons.ion_ios_bolt_outline).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        // The minimise button is a square of 10% of w, centred under the date line. Its top margin
        // is taken from MainActivity.h rather than w.
        RelativeLayout.LayoutParams minimizeParms = new RelativeLayout.LayoutParams(((MainActivity.w * 10) / 100), ((MainActivity.w * 10) / 100));
        minimizeParms.addRule(RelativeLayout.BELOW, dayMonthDateText.getId());
        minimizeParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        minimizeParms.setMargins(0, ((MainActivity.h * 1) / 100), 0, 0);
        minimizeImage.setLayoutParams(minimizeParms);
        minimizeImage.setPadding(((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100),((MainActivity.w * 2) / 100));

        // A tap toggles between the collapsed and expanded band through minimiseStuff, which reads
        // and flips showEverything.
        minimizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimiseStuff();
            }
        });

        // Fills the clock and date once at creation; onResume calls doTime again each time the
        // fragment returns to the foreground.
        doTime();
        // The tap dims the button to half alpha, plays the click sound and waits 100 ms on a
        // Handler before opening the settings activity with the slide animations. Alpha is
        // restored inside the delayed task, so the dimmed state lasts at least that long.
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                final View view = v;
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(getActivity(), MainSettingsActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                        view.setAlpha(1.0f);
                    }
                }, 100);
            }
        });

        // The tap toggles power-saver mode after a 100 ms delay and restores full alpha before
        // acting.
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1.0f);
                        // The mode is kept as the string "on" or "off" under POWERSAVERMODE. When
                        // the stored value is neither, for example the empty default before it was
                        // ever set, neither branch runs and the tap changes nothing.
                        if (MainActivity.sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("on")) {
                            MainActivity.editor.putString(MainActivity.POWERSAVERMODE, "off");
                            MainActivity.editor.commit();

                            // Turning power saver off adds back HomeCircle's progress bar and
                            // pulsator and records PULSATORSHOW as "on"; the other branch removes
                            // both and records "off", so the two preferences always change
                            // together.
                            HomeCircle.addProgressBar();
                            HomeCircle.addPulsator();

                            MainActivity.editor.putString(MainActivity.PULSATORSHOW, "on");
                            MainActivity.editor.commit();

                            Toast.makeText(getActivity(), getString(R.string.power_saver_off), Toast.LENGTH_LONG).show();
                        } else if (MainActivity.sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("off")) {
                            MainActivity.editor.putString(MainActivity.POWERSAVERMODE, "on");
                            MainActivity.editor.commit();
                            HomeCircle.removeProgressbar();
                            HomeCircle.removePulsator();


                            MainActivity.editor.putString(MainActivity.PULSATORSHOW, "off");
                            MainActivity.editor.commit();

                            Toast.makeText(getActivity(), getString(R.string.power_saver_on), Toast.LENGTH_LONG).show();
                        }
                    }
                }, 100);
            }
        });

        // The centre button opens RamCleanFragment as an activity after the same half-alpha, 100
        // ms feedback delay used by the other buttons.
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                final View view = v;
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The clean screen opens only while the app is in the foreground. In the
                        // background, the button stays at half alpha.
                        if(!MainActivity.appInBackground) {
                            startActivity(new Intent(getActivity(), RamCleanFragment.class));
                            view.setAlpha(1.0f);
                        }
                    }
                }, 100);
            }
        });


        // Reads the total RAM once here so that ramUpdate, called on the next line, has a non-zero
        // allmem to divide by.
        ActivityManager actManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        allmem = memInfo.totalMem / 1048576L;

        // Must run after allmem is set; ramUpdate divides by allmem, and storageSetup fills the
        // storage row from StatFs.
        ramUpdate();
        storageSetup();

        // Opens the system Wi-Fi settings; any exception from startActivity, such as no activity
        // handling the action, is swallowed and the tap does nothing.
        wifiLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                }
            }
        });

        dataLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the system Bluetooth settings through an explicit action intent, and any failure
        // is swallowed as in the Wi-Fi row.
        bluetoothLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent enableBtIntent = new Intent();
                    enableBtIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(enableBtIntent);
                } catch (Exception e) {
                }
            }
        });

        // The Bluetooth state is read only here, not in onResume, so the row shows the state as of
        // view creation. On a device with no adapter the text keeps whatever the layout defines.
        BluetoothAdapter myBT = BluetoothAdapter.getDefaultAdapter();
        if (myBT != null) {
            if (!myBT.isEnabled()) {
                bluetoothText.setText(R.string.disabled_bluetooth);
            } else {
                bluetoothText.setText(R.string.enabled_bluetooth);
            }
        }

        // A tap plays the click sound, then either asks for Do Not Disturb access or cycles the
        // ringer mode, depending on the API level and whether that access is granted.
        soundLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());

                NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android M on, changing the ringer mode requires notification policy access.
                // Without it, the handler opens the access settings screen and shows a toast
                // instead of changing the mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    } catch (ActivityNotFoundException error) {

                    }
                    new StyleableToast.Builder(getActivity()).text(getString(R.string.give_spund_perm)).textColor(Color.parseColor(MainActivity.getColors.getTextColor())).backgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor())).show();

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager.isNotificationPolicyAccessGranted()) {

                    // cycles silent -> normal -> vibrate -> silent
                    String currentMode = getRingerModeString();
                    // The three checks are separate ifs, but all of them compare currentMode,
                    // captured before any change, so exactly one branch can match. For example,
                    // starting from "Normal" the mode is set to vibrate, and the "Vibrate" check
                    // still sees "Normal" and does not fire.
                    if (currentMode.equalsIgnoreCase("Silent")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    if (currentMode.equalsIgnoreCase("Vibrate")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    if (currentMode.equalsIgnoreCase("Normal")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                    // This call re-reads the new mode to update soundText, and the next line calls
                    // it again to get the localised-independent mode name shown in the toast.
                    getRingerModeString();
                    new StyleableToast.Builder(getActivity()).text(getRingerModeString()).textColor(Color.parseColor(MainActivity.getColors.getTextColor())).backgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor())).show();

                } else {
                    // Below Android M no policy access is needed, so the same cycle runs directly;
                    // it only refreshes the label and shows no toast.
                    String currentMode = getRingerModeString();
                    if (currentMode.equalsIgnoreCase("Silent")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    if (currentMode.equalsIgnoreCase("Vibrate")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    if (currentMode.equalsIgnoreCase("Normal")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                    getRingerModeString();
                }
            }
        });

        // Opens the system battery usage screen, and any failure to start it is ignored.
        batteryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Opens the same RamCleanFragment screen as the centre button, but directly, with no alpha
        // feedback or background check.
        ramLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getActivity(), RamCleanFragment.class));
                } catch (Exception e) {
                }
            }
        });

        // Opens the internal storage settings screen, and any failure to start it is ignored.
        storageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // A tap on the clock launches a clock app found in MainActivity.myAppList, and any
        // exception during the search or launch is swallowed.
        timeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The list is scanned in order and the first entry wins, whether its label
                    // equals "Clock" ignoring case or its package name contains "clock". If
                    // nothing matches, the loop ends without launching anything.
                    for(int i=0;i<MainActivity.myAppList.size();i++) {
                        if(MainActivity.myAppList.get(i).appname.equalsIgnoreCase("Clock")) {

                            ComponentName cn = new ComponentName(MainActivity.myAppList.get(i).pname, MainActivity.myAppList.get(i).launch);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // NEW_TASK with RESET_TASK_IF_NEEDED starts the clock as a launcher
                            // would, bringing an existing task to the front in its root state.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        } else if(MainActivity.myAppList.get(i).pname.toLowerCase().contains("clock")){
                            ComponentName cn = new ComponentName(MainActivity.myAppList.get(i).pname, MainActivity.myAppList.get(i).launch);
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

        // A long press hides the band and registers this fragment as mainLay's drag listener. It
        // then starts a drag with a shrunken shadow and shows HomeCircle's remover target;
        // returning true consumes the long press.
        mainLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mainLay.setVisibility(View.INVISIBLE);
                mainLay.setOnDragListener(HomeTop.this);
                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(mainLay);
                // The pressed view is passed as the drag's local state, and onDrag posts its
                // restore work through that view when the drag ends.
                v.startDrag(null, shadowBuilder, v, 0);
                v.setTag("hometop");
                HomeCircle.showRemover(true,false);
                return true;
            }
        });
        // Runs last so that the theme's fonts, drawables and simple-mode setting override the
        // defaults applied above; it may also collapse the band at once through minimiseStuff.
        changeColor();

        buttonOne.setImageDrawable(NewArcTheme.getHomeSettingsIcon(activity));
        buttonThree.setImageDrawable(NewArcTheme.getHomePowersaver(activity));
        buttonTwo.setImageDrawable(NewArcTheme.getHomeRamClean(activity));

        return homeTopView;
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which keeps the listener
     * receiving events until ACTION_DRAG_ENDED arrives.
     */
    @Override
    public boolean onDrag(View layoutview, DragEvent dragevent) {
        int action = dragevent.getAction();
        final View viewf = layoutview;
        switch (action) {
            case DragEvent.ACTION_DRAG_ENDED:
                // The local state is the view given to startDrag in the long-press handler.
                View view1 = (View) dragevent.getLocalState();
                // The cleanup is posted to run after the current drag dispatch. It removes the
                // remover target and makes the band visible again whether or not the drop landed
                // on the remover.
                view1.post(new Runnable() {
                    public void run() {
                        HomeCircle.removeRemover();
                        if (viewf.getVisibility() != View.VISIBLE) {
                            viewf.setVisibility(View.VISIBLE);
                        }
                    }});
            // ACTION_DRAG_ENDED falls through to default, where break ends the switch; no other
            // action needs handling.
            default:
                break;
        }

        return true;

    }


    /**
     * Maps the AudioManager ringer mode to "Silent", "Vibrate" or "Normal" and, as a side effect,
     * sets soundText to the matching localised string. An unrecognised mode returns an empty
     * string and leaves the label unchanged, which the sound handler treats as matching none of
     * its cases.
     */
    protected String getRingerModeString() {
        String ret = "";

        switch (audio_mngr.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                ret = "Silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ret = "Vibrate";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                ret = "Normal";
                break;
        }

        if (ret.equalsIgnoreCase("Normal")) {
            soundText.setText(R.string.normal_text);
        }
        if (ret.equalsIgnoreCase("Vibrate")) {
            soundText.setText(R.string.vibrate_text);
        }
        if (ret.equalsIgnoreCase("Silent")) {
            soundText.setText(R.string.silent_text);
        }
        return ret;
    }

    /**
     * Refreshes the parts that can change while the fragment is away: the Wi-Fi name or disabled
     * text, the carrier name, the ringer label and the clock.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // When Wi-Fi is on, the SSID reported by the current connection info is shown exactly
            // as returned.
            String name = wifiInfo.getSSID();
            wifiText.setText(name);
        } else {
            wifiText.setText(R.string.disabled_wifi);
        }

        String operatorName = manager.getNetworkOperatorName();
        signalText.setText(operatorName);
        // An empty operator name, as with no SIM or no network, is replaced by the no-network
        // string after it has briefly been set.
        if (operatorName.equalsIgnoreCase("")) {
            signalText.setText(R.string.no_network_sim);
        }
        getRingerModeString();
        doTime();

    }

    /**
     * Static so that other classes can refresh the clock. It reads timeView, amPmText and
     * dayMonthDateText directly, so it needs onCreateView to have run at least once.
     */
    public static void doTime() {
        final Calendar now = Calendar.getInstance();
        // Only the stored value "12" selects the 12-hour format; any other value, including the
        // empty default, gives 24-hour time with the AM/PM label hidden.
        if (MainActivity.sharedPreferences.getString(MainActivity.TIME2412, "").equalsIgnoreCase("12")) {
            show24Hour = false;
        } else {
            show24Hour = true;
        }
        int hoursDP = 0;
        if (show24Hour) {
            hoursDP = now.get(Calendar.HOUR_OF_DAY);
            amPmText.setVisibility(View.GONE);
        } else {
            // Calendar.HOUR ranges from 0 to 11, so 0 is shown as 12 and 12:30 PM is formatted as
            // "12:30" with "PM" shown beside it.
            hoursDP = now.get(Calendar.HOUR);
            if (hoursDP == 0) {
                hoursDP = 12;
            }
            amPmText.setVisibility(View.VISIBLE);
        }
        final int minutesDP = now.get(Calendar.MINUTE);
        // Both fields are zero-padded to two digits. For example, 14:07 shows as "14:07" in
        // 24-hour mode and as "02:07" beside "PM" in 12-hour mode.
        String time = String.format("%02d:%02d", hoursDP, minutesDP);
        timeView.setText(time);

        // The AM/PM text is set in both modes; in 24-hour mode the view is already GONE, so the
        // text has no visible effect.
        final int amPm = now.get(Calendar.AM_PM);

        if (amPm == Calendar.AM) {
            amPmText.setText("AM");
        } else {
            amPmText.setText("PM");
        }

        // The date line combines the abbreviated weekday, the full month name and the two-digit
        // day of month, in that order and separated by spaces, all formatted with the default
        // locale.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dayNamesimpleDateformat = new SimpleDateFormat("EEE");
        String dayName = dayNamesimpleDateformat.format(date.getTime());

        String dateNum = (String) DateFormat.format("dd", date);
        String month = (String) DateFormat.format("MMMM", date);
        String year = String.valueOf(now.get(Calendar.YEAR));

        dayMonthDateText.setText(dayName + " " + month + " " + dateNum);
    }

    /**
     * Shows the share of RAM in use as "N% used". The ramText check makes this a no-op before the
     * view exists, but allmem must already be non-zero, as onCreateView ensures before its own
     * call.
     */
    public static void ramUpdate() {
        if (ramText != null) {
            long availmem = freeRamMemorySize(true);
            // Used = total minus available, both in MiB. For example, a total of 4000 and 1500
            // available gives (4000 - 1500) * 100 / 4000 = 62, with integer division dropping the
            // remainder.
            long usedRamPercent = ((freeRamMemorySize(false) - availmem)) * 100 / allmem;

            String ramUsedMsg = String.valueOf((int) usedRamPercent) + "% " + activity.getString(R.string.used_text);
            ramText.setText(ramUsedMsg);
        }
    }

    /**
     * Returns available RAM when the flag is true and total RAM when it is false, both converted
     * from bytes to MiB by dividing by 1048576; the value is read fresh on each call.
     */
    public static long freeRamMemorySize(boolean isFreeMemory) {
        final ActivityManager actManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        if (isFreeMemory) {
            return memInfo.availMem / 1048576L;
        } else {
            return memInfo.totalMem / 1048576L;
        }
    }

    /**
     * Returns true only when getExternalFilesDirs reports at least two volumes and the first two
     * entries are both non-null, that is, when a second storage volume is present and mounted.
     */
    public static boolean externalMemoryAvailable(Activity activity) {
        File[] externalStorageVolumes =
                ContextCompat.getExternalFilesDirs(activity, null);
        boolean check = true;
        if (externalStorageVolumes.length > 1 && externalStorageVolumes[0] != null && externalStorageVolumes[1] != null) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Fills the storage row with the used percentage, from either the external or the internal
     * StatFs figures but never both, since the unused pair stays at zero.
     */
    void storageSetup() {
        // All four sizes are in bytes until they are converted to MiB.
        long availExtMem = 0;
        long availIntMem = 0;
        long totalExtMem = 0;
        long totalIntMem = 0;
        // With a second volume present, the figures come from
        // Environment.getExternalStorageDirectory; otherwise they come from the data directory.
        if (externalMemoryAvailable(getActivity())) {
            availIntMem = 0;
            totalIntMem = 0;
            availExtMem = getAvailableExternalMemorySize();
            totalExtMem = getTotalExternalMem();
        } else {
            availIntMem = getAvailableInternalMemorySize();
            totalIntMem = getTotalInternalMemorySize();
            availExtMem = 0;
            totalExtMem = 0;
        }
        // The total goes through changeSize while the free figure is divided straight by 1048576.
        // For storage of 1 MiB or more both end up in MiB: 64 GiB total gives 65536, 16 GiB free
        // gives 16384, and (65536 - 16384) * 100 / 65536 = 75.
        long totalMemory = changeSize(totalExtMem) + changeSize(totalIntMem);
        long freeMemory = (availIntMem + availExtMem) / 1048576L;
        // The total must be non-zero here; a zero total from StatFs would make this integer
        // division throw ArithmeticException.
        long usedPercent = (totalMemory - freeMemory) * 100 / totalMemory;
        storageText.setText((int) usedPercent + "% " + getString(R.string.used_text));
    }


    /**
     * Divides by 1024 at most twice, so the result is in bytes below 1 KiB, in KiB below 1 MiB and
     * in MiB otherwise, never larger units. For example, 5,000,000 bytes becomes 4882 KiB and then
     * 4 MiB.
     */
    public static long changeSize(long bytes) {
        long temp = bytes;
        if (temp >= 1024) {
            temp = temp / 1024;
            if (temp >= 1024) {
                temp = temp / 1024;
            }
        }
        return temp;
    }

    /**
     * Available bytes on the primary external storage: the count of blocks available to the app
     * times the block size, both read as longs so that large volumes do not overflow int.
     */
    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * Total bytes on the primary external storage, as the block count times the block size.
     */
    public static long getTotalExternalMem() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Available bytes on the data partition, computed the same way as the external figure.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * Total bytes on the data partition, as the block count times the block size.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Reapplies the current theme to every view in the band and sets the collapsed or expanded
     * state from the theme's simple setting. It does nothing until minimizeImage has been
     * inflated.
     */
    public static void changeColor() {
        if (minimizeImage != null) {
            // showEverything is set to the opposite of the wanted state because minimiseStuff
            // toggles it. "yes" sets it true, so minimiseStuff collapses the band and the minimise
            // button is hidden, which keeps the band collapsed. Any other value sets it false, so
            // the band expands and the button is shown.
            if(NewArcTheme.getTopViewSimple(activity).equalsIgnoreCase("yes")) {
                showEverything = true;
                minimiseStuff();
                minimizeImage.setVisibility(View.GONE);
            }else {
                showEverything = false;
                minimiseStuff();
                minimizeImage.setVisibility(View.VISIBLE);
            }

            timeView.setTypeface(NewArcTheme.getFont(activity));
            dayMonthDateText.setTypeface(NewArcTheme.getFont(activity));
            amPmText.setTypeface(NewArcTheme.getFont(activity));
            ramText.setTypeface(NewArcTheme.getFont(activity));
            dataText.setTypeface(NewArcTheme.getFont(activity));
            signalText.setTypeface(NewArcTheme.getFont(activity));
            bluetoothText.setTypeface(NewArcTheme.getFont(activity));
            wifiText.setTypeface(NewArcTheme.getFont(activity));
            storageText.setTypeface(NewArcTheme.getFont(activity));
            batteryText.setTypeface(NewArcTheme.getFont(activity));
            soundText.setTypeface(NewArcTheme.getFont(activity));
            netwokInfoText.setTypeface(NewArcTheme.getFont(activity));
            systemInfo.setTypeface(NewArcTheme.getFont(activity));

            mainLay.setBackground(NewArcTheme.getHomeTop(activity));

            wifiIcon.setImageDrawable(NewArcTheme.getWifiIcon(activity));
            dataIcon.setImageDrawable(NewArcTheme.getDataIcon(activity));
            signalIcon.setImageDrawable(NewArcTheme.getSignalIcon(activity));
            bluetoothIcon.setImageDrawable(NewArcTheme.getBluetoothIcon(activity));

            ramIcon.setImageDrawable(NewArcTheme.getRamIcon(activity));
            storageIcon.setImageDrawable(NewArcTheme.getStorageIcon(activity));
            batteryIcon.setImageDrawable(NewArcTheme.getBatteryIcon(activity));
            soundIcon.setImageDrawable(NewArcTheme.getSoundIcon(activity));

            buttonOne.setImageDrawable(NewArcTheme.getHomeSettingsIcon(activity));
            buttonThree.setImageDrawable(NewArcTheme.getHomePowersaver(activity));
            buttonTwo.setImageDrawable(NewArcTheme.getHomeRamClean(activity));

            minimizeImage.setImageDrawable(NewArcTheme.getMinimizeIcon(activity));

            systemInfo.setBackground(NewArcTheme.getSystemBack(activity));
            netwokInfoText.setBackground(NewArcTheme.getNetworkBack(activity));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Collapses the band unconditionally, unlike minimiseStuff, which toggles. The slide-out
     * animations are guarded by leftLayout, but the rest of the method uses minimizeImage,
     * timeBack and activity directly, so it needs a created view.
     */
    public static void hideStuff() {
        if (leftLayout != null) {
            YoYo.with(Techniques.SlideOutLeft).duration(300).playOn(leftLayout);
            YoYo.with(Techniques.SlideOutRight).duration(300).playOn(rightLayout);
            YoYo.with(Techniques.SlideOutDown).duration(300).playOn(middleLay);
        }


        // The collapsed minimise button gets a smaller left padding (2% of w) than its other sides
        // (3%) and is dimmed to half alpha.
        minimizeImage.setPadding(((MainActivity.w * 2) / 100), ((MainActivity.w * 3) / 100), ((MainActivity.w * 3) / 100),((MainActivity.w * 3) / 100));
        minimizeImage.setAlpha(0.5f);
        showEverything=false;

        // In the collapsed state the clock block wraps its content instead of being fixed at 30%
        // of w, so the enlarged clock text can take the width it needs.
        RelativeLayout.LayoutParams timeBackParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeBackParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeBackParm.setMargins(0, (MainActivity.w * 15) / 100, 0, 0);

        timeBack.setLayoutParams(timeBackParm);

        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_X_X_X_large_size));
        amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
        dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
        // Removing the background leaves only the enlarged clock visible over whatever is behind
        // the band.
        mainLay.setBackground(null);
        if (HomeCircle.bottomLay != null) {
            // HomeCircle's bottom layout slides down and becomes GONE only when the animation
            // ends, so it stays visible while it moves.
            YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    HomeCircle.bottomLay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).duration(300).playOn(HomeCircle.bottomLay);

        }
    }

    /**
     * Expands the band unconditionally, restoring the 30% clock width, the smaller text sizes, the
     * themed background and HomeCircle's bottom layout.
     */
    public static void showStuff() {
        if(leftLayout!=null) {
            YoYo.with(Techniques.SlideInLeft).duration(300).playOn(leftLayout);
            YoYo.with(Techniques.SlideInRight).duration(300).playOn(rightLayout);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(middleLay);


            minimizeImage.setPadding(((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100),((MainActivity.w * 2) / 100));
            minimizeImage.setAlpha(1.0f);

        }
        // These steps sit outside the leftLayout check, so they run whenever the method is called
        // and rely on mainLay, timeBack and activity being set.
        mainLay.setBackground(NewArcTheme.getHomeTop(activity));
            RelativeLayout.LayoutParams timeBackParm = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
            timeBackParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeBackParm.setMargins(0, (MainActivity.w * 15) / 100, 0, 0);

            timeBack.setLayoutParams(timeBackParm);

            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
            amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
            dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));

        if (HomeCircle.bottomLay != null) {

            // The bottom layout is made VISIBLE before the slide-in so that the animation is seen;
            // hideStuff and minimiseStuff leave it GONE.
            HomeCircle.bottomLay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(300).playOn(HomeCircle.bottomLay);
        }
        showEverything=true;

    }

    /**
     * Toggles between collapsed and expanded according to showEverything and flips the flag at the
     * end of each branch. Both branches do nothing while minimizeImage is null, and the flag is
     * left unchanged in that case.
     */
    public static void minimiseStuff() {
        if (showEverything) {
            if (minimizeImage != null) {
                YoYo.with(Techniques.SlideOutLeft).duration(300).playOn(leftLayout);
                YoYo.with(Techniques.SlideOutRight).duration(300).playOn(rightLayout);
                YoYo.with(Techniques.SlideOutDown).duration(300).playOn(middleLay);


                minimizeImage.setPadding(((MainActivity.w * 2) / 100), ((MainActivity.w * 3) / 100), ((MainActivity.w * 3) / 100), ((MainActivity.w * 3) / 100));
                minimizeImage.setAlpha(0.5f);
                showEverything = false;

                RelativeLayout.LayoutParams timeBackParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeBackParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeBackParm.setMargins(0, (MainActivity.w * 15) / 100, 0, 0);

                timeBack.setLayoutParams(timeBackParm);

                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_X_X_X_large_size));
                amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
                dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
                mainLay.setBackground(null);
                if (HomeCircle.bottomLay != null) {
                    YoYo.with(Techniques.SlideOutDown).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            HomeCircle.bottomLay.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).duration(300).playOn(HomeCircle.bottomLay);

                }
            }
        } else {
            // The expand branch applies the same steps as showStuff and sets showEverything to
            // true last.
            if (minimizeImage != null) {
                YoYo.with(Techniques.SlideInLeft).duration(300).playOn(leftLayout);
                YoYo.with(Techniques.SlideInRight).duration(300).playOn(rightLayout);
                YoYo.with(Techniques.SlideInUp).duration(300).playOn(middleLay);


                minimizeImage.setPadding(((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100), ((MainActivity.w * 2) / 100));
                minimizeImage.setAlpha(1.0f);
                mainLay.setBackground(NewArcTheme.getHomeTop(activity));
                RelativeLayout.LayoutParams timeBackParm = new RelativeLayout.LayoutParams(((MainActivity.w * 30) / 100), ViewGroup.LayoutParams.WRAP_CONTENT);
                timeBackParm.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeBackParm.setMargins(0, (MainActivity.w * 15) / 100, 0, 0);

                timeBack.setLayoutParams(timeBackParm);

                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
                amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
                dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));

                if (HomeCircle.bottomLay != null) {

                    HomeCircle.bottomLay.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(300).playOn(HomeCircle.bottomLay);
                }
                showEverything = true;
            }
        }
    }

    /**
     * Draws the drag shadow of the band at two thirds of its size, with the touch point at the
     * shadow's centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        /**
         * Holds the shadow size chosen in onProvideShadowMetrics, which the framework calls before
         * onDrawShadow, so the field is set by the time drawing happens.
         */
        private Point mScaleFactor;
        public MyDragShadowBuilder(View v) {
            super(v);

        }

        /**
         * The width and height are each reduced by a third using integer division. For example, a
         * 900 by 300 view gives a 600 by 200 shadow.
         */
        @Override
        public void onProvideShadowMetrics (Point size, Point touch) {
            // Defines local variables
            int width=0;
            int height=0;

            // Sets the width of the shadow to two thirds of the width of the original View
            width = getView().getWidth()-getView().getWidth()/3;

            // Sets the height of the shadow to two thirds of the height of the original View
            height = getView().getHeight()-getView().getHeight()/3;

            size.set(width, height);

            mScaleFactor=size;

            // The touch point is placed at the shadow's centre, so the shadow stays centred under
            // the finger while dragging.
            touch.set(width/2, height/2);
        }


        /**
         * Scales the canvas by the shadow-to-view ratio (600 / 900 in the example above) so that
         * the full view drawing fits inside the smaller shadow.
         */
        @Override
        public void onDrawShadow (Canvas canvas) {
            canvas.scale(((float)mScaleFactor.x / getView().getWidth()), ((float)mScaleFactor.y / getView().getHeight()));
            getView().draw(canvas);
        }

    }

}
