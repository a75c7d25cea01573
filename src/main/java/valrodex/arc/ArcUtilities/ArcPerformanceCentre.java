/*
 * Shows a performance screen with three ring gauges for RAM, battery and storage. Each gauge has a
 * percentage in its centre, total and used or remaining labels, and a shortcut button beside it.
 * onCreateView inflates and sizes the layout and stores the views and the hosting activity in
 * static fields. It then plays a short fade on an intro text, and only when that ends does it
 * reveal the content and call ramUpdate, batteryUpdate and storageUpdate. Each static update reads
 * system figures through the helpers below, animates its DecoView foreground to a percentage and
 * blocks repeat calls for one second.
 */
package valrodex.arc.ArcUtilities;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import valrodex.arc.Listeners.BatteryBroadcasrReceiver;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.TopFragments.RamCleanFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.io.File;

import qw.greendroid.library.Toastest;

import static valrodex.arc.ArcCustom.ArcVoiceCommands.playSoundOnClick;
import static valrodex.arc.ArcCustom.Constants.getFontColor;
import static valrodex.arc.ArcThemes.NewArcTheme.getFont;
import static valrodex.arc.MainActivity.POWERSAVERMODE;
import static valrodex.arc.MainActivity.PULSATORSHOW;
import static valrodex.arc.MainActivity.h;
import static valrodex.arc.MainActivity.w;

/**
 * Most state is static, so the update methods can be called without an instance, but they only
 * work once onCreateView has filled the view fields; until then the DecoView fields are null and
 * the updates do nothing.
 */
