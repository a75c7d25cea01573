package valrodex.arc;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Sets Robolectric up as the phone the launcher runs on: memory, installed launchable apps, and
 * the first-run steps already done. Tests and the StartApp runner share it.
 */
public class Device {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** A phone with 4 GiB of memory, a quarter free, and the given launchable apps. */
    public static void phone(String... apps) {
        // Frames follow the clock, as on a phone: an endless animation (the pulsing home circle,
        // a spinner) then runs frame by frame while the clock moves, instead of all at once.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memory);
        // 64 GiB of storage in 4 KiB blocks, a quarter free.
        for (java.io.File dir : new java.io.File[]{android.os.Environment.getDataDirectory(),
                android.os.Environment.getExternalStorageDirectory()}) {
            org.robolectric.shadows.ShadowStatFs.registerStats(dir, 16 << 20, 4 << 20, 4 << 20);
        }
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        // Mobile data connected, Wi-Fi off; the code tells them apart by NetworkInfo.getTypeName().
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.DISCONNECTED
                    : NetworkInfo.DetailedState.CONNECTED, type, 0, !wifi, !wifi);
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
        for (String app : apps) {
            install(app, label(app));
        }
    }

    /** "com.example.mail" is labelled "Mail". */
    static String label(String packageName) {
        String last = packageName.substring(packageName.lastIndexOf('.') + 1);
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    /** Installs a package with one MAIN/LAUNCHER activity, packageName + ".Main". */
    public static ComponentName install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.firstInstallTime = System.currentTimeMillis();
        pm.installPackage(info);
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The splash consent and the guided tour are done, as after a first start. */
    public static void pastFirstRun() {
        prefs().edit()
                .putString(valrodex.arc.ArcCustom.Constants.SKIP_SPLASH_SCREEN, "yesyes")
                .putString(MainActivity.TUTORIAL_COMPLETE, "complete")
                .commit();
    }

    /** Starts the home activity and lets it settle. */
    public static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        return controller;
    }

    /** The next activity started of the given class, skipping the others started before it. */
    public static Intent started(Class<?> activity) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) return next;
        }
        return null;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background work (AsyncTasks, the stub server) run until the condition holds, moving
     * the main looper 50 ms on between tries; false after about 10 s.
     */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
