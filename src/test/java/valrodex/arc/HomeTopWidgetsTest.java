/*
 * Robolectric tests of the widget area at the top of home. They cover the default status band's
 * readings and buttons, the RAM cleaner, power saver, the Arc widget chooser with its paid
 * widgets, and the weather and digital clock widgets. Each test sets system state on the shadows,
 * or in preferences, before startHome builds home through Device.home(). The results are then read
 * from static views on HomeTop, HomeCircle and HomeFragmentDragSearch. topWidget() tells which
 * fragment fills the top area, and choose() walks the chooser from the long press to "Add to home
 * screen".
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import valrodex.arc.ArcWidgets.ArcAnalogClock;
import valrodex.arc.ArcWidgets.ArcDigitalClock;
import valrodex.arc.ArcWidgets.ArcPerformanceCentreMini;
import valrodex.arc.ArcWidgets.ChooseTopWidget;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.ArcWidgets.WeatherWidget;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.TopFragments.RamCleanFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTopWidgetsTest {

    /**
     * Kept so that a test can pause and resume the same home to make it reload its top widget.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera");
        Device.pastFirstRun();
    }

    private void startHome() {
        controller = Device.home();
        home = controller.get();
    }

    /** The next activity started that is not the billing check MainActivity runs on its own. */
    private Intent started() {
        // Pops starts until one is not the billing check, and returns null when none are left.
        Intent intent;
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().endsWith("CheckBillingActivity"));
        return intent;
    }

    private static Class<?> topWidget() {
        // The class of the fragment that owns the top area's first child, which tells which widget
        // home shows.
        return FragmentManager.findFragment(HomeFragmentDragSearch.top_widgetlays.getChildAt(0)).getClass();
    }

    /** Long-press on the top area, "Arc widgets", the row, then "Add to home screen". */
    private ChooseTopWidget choose(int row) {
        // The long press opens a dialog, and its arc_lay row starts ChooseTopWidget, built here
        // from that intent.
        HomeFragmentDragSearch.top_widgetlays.performLongClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.arc_lay).performClick();
        ChooseTopWidget widgets = Robolectric.buildActivity(ChooseTopWidget.class, started()).setup().get();
        Device.idle(100);
        RecyclerView rows = widgets.findViewById(R.id.arc_widget_list);
        // Clicking a row's mainLay selects it. The 400 ms idle comes before setWidgetText adds the
        // selected widget.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mainLay).performClick();
        Device.idle(400);
        widgets.findViewById(R.id.setWidgetText).performClick();
        // Returned so the caller can check whether the chooser finished or started another screen.
        return widgets;
    }

    @Test
    public void theDefaultBandShowsBatteryWifiBluetoothStorageAndRam() {
        Context context = Device.context();
        // Wi-Fi and Bluetooth are declared as features and switched on, with a connected network
        // named HomeNet.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(network);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A sticky broadcast stays available to receivers registered after it, so home, built
        // later, can read level 42 of scale 100 and show 42%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        startHome();

        assertEquals(HomeTop.class, topWidget());
        assertEquals("42% Remaining", HomeTop.batteryText.getText().toString());
        // The expected Wi-Fi text keeps the quote marks around the SSID.
        assertEquals("\"HomeNet\"", HomeTop.wifiText.getText().toString());
        assertEquals("Bluetooth on", HomeTop.bluetoothText.getText().toString());
        assertEquals("75% Used", HomeTop.storageText.getText().toString());
        assertEquals("75% Used", HomeTop.ramText.getText().toString());
    }

    @Test
    public void theBandsButtonsOpenTheSystemSettings() {
        startHome();
        // Each button of the band starts the matching system settings action.
        HomeTop.wifiLay.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());
        HomeTop.bluetoothLay.performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());
        HomeTop.storageLay.performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, started().getAction());
        // The sound row asks for Do Not Disturb access first; with it, it turns the ringer on.
        HomeTop.soundLay.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started().getAction());
        // With policy access granted, the next click changes the ringer; the mode read back is
        // vibrate, and the label says so.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        HomeTop.soundLay.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals("Vibrate", HomeTop.soundText.getText().toString());
    }

    @Test
    public void boostOpensTheRamCleanerWhichStopsBackgroundAppsAndReports() {
        ActivityManager am = (ActivityManager) Device.context().getSystemService(Context.ACTIVITY_SERVICE);
        // Mail is the only running process, which gives the cleaner something to stop.
        ActivityManager.RunningAppProcessInfo mail = new ActivityManager.RunningAppProcessInfo();
        mail.processName = "com.example.mail";
        shadowOf(am).setProcesses(List.of(mail));
        startHome();
        // buttonTwo opens RamCleanFragment, which is an activity.
        HomeTop.buttonTwo.performClick();
        Device.idle(200);
        Intent clean = started();
        assertEquals(RamCleanFragment.class.getName(), clean.getComponent().getClassName());

        RamCleanFragment cleaner = Robolectric.buildActivity(RamCleanFragment.class, clean).setup().get();
        // Four seconds of idle time let the cleaner reach its result before the wait starts.
        Device.idle(4000);
        View result = cleaner.findViewById(R.id.memoryFreedLay);
        assertTrue(Device.await(() -> result.getVisibility() == View.VISIBLE));
        // A background package recorded by the shadow shows that the cleaner asked the system to
        // stop background processes.
        assertNotNull(shadowOf(am).getBackgroundPackage());
        assertEquals("0 MB freed", ((TextView) cleaner.findViewById(R.id.memoryFreedText)).getText().toString());
    }

    @Test
    public void powerSaverTogglesTheCirclesAnimations() {
        startHome();
        // buttonThree flips POWERSAVERMODE between "on" and "off"; "on" hides the circle's
        // pulsator and "off" shows it again.
        HomeTop.buttonThree.performClick();
        Device.idle(200);
        assertEquals("on", Device.prefs().getString(MainActivity.POWERSAVERMODE, ""));
        assertEquals(View.GONE, HomeCircle.pulsatorLayout.getVisibility());
        HomeTop.buttonThree.performClick();
        Device.idle(200);
        assertEquals("off", Device.prefs().getString(MainActivity.POWERSAVERMODE, ""));
        assertEquals(View.VISIBLE, HomeCircle.pulsatorLayout.getVisibility());
    }

    @Test
    public void aWidgetChosenInTheArcChooserIsStoredAndShownOnHome() {
        // Marks the app as paid, so the premium rows can be chosen.
        Device.paid();
        startHome();
        Class<?>[] shown = {HomeTop.class, ArcAnalogClock.class, ArcDigitalClock.class, ArcPerformanceCentreMini.class, WeatherWidget.class};
        // Both arrays follow the chooser's row order, index for index.
        String[] stored = {MainActivity.WIDGET_ARC_MAIN, MainActivity.WIDGET_ARC_ANALOG_CLOCK, MainActivity.WIDGET_ARC_DIGITAL_CLOCk,
                MainActivity.WIDGET_ARC_PERFORMANCE, MainActivity.WIDGET_WEATHER};
        // Walking from row 4 down to row 0 means each pick differs from the widget shown before
        // it, starting with a change away from the default HomeTop.
        for (int row = 4; row >= 0; row--) {
            // Choosing a row finishes the chooser and stores that row's key under
            // WHICH_ARC_WIDGET.
            assertTrue(choose(row).isFinishing());
            assertEquals(stored[row], Device.prefs().getString(MainActivity.WHICH_ARC_WIDGET, ""));
            // Pausing and resuming the same home makes it swap to the widget for the stored key.
            controller.pause().resume();
            Device.idle(200);
            assertEquals(shown[row], topWidget());
        }
    }

    @Test
    public void aPremiumWidgetWhileUnpaidOpensThePurchaseScreen() {
        startHome();
        // Row 2, the digital clock, is paid, so the unpaid chooser starts BillingActivity and
        // stores no choice.
        ChooseTopWidget widgets = choose(2);
        assertEquals("valrodex.arc.Activity.BillingActivity", shadowOf(widgets).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Device.prefs().getString(MainActivity.WHICH_ARC_WIDGET, ""));
        // The analog clock is free.
        choose(1);
        assertEquals(MainActivity.WIDGET_ARC_ANALOG_CLOCK, Device.prefs().getString(MainActivity.WHICH_ARC_WIDGET, ""));
    }

    @Test
    public void theWeatherWidgetShowsTheServedWeatherOfTheCity() throws Exception {
        // The stub server is started first, so the weather widget's request made after startHome
        // has something to answer it.
        stubserver.StubServer.start();
        Device.prefs().edit().putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_WEATHER)
                .putString(MainActivity.WEATHERCITY, "London").putString(MainActivity.WEATHERPREF, "c").commit();
        startHome();
        assertEquals(WeatherWidget.class, topWidget());
        TextView degree = HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.degree);
        // The degree text stays empty until the served weather arrives; with the "c" preference it
        // reads "12°C".
        assertTrue(Device.await(() -> degree.getText().length() > 0));
        assertEquals("12°C", degree.getText().toString());
        assertEquals("Light rain", ((TextView) HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.weather_text)).getText().toString());
        assertEquals("London", ((TextView) HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.cityName)).getText().toString());

        // A tap asks again; a city the service doesn't know leaves the last weather shown.
        Device.prefs().edit().putString(MainActivity.WEATHERCITY, "Atlantis").commit();
        HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.mainLay).performClick();
        // About a second of real sleeps interleaved with idle time lets the new request finish and
        // any result post; the text must still read 12°C afterwards.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Device.idle(50);
        }
        assertEquals("12°C", degree.getText().toString());
    }

    @Test
    public void theDigitalClockShowsTwentyFourHourTimeByDefault() {
        Device.paid();
        Device.prefs().edit().putString(MainActivity.WHICH_ARC_WIDGET, MainActivity.WIDGET_ARC_DIGITAL_CLOCk).commit();
        // Reads the hour and minute before home starts, because a minute could turn over before
        // the check.
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        String before = hours.format(new Date());
        startHome();
        assertEquals(ArcDigitalClock.class, topWidget());
        TextView time = HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.main_text);
        assertTrue(Device.await(() -> time.getText().length() > 0));
        // Either minute, should it turn over meanwhile.
        assertTrue(List.of(before, hours.format(new Date())).contains(time.getText().toString()));
        // A hidden AM/PM label shows that the clock uses the 24-hour format.
        assertEquals(View.GONE, HomeFragmentDragSearch.top_widgetlays.findViewById(R.id.ampm).getVisibility());
    }
}