public class ArcPerformanceCentre extends Fragment {
    /**
     * Set in onCreateView and used by every static helper that needs a Context, including the RAM
     * queries and the reflective battery lookup, so those helpers must not run before the view is
     * created.
     */
    public static Activity activity;
    public static ImageView boostMemory, batterySaver, storageCleaner;
    public static DecoView ramDeco, batteryDeco, storageDeco;
    public static TextView ramPercentText, batteryPercentText, storagePercentText, memoryText, batteryText, storageText;
    public static TextView topOneText, topTwoText, topThreeText;
    public static TextView middleOneText, middleTwoText, middleThreeText;
    public static TextView bottomOneText, bottomTwoText, bottomThreeText;
    /**
     * Series indices for the battery gauge are kept in static fields, while the RAM and storage
     * gauges keep theirs in locals.
     */
    public static int backIndexB, series1IndexB;
    /**
     * Guard flags: each update clears its flag on entry and a posted Runnable sets it again 1000
     * ms later, so calls made within that second are ignored.
     */
    public static boolean updateAllowRam = true, updateAllowBattery = true;
    public static boolean updateAllowStorage = true;
    /**
     * Supplies the secondary colour string that each foreground series is built with; it is
     * created in onCreateView.
     */
    public static GetColors getColors;
    LinearLayout mainLay, memoryLay, batteryLay, storageLay;
    LinearLayout topTextLay, middleTextLay, bottomTextLay;
    /**
     * Stored in onAttach and used for fonts, text colours, click sounds, toasts and the Intent in
     * the listeners.
     */
    Context context;
    /**
     * The "MyPrefs" file holds the POWERSAVERMODE and PULSATORSHOW strings that the battery button
     * toggles.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Animates the RAM gauge to the share of RAM in use and fills the top labels with total and
     * used megabytes.
     */
    public static void ramUpdate() {
        if (ramDeco != null) {
            if (updateAllowRam) {
                updateAllowRam = false;
                ramPercentText.setText("0%");
                // The grey background series spans the full 0 to 100 range from the start, giving
                // the empty track behind the coloured arc.
                final SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#333333")).setRange(0, 100, 100).build();
                int backIndex = ramDeco.addSeries(seriesItem);
                final SeriesItem seriesItem1 = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity))).setRange(0, 100, 0).build();
                int series1Index = ramDeco.addSeries(seriesItem1);
                // Keeps the centre text in step with the arc while it moves: a currentPosition of
                // 42 on the 0 to 100 range gives 0.42, which prints as " 42%" because the format
                // pads to three characters.
                seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        float percent = (currentPosition - seriesItem.getMinValue()) / (seriesItem.getMaxValue() - seriesItem.getMinValue());
                        ramPercentText.setText(String.format("%3.0f%%", percent * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });
                ramPercentText.setTypeface(getFont(activity));
                // Shows the background track at full value at once, so the grey ring is visible
                // before the foreground starts moving.
                ramDeco.addEvent(new DecoEvent.Builder(100).setIndex(backIndex).setDelay(0).build());
                // Both sizes are already whole megabytes. Example: total 3800 and free 1200 give
                // used 2600, and 2600 * 100 / 3800 = 68 after integer division.
                final long total = totalRamMemorySize();
                long used = total - freeRamMemorySize();
                final long percentage = (used * 100) / total;
                // The 1000 ms animation matches the 1000 ms delay before updateAllowRam is set
                // again.
                ramDeco.addEvent(new DecoEvent.Builder(percentage).setIndex(series1Index).setDuration(1000).build());
                topOneText.setText(activity.getString(R.string.total_text) + " " + total + " MB");
                topTwoText.setText(activity.getString(R.string.used_text) + " " + used + " MB");
                // A Handler made with no arguments posts to the current thread's Looper, so this
                // method has to be called on a thread that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowRam = true;
                    }
                }, 1000);
            }
        }

    }

    /**
     * Animates the battery gauge to the charge level held in BatteryBroadcasrReceiver.level and
     * shows the capacity and the remaining charge in the middle labels.
     */
    public static void batteryUpdate() {
        if (batteryDeco != null) {
            if (updateAllowBattery) {
                updateAllowBattery = false;
                batteryPercentText.setText("0%");
                final SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#333333")).setRange(0, 100, 100).build();
                final SeriesItem seriesItemB = new SeriesItem.Builder(Color.parseColor("#333333")).setRange(0, 100, 100).build();
                backIndexB = batteryDeco.addSeries(seriesItemB);
                final SeriesItem seriesItem1 = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity))).setRange(0, 100, 0).build();
                series1IndexB = batteryDeco.addSeries(seriesItem1);
                batteryPercentText.setTypeface(getFont(activity));
                // Same progress mapping as the RAM gauge: the foreground's current position on the
                // 0 to 100 range becomes the centre percentage.
                seriesItem1.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        float percent = (currentPosition - seriesItemB.getMinValue()) / (seriesItemB.getMaxValue() - seriesItem.getMinValue());
                        batteryPercentText.setText(String.format("%3.0f%%", percent * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });
                batteryDeco.addEvent(new DecoEvent.Builder(100).setIndex(backIndexB).setDelay(0).build());
                // The target value is read from BatteryBroadcasrReceiver.level at the moment of
                // the call, so the gauge shows whatever level that receiver last stored.
                batteryDeco.addEvent(new DecoEvent.Builder(BatteryBroadcasrReceiver.level).setIndex(series1IndexB).setDelay(0).setDuration(1000).build());
                // getBatteryCapacity returns a double, so the text reads like "4000.0 mah"; if the
                // reflective lookup failed, it reads "0.0 mah".
                middleOneText.setText(activity.getString(R.string.total_text) + " " + getBatteryCapacity() + " mah");
                // The capacity is scaled by the level and truncated to an int: 4000 mAh at level
                // 65 gives 4000 * 65 / 100 = 2600. The capacity is looked up a second time here.
                int remain = (int) ((getBatteryCapacity() * BatteryBroadcasrReceiver.level) / 100);
                middleTwoText.setText(activity.getString(R.string.remaining_text) + " " + remain + " mah");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowBattery = true;
                    }
                }, 1000);
            }
        }

    }

    /**
     * Animates the storage gauge to the used share of the volume it measures and fills the bottom
     * labels with total and used megabytes.
     */
    public static void storageUpdate() {
        if (storageDeco != null) {
            if (updateAllowStorage) {
                updateAllowStorage = false;
                storagePercentText.setText("0%");
                final SeriesItem seriesItemA = new SeriesItem.Builder(Color.parseColor("#333333")).setRange(0, 100, 100).build();
                int backIndex = storageDeco.addSeries(seriesItemA);
                final SeriesItem seriesItemB = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity))).setRange(0, 100, 0).build();
                int series1Index = storageDeco.addSeries(seriesItemB);
                seriesItemB.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        float percent = (currentPosition - seriesItemA.getMinValue()) / (seriesItemA.getMaxValue() - seriesItemA.getMinValue());
                        storagePercentText.setText(String.format("%3.0f%%", percent * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });
                storagePercentText.setTypeface(getFont(activity));
                storageDeco.addEvent(new DecoEvent.Builder(100).setIndex(backIndex).setDelay(0).build());
                long total, free;
                long freeIn = 0, totalIn = 0;
                long freeEx = 0, totalEx = 0;
                // When a second external files directory exists, the figures come from the primary
                // external storage directory; otherwise they come from the data directory. Only
                // one pair is filled and the other stays 0, and changeSize(0) returns 0, so the
                // sums on the next lines reduce to that single volume.
                if (externalMemoryAvailable(activity)) {
                    freeEx = getAvailableExternalMemorySize();
                    totalEx = getTotalExternalMem();
                } else {
                    freeIn = getAvailableInternalMemorySize();
                    totalIn = getTotalInternalMemorySize();
                }
                // changeSize turns the total into MB: 64,000,000,000 bytes becomes 61035 MB. The
                // free bytes are divided into MB directly, so under 1 MB free is still in MB.
                total = changeSize(totalIn) + changeSize(totalEx);
                free = (freeIn + freeEx) / 1048576L;
                // Continuing the 64,000,000,000-byte example with 20,000,000,000 bytes free: free
                // is 19073 MB, used is 41962 MB, and 4196200 / 61035 gives 68 percent. A total of
                // 0 would make the integer division throw ArithmeticException.
                long used = total - free;
                long percentage = (used * 100) / total;
                bottomOneText.setText(activity.getString(R.string.total_text) + " " + total + " MB");
                bottomTwoText.setText(activity.getString(R.string.used_text) + " " + used + " MB");
                // The percentage is computed before this event is added, and the animation again
                // lasts as long as the one-second guard.
                storageDeco.addEvent(new DecoEvent.Builder(percentage).setIndex(series1Index).setDuration(1000).build());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowStorage = true;
                    }
                }, 1000);
            }
        }

    }

    // PowerProfile is a hidden framework class, so it is reached through reflection
    public static double getBatteryCapacity() {
        Object mPowerProfile_ = null;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        double batteryCapacity = 0;
        try {
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }

    /**
     * Returns the size of the data partition in bytes, as block count times block size.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Available RAM in whole megabytes: availMem is in bytes and integer division by 1048576 drops
     * any remainder, so 1,500,000,000 bytes becomes 1430.
     */
    public static long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    /**
     * Returns the total bytes of the primary external storage directory, computed as block count
     * times block size.
     */
    public static long getTotalExternalMem() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Returns the bytes that applications may still use on the primary external storage directory,
     * computed as available blocks times block size.
     */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * getExternalFilesDirs returns one entry per storage volume, and an entry can be null when its
     * volume is not mounted. The method returns true only when there are at least two entries and
     * the first two are both present.
     */
    public static boolean externalMemoryAvailable(Activity context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (files.length > 1 && files[0] != null && files[1] != null)
            return true;
        else
            return false;
    }

    /**
     * Returns the bytes still available to applications on the data partition.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    // Divides by 1024 at most twice (bytes -> KB -> MB)
    public static long changeSize(long size) {
        if (size >= 1024) {
            size = size / 1024;
            if (size >= 1024) {
                size = size / 1024;
            }
        }
        return size;
    }

    /**
     * Total RAM in whole megabytes, truncated the same way as freeRamMemorySize.
     */
    public static long totalRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.totalMem / 1048576L;
        return availableMegs;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of setup matters: activity and getColors are assigned here before any update
        // method can run, because those methods read both.
        View view = inflater.inflate(R.layout.arc_performance_centre, container, false);
        activity = getActivity();
        getColors = new GetColors();
        sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mainLay = view.findViewById(R.id.mainLay);
        memoryLay = view.findViewById(R.id.memoryLay);
        batteryLay = view.findViewById(R.id.batteryLay);
        storageLay = view.findViewById(R.id.storageLay);
        mainLay.setGravity(Gravity.CENTER);
        // Every card gets the same parameters: height is 25 percent of h, for example 500 when h
        // is 2000, and side margins are 2 percent of w.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (h * 25) / 100);
        layoutParams.setMargins((w * 2) / 100, w / 100, (w * 2) / 100, 0);
        memoryLay.setLayoutParams(layoutParams);
        batteryLay.setLayoutParams(layoutParams);
        storageLay.setLayoutParams(layoutParams);
        mainLay.setPadding(0, (w * 3) / 100, 0, 0);
        memoryLay.setPadding((w * 2) / 100, 0, (w * 2) / 100, 0);
        storageLay.setPadding((w * 2) / 100, 0, (w * 2) / 100, 0);
        batteryLay.setPadding((w * 2) / 100, 0, (w * 2) / 100, 0);
        memoryText = view.findViewById(R.id.memmoryText);
        batteryText = view.findViewById(R.id.batteryText);
        storageText = view.findViewById(R.id.storageText);
        ramDeco = view.findViewById(R.id.dynamicArcView);
        ramPercentText = view.findViewById(R.id.ramPercentText);
        batteryDeco = view.findViewById(R.id.batteryDeco);
        batteryPercentText = view.findViewById(R.id.batteryPercentText);
        storageDeco = view.findViewById(R.id.storageDeco);
        storagePercentText = view.findViewById(R.id.storagePercentText);
        topTextLay = view.findViewById(R.id.topTextLay);
        middleTextLay = view.findViewById(R.id.middleTextLay);
        bottomTextLay = view.findViewById(R.id.bottomTextLay);
        boostMemory = view.findViewById(R.id.boostMemory);
        batterySaver = view.findViewById(R.id.batterySaver);
        storageCleaner = view.findViewById(R.id.storageClean);
        topTextLay.setPadding(0, (w * 5) / 100, 0, 0);
        middleTextLay.setPadding(0, (w * 5) / 100, 0, 0);
        bottomTextLay.setPadding(0, (w * 5) / 100, 0, 0);
        topOneText = view.findViewById(R.id.topOneText);
        topTwoText = view.findViewById(R.id.topTwoText);
        topThreeText = view.findViewById(R.id.topThreeText);
        middleOneText = view.findViewById(R.id.middleOneText);
        middleTwoText = view.findViewById(R.id.middleTwoText);
        middleThreeText = view.findViewById(R.id.middleThreeText);
        bottomOneText = view.findViewById(R.id.bottomOneText);
        bottomTwoText = view.findViewById(R.id.bottomTwoText);
        bottomThreeText = view.findViewById(R.id.bottomThreeText);
        memoryText.setTypeface(getFont(context));
        batteryText.setTypeface(getFont(context));
        storageText.setTypeface(getFont(context));
        memoryText.setTextColor(getFontColor(context));
        storageText.setTextColor(getFontColor(context));
        batteryText.setTextColor(getFontColor(context));
        topOneText.setTypeface(getFont(context));
        topTwoText.setTypeface(getFont(context));
        topThreeText.setTypeface(getFont(context));
        middleOneText.setTypeface(getFont(context));
        middleTwoText.setTypeface(getFont(context));
        middleThreeText.setTypeface(getFont(context));
        bottomOneText.setTypeface(getFont(context));
        bottomTwoText.setTypeface(getFont(context));
        bottomThreeText.setTypeface(getFont(context));
        topOneText.setTextColor(getFontColor(context));
        topTwoText.setTextColor(getFontColor(context));
        topThreeText.setTextColor(getFontColor(context));
        middleOneText.setTextColor(getFontColor(context));
        middleTwoText.setTextColor(getFontColor(context));
        middleThreeText.setTextColor(getFontColor(context));
        bottomOneText.setTextColor(getFontColor(context));
        bottomTwoText.setTextColor(getFontColor(context));
        bottomThreeText.setTextColor(getFontColor(context));
        // Each gauge is a square whose side is 16 percent of h. Its percentage text is also
        // centred in the parent, so the text sits in the middle of the ring.
        RelativeLayout.LayoutParams ramParams = new RelativeLayout.LayoutParams((h * 16) / 100, (h * 16) / 100);
        ramParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ramDeco.setLayoutParams(ramParams);
        RelativeLayout.LayoutParams percentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        percentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ramPercentText.setLayoutParams(percentParams);
        RelativeLayout.LayoutParams batteryParams = new RelativeLayout.LayoutParams((h * 16) / 100, (h * 16) / 100);
        batteryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        batteryDeco.setLayoutParams(batteryParams);
        RelativeLayout.LayoutParams percentParamsB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        percentParamsB.addRule(RelativeLayout.CENTER_IN_PARENT);
        batteryPercentText.setLayoutParams(percentParamsB);
        RelativeLayout.LayoutParams storageParams = new RelativeLayout.LayoutParams((h * 16) / 100, (h * 16) / 100);
        storageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        storageDeco.setLayoutParams(storageParams);
        RelativeLayout.LayoutParams percentParamsS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        percentParamsS.addRule(RelativeLayout.CENTER_IN_PARENT);
        storagePercentText.setLayoutParams(percentParamsS);
        // Each shortcut icon is a square 15 percent of w wide and is vertically centred. The RAM
        // and storage icons sit on the right, with right margins of 10 and 8 percent of w; the
        // battery icon sits on the left.
        RelativeLayout.LayoutParams layoutParamsRam = new RelativeLayout.LayoutParams((w * 15) / 100, (w * 15) / 100);
        layoutParamsRam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsRam.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsRam.setMargins(0, 0, (w * 10) / 100, 0);
        boostMemory.setLayoutParams(layoutParamsRam);
        boostMemory.setImageDrawable(MyTheme.getBigRamImage(activity));
        RelativeLayout.LayoutParams layoutParamsStorage = new RelativeLayout.LayoutParams((w * 15) / 100, (w * 15) / 100);
        layoutParamsStorage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsStorage.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsStorage.setMargins(0, 0, (w * 8) / 100, 0);
        storageCleaner.setLayoutParams(layoutParamsStorage);
        storageCleaner.setImageDrawable(MyTheme.getBigStorageImage(activity));
        RelativeLayout.LayoutParams layoutParamsBattery = new RelativeLayout.LayoutParams((w * 15) / 100, (w * 15) / 100);
        layoutParamsBattery.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsBattery.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsBattery.setMargins((w * 10) / 100, 0, 0, 0);
        batterySaver.setLayoutParams(layoutParamsBattery);
        batterySaver.setImageDrawable(MyTheme.getBigBatteryImage(activity));
        // Each button dims to half opacity, then 100 ms later restores full opacity and performs
        // its action, which gives visible press feedback.
        boostMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSoundOnClick(context);
                boostMemory.setAlpha(0.5f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostMemory.setAlpha(1f);
                        // Starts RamCleanFragment as an activity through an explicit Intent built
                        // from the stored context.
                        Intent intent = new Intent(context, RamCleanFragment.class);
                        startActivity(intent);
                    }
                }, 100);
            }
        });
        batterySaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSoundOnClick(context);
                batterySaver.setAlpha(0.5f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        batterySaver.setAlpha(1f);
                        boolean appBackground = MainActivity.appInBackground;
                        // Toggles between the strings "on" and "off". Turning the saver off
                        // restores the HomeCircle progress bar and pulsator and stores
                        // PULSATORSHOW as "on"; turning it on removes them and stores "off". If
                        // the stored value is neither string, including the "" default, nothing
                        // changes.
                        if (sharedPreferences.getString(POWERSAVERMODE, "").equalsIgnoreCase("on")) {
                            editor.putString(POWERSAVERMODE, "off");
                            // commit writes synchronously, so the new mode is stored before the
                            // HomeCircle calls and the toast.
                            editor.commit();
                            HomeCircle.addProgressBar();
                            HomeCircle.addPulsator(context);
                            editor.putString(PULSATORSHOW, "on");
                            editor.commit();
                            Toastest.Companion.makeToast(context, getString(R.string.power_saver_off), Toast.LENGTH_SHORT).show();
                        } else if (sharedPreferences.getString(POWERSAVERMODE, "").equalsIgnoreCase("off")) {
                            editor.putString(POWERSAVERMODE, "on");
                            editor.commit();
                            HomeCircle.removeProgressbar();
                            HomeCircle.removePulsator();
                            editor.putString(PULSATORSHOW, "off");
                            editor.commit();
                            Toastest.Companion.makeToast(context, getString(R.string.power_saver_on), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 100);
            }
        });
        // The content starts hidden while the intro text fades in for 300 ms and then out for 300
        // ms.
        final TextView intoText = view.findViewById(R.id.introText);
        final LinearLayout main = view.findViewById(R.id.main);
        main.setVisibility(View.GONE);
        intoText.setTypeface(getFont(context));
        YoYo.with(Techniques.FadeIn).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                YoYo.with(Techniques.FadeOut).duration(300).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only after the fade-out does the content appear and the three gauges
                        // start, so the gauge animations are visible instead of running behind the
                        // intro.
                        intoText.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).playOn(main);
                        ramUpdate();
                        batteryUpdate();
                        storageUpdate();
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
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
