/*
 * Builds the home screen's top panel. It holds a clock with the date, a left column of Wi-Fi,
 * mobile data, operator and Bluetooth tiles, a right column of RAM, storage, battery and ringer
 * tiles, and a row of three action buttons, most of them sized as percentages of MainActivity.w.
 * onCreateView binds the views into static fields and stores the Activity statically, so the
 * static methods (changeColor, doTime, ramUpdate and the minimise, hide and show methods) can
 * restyle or refresh the panel from outside an instance, but only after onCreateView has run.
 * onResume refreshes the Wi-Fi, operator, ringer and clock text. A long press on the panel or its
 * tiles drags the whole panel while HomeCircle shows a remover, and onDrag restores the panel when
 * the drag ends.
 */
package valrodex.arc.ArcWidgets;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.TopFragments.RamCleanFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import qw.greendroid.library.Toastest;

/**
 * The fragment is its own long-click and drag listener, so a long press on any registered tile and
 * the drag that follows are both handled here against the shared mainLay.
 */
public class HomeTop extends Fragment implements View.OnDragListener, View.OnLongClickListener {
    /**
     * True while the side columns, the button row and HomeCircle.bottomLay are shown.
     * minimiseStuff reads it to choose its direction, and hideStuff, showStuff and minimiseStuff
     * each overwrite it.
     */
    public static boolean showEverything = true;
    /**
     * These views live in static fields, so they always belong to the panel whose onCreateView ran
     * most recently; a second instance overwrites them. They are null until the first
     * onCreateView, which is why changeColor and ramUpdate test one of them before doing any work.
     */
    public static RelativeLayout mainLay;
    public static LinearLayout leftLayout;
    public static LinearLayout middleLay;
    public static LinearLayout rightLayout;
    public static ImageView minimizeImage;
    public static RelativeLayout timeBack;
    public static TextView timeView;
    public static TextView amPmText;
    public static TextView dayMonthDateText;
    public static ImageView ramIcon, batteryIcon, dataIcon, storageIcon, bluetoothIcon, wifiIcon, soundIcon, signalIcon;
    public static LinearLayout ramLay, batteryLay, dataLay, storageLay, bluetoothLay, wifiLay, soundLay, signalLay;
    public static ImageView buttonOne, buttonTwo, buttonThree;
    public static TextView netwokInfoText;
    public static TextView systemInfo;
    public static TextView batteryText, ramText, dataText, storageText, soundText, signalText, bluetoothText, wifiText;
    /**
     * Total RAM in MiB, set in onCreateView just before the first ramUpdate call. ramUpdate
     * divides by it, so it must be filled in before ramUpdate runs.
     */
    public static long allmem = 0;
    /**
     * Recomputed from preferences at the start of every doTime call, so a value written here from
     * elsewhere is overwritten on the next refresh.
     */
    public static boolean show24Hour = false;
    /**
     * Set in onCreateView before any static method here needs it for fonts, themed drawables,
     * resources or system services.
     */
    public static Activity activity;

    /**
     * Re-applies the theme font, the themed icon and background drawables, and the font colour to
     * every bound view. The minimizeImage null check turns it into a no-op before views are bound.
     * NewArcTheme.getFont and Constants.getFontColor are called once per view rather than cached.
     */
    public static void changeColor() {
        if (minimizeImage != null) {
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


            // Sets the divider background no matter what showEverything says, so calling this
            // while the panel is minimised puts the lines back even though the minimise paths
            // cleared them.
            mainLay.setBackground(MyTheme.getHomeTopLines(activity));
            wifiIcon.setImageDrawable(MyTheme.getHomeWifi(activity));
            dataIcon.setImageDrawable(MyTheme.getDataIcon(activity));
            signalIcon.setImageDrawable(MyTheme.getNetworkIcon(activity));
            bluetoothIcon.setImageDrawable(MyTheme.getBluetoothIcon(activity));
            ramIcon.setImageDrawable(MyTheme.getRamIcon(activity));
            storageIcon.setImageDrawable(MyTheme.getStorageIcon(activity));
            batteryIcon.setImageDrawable(MyTheme.getBatteryIcon(activity));
            soundIcon.setImageDrawable(MyTheme.getSoundIcon(activity));
            buttonOne.setImageDrawable(MyTheme.getHomeSettings(activity));
            buttonThree.setImageDrawable(MyTheme.getHomePowersaver(activity));
            buttonTwo.setImageDrawable(MyTheme.getHomeRamClean(activity));
            minimizeImage.setImageDrawable(MyTheme.getMinimizeIcon(activity));
            systemInfo.setBackground(MyTheme.getSystemBack(activity));
            netwokInfoText.setBackground(MyTheme.getNetworkBack(activity));
            // Every label gets the same colour from Constants.getFontColor. A new label added to
            // the layout must be added here too, or it will keep its inflated colour after a theme
            // change.
            soundText.setTextColor(Constants.getFontColor(activity));
            batteryText.setTextColor(Constants.getFontColor(activity));
            timeView.setTextColor(Constants.getFontColor(activity));
            amPmText.setTextColor(Constants.getFontColor(activity));
            dayMonthDateText.setTextColor(Constants.getFontColor(activity));
            netwokInfoText.setTextColor(Constants.getFontColor(activity));
            systemInfo.setTextColor(Constants.getFontColor(activity));
            wifiText.setTextColor(Constants.getFontColor(activity));
            dataText.setTextColor(Constants.getFontColor(activity));
            signalText.setTextColor(Constants.getFontColor(activity));
            bluetoothText.setTextColor(Constants.getFontColor(activity));
            ramText.setTextColor(Constants.getFontColor(activity));
            storageText.setTextColor(Constants.getFontColor(activity));
        }
    }


