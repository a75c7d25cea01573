/*
 * Shows a compact dashboard with three ring gauges: RAM use, battery charge and storage use. Each
 * ring has a percentage in its centre and total and used or remaining figures beside it.
 * onCreateView inflates the layout, sizes the views from MainActivity.w and h, and stores them in
 * static fields. One second later it calls the three static update methods, which read system
 * figures and animate DecoView rings. Those methods depend on the static activity and views, so
 * they do nothing useful before a view exists. The RAM icon opens the RAM cleaner and the battery
 * icon toggles power-saver mode. A long press drags the whole widget, and onDrag restores it when
 * the drag ends.
 */
package valrodex.arc.ArcWidgets;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.Listeners.BatteryBroadcasrReceiver;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.TopFragments.RamCleanFragment;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.io.File;

import qw.greendroid.library.Toastest;

public class ArcPerformanceCentreMini extends Fragment implements View.OnDragListener{
    /**
     * Static re-entry guards, one per gauge. Each update method clears its flag on entry, and a
     * Handler sets it back to true 1000 ms later, so calls arriving within that second are
     * skipped. Being static, the flags are shared by every instance of this fragment.
     */
    public static boolean updateAllowRam = true;
    public static boolean updateAllowBattery = true, updateAllowStorage = true;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;
    LinearLayout mainLay, memoryLay, storageLay, batteryLay;
    LinearLayout topTextLay, middleTextLay, bottomTextLay;
    /**
     * Static so the static update methods can reach them; each onCreateView overwrites them with
     * the newest inflated views. The top row is RAM, the middle row battery and the bottom row
     * storage.
     */
    public static TextView topOneText, topTwoText,topThreeText, middleOneText, middleTwoText, middleThreeText, bottomOneText, bottomTwoText, bottomThreeText;
    public static TextView memoryText, batteryText, storageText;
    public static TextView ramPercentText, batteryPercentText, storagePercentText;
    /**
     * Set in onCreateView and used by the static helpers for strings, system services and colours;
     * it is null until the first onCreateView.
     */
    public static Activity activity;
    public static ImageView boostMemory, batterySaver, storageCleaner;
    /**
     * These stay null until onCreateView runs, which is what the null check at the top of each
     * update method relies on.
     */
    public static DecoView ramDeco, batteryDeco, storageDeco;
    /**
     * Indices returned by batteryDeco.addSeries for the grey track and the coloured charge arc,
     * kept so the DecoEvents can target those series.
     */
    public static int backIndexB, series1IndexB;
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the Constants.getFontColor calls in onCreateView.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.arc_performance_centre_mini,container,false);
        activity = getActivity();
        // editor is created once here and reused by the battery-saver click handler, which commits
        // after each put.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        getColors = new GetColors();
        editor = sharedPreferences.edit();

        mainLay = view.findViewById(R.id.mainLay);
        memoryLay = view.findViewById(R.id.memoryLay);
        batteryLay = view.findViewById(R.id.batteryLay);
        storageLay = view.findViewById(R.id.storageLay);
        mainLay.setGravity(Gravity.CENTER);
        // Each gauge column takes a third of the screen width and a quarter of its height; for
        // example, w = 1080 and h = 1920 give 356 by 480 pixels after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.w * 33 / 100, MainActivity.h * 25 / 100);
        memoryLay.setLayoutParams(params);
        batteryLay.setLayoutParams(params);
        storageLay.setLayoutParams(params);
        mainLay.setPadding(0,MainActivity.w * 6 / 100, 0, 0);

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
        topTextLay.setPadding(0,0,0,0);
        middleTextLay.setPadding(0,0,0,0);
        bottomTextLay.setPadding(0,0,0,0);
        //RAM
        topOneText = view.findViewById(R.id.topOneText);
        topTwoText = view.findViewById(R.id.topTwoText);
        topThreeText = view.findViewById(R.id.topThreeText);
        //BATTERY
        middleOneText = view.findViewById(R.id.middleOneText);
        middleTwoText = view.findViewById(R.id.middleTwoText);
        middleThreeText = view.findViewById(R.id.middleThreeText);
        //STORAGE
        bottomOneText = view.findViewById(R.id.bottomOneText);
        bottomTwoText = view.findViewById(R.id.bottomTwoText);
        bottomThreeText = view.findViewById(R.id.bottomThreeText);

        // Every label gets the theme font from NewArcTheme and the font colour from Constants, one
        // view at a time.
        memoryText.setTypeface(NewArcTheme.getFont(getActivity()));
        batteryText.setTypeface(NewArcTheme.getFont(getActivity()));
        storageText.setTypeface(NewArcTheme.getFont(getActivity()));
        memoryText.setTextColor(Constants.getFontColor(context));
        storageText.setTextColor(Constants.getFontColor(context));
        batteryText.setTextColor(Constants.getFontColor(context));
        memoryText.setPadding(0, MainActivity.w * 2 / 100,0,0);
        storageText.setPadding(0, MainActivity.w * 2 / 100,0,0);
        batteryText.setPadding(0, MainActivity.w * 2 / 100,0,0);

        topOneText.setTypeface(NewArcTheme.getFont(getActivity()));
        topTwoText.setTypeface(NewArcTheme.getFont(getActivity()));
        topThreeText.setTypeface(NewArcTheme.getFont(getActivity()));
        middleOneText.setTypeface(NewArcTheme.getFont(getActivity()));
        middleTwoText.setTypeface(NewArcTheme.getFont(getActivity()));
        middleThreeText.setTypeface(NewArcTheme.getFont(getActivity()));
        bottomOneText.setTypeface(NewArcTheme.getFont(getActivity()));
        bottomTwoText.setTypeface(NewArcTheme.getFont(getActivity()));
        bottomThreeText.setTypeface(NewArcTheme.getFont(getActivity()));
        topOneText.setTextColor(Constants.getFontColor(context));
        topTwoText.setTextColor(Constants.getFontColor(context));
        topThreeText.setTextColor(Constants.getFontColor(context));
        middleOneText.setTextColor(Constants.getFontColor(context));
        middleTwoText.setTextColor(Constants.getFontColor(context));
        middleThreeText.setTextColor(Constants.getFontColor(context));
        bottomOneText.setTextColor(Constants.getFontColor(context));
        bottomTwoText.setTextColor(Constants.getFontColor(context));
        bottomThreeText.setTextColor(Constants.getFontColor(context));

        // Every ring is a square 8 percent of the screen height, for example 153 pixels for h =
        // 1920. Its percent label is centred over it by the same CENTER_IN_PARENT rule.
        RelativeLayout.LayoutParams decoParams = new RelativeLayout.LayoutParams(MainActivity.h * 8 / 100, MainActivity.h * 8 / 100);
        decoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ramDeco.setLayoutParams(decoParams);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ramPercentText.setLayoutParams(textParams);

        RelativeLayout.LayoutParams decoParamsB = new RelativeLayout.LayoutParams(MainActivity.h * 8/ 100, MainActivity.h * 8 / 100);
        decoParamsB.addRule(RelativeLayout.CENTER_IN_PARENT);
        batteryDeco.setLayoutParams(decoParamsB);
        RelativeLayout.LayoutParams textParamsB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParamsB.addRule(RelativeLayout.CENTER_IN_PARENT);
        batteryPercentText.setLayoutParams(textParamsB);

        RelativeLayout.LayoutParams decoParamsS = new RelativeLayout.LayoutParams(MainActivity.h * 8 / 100, MainActivity.h * 8 / 100);
        decoParamsS.addRule(RelativeLayout.CENTER_IN_PARENT);
        storageDeco.setLayoutParams(decoParamsS);
        RelativeLayout.LayoutParams textParamsS = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParamsS.addRule(RelativeLayout.CENTER_IN_PARENT);
        storagePercentText.setLayoutParams(textParamsS);


        // The three action icons share one size rule: a square 6 percent of screen width, with a
        // top margin of 5 percent and horizontal centring. Each icon gets its own LayoutParams
        // instance.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);

        newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newParams.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        boostMemory.setLayoutParams(newParams);
        boostMemory.setImageDrawable(MyTheme.getBigRamImage(activity));

        RelativeLayout.LayoutParams newParams3 = new RelativeLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);
        newParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newParams3.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        storageCleaner.setLayoutParams(newParams3);
        storageCleaner.setImageDrawable(MyTheme.getBigStorageImage(activity));

        RelativeLayout.LayoutParams newParams2 = new RelativeLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);
        newParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        newParams2.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        batterySaver.setLayoutParams(newParams2);
        batterySaver.setImageDrawable(MyTheme.getBigBatteryImage(activity));




        // Dims the icon to half opacity as press feedback. After 100 ms it restores the icon and
        // starts RamCleanFragment.class as an activity.
        boostMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                boostMemory.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostMemory.setAlpha(1f);
                        startActivity(new Intent(getActivity(), RamCleanFragment.class));
                    }
                },100);
            }
        });

        // After the same 100 ms press feedback, flips the stored power-saver mode. Turning it off
        // re-adds the home circle's progress bar and pulsator and stores PULSATORSHOW as on;
        // turning it on removes both and stores off. Any stored value other than on or off,
        // including the empty default when the key is absent, changes nothing.
        batterySaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                batterySaver.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        batterySaver.setAlpha(1f);
                        boolean appinBg = MainActivity.appInBackground;
                        if(sharedPreferences.getString(MainActivity.POWERSAVERMODE,"").equalsIgnoreCase("on")) {
                            // Each put is committed at once, so the mode is written synchronously
                            // before the HomeCircle calls run.
                            editor.putString(MainActivity.POWERSAVERMODE,"off");
                            editor.commit();
                            HomeCircle.addProgressBar();
                            HomeCircle.addPulsator(getActivity());
                            editor.putString(MainActivity.PULSATORSHOW,"on");
                            editor.commit();
                            Toastest.Companion.makeToast(getActivity(),getString(R.string.power_saver_off),Toast.LENGTH_SHORT).show();
                        } else if(sharedPreferences.getString(MainActivity.POWERSAVERMODE,"").equalsIgnoreCase("off")) {
                            editor.putString(MainActivity.POWERSAVERMODE,"on");
                            editor.commit();
                            HomeCircle.removeProgressbar();
                            HomeCircle.removePulsator();
                            editor.putString(MainActivity.PULSATORSHOW,"off");
                            editor.commit();
                            Toastest.Companion.makeToast(getActivity(),getString(R.string.power_saver_on),Toast.LENGTH_SHORT).show();
                        }
                    }
                },100);
            }
        });


        LinearLayout mainList = view.findViewById(R.id.main);
        mainList.setVisibility(View.VISIBLE);

        // A long press hides the widget, makes this fragment the drag listener for mainLay, and
        // starts a drag. The drag's local state is the pressed view, so onDrag can find it again.
        // Returning true consumes the long press.
        mainLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                mainLay.setVisibility(View.INVISIBLE);

                //Registering this widget for drag event.
                mainLay.setOnDragListener(ArcPerformanceCentreMini.this);

                //Start the drag operation.
                v.startDrag(null, new MyDragShadowBuilder(mainLay), v, 0);
                //Tag the dragged view
                v.setTag("hometop");

                // Shows the remover through HomeCircle for the length of the drag; onDrag removes
                // it again when the drag ends.
                HomeCircle.showRemover(getActivity(), true, false);
                //Return true after processing long-click event for this view.
                return true;
            }
        });

        // The first gauge fill runs one second after the view is created. isAdded() skips it if
        // the fragment has been detached in the meantime.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                if(isAdded()) {
                    ramUpdate();
                    batteryUpdate();
                    storageUpdate();
                }
            }
        }, 1000);
        return view;
    }

    /**
     * Draws the RAM ring: a full grey track, then a coloured arc that animates from 0 to the used
     * percentage over one second, with a listener keeping the centre label in step. It also writes
     * total and used RAM in MB to the top row. Example: 3800 MB total and 1200 MB free give 2600
     * MB used, and 100 * 2600 / 3800 = 68 percent with long division.
     */
    public static void ramUpdate()
    {
        GetColors getColors = new GetColors();
        if(ramDeco != null) {
            if (updateAllowRam) {
                updateAllowRam = false;
                // The label starts at 0% and is then driven by the arc's animation listener.
                ramPercentText.setText("0%");
                SeriesItem seriesItem = new SeriesItem.Builder(Color.parseColor("#333333"))
                        .setRange(0, 100, 100)
                        .build();
                // addSeries returns the index that the DecoEvents below use to target each series.
                int back = ramDeco.addSeries(seriesItem);
                SeriesItem seriesItem2 = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity)))
                        .setRange(0, 100, 0)
                        .build();
                int series1Index = ramDeco.addSeries(seriesItem2);
                seriesItem2.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        // Maps the arc's current position to a fraction of the 0..100 range.
                        // Position 42 gives 0.42, and the label reads 42% padded to three
                        // characters by %3.0f.
                        float percentFilled = ((currentPosition - seriesItem.getMinValue()) / (seriesItem.getMaxValue() - seriesItem.getMinValue()));
                        ramPercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });

                ramPercentText.setTypeface(NewArcTheme.getFont(activity));

                // Shows the grey track immediately at its full value of 100, with no delay.
                ramDeco.addEvent(new DecoEvent.Builder(100).setIndex(back).setDelay(0).build());
                long totalram = totalRamMemorySize();
                long freeram = freeRamMemorySize();
                long usedram = totalram - freeram;
                // Multiplying by 100 before dividing keeps a whole-number percentage; dividing
                // first would give 0 for any used amount below the total.
                long usedPercent = 100 * usedram;
                usedPercent = usedPercent / totalram;
                ramDeco.addEvent(new DecoEvent.Builder(usedPercent).setIndex(series1Index).setDuration(1000).build());
                topOneText.setText(activity.getString(R.string.total_text) + " " + totalram + " MB");
                topTwoText.setText(activity.getString(R.string.used_text) + " " + usedram + " MB");
                // Re-opens the guard one second later, matching the arc's 1000 ms animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowRam = true;
                    }
                }, 1000);
            }
        }
    }

    /**
     * Reads total physical memory from ActivityManager and truncates bytes to whole MB; for
     * example, 4294967296 bytes gives 4096. It needs the static activity, so it works only after
     * onCreateView.
     */
    public static long totalRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long totalram = mi.totalMem / 1048576; //Bytes to MB
        return totalram;
    }

    /**
     * Same as totalRamMemorySize but uses availMem, the memory the system reports as available,
     * truncated to whole MB.
     */
    public static long freeRamMemorySize() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long freeram = mi.availMem / 1048576; //Bytes to MB
        return freeram;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size. For
     * example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes. The long getters and the
     * long product avoid int overflow on large volumes.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;

    }

    /**
     * Capacity in bytes of the same data partition, using the total block count instead of the
     * available one.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;

    }

    /**
     * Same calculation as getAvailableInternalMemorySize, applied to the primary external storage
     * directory.
     */
    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;

    }

    /**
     * Total bytes of the primary external storage directory: block count times block size.
     */
    public static long getTotalExternalMem() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;

    }

    // Divides by 1024 at most twice, only while the value is at least 1024
    public static long changeSize(long size) {
        // Example: 68719476736 bytes becomes 67108864 and then 65536, which storageUpdate treats
        // as MB. A value of 500 stays 500, and 0 stays 0.
        if (size >= 1024) {
            size = size / 1024;
            if (size >= 1024) {
                size = size / 1024;
            }
        }
        return size;
    }

    /**
     * Returns true only when getExternalFilesDirs reports at least two storage locations and the
     * first two entries are non-null. A single location, or a null entry for one that is not
     * available, gives false.
     */
    public static boolean externalMemoryAvailable(Activity context) {
        File[] list = ContextCompat.getExternalFilesDirs(context, null);
        if (list.length > 1) {
            if (list[0] != null && list[1] != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Draws the battery ring: a grey track, then a coloured arc animated over one second to
     * BatteryBroadcasrReceiver.level. It fills the middle row with the design capacity and the
     * estimated remaining charge in mAh. Both series indices are kept in the static backIndexB and
     * series1IndexB.
     */
    public static void batteryUpdate()
    {
        GetColors getColors = new GetColors();
        if(batteryDeco != null) {
            if (updateAllowBattery) {
                updateAllowBattery = false;
                batteryPercentText.setText("0%");
                SeriesItem seriesItemB = new SeriesItem.Builder(Color.parseColor("#333333"))
                        .setRange(0, 100, 100)
                        .build();
                SeriesItem seriesItemB2 = new SeriesItem.Builder(Color.parseColor("#333333"))
                        .setRange(0, 100, 100)
                        .build();
                backIndexB = batteryDeco.addSeries(seriesItemB2);
                SeriesItem seriesItemB3 = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity)))
                        .setRange(0, 100, 0)
                        .build();
                series1IndexB = batteryDeco.addSeries(seriesItemB3);
                batteryPercentText.setTypeface(NewArcTheme.getFont(activity));
                seriesItemB3.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        float percentFilled = ((currentPosition - seriesItemB2.getMinValue()) / (seriesItemB2.getMaxValue() - seriesItemB.getMinValue()));
                        batteryPercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });

                // The track appears at once, and the charge arc then animates with no start delay.
                batteryDeco.addEvent(new DecoEvent.Builder(100).setIndex(backIndexB).setDelay(0).build());
                batteryDeco.addEvent(new DecoEvent.Builder(BatteryBroadcasrReceiver.level).setIndex(series1IndexB).setDelay(0).setDuration(1000).build());
                middleOneText.setText(activity.getString(R.string.total_text) + " " + getBatteryCapacity() + " mah");
                // Remaining charge is the level's share of capacity. Level 80 and capacity 4000
                // give 80 * 4000 / 100.0 = 3200.0, shown as 3200 after the int cast drops any
                // fraction. The total row shows the double as is, for example 4000.0. When the
                // capacity comes back as 0, the rows read 0.0 and 0.
                double temp = BatteryBroadcasrReceiver.level * getBatteryCapacity() / 100.0;
                int rem = (int) temp;
                middleTwoText.setText(activity.getString(R.string.remaining_text) + " " + rem + " mah");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowBattery = true;
                    }
                }, 1000);
            }
        }
    }

    /**
     * Reads the battery's design capacity through reflection on the PowerProfile class. It builds
     * an instance with the static activity, then calls getAveragePower with the battery.capacity
     * key. Any exception in either step is printed and the result stays 0, so callers get 0
     * instead of an error when the class or method cannot be reached.
     */
    public static double getBatteryCapacity() {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", java.lang.String.class).invoke(mPowerProfile_, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    /**
     * Draws the storage ring and the bottom row. It measures either the external volume, when
     * externalMemoryAvailable is true, or the internal data partition, never both. One of each
     * internal and external pair therefore stays 0 and adds nothing to the sums below.
     */
    public static void storageUpdate() {
        GetColors getColors = new GetColors();
        if(storageDeco != null) {
            if (updateAllowStorage) {
                updateAllowStorage = false;
                storagePercentText.setText("0%");
                long availableInternal = 0, totalInternal = 0, availableExternal = 0, totalExternal = 0;
                double usedPercent = 0;
                long usedStorage = 0, totalStorage = 0;

                SeriesItem seriesItemS = new SeriesItem.Builder(Color.parseColor("#333333"))
                        .setRange(0, 100, 100)
                        .build();
                int backIndexS = storageDeco.addSeries(seriesItemS);

                SeriesItem seriesItemS2 = new SeriesItem.Builder(Color.parseColor(getColors.getSecondaryColor(activity)))
                        .setRange(0, 100, 0)
                        .build();
                int series1IndexS = storageDeco.addSeries(seriesItemS2);
                seriesItemS2.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
                    @Override
                    public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
                        // Takes the range from the grey track, which also spans 0..100, so the
                        // label uses the same formatting as the RAM gauge.
                        float currentMin = seriesItemS.getMinValue();
                        float currentMax = seriesItemS.getMaxValue();
                        float percentFilled = ((currentPosition - currentMin) / (currentMax - currentMin));
                        storagePercentText.setText(String.format("%3.0f%%", percentFilled * 100f));
                    }

                    @Override
                    public void onSeriesItemDisplayProgress(float percentComplete) {

                    }
                });

                storagePercentText.setTypeface(NewArcTheme.getFont(activity));
                storageDeco.addEvent(new DecoEvent.Builder(100).setIndex(backIndexS).setDelay(0).build());

                if (externalMemoryAvailable(activity)) {
                    availableExternal = getAvailableExternalMemorySize();
                    totalExternal = getTotalExternalMem();
                } else {
                    availableInternal = getAvailableInternalMemorySize();
                    totalInternal = getTotalInternalMemorySize();
                }

                // For volumes of at least 1 MiB, changeSize turns the byte total into MB. This
                // matches the division of free bytes by 1048576 on the next line.
                totalStorage = changeSize(totalInternal) + changeSize(totalExternal);

                // Used MB is total MB minus free MB. Example: a 64 GiB volume gives 65536 MB
                // total, and 17179869184 free bytes give 16384 MB free. That leaves 49152 MB used,
                // and 100 * 49152 / 65536 = 75 percent.
                usedStorage = totalStorage - (availableExternal + availableInternal) / 1048576L;

                // Whole-number percentage
                usedPercent = 100 * usedStorage / totalStorage;

                bottomOneText.setText(activity.getString(R.string.total_text) + " " + totalStorage + " MB");
                bottomTwoText.setText(activity.getString(R.string.used_text) + " " + usedStorage + " MB");

                // The arc animates to the computed percentage over one second; the double is
                // narrowed to float for DecoEvent.Builder.
                storageDeco.addEvent(new DecoEvent.Builder((float) usedPercent).setIndex(series1IndexS).setDuration(1000).build());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAllowStorage = true;
                    }
                }, 1000);
            }
        }
    }

    /**
     * Handles drag events for the widget registered in the long-press handler. On
     * ACTION_DRAG_ENDED, whether or not the drop landed anywhere, it posts a step to the dragged
     * view's queue. That step hides the remover and makes the widget visible again. Every event
     * returns true.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            View draggedView = (View) dragEvent.getLocalState();
            draggedView.post(() -> {
                //The drag operation has completed. Reset everything as necessary.
                HomeCircle.removeRemover();
                // view is the widget this listener is attached to, which is mainLay, hidden since
                // the long press.
                if (view.getVisibility() != View.VISIBLE)
                    view.setVisibility(View.VISIBLE);
            });
        }
        return true;
    }

    /**
     * Builds a drag shadow two thirds the size of the widget, drawn as a scaled copy of the whole
     * view and held at its centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        /**
         * Set by onProvideShadowMetrics, which the system calls before onDrawShadow, so
         * onDrawShadow can read it.
         */
        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales the canvas by shadow size over view size so the whole view fits the smaller
            // shadow. For a 300 by 240 view with a 200 by 160 shadow, the scale is 200/300 across
            // and 160/240 down.
            canvas.scale((float) mScaleFactor.x / (getView().getWidth()),
                    (float) mScaleFactor.y / (getView().getHeight()));
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            //Calculate shadow sizes
            int width = getView().getWidth() - getView().getWidth() / 3;
            // Removes a third by integer division: a width of 300 gives 300 - 100 = 200, and a
            // height of 240 gives 240 - 80 = 160.
            int height = getView().getHeight() - getView().getHeight() / 3;
            // mScaleFactor keeps this same Point object, which now holds the shadow size.
            shadowSize.set(width, height);
            //Save scale factor for onDrawShadow()
            mScaleFactor = shadowSize;

            //Position shadow
            shadowTouchPoint.set(width / 2, height / 2);
        }
    }

}
