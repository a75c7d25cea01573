/*
 * Robolectric tests of the settings hub and the screens it opens: general settings, widget pages,
 * search bar, fix, version info, double-tap lock and the voice assistant. Navigation follows what
 * the app actually starts. hub() long-presses home, tap() clicks a settings row and returns the
 * intent it started, and start() checks that intent's target class and builds that activity with
 * it. serviceCalls swaps a field holding a platform binder for a recording proxy while a Runnable
 * runs, then restores it, so clicks() can count click sounds. Stored choices are read back from
 * Device.prefs and checked on a fresh home.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valrodex.arc.ArcSettingRe.ArcFixSettings;
import valrodex.arc.ArcSettingRe.FontActivity;
import valrodex.arc.ArcSettingRe.GlobalSetting;
import valrodex.arc.ArcSettingRe.HomePageSettings;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcSettingRe.SearchBarSettings;
import valrodex.arc.ArcSettingRe.UnreadBadgeSettings;
import valrodex.arc.ArcSettingRe.VersionInfoActivity;
import valrodex.arc.ArcSettingRe.VoiceAssistantSettings;
import valrodex.arc.ArcSettingRe.WidgetPageSettings;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.Settings.SubSettings.ChooseAnimation;
import valrodex.arc.Tutorial.TutorialPager;
import valrodex.arc.Widgets.ArcVoiceAssistantActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * While `run` runs, a recording stand-in for a platform service (the binder interface named
     * `type`) sits in `field` of `owner` (a class for a static field); returns its calls as
     * "method [arguments]".
     */
    static List<String> serviceCalls(Object owner, String field, String type, Runnable run) throws Exception {
        // Filled by the proxy's handler as calls arrive, in call order.
        List<String> calls = new ArrayList<>();
        Class<?> service = Class.forName(type);
        // The proxy implements only the named interface. Each call is recorded as its name plus
        // Arrays.toString of its arguments, which is "null" when there are none.
        Object recorder = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            calls.add(method.getName() + " " + Arrays.toString(args));
            Class<?> result = method.getReturnType();
            // A primitive return gets its type's default, read from a fresh one-element array (0
            // or false), because returning null for a primitive would throw. Void and object
            // returns give null.
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
        // A Class owner means a static field, read and written with a null target. Otherwise the
        // field is looked up on the owner's own class only, not on its superclasses.
        Class<?> holder = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field slot = holder.getDeclaredField(field);
        slot.setAccessible(true);
        Object target = owner instanceof Class ? null : owner;
        // The old value is saved and put back in finally, so the recorder never outlives run, even
        // when run throws.
        Object before = slot.get(target);
        slot.set(target, recorder);
        try {
            run.run();
        } finally {
            slot.set(target, before);
        }
        return calls;
    }

    static long clicks(List<String> calls) {
        // Counts only playSoundEffect calls whose first argument is FX_KEY_CLICK. The comma after
        // the number keeps a longer number that begins with the same digits from counting.
        return calls.stream().filter(call -> call.startsWith("playSoundEffect [" + AudioManager.FX_KEY_CLICK + ",")).count();
    }

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera");
        Device.pastFirstRun();
    }

    /** Home, then a long press on an empty spot above the app circle: the settings hub. */
    static MainSettingsActivity hub() {
        MainActivity home = Device.home().get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        View catcher = home.findViewById(R.id.maincontent);
        // The touch point is the horizontal middle of the main content, 20 px below the top of the
        // circle container.
        float x = catcher.getWidth() / 2f, y = home.findViewById(R.id.circle_container).getTop() + 20;
        long t = SystemClock.uptimeMillis();
        catcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The 1000 ms hold between down and up makes this a long press. The up event keeps down
        // time t.
        Device.idle(1000);
        catcher.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return start(shadowOf(home).getNextStartedActivity(), MainSettingsActivity.class);
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Device.idle(500);
        return activity;
    }

    /** Taps row `position` of a settings list and returns what it started. */
    static Intent tap(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // Measuring and laying out at 1080x1920 makes the row's view holder exist before it is
        // looked up.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Device.idle(400);
        // Returns null when the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the switch of row `position`. */
    static void toggle(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchId).performClick();
        Device.idle(400);
    }

    /** Drags the switch thumb of row `position` across: the switch flips with no click. */
    static void slide(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // No layout happens here, so an earlier tap or toggle must already have laid out the list.
        Switch knob = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchId);
        // setChecked flips the state without a click, so only a change listener can react to it.
        knob.setChecked(!knob.isChecked());
        Device.idle(400);
    }

    static GlobalSetting generalSettings() {
        // General settings is row 0 of the hub's second list.
        return start(tap(hub(), R.id.recylerView2, 0), GlobalSetting.class);
    }

    private static List<Class<?>> pages() {
        List<Class<?>> pages = new ArrayList<>();
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) MainActivity.viewPager.getAdapter();
        // Records each page's fragment class in adapter order.
        for (int i = 0; i < adapter.getCount(); i++) pages.add(adapter.getItem(i).getClass());
        return pages;
    }

    @Test
    public void hubOpensFromLongPressOnHomeAndFromTheTopBandButton() {
        MainSettingsActivity hub = hub();
        assertNotNull(hub.findViewById(R.id.recylerView2));
        MainActivity home = Device.home().get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // A static view in the home's top band. Its click must start the hub too.
        HomeTop.buttonOne.performClick();
        Device.idle(200);
        start(shadowOf(home).getNextStartedActivity(), MainSettingsActivity.class);
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        MainSettingsActivity hub = hub();
        start(tap(hub, R.id.recyclerView, 0), HomePageSettings.class);
        // Pairs of a row position in the hub's second list and the screen that row must open.
        Object[][] rows = {{0, GlobalSetting.class}, {1, WidgetPageSettings.class}, {3, UnreadBadgeSettings.class},
                {4, valrodex.arc.ArcSettingRe.SecurityPrivacySettings.class}, {5, SearchBarSettings.class}, {6, VoiceAssistantSettings.class}, {8, ArcFixSettings.class},
                {11, VersionInfoActivity.class}, {14, TutorialPager.class}};
        for (Object[] row : rows) {
            Activity screen = start(tap(hub, R.id.recylerView2, (Integer) row[0]), (Class<? extends Activity>) row[1]);
            // The message names any screen that finished right after setup.
            assertTrue(row[1] + " closed", !screen.isFinishing());
        }
        // Rows 9, 10 and 12 start plain intents: a store page, a share and a chooser.
        assertEquals("market://details?id=valrodex.arc", tap(hub, R.id.recylerView2, 9).getDataString());
        assertEquals(Intent.ACTION_SEND, tap(hub, R.id.recylerView2, 10).getAction());
        assertEquals(Intent.ACTION_CHOOSER, tap(hub, R.id.recylerView2, 12).getAction());

        // The add menu's folder row puts an empty folder on the home circle and closes the hub.
        hub.findViewById(R.id.addButton).performClick();
        hub.findViewById(R.id.addFolderLay).performClick();
        Device.idle(200);
        // The folder is appended, so it is the last entry of the home circle list.
        assertTrue(HomeCircle.homeappslist.get(HomeCircle.homeappslist.size() - 1).startsWith("folder_extension"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void pageAndDrawerAnimationsAreStoredAndUsed() {
        GlobalSetting general = generalSettings();
        // General row 1 picks the page transition and row 2 the drawer animation. Option 4 stores
        // CubeOutTransformer and option 3 stores Zoom In Animation.
        ChooseAnimation pages = start(tap(general, R.id.recylerView, 1), ChooseAnimation.class);
        tap(pages, R.id.settings_recycler, 4);
        assertEquals("CubeOutTransformer", Device.prefs().getString(MainActivity.HOME_SLIDING, ""));
        ChooseAnimation drawer = start(tap(general, R.id.recylerView, 2), ChooseAnimation.class);
        tap(drawer, R.id.settings_recycler, 3);
        assertEquals("Zoom In Animation", Device.prefs().getString(MainActivity.APP_DRAWER_ANIM, ""));

        // The pager turns the pages as a cube while they slide.
        Device.home();
        MainActivity.viewPager.beginFakeDrag();
        // A 60 px leftward fake drag leaves pages mid-transition. Rotations are summed in absolute
        // value before the drag ends, since the cube turn shows only while pages slide.
        MainActivity.viewPager.fakeDragBy(-60);
        float turned = 0;
        for (int i = 0; i < MainActivity.viewPager.getChildCount(); i++) {
            turned += Math.abs(MainActivity.viewPager.getChildAt(i).getRotationY());
        }
        MainActivity.viewPager.endFakeDrag();
        assertTrue(turned > 0);
    }

    @Test
    public void languageChosenIsStoredAndApplied() {
        GlobalSetting general = generalSettings();
        tap(general, R.id.recylerView, 3);
        // The view with id 2 in the arcLang dialog is the French option.
        View french = ((FragmentActivity) general).getSupportFragmentManager().findFragmentByTag("arcLang")
                .getView().findViewById(2);
        assertEquals("FRANÇAIS", ((TextView) french).getText());
        french.performClick();
        assertEquals("fr", Device.prefs().getString("lang", ""));
        // Choosing a language restarts home and finishes the settings screen. The next home runs
        // in French.
        assertEquals("valrodex.arc.MainActivity", shadowOf(general).getNextStartedActivity().getComponent().getClassName());
        assertTrue(general.isFinishing());

        MainActivity home = Device.home().get();
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void clickSoundSwitchIsStoredAndPlaysTheClick() throws Exception {
        MainSettingsActivity hub = hub();
        GlobalSetting general = start(tap(hub, R.id.recylerView2, 0), GlobalSetting.class);
        // With sound off on a fresh install, tapping hub row 1 plays no click. The intent the tap
        // starts is ignored.
        assertEquals(0, clicks(serviceCalls(AudioManager.class, "sService", "android.media.IAudioService",
                () -> tap(hub, R.id.recylerView2, 1))));

        // On: the switch itself clicks, and so does every tap after it.
        assertEquals(2, clicks(serviceCalls(AudioManager.class, "sService", "android.media.IAudioService", () -> {
            // Two clicks are expected: one from the switch and one from the hub tap after it.
            toggle(general, R.id.recylerView, 0);
            tap(hub, R.id.recylerView2, 1);
        })));
        assertEquals("on", Device.prefs().getString(MainActivity.SOUND_PREF, ""));

        assertEquals(0, clicks(serviceCalls(AudioManager.class, "sService", "android.media.IAudioService", () -> {
            // Toggling again turns the sound off, so neither the switch nor the tap clicks.
            toggle(general, R.id.recylerView, 0);
            tap(hub, R.id.recylerView2, 1);
        })));
        assertEquals("off", Device.prefs().getString(MainActivity.SOUND_PREF, ""));

        // Sliding flips the switch with no click and still stores "on", so the change itself is
        // what saves the setting.
        slide(general, R.id.recylerView, 0);
        assertEquals("on", Device.prefs().getString(MainActivity.SOUND_PREF, ""));
    }

    @Test
    public void fontPickedInThePickerIsTheHomePageFont() {
        // Row 4 of general settings opens the font picker.
        FontActivity fonts = start(tap(generalSettings(), R.id.recylerView, 4), FontActivity.class);
        // Each option is written in its own font, and the preview shows the one tapped.
        assertEquals("qarmic label", Typeface.createFromAsset(fonts.getAssets(), "qarmic.ttf"),
                ((TextView) fonts.findViewById(R.id.font5)).getTypeface());
        fonts.findViewById(R.id.font2).performClick();
        assertEquals("zek preview", Typeface.createFromAsset(fonts.getAssets(), "zek.ttf"),
                ((TextView) fonts.findViewById(R.id.previewText)).getTypeface());
        // font3 followed by apply stores the font name "carbon" and finishes the picker.
        fonts.findViewById(R.id.font3).performClick();
        fonts.findViewById(R.id.applyButton).performClick();
        Device.idle(500);
        assertEquals("carbon", Device.prefs().getString(MainActivity.FONT_SELECTED, ""));
        assertTrue(fonts.isFinishing());
        // The clock on the running home shows NewArcTheme's typeface for the stored name.
        TextView clock = MainActivity.getInstance().findViewById(R.id.timeText);
        assertEquals(NewArcTheme.getFont(fonts, "carbon"), clock.getTypeface());
    }

    @Test
    public void widgetPageSettingsSwapOrTurnOffTheSidePages() {
        WidgetPageSettings settings = start(tap(hub(), R.id.recylerView2, 1), WidgetPageSettings.class);
        // Switch 0 moves the widget page to the right of the home panel, as the page order on a
        // fresh home shows.
        toggle(settings, R.id.recylerView, 0);
        Device.home();
        assertEquals(List.of(ArcUtilitiesRedone.class, MainHomeSlidingPanel.class, valrodex.arc.Widgets.WidgetPage.class), pages());

        // Switch 1 turns the widget page off, leaving two pages.
        toggle(settings, R.id.recylerView, 1);
        assertEquals("off", Device.prefs().getString(MainActivity.WIDGETPAGE, ""));
        Device.home();
        assertEquals(List.of(ArcUtilitiesRedone.class, MainHomeSlidingPanel.class), pages());
    }

    /** The recent apps row of the pull-down search on the open home, once the search has opened again. */
    private static View recentApps() {
        // The search is closed and reopened, so the row is read after the setting changed.
        MainHomeSlidingPanel.search_drag_layout.closeTopView(false);
        MainHomeSlidingPanel.search_drag_layout.openTopView(true);
        Device.idle(500);
        return MainHomeSlidingPanel.search_drag_layout.getRootView().findViewById(R.id.recent_results_recyler);
    }

    @Test
    public void searchBarSettingShowsAndHidesTheRecentAppsInTheSearch() {
        // One stored recent app gives the row something to show.
        new ArrayHelper(Device.context()).saveArray(MainActivity.RECENTSEARCHES,
                new ArrayList<>(List.of("com.example.mail//com.example.mail.Main")));
        SearchBarSettings settings = start(tap(hub(), R.id.recylerView2, 5), SearchBarSettings.class);
        // A fresh install shows them, with the switch on.
        RecyclerView rows = settings.findViewById(R.id.recylerView);
        assertTrue(((Switch) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchId)).isChecked());
        assertEquals(View.VISIBLE, recentApps().getVisibility());

        toggle(settings, R.id.recylerView, 1);
        assertEquals("off", Device.prefs().getString(MainActivity.RECENTAPPVIS, ""));
        assertEquals(View.GONE, recentApps().getVisibility());

        toggle(settings, R.id.recylerView, 1);
        assertEquals("on", Device.prefs().getString(MainActivity.RECENTAPPVIS, ""));
        assertEquals(View.VISIBLE, recentApps().getVisibility());

        // A slide without a click stores "off" as well.
        slide(settings, R.id.recylerView, 1);
        assertEquals("off", Device.prefs().getString(MainActivity.RECENTAPPVIS, ""));
    }

    @Test
    public void fixSettingsSchedulesTheLauncherAndEnds() {
        ArcFixSettings fix = start(tap(hub(), R.id.recylerView2, 8), ArcFixSettings.class);
        // Saved so it can be restored in finally after the tap.
        SecurityManager before = System.getSecurityManager();
        // restart() ends the process with System.exit after scheduling the launcher; here the
        // exit is refused, which its own catch absorbs.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Refusing the exit keeps the test JVM alive. The status is carried in the
                // exception message.
                throw new SecurityException("exit " + status);
            }

            // Every other check is allowed so the test environment keeps working.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            tap(fix, R.id.recylerView, 0);
        } finally {
            System.setSecurityManager(before);
        }
        AlarmManager alarms = (AlarmManager) fix.getSystemService(Activity.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent holds the intent that restarts the launcher.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void versionInfoShowsTheVersion() {
        VersionInfoActivity info = start(tap(hub(), R.id.recylerView2, 11), VersionInfoActivity.class);
        // The version line is the built_version string followed by "50.5".
        assertEquals(info.getString(R.string.built_version) + "50.5",
                ((TextView) info.findViewById(R.id.buildVersion)).getText().toString());
    }

    @Test
    public void doubleTapLockAsksForDeviceAdminOnlyForPremiumUsers() {
        MainSettingsActivity hub = hub();
        // For an unpaid user, row 7 only shows the pro-feature toast and opens no dialog.
        tap(hub, R.id.recylerView2, 7);
        assertEquals(hub.getString(R.string.arc_pro_feature), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A paid user: the billing check that home starts stores the purchase.
        Device.context().getSharedPreferences("billing_standin_purchases", 0).edit().putBoolean("arc.adfree", true).commit();
        // Opening home starts the billing check. Running that activity with the same intent stores
        // the purchase.
        MainActivity home = Device.home().get();
        Intent check = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(valrodex.arc.Activity.CheckBillingActivity.class, check).setup();
        Device.idle(500);
        hub = hub();
        tap(hub, R.id.recylerView2, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the dialog's text opens the platform device admin settings and dismisses the
        // dialog.
        dialog.findViewById(R.id.double_tap_text).performClick();
        assertEquals("com.android.settings.DeviceAdminSettings",
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void voiceAssistantListensAndOpensTheSpokenApp() throws Exception {
        MainActivity home = Device.home().get();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Launching the voice assistant's package name through LaunchApp must start
        // ArcVoiceAssistantActivity.
        valrodex.LaunchApp.startActivity(home, MainActivity.ARC_VOICE_PNAME, "", null, null);
        ArcVoiceAssistantActivity voice = start(shadowOf(home).getNextStartedActivity(), ArcVoiceAssistantActivity.class);
        // On start, the assistant asks for speech recognition and waits for the result.
        Intent listen = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("Open mail", "Open nail")));
        // Of the two candidates, "Open mail" matches the installed Mail app. The assistant starts
        // Mail and finishes.
        shadowOf(voice).receiveResult(listen, Activity.RESULT_OK, spoken);
        Device.idle(300);
        assertEquals("com.example.mail.Main", shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(voice.isFinishing());
    }
}