    /**
     * Divides by 1024 at most twice and returns no unit, so the caller cannot tell how many
     * divisions happened. For example 5,000,000 becomes 4882 and then 4, 2048 becomes 2, 1023
     * comes back unchanged, and values of 1024 cubed or more stay at 1024 or above.
     */
    public static long changeSize(long unit) {
        if (unit >= 1024) {
            unit /= 1024;
            if (unit >= 1024) {
                unit /= 1024;
            }
        }
        return unit;
    }

    /**
     * Reads the TIME2412 preference on every call. A stored "12" (case-insensitive) selects the
     * 12-hour format with the AM/PM label shown. Any other stored value, or none, selects the
     * 24-hour format with the label removed. timeView, amPmText and dayMonthDateText must already
     * be bound.
     */
    public static void doTime(Context context) {
        final Calendar c = Calendar.getInstance();
        SharedPreferences mPrefs = context.getSharedPreferences("MyPrefs", 0);
        if(mPrefs.getString(MainActivity.TIME2412, "").equalsIgnoreCase("12")){
            show24Hour    = false;
        }else {
            show24Hour    = true;
        }
        if(show24Hour){
            // At 14:05 this branch shows "14:05", while the 12-hour branch shows "02:05" with PM
            // beside it. Both formats use the default locale.
            String currentDateTimeString = new SimpleDateFormat("HH:mm").format(new Date()).toString();
            timeView.setText(currentDateTimeString);
            amPmText.setVisibility(View.GONE);
        }else {
            String currentDateTimeString = new SimpleDateFormat("hh:mm").format(new Date()).toString();
            timeView.setText(currentDateTimeString);
            amPmText.setVisibility(View.VISIBLE);
        }


        // The AM/PM text is updated in both modes; only its visibility, set above, decides whether
        // it is seen.
        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            amPmText.setText("AM");
        } else {
            amPmText.setText("PM");
        }

        // The date line is the abbreviated weekday, the full month name and the two-digit day, so
        // Tuesday 5 March reads "Tue March 05", localised by the default locale.
        final Date date = Calendar.getInstance().getTime();
        final SimpleDateFormat writeDayName = new SimpleDateFormat("EEE");
        String dayofTheWeek = writeDayName.format(date.getTime());
        String day = (String) DateFormat.format("dd", date);
        String month = (String) DateFormat.format("MMMM", date);
        String year = String.valueOf(c.get(Calendar.YEAR));
        dayMonthDateText.setText(dayofTheWeek + " " + month + " " + day);
    }

    /**
     * Returns true only when getExternalFilesDirs reports at least two storage volumes and the
     * first two entries are both non-null, which means the primary shared storage plus a second
     * mounted volume. Entries are null for volumes that are not currently available.
     */
    public static boolean externalMemoryAvailable(Activity activity) {
        File[] externalStorages = ContextCompat.getExternalFilesDirs(activity, null);
        return externalStorages.length > 1 && externalStorages[0] != null
                && externalStorages[1] != null;
    }

    /**
     * Returns availMem in MiB when the flag is true and totalMem in MiB when it is false, dividing
     * the byte counts by 0x100000 (1,048,576). For example 4,294,967,296 bytes gives 4096. It uses
     * the static activity, so onCreateView must have run first.
     */
    public static long freeRamMemorySize(boolean inPercentage) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getMemoryInfo(memInfo);
        long freeSize = 0L;
        if (inPercentage) {
            freeSize = memInfo.availMem / 0x100000L;
        } else {
            freeSize = memInfo.totalMem / 0x100000L;
        }
        return freeSize;
    }


    /**
     * Free bytes on the primary shared storage: block size times available block count, computed
     * in long so large volumes do not overflow. For example 4096 × 3,906,250 = 16,000,000,000.
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return bytesAvailable;
    }

    /**
     * The same free-space product, taken for the data partition instead of shared storage.
     */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return bytesAvailable;
    }

    /**
     * Total capacity of the primary shared storage: block size times the total block count, rather
     * than the available count.
     */
    public static long getTotalExternalMem() {

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        return bytesAvailable;
    }

    /**
     * Total capacity of the data partition, using the same block-size times block-count product.
     */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getBlockCountLong();
        return bytesAvailable;
    }

    /**
     * Minimises the panel without toggling and always leaves showEverything false. Only the
     * slide-out animations are guarded by the leftLayout null check; the other steps use the bound
     * views directly, so onCreateView must have run. It uses the large and medium text sizes,
     * which are smaller than the ones minimiseStuff uses when it minimises.
     */
    public static void hideStuff() {
        if (leftLayout != null) {
            YoYo.with(Techniques.SlideOutLeft).duration(300l).playOn(leftLayout);
            YoYo.with(Techniques.SlideOutRight).duration(300l).playOn(rightLayout);
            YoYo.with(Techniques.SlideOutDown).duration(300l).playOn(middleLay);
        }
        // Padding comes from integer percentages of MainActivity.w. At w = 1080 the left side is
        // 21 px and the others are 32 px, and the alpha of 0.5 is the minimised look.
        minimizeImage.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        minimizeImage.setAlpha(0.5f);
        showEverything = false;
        // A WRAP_CONTENT width lets the clock box grow with its text, whereas the shown state
        // fixes it at 30% of the width.
        RelativeLayout.LayoutParams timeLayParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeLayParms.setMargins(0, MainActivity.w * 15 / 100, 0, 0);
        timeBack.setLayoutParams(timeLayParms);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
        amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
        dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
        // Clears the divider-line background; showStuff and changeColor put it back.
        mainLay.setBackground(null);
        if (HomeCircle.bottomLay != null) {
            // bottomLay slides down first and is set to GONE only in onAnimationEnd, so it stays
            // in the layout for the whole 300 ms animation and stops taking space afterwards.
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
            }).duration(300l).playOn(HomeCircle.bottomLay);
        }
    }

    /**
     * Toggles the panel on showEverything. Both branches do nothing when minimizeImage is null.
     * Minimising slides the columns out, enlarges the clock to the X_X_X_large size and hides
     * bottomLay. Restoring slides everything back and returns the text to the large and medium
     * sizes. A tap on minimizeImage calls this.
     */
    public static void minimiseStuff() {
        if (showEverything) {
            if (minimizeImage != null) {
                YoYo.with(Techniques.SlideOutLeft).duration(300l).playOn(leftLayout);
                YoYo.with(Techniques.SlideOutRight).duration(300l).playOn(rightLayout);
                YoYo.with(Techniques.SlideOutDown).duration(300l).playOn(middleLay);
                minimizeImage.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                minimizeImage.setAlpha(0.5f);
                showEverything = false;
                RelativeLayout.LayoutParams timeLayParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeLayParms.setMargins(0, MainActivity.w * 15 / 100, 0, 0);
                timeBack.setLayoutParams(timeLayParms);
                // These minimised clock sizes are larger than the ones hideStuff applies, so the
                // two minimise paths give different layouts.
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
                    }).duration(300l).playOn(HomeCircle.bottomLay);
                }
            }
        } else {
            // The restore branch does the same work as showStuff, but the whole branch sits behind
            // the minimizeImage null check.
            if (minimizeImage != null) {
                YoYo.with(Techniques.SlideInLeft).duration(300l).playOn(leftLayout);
                YoYo.with(Techniques.SlideInRight).duration(300l).playOn(rightLayout);
                YoYo.with(Techniques.SlideInUp).duration(300l).playOn(middleLay);
                // Padding goes back to a uniform 2% of w, which is 21 px at w = 1080, and the
                // alpha returns to fully opaque.
                minimizeImage.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                minimizeImage.setAlpha(1f);
                mainLay.setBackground(MyTheme.getHomeTopLines(activity));
                // The clock box is fixed at 30% of w, centred horizontally, with a 15% top margin.
                // At w = 1080 that is 324 px wide and 162 px down.
                RelativeLayout.LayoutParams timeLayParms = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                timeLayParms.setMargins(0, MainActivity.w * 15 / 100, 0, 0);
                timeBack.setLayoutParams(timeLayParms);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
                amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
                dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
                // bottomLay was left GONE by a minimise path, so it is made VISIBLE before
                // SlideInUp starts; otherwise there would be nothing laid out to animate.
                if (HomeCircle.bottomLay != null) {
                    HomeCircle.bottomLay.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(300l).playOn(HomeCircle.bottomLay);
                }
                showEverything = true;
            }
        }
    }

    /**
     * Used RAM is total minus available, both in MiB, shown as a percentage of allmem. For example
     * total 3800, available 1200 and allmem 3800 give 2600 × 100 / 3800 = 68 after integer
     * truncation, shown as "68%" followed by the localised used text. Each call queries the memory
     * info twice, once per freeRamMemorySize call.
     */
    public static void ramUpdate() {
        if (ramText != null) {
            long free = freeRamMemorySize(true);
            long totalMem = freeRamMemorySize(false);
            long percent = 100 * (totalMem - free) / allmem;
            ramText.setText(percent + "% "+activity.getString(R.string.used_text));
        }
    }

    /**
     * Restores the panel without toggling and always leaves showEverything true. As in hideStuff,
     * only the slide-in animations and the minimizeImage changes are guarded by leftLayout; the
     * rest needs the bound views.
     */
    public static void showStuff() {
        if (leftLayout != null) {
            YoYo.with(Techniques.SlideInLeft).duration(300l).playOn(leftLayout);
            YoYo.with(Techniques.SlideInRight).duration(300l).playOn(rightLayout);
            YoYo.with(Techniques.SlideInUp).duration(300l).playOn(middleLay);
            minimizeImage.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
            minimizeImage.setAlpha(1f);
        }
        mainLay.setBackground(MyTheme.getHomeTopLines(activity));
        RelativeLayout.LayoutParams timeLayParms = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeLayParms.setMargins(0, MainActivity.w * 15 / 100, 0, 0);
        timeBack.setLayoutParams(timeLayParms);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_large_size));
        amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
        dayMonthDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_medium_size));
        if (HomeCircle.bottomLay != null) {
            HomeCircle.bottomLay.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp).duration(300l).playOn(HomeCircle.bottomLay);
        }
        showEverything = true;
    }

    /**
     * Obtained in onCreateView; getRingerModeString and the sound tile both read and change the
     * ringer through it.
     */
    AudioManager audio_mngr;

    /**
     * Maps the current ringer mode to the English key "Normal", "Silent" or "Vibrate", sets the
     * matching localised label on soundText, and returns the key. Any other mode returns an empty
     * string and leaves the label unchanged. The sound tile compares the returned key, so those
     * comparisons must use the same three strings.
     */
    protected String getRingerModeString() {
        String sRM = "";
        int ringerMode = audio_mngr.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                sRM = "Normal";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                sRM = "Silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                sRM = "Vibrate";
                break;
        }
        // The label is chosen from the key string rather than the mode int. For example
        // RINGER_MODE_VIBRATE gives "Vibrate", which gives R.string.vibrate_text.
        if (sRM.equalsIgnoreCase("Normal")) {
            soundText.setText(R.string.normal_text);
        } else if (sRM.equalsIgnoreCase("Vibrate")) {
            soundText.setText(R.string.vibrate_text);
        } else if (sRM.equalsIgnoreCase("Silent")) {
            soundText.setText(R.string.silent_text);
        }
        return sRM;
    }


    /**
     * Supplies the secondary colour string that Color.parseColor turns into each icon's tint; a
     * string that cannot be parsed throws IllegalArgumentException during onCreateView.
     */
    GetColors getColors;
    /**
     * The "MyPrefs" file that doTime also reads. The editor writes the power-saver and pulsator
     * keys from buttonThree.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    /**
     * Stays null when Constants.hasWifi reports no Wi-Fi, which is why onResume checks it before
     * use.
     */
    WifiManager wifiManager;
    /**
     * Telephony service, used only in onResume to read the network operator name.
     */
    TelephonyManager manager;
    /**
     * Stored by onAttach and used for Constants.changeLanguage and for the PackageManager in the
     * clock lookup.
     */
    Context context;

    /**
     * Runs before onCreateView, so the stored context is ready when onCreateView first reads it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    /**
     * Proceeds in a fixed order: language, inflation, the static activity, preferences and
     * services, view binding, sizing and styling, click listeners, the first RAM, storage,
     * Bluetooth and time values, and finally changeColor. The static activity is assigned before
     * doTime, ramUpdate and changeColor, which all depend on it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before the layout is inflated, so it takes effect before any of the panel's views
        // exist.
        Constants.changeLanguage(context);
        View view = inflater.inflate(R.layout.home_top, container, false);
        activity = getActivity();
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", 0);
        getColors = new GetColors();
        editor = sharedPreferences.edit();
        // The WifiManager comes from the application context and is fetched only when the device
        // reports Wi-Fi.
        if (Constants.hasWifi(getActivity()))
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        audio_mngr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // From here on the static view fields point at this inflated layout; a static method
        // called before this point would find them null.
        leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
        middleLay = (LinearLayout) view.findViewById(R.id.middleLay);

        minimizeImage = (ImageView) view.findViewById(R.id.minimiseImage);
        buttonOne = (ImageView) view.findViewById(R.id.buttonOne);
        buttonTwo = (ImageView) view.findViewById(R.id.buttonTwo);
        buttonThree = (ImageView) view.findViewById(R.id.buttonThree);
        netwokInfoText = (TextView) view.findViewById(R.id.networkInfo);
        systemInfo = (TextView) view.findViewById(R.id.systemInfo);
        wifiIcon = (ImageView) view.findViewById(R.id.wifiIcon);
        wifiText = (TextView) view.findViewById(R.id.wifiText);
        wifiLay = (LinearLayout) view.findViewById(R.id.wifiLay);
        dataIcon = (ImageView) view.findViewById(R.id.dataIcon);
        dataText = (TextView) view.findViewById(R.id.dataText);
        dataLay = (LinearLayout) view.findViewById(R.id.dataLay);
        signalIcon = (ImageView) view.findViewById(R.id.signalIcon);
        signalText = (TextView) view.findViewById(R.id.signalText);
        signalLay = (LinearLayout) view.findViewById(R.id.signalLay);
        bluetoothIcon = (ImageView) view.findViewById(R.id.bluetoothIcon);
        bluetoothText = (TextView) view.findViewById(R.id.bluetoothText);
        bluetoothLay = (LinearLayout) view.findViewById(R.id.bluetoothLay);
        ramIcon = (ImageView) view.findViewById(R.id.ramIcon);
        ramText = (TextView) view.findViewById(R.id.ramText);
        ramLay = (LinearLayout) view.findViewById(R.id.ramLay);
        batteryIcon = (ImageView) view.findViewById(R.id.batteryIcon);
        batteryText = (TextView) view.findViewById(R.id.batteryText);
        batteryLay = (LinearLayout) view.findViewById(R.id.batteryLay);
        storageIcon = (ImageView) view.findViewById(R.id.storageIcon);
        storageText = (TextView) view.findViewById(R.id.storageText);
        storageLay = (LinearLayout) view.findViewById(R.id.storageLay);
        soundIcon = (ImageView) view.findViewById(R.id.soundIcon);
        soundText = (TextView) view.findViewById(R.id.soundText);
        soundLay = (LinearLayout) view.findViewById(R.id.soundLay);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        timeBack = (RelativeLayout) view.findViewById(R.id.timeBack);
        timeView = (TextView) view.findViewById(R.id.timeText);
        amPmText = (TextView) view.findViewById(R.id.ampm);
        dayMonthDateText = (TextView) view.findViewById(R.id.day_month_date);
        // The clock box starts in the shown layout: 30% of w wide, centred, with a 15% top margin,
        // matching showStuff.
        RelativeLayout.LayoutParams timeLayParms = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeLayParms.setMargins(0, MainActivity.w * 15 / 100, 0, 0);
        timeBack.setLayoutParams(timeLayParms);
        timeView.setTypeface(NewArcTheme.getFont(activity));
        dayMonthDateText.setTypeface(NewArcTheme.getFont(activity));
        amPmText.setTypeface(NewArcTheme.getFont(activity));
        // The left column is 30% of w wide, full height, pinned top-left, with 3% top padding; the
        // right column below mirrors it on the right.
        RelativeLayout.LayoutParams layParms = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        layParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftLayout.setPadding(0, MainActivity.w * 3 / 100, 0, 0);
        leftLayout.setLayoutParams(layParms);
        RelativeLayout.LayoutParams rightParms = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setPadding(0, MainActivity.w * 3 / 100, 0, 0);
        rightLayout.setLayoutParams(rightParms);
        netwokInfoText.setBackground(MyTheme.getNetworkBack(activity));
        netwokInfoText.setTypeface(NewArcTheme.getFont(activity));
        // The info labels get 3% horizontal and 1% vertical padding, which is 32 px and 10 px at w
        // = 1080.
        netwokInfoText.setPadding(MainActivity.w * 3 / 100, MainActivity.w / 100, MainActivity.w * 3 / 100, MainActivity.w / 100);
        systemInfo.setBackground(MyTheme.getSystemBack(activity));
        systemInfo.setTypeface(NewArcTheme.getFont(activity));
        systemInfo.setPadding(MainActivity.w * 3 / 100, MainActivity.w / 100, MainActivity.w * 3 / 100, MainActivity.w / 100);
        // A single LayoutParams instance, 5% of w square (54 px at w = 1080), is shared by the
        // four left-column icons, so changing it later would resize all four together.
        LinearLayout.LayoutParams imgParms = new LinearLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        imgParms.setMargins(0, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        wifiIcon.setLayoutParams(imgParms);
        // The icon drawable is tinted by multiplying it with the secondary colour. The layout must
        // give each icon a drawable, because getDrawable is dereferenced without a check.
        wifiIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        wifiText.setTypeface(NewArcTheme.getFont(activity));
        // The Wi-Fi name is kept to one line and cut with an ellipsis at the end, since network
        // names can be long.
        wifiText.setMaxLines(1);
        wifiText.setEllipsize(TextUtils.TruncateAt.END);

        dataIcon.setLayoutParams(imgParms);
        dataIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        dataText.setTypeface(NewArcTheme.getFont(activity));
        signalIcon.setLayoutParams(imgParms);
        signalIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        signalText.setTypeface(NewArcTheme.getFont(activity));
        bluetoothIcon.setLayoutParams(imgParms);
        bluetoothIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        bluetoothText.setTypeface(NewArcTheme.getFont(activity));
        // Each left-column row gets 2% top padding, and its text gets a 1% start gap from the
        // icon.
        wifiLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        wifiText.setPadding(MainActivity.w / 100, 0, 0, 0);
        dataLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        dataText.setPadding(MainActivity.w / 100, 0, 0, 0);
        signalLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        signalText.setPadding(MainActivity.w / 100, 0, 0, 0);
        bluetoothLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        bluetoothText.setPadding(MainActivity.w / 100, 0, 0, 0);
        // In right-to-left layouts the left column gets the same parameters again, and its rows
        // switch to END gravity with vertical centring; in RTL, END is the left edge.
        if (CheckRTL.isRtl(getActivity())) {
            RelativeLayout.LayoutParams layParms1 = new RelativeLayout.LayoutParams(MainActivity.w * 30 / 100, ViewGroup.LayoutParams.MATCH_PARENT);
            layParms1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layParms1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            leftLayout.setPadding(0, MainActivity.w * 3 / 100, 0, 0);
            leftLayout.setLayoutParams(layParms1);
            wifiLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            dataLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            signalLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            bluetoothLay.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        // A second shared LayoutParams instance for the four right-column icons, the same size as
        // the left ones but separate from them.
        LinearLayout.LayoutParams imgParms1 = new LinearLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        imgParms1.setMargins(0, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        ramIcon.setLayoutParams(imgParms1);
        storageIcon.setLayoutParams(imgParms1);
        batteryIcon.setLayoutParams(imgParms1);
        soundIcon.setLayoutParams(imgParms1);
        ramIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        ramText.setTypeface(NewArcTheme.getFont(activity));
        ramLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        // Right-column text is padded on its right side, whereas left-column text is padded on its
        // left.
        ramText.setPadding(0, 0, MainActivity.w / 100, 0);
        storageIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        storageText.setTypeface(NewArcTheme.getFont(activity));
        storageLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        storageText.setPadding(0, 0, MainActivity.w / 100, 0);
        batteryIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        batteryText.setTypeface(NewArcTheme.getFont(activity));
        batteryLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        batteryText.setPadding(0, 0, MainActivity.w / 100, 0);
        soundIcon.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
        soundText.setTypeface(NewArcTheme.getFont(activity));
        soundLay.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        soundText.setPadding(0, 0, MainActivity.w / 100, 0);
        // The button row is 40% × 20% of w, pinned to the bottom centre; at w = 1080 that is 432 ×
        // 216 px.
        RelativeLayout.LayoutParams middleParms = new RelativeLayout.LayoutParams(MainActivity.w * 40 / 100, MainActivity.w * 20 / 100);
        middleParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        middleParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        middleParms.setMargins(0, 0, 0, 0);
        middleLay.setLayoutParams(middleParms);
        middleLay.setGravity(Gravity.CENTER);


        // The 12% params go to buttonTwo and the 9% params to buttonOne and buttonThree, so
        // buttonTwo, the middle button, is the largest. At w = 1080 that is 129 px against 97 px.
        LinearLayout.LayoutParams side = new LinearLayout.LayoutParams(MainActivity.w * 12 / 100, MainActivity.w * 12 / 100);
        side.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);


        LinearLayout.LayoutParams centre = new LinearLayout.LayoutParams(MainActivity.w * 9 / 100, MainActivity.w * 9 / 100);
        centre.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);


        buttonOne.setLayoutParams(centre);
        buttonTwo.setLayoutParams(side);
        buttonThree.setLayoutParams(centre);


        buttonOne.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        buttonTwo.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        buttonThree.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        new IconDrawable(activity, IoniconsIcons.ion_ios_bolt_outline).color(Color.parseColor(getColors.getSecondaryColor(getActivity())));

        // The minimise icon is 10% of w square, centred below the date line, with a top margin of
        // one hundredth of MainActivity.h.
        RelativeLayout.LayoutParams minimizeParms = new RelativeLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
        minimizeParms.addRule(RelativeLayout.BELOW, dayMonthDateText.getId());
        minimizeParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        minimizeParms.setMargins(0, MainActivity.h / 100, 0, 0);
        minimizeImage.setLayoutParams(minimizeParms);
        minimizeImage.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        // A tap vibrates and then toggles the panel through minimiseStuff.
        minimizeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVibrate.vibrate(getActivity());
                minimiseStuff();
            }
        });
        // Fills the clock once at creation; onResume refreshes it again.
        doTime(getActivity());
        // buttonOne dims to half alpha at once. After 50 ms it restores the alpha, vibrates, plays
        // the click sound and opens the settings activity with the slide transition. The Handler
        // is created on the UI thread, so the runnable runs there.
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setAlpha(0.5f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);
                        ArcVibrate.vibrate(getActivity());
                        ArcVoiceCommands.playSoundOnClick(getActivity());
                        startActivity(new Intent(getActivity(), MainSettingsActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                }, 50);


            }
        });
        // buttonThree gives vibration and sound feedback immediately and toggles the power-saver
        // preference after 100 ms. If the stored value is neither "on" nor "off"
        // (case-insensitive), for example when it was never written, neither branch runs and no
        // toast appears.
        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVibrate.vibrate(getActivity());
                ArcVoiceCommands.playSoundOnClick(getActivity());
                  v.setAlpha(0.5f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);
                        // Each preference change is committed synchronously before the matching
                        // HomeCircle calls, which add or remove the progress bar and the pulsator.
                        if (sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("on")) {
                            editor.putString(MainActivity.POWERSAVERMODE, "off");
                            editor.commit();
                            editor.putString(MainActivity.PULSATORSHOW, "on");
                            editor.commit();
                            HomeCircle.addProgressBar();
                            HomeCircle.addPulsator(getActivity());
                            Toastest.Companion.makeToast(getActivity(), getString(R.string.power_saver_off), 1).show();
                        } else if (sharedPreferences.getString(MainActivity.POWERSAVERMODE, "").equalsIgnoreCase("off")) {
                            editor.putString(MainActivity.POWERSAVERMODE, "on");
                            editor.commit();
                            editor.putString(MainActivity.PULSATORSHOW, "off");
                            editor.commit();

                            HomeCircle.removeProgressbar();
                            HomeCircle.removePulsator();
                            Toastest.Companion.makeToast(getActivity(), getString(R.string.power_saver_on), 1).show();
                        }

                    }
                }, 100);



            }
        });
        // After 100 ms, buttonTwo opens the RAM-clean screen only while
        // MainActivity.appInBackground is false. The alpha is restored inside the same check, so
        // the button stays dimmed if the app went to the background during the delay.
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVibrate.vibrate(getActivity());
                ArcVoiceCommands.playSoundOnClick(getActivity());
                 v.setAlpha(0.5f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!MainActivity.appInBackground){
                            startActivity(new Intent(getActivity(), RamCleanFragment.class));
                            v.setAlpha(1f);
                        }
                    }
                }, 100);



            }
        });
        // Total RAM in MiB must be stored in allmem before ramUpdate, which divides by it on the
        // next line.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getMemoryInfo(memInfo);
        allmem = memInfo.totalMem / 0x100000L;
        ramUpdate();
        // Storage usage is computed only here at creation; onResume does not refresh it.
        storageSetup();
        // Opens the system Wi-Fi settings; any exception, such as no matching activity, is
        // swallowed and the tap does nothing.
        wifiLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {

                }


            }
        });
        dataLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Opens the Bluetooth settings, with exceptions swallowed in the same way as the Wi-Fi
        // tile.
        bluetoothLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {

                }


            }
        });
        // The Bluetooth label is set once at creation from the adapter's enabled state and is not
        // refreshed in onResume.
        if (Constants.hasBluetooth(getActivity())) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // null when the device has no Bluetooth adapter
            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothText.setText(R.string.disabled_bluetooth);
                } else {
                    bluetoothText.setText(R.string.enabled_bluetooth);
                }
            }
        }
        // Without notification-policy access, this opens the access settings (ignored if no such
        // screen exists) and shows a toast asking for the permission. With access, each tap cycles
        // the ringer from Normal to Vibrate to Silent and back to Normal.
        soundLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                NotificationManager n = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                if (!n.isNotificationPolicyAccessGranted()) {
                    try {
                        Intent settingsIntent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(settingsIntent);
                    } catch (ActivityNotFoundException e) {

                    }
                    Toastest.Companion.makeToast(getActivity(), getString(R.string.give_spund_perm), 0).show();
                } else {
                    if (n.isNotificationPolicyAccessGranted()) {
                        // All three checks compare the mode read before any change, so a tap makes
                        // exactly one transition. For example Vibrate is set to Silent, and the
                        // re-read then returns "Silent".
                        String soundMode = getRingerModeString();
                        if (soundMode.equalsIgnoreCase("Silent")) {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                        if (soundMode.equalsIgnoreCase("Vibrate")) {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                        if (soundMode.equalsIgnoreCase("Normal")) {
                            audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                        // The first re-read updates soundText; the second supplies the toast,
                        // which shows the English key rather than the localised label.
                        getRingerModeString();
                        Toastest.Companion.makeToast(getActivity(), getRingerModeString(), 0).show();
                        return;
                    }
                    String soundMode = getRingerModeString();
                    if (soundMode.equalsIgnoreCase("Silent")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    if (soundMode.equalsIgnoreCase("Vibrate")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    if (soundMode.equalsIgnoreCase("Normal")) {
                        audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                    getRingerModeString();

                }


            }
        });
        // The battery tile has a listener with an empty body, so tapping it does nothing.
        batteryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens the RAM-clean screen immediately, without buttonTwo's delay or its background
        // check, and swallows any exception.
        ramLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent2 = new Intent(getActivity(), RamCleanFragment.class);
                    startActivity(intent2);
                } catch (Exception e) {

                }
            }
        });
        // Opens the system internal storage settings, swallowing any exception.
        storageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent2 = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    startActivity(intent2);
                } catch (Exception e) {

                }
            }
        });
        // Looks for a clock app in MainActivity.allAppsList and launches it in a new task as a
        // launcher start.
        timeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first entry that matches wins. For each entry the label "Clock"
                    // (case-insensitive) is checked first, then a package name containing "clock".
                    // For example, if entry 2 has package "com.a.clockwidget" and entry 5 has the
                    // label "Clock", entry 2 is launched. Any exception ends the search silently.
                    for (int i = 0; i < MainActivity.allAppsList.size(); i++) {
                        if ((MainActivity.allAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()) + "").equalsIgnoreCase("Clock")) {
                            ComponentName name = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent i2 = new Intent(Intent.ACTION_MAIN);
                            i2.addCategory(Intent.CATEGORY_LAUNCHER);
                            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            i2.setComponent(name);
                            startActivity(i2);
                            break;
                        } else if (MainActivity.allAppsList.get(i).activityInfo.packageName.toLowerCase().contains("clock")) {
                            ComponentName name = new ComponentName(MainActivity.allAppsList.get(i).activityInfo.packageName, MainActivity.allAppsList.get(i).activityInfo.name);
                            Intent i2 = new Intent(Intent.ACTION_MAIN);
                            i2.addCategory(Intent.CATEGORY_LAUNCHER);
                            i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            i2.setComponent(name);
                            startActivity(i2);
                            break;
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        // The panel and each of these views send long presses to onLongClick, which always drags
        // the whole mainLay no matter which one was pressed. timeBack is not registered.
        mainLay.setOnLongClickListener(this);
        buttonOne.setOnLongClickListener(this);
        buttonTwo.setOnLongClickListener(this);
        buttonThree.setOnLongClickListener(this);
        wifiLay.setOnLongClickListener(this);
        bluetoothLay.setOnLongClickListener(this);
        signalLay.setOnLongClickListener(this);
        dataLay.setOnLongClickListener(this);

        ramLay.setOnLongClickListener(this);
        storageLay.setOnLongClickListener(this);
        batteryLay.setOnLongClickListener(this);
        soundLay.setOnLongClickListener(this);
        minimizeImage.setOnLongClickListener(this);
        dataText.setOnLongClickListener(this);
        // The button icons are set from the theme here, and changeColor sets them again just
        // below.
        buttonOne.setImageDrawable(MyTheme.getHomeSettings(activity));
        buttonThree.setImageDrawable(MyTheme.getHomePowersaver(activity));
        buttonTwo.setImageDrawable(MyTheme.getHomeRamClean(activity));
        // changeColor runs last so the theme font, drawables and colours override the per-view
        // styling done above.
        changeColor();
        return view;
    }

    /**
     * Registered on mainLay by onLongClick. It returns true for every event, so mainLay keeps
     * receiving events through the end of the drag. On ACTION_DRAG_ENDED, whether after a drop or
     * a cancel, the work is posted to the local-state view (mainLay, passed to startDrag), so the
     * remover is removed and the panel made visible after the current event dispatch finishes.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final View droppedview = v;
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            View view1 = (View) event.getLocalState();
            view1.post(() -> {
                HomeCircle.removeRemover();
                if (droppedview.getVisibility() != View.VISIBLE)
                    droppedview.setVisibility(View.VISIBLE);
            });
        }
        return true;
    }

    /**
     * Vibrates, hides mainLay as INVISIBLE so it keeps its space, registers the drag listener,
     * then starts a drag with no clip data, mainLay as local state and flags of 0. It then tags
     * mainLay "hometop" and asks HomeCircle to show the remover. Returning true consumes the
     * press, so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        ArcVibrate.vibrate(getActivity());
        mainLay.setVisibility(View.INVISIBLE);
        mainLay.setOnDragListener(this);
        View.DragShadowBuilder dragShadowBuilder = new MyDragShadowBuilder(mainLay);
        mainLay.startDrag(null, dragShadowBuilder, mainLay, 0);
        mainLay.setTag("hometop");
        HomeCircle.showRemover(getActivity(), true, false);
        return true;
    }

    /**
     * Draws the drag shadow at two thirds of the view's size, with the touch point at the shadow's
     * centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        /**
         * Points at the outShadowSize object filled in onProvideShadowMetrics. The framework calls
         * that before onDrawShadow, so this is set by the time the shadow is drawn.
         */
        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales by shadow size over view size, so the whole view fits inside the shadow. For
            // example a 900 × 300 view with a 600 × 200 shadow is drawn at about 0.667 on each
            // axis.
            canvas.scale(
                    (float) mScaleFactor.x / (float) (getView().getWidth()),
                    (float) mScaleFactor.y / (float) (getView().getHeight())
            );
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            // Uses integer division, so a width of 1000 gives 1000 − 333 = 667 and a touch point x
            // of 333.
            int width = getView().getWidth() - (getView().getWidth() / 3);
            int height = getView().getHeight() - (getView().getHeight() / 3);
            outShadowSize.set(width, height);
            mScaleFactor = outShadowSize;
            outShadowTouchPoint.set(width / 2, height / 2);
        }
    }

    /**
     * Refreshes the Wi-Fi name or disabled label, the operator name, the ringer label and the
     * clock each time the fragment resumes. RAM, storage and Bluetooth are not refreshed here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID is shown exactly as WifiInfo returns it, with no quote stripping or
                // other formatting.
                String name = wifiInfo.getSSID();
                wifiText.setText(name);
            } else {
                wifiText.setText(R.string.disabled_wifi);
            }
        }
        // The operator name is shown first and replaced by the localised no-network text when it
        // is empty.
        String netName = manager.getNetworkOperatorName();
        signalText.setText(netName);
        if (netName.equalsIgnoreCase("")) {
            signalText.setText(R.string.no_network_sim);
        }
        getRingerModeString();
        doTime(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * If a second storage volume is detected, the figures come from the primary shared storage;
     * otherwise they come from the data partition. Only one pair is filled, and the sums simply
     * pick it up. The local named free actually holds used bytes. For example a total of
     * 64,000,000,000 and 16,000,000,000 available give 48,000,000,000 used, and 100 × 48e9 / 64e9
     * = 75, shown as "75%" followed by the used text. The multiply by 100 stays within a long for
     * volumes under about 92 petabytes.
     */
    void storageSetup() {
        long totalIn = 0;
        long availIn = 0;
        long totalEx = 0;
        long availEx = 0;
        if (externalMemoryAvailable(getActivity())) {
            availEx = getAvailableExternalMemorySize();
            totalEx = getTotalExternalMem();
        } else {
            availIn = getAvailableInternalMemorySize();
            totalIn = getTotalInternalMemorySize();
        }
        long totalMem = totalEx + totalIn;
        long availMe = availEx + availIn;
        long free = totalMem - availMe;
        long percent = 100 * free / totalMem;
        storageText.setText(percent + "% " + getString(R.string.used_text));
    }

}
