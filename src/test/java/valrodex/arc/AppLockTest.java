/*
 * Drives the app locker, the hidden-app vault and notification blocking through real activities
 * under Robolectric, then checks which activity each screen starts next. Patterns are drawn with
 * touch events on the screen's PatternLockView grid, and apps are locked or hidden with
 * AppOptionsActivity's buttons. Each test starts from the same three-app phone built in setUp.
 * Several tests store the pattern "0125" directly through patternMade instead of drawing it.
 * Before an action, the helpers empty the started-activity queue, so the next
 * getNextStartedActivity shows only what that action started, or null if it started nothing.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.AppLockerHidder.AppHideActivity;
import valrodex.arc.AppLockerHidder.AppLocker;
import valrodex.arc.AppLockerHidder.CreateLock;
import valrodex.arc.AppLockerHidder.FingerPrintActivity;
import valrodex.arc.AppLockerHidder.PatternCheckApps;
import valrodex.arc.AppLockerHidder.UnLockApp;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.PatternLock.PatternLockView;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.Notification.NotificationListUpdate;
import valrodex.arc.Notification.NotificationService;
import valrodex.arc.Settings.SubSettings.AppLokerSettings;
import valrodex.arc.Settings.SubSettings.LockedAppList;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * Package of the app that the tests lock, hide and launch. Its launchable activity is expected
     * as MAIL + ".Main", and its label in the lists as "Mail".
     */
    private static final String MAIL = "com.example.mail";
    /** Top row, then down the right side: "0125". */
    private static final int[] PATTERN = {0, 1, 2, 5};

    @Before
    public void setUp() {
        // Mail, Camera and Maps are installed. The hidden-app test expects the drawer to show
        // Camera, Maps and Voice assistant once Mail is gone.
        Device.phone(MAIL, "com.example.camera", "com.example.maps");
        Device.pastFirstRun();
        // A static flag, set here before every test so that each test starts from the same value.
        Constants.lockClearance = false;
    }

    /** The pattern made with CreateLock, the locker on. */
    private static void patternMade() {
        // Stored as the dot indices written in order, the same form CreateLock saves for PATTERN,
        // as the first test asserts.
        Constants.setLockKey(Device.context(), "0125");
        Constants.setAppLockerActive(Device.context(), true);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle that follows gives the screen time to finish the work it posts while starting,
        // before the test reads it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Device.idle(500);
        return activity;
    }

    /** AppOptionsActivity as the search's long-press menu opens it for Mail. */
    private static AppOptionsActivity options() {
        // The extra joins the package and the activity class with "//". The pattern check later
        // receives the same form in "pNameAndlName".
        Intent intent = new Intent(Device.context(), AppOptionsActivity.class)
                .putExtra("ParcelOption", MAIL + "//" + MAIL + ".Main");
        return start(AppOptionsActivity.class, intent);
    }

    /** Forgets the activities started so far (the home screen's own starts). */
    private static void drain() {
        while (startedApp() != null) ;
    }

    private static Intent clicked(Activity activity, int id) {
        // Emptied first, so the intent returned below is the one this click started. A null result
        // means the click acted in place.
        drain();
        activity.findViewById(id).performClick();
        Device.idle(300);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws through the dots (0 top left, 8 bottom right) on the screen's pattern grid. */
    private static void draw(Activity screen, int... dots) {
        // On every pattern screen used here (CreateLock, PatternCheckApps, UnLockApp), the grid is
        // the first child of main_container.
        ViewGroup container = screen.findViewById(R.id.main_container);
        PatternLockView grid = (PatternLockView) container.getChildAt(0);
        // Each dot sits at the centre of its cell. For dot 5: column 5 % 3 = 2 and row 5 / 3 = 1,
        // so the touch lands at x = 2.5 cells and y = 1.5 rows.
        float cell = grid.getWidth() / 3f, row = grid.getHeight() / 3f, x = 0, y = 0;
        long t = SystemClock.uptimeMillis();
        drain();
        for (int i = 0; i < dots.length; i++) {
            x = (dots[i] % 3 + 0.5f) * cell;
            y = (dots[i] / 3 + 0.5f) * row;
            // The first dot gets ACTION_DOWN and every later dot gets ACTION_MOVE. All events
            // share the down time t, so the view reads them as one gesture.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP at the last dot's point ends the pattern. That is when the screen judges it.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // A long wait, so the screen's reaction to the finished pattern (toast, saved key, started
        // activity) has happened before the test asserts.
        Device.idle(1500);
    }

    /** The drawer's list, filled by the home activity's reload of the app lists (as after an install). */
    private static RecyclerView drawer(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.fast_scroller);
        // The same local broadcast the home activity gets after an install. It makes the drawer
        // reload its list.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MainActivity.MESSAGE_ALLAPPS));
        // Waits until every adapter item has an attached row. labels() reads only attached
        // children, so a partly laid-out list would look short.
        Device.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && labels(list).size() == list.getAdapter().getItemCount());
        return list;
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's label is read from its textView child, in layout order.
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return labels;
    }

    /** Taps Mail in the drawer and returns what that started. */
    private static Intent tapMailInDrawer() {
        MainActivity home = Device.home().get();
        RecyclerView list = drawer(home);
        drain();
        // Finds Mail's row by its label and taps the row's clickable singlelist view, not the row
        // itself.
        list.getChildAt(labels(list).indexOf("Mail")).findViewById(R.id.singlelist).performClick();
        Device.idle(500);
        // For a locked app this is the check screen (PatternCheckApps or FingerPrintActivity).
        // Otherwise it is the app's own activity.
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent startedApp() {
        // Reads the application-wide queue, so starts from any activity or service show up here.
        // Returns null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void createLockWantsTheSamePatternTwiceOfFourDotsOrMore() {
        // With no pattern stored, the lock button sends the user to CreateLock first.
        Intent create = clicked(options(), R.id.middleTwo);
        assertEquals(CreateLock.class.getName(), create.getComponent().getClassName());
        CreateLock screen = start(CreateLock.class, create);

        // Three dots is below the four-dot minimum. The screen only answers with a toast.
        draw(screen, 0, 1, 2);
        assertEquals("Add more dots", ShadowToast.getTextOfLatestToast());
        // A valid first pattern moves the screen to its confirm step, shown by the
        // re_create_pattern text.
        draw(screen, PATTERN);
        assertEquals(screen.getString(R.string.re_create_pattern),
                ((TextView) screen.findViewById(R.id.create_pattern)).getText().toString());
        // A different second pattern saves nothing and starts nothing. The next matching draw
        // saves at once, so the first pattern is still the one being confirmed.
        draw(screen, 0, 1, 2, 4);
        assertEquals("", Constants.getLockKey(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        draw(screen, PATTERN);
        assertEquals("0125", Constants.getLockKey(screen));
        assertTrue(Constants.isAppLockerActive(screen));
        // Once confirmed, the key is stored, the locker is switched on and AppLocker opens.
        assertEquals(AppLocker.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedAppOpensFromTheDrawerOnlyWithThePattern() {
        patternMade();
        // With a pattern present, the same button locks Mail in place: it starts nothing and only
        // shows a toast.
        assertNull(clicked(options(), R.id.middleTwo));
        assertEquals("Mail Locked", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.isThisAppLocked(MAIL, Device.context()));

        Intent check = tapMailInDrawer();
        assertEquals(PatternCheckApps.class.getName(), check.getComponent().getClassName());
        assertEquals(MAIL + "//" + MAIL + ".Main", check.getStringExtra("pNameAndlName"));
        PatternCheckApps screen = start(PatternCheckApps.class, check);
        // Dots 0, 1, 2, 4 differ from 0, 1, 2, 5 only in the last dot, and that is enough to be
        // refused.
        draw(screen, 0, 1, 2, 4);
        assertEquals(screen.getString(R.string.wrong_pattern), ShadowToast.getTextOfLatestToast());
        assertNull(startedApp());
        assertFalse(screen.isFinishing());

        draw(screen, PATTERN);
        // The right pattern starts Mail's activity, the class taken from the extra, and the check
        // screen closes.
        assertEquals(MAIL + ".Main", startedApp().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unlockingAsksForThePatternToo() {
        patternMade();
        // Locked directly, so the same lock button now opens UnLockApp instead of locking.
        Constants.lockThisApp(MAIL, Device.context());
        Intent unlock = clicked(options(), R.id.middleTwo);
        assertEquals(UnLockApp.class.getName(), unlock.getComponent().getClassName());
        UnLockApp screen = start(UnLockApp.class, unlock);

        // The left column, then the bottom middle dot: a wrong pattern, so Mail stays locked.
        draw(screen, 0, 3, 6, 7);
        assertTrue(Constants.isThisAppLocked(MAIL, screen));
        draw(screen, PATTERN);
        assertFalse(Constants.isThisAppLocked(MAIL, screen));
        assertEquals("Mail Unlocked", ShadowToast.getTextOfLatestToast());
        // No check any more: the drawer starts Mail itself (through LauncherApps).
        assertEquals("com.example.mail.Main", tapMailInDrawer().getComponent().getClassName());
    }

    /** Drags the drawer's left edge strip past the middle of the screen. */
    private static Intent dragDrawerEdge(MainActivity home) {
        View edge = home.findViewById(R.id.dragger_lay);
        // 60% of the screen width, so the drag ends past the middle of the screen.
        float far = home.getResources().getDisplayMetrics().widthPixels * 0.6f;
        long t = SystemClock.uptimeMillis();
        drain();
        // Starts 2 px from the left edge. DOWN, MOVE and UP share one down time, so they form a
        // single drag.
        edge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 100, 0));
        edge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, far, 100, 0));
        edge.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, far, 100, 0));
        return shadowOf(home).getNextStartedActivity();
    }

    private static View vaultApp(AppHideActivity vault) {
        // The vault fills flow_lay after it opens, so the test waits for a first child before
        // reading it.
        Device.await(() -> ((ViewGroup) vault.findViewById(R.id.flow_lay)).getChildCount() > 0);
        return ((ViewGroup) vault.findViewById(R.id.flow_lay)).getChildAt(0);
    }

    /** The rows of the quick-action menu shown last. */
    private static ViewGroup menu() {
        // The quick-action menus are popup windows. The latest one's content view holds their
        // rows.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void hiddenAppLeavesTheDrawerAndOpensFromTheVaultUntilUnhidden() {
        MainActivity home = Device.home().get();
        RecyclerView list = drawer(home);
        // The hide button hides Mail in place and starts nothing.
        assertNull(clicked(options(), R.id.middleThree));
        // The drawer list (loaded before hiding) drops Mail without another broadcast from the
        // test.
        assertTrue(Device.await(() -> labels(list).equals(List.of("Camera", "Maps", "Voice assistant"))));

        Intent open = dragDrawerEdge(home);
        assertEquals(AppHideActivity.class.getName(), open.getComponent().getClassName());
        AppHideActivity vault = start(AppHideActivity.class, open);
        View mail = vaultApp(vault);
        // In a vault cell, child 1 holds the app's label.
        assertEquals("Mail", ((TextView) ((ViewGroup) mail).getChildAt(1)).getText().toString());
        drain();
        mail.performClick();
        Device.idle(300);
        assertEquals(MAIL + ".Main", startedApp().getComponent().getClassName());

        // A fresh vault from the same intent, since the tap above left to start Mail.
        vault = start(AppHideActivity.class, open);
        vaultApp(vault).performLongClick();
        // The first row of the long-press menu unhides the app.
        menu().getChildAt(0).performClick();
        assertFalse(MainActivity.getHiddenApps().contains(MAIL));
        // Camera ticked in the add list right after: Mail stays unhidden.
        vault.findViewById(R.id.add_button).performClick();
        Device.idle(300);
        RecyclerView add = vault.findViewById(R.id.recycler_add);
        // Only attached rows are searched. Tapping Camera's mainlay hides Camera, and the hidden
        // list then holds Camera alone.
        for (int i = 0; i < add.getChildCount(); i++) {
            View cell = add.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.app_name)).getText().toString().equals("Camera")) {
                cell.findViewById(R.id.mainlay).performClick();
            }
        }
        assertEquals(List.of("com.example.camera"), MainActivity.getHiddenApps());
        // Leaving the vault lets the drawer list show Mail again.
        vault.onBackPressed();
        assertTrue(Device.await(() -> labels(list).contains("Mail")));
    }

    @Test
    public void lockedAppListShowsAnAppWithAStyledLabelByItsText() {
        patternMade();
        Constants.lockThisApp(MAIL, Device.context());
        SpannableString styled = new SpannableString("Mail");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        // Gives the installed Mail package a label carrying a bold span, as some apps have.
        shadowOf(Device.context().getPackageManager()).getInternalMutablePackageInfo(MAIL).applicationInfo.nonLocalizedLabel = styled;

        AppLokerSettings settings = start(AppLokerSettings.class, new Intent(Device.context(), AppLokerSettings.class));
        RecyclerView rows = settings.findViewById(R.id.settings_recycler);
        drain();
        // The second row of the locker settings opens the list of locked apps.
        rows.getChildAt(1).findViewById(R.id.singleList).performClick();
        Device.idle(500);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockedAppList.class.getName(), open.getComponent().getClassName());
        RecyclerView locked = start(LockedAppList.class, open).findViewById(R.id.settings_recycler);
        assertEquals("Mail", ((TextView) locked.getChildAt(0).findViewById(R.id.setting_name)).getText().toString());
    }

    @Test
    public void vaultLockAsksForThePatternBeforeTheVaultOpens() {
        MainActivity.addAppToHiddenList(MAIL, Device.context());
        Intent vaultIntent = new Intent(Device.context(), AppHideActivity.class);
        // Without a pattern, turning the vault lock on goes to CreateLock first.
        AppHideActivity vault = start(AppHideActivity.class, vaultIntent);
        // The option button opens the vault's menu. Its first row switches the vault lock.
        vault.findViewById(R.id.option_button).performClick();
        menu().getChildAt(0).performClick();
        assertEquals(CreateLock.class.getName(), shadowOf(vault).getNextStartedActivity().getComponent().getClassName());
        // Without a pattern, that row sends the user to CreateLock and leaves the vault lock off.
        assertFalse(Constants.getHideLockActive(vault));

        patternMade();
        vault.findViewById(R.id.option_button).performClick();
        (menu()).getChildAt(0).performClick();
        assertTrue(Constants.getHideLockActive(vault));

        vault = start(AppHideActivity.class, vaultIntent);
        // A new vault opening with the lock on closes itself at once and starts the pattern check
        // instead.
        assertTrue(vault.isFinishing());
        Intent check = shadowOf(vault).getNextStartedActivity();
        assertEquals(PatternCheckApps.class.getName(), check.getComponent().getClassName());
        PatternCheckApps screen = start(PatternCheckApps.class, check);
        draw(screen, PATTERN);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppHideActivity.class.getName(), opened.getComponent().getClassName());
        // The vault started by a passed check stays open and lists the hidden Mail.
        vault = start(AppHideActivity.class, opened);
        assertFalse(vault.isFinishing());
        assertEquals("Mail", ((TextView) ((ViewGroup) vaultApp(vault)).getChildAt(1)).getText().toString());
    }

    /**
     * Counts across every post in this class, so each notification gets its own id and key.
     */
    private static int notificationId;

    /** The system posts a notification of the package and tells the listener. */
    private static void posted(NotificationService listener, String pack) {
        ShadowNotificationListenerService shadow = Shadow.extract(listener);
        // Adds the notification to the shadow's active list and keeps the key it returns.
        String key = shadow.addActiveNotification(pack, ++notificationId, new Notification());
        // The listener is handed the exact active StatusBarNotification. A cancel from inside
        // onNotificationPosted therefore removes it from the list that shown() reads.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) listener.onNotificationPosted(sbn);
        }
    }

    private static List<String> shown(NotificationService listener) {
        List<String> packs = new ArrayList<>();
        // Packages whose notifications are still active, in list order.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) packs.add(sbn.getPackageName());
        return packs;
    }

    @Test
    public void blockedNotificationsOfLockedAppsAreCancelledOnceListenerAccessIsGiven() {
        patternMade();
        Constants.lockThisApp(MAIL, Device.context());
        AppLocker locker = start(AppLocker.class, new Intent(Device.context(), AppLocker.class));
        // No listener access yet: the switch stays off and the system's listener settings open.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, clicked(locker, R.id.switch3).getAction());
        assertFalse(((CompoundButton) locker.findViewById(R.id.switch3)).isChecked());

        // Writing the secure setting grants the service listener access, as the system records it.
        Settings.Secure.putString(locker.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(locker, NotificationService.class).flattenToString());
        clicked(locker, R.id.switch3);
        assertTrue(Constants.isBlockNotificationOfLockedApps(locker));
        assertEquals("Blocking Notifications of locked apps", ShadowToast.getTextOfLatestToast());

        // The listener is created directly instead of bound by the system. Each post below calls
        // it by hand.
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        posted(listener, MAIL);
        posted(listener, "com.example.camera");
        // Mail is locked and blocking is on, so its notification is cancelled and Camera's stays.
        assertEquals(List.of("com.example.camera"), shown(listener));
        // The app's own notification list ends up with the same single package.
        assertEquals(List.of("com.example.camera"), NotificationListUpdate.getNotificationList());

        // A hidden app's notifications go once the vault's option turns blocking on.
        MainActivity.addAppToHiddenList("com.example.maps", listener);
        posted(listener, "com.example.maps");
        // The hidden app's notification stays while hidden-app blocking is off.
        assertTrue(shown(listener).contains("com.example.maps"));
        AppHideActivity vault = start(AppHideActivity.class, new Intent(listener, AppHideActivity.class));
        vault.findViewById(R.id.option_button).performClick();
        // The second row of the vault's menu turns on blocking of hidden apps' notifications.
        menu().getChildAt(1).performClick();
        assertTrue(Constants.isBlockHiddenAppNotification(vault));
        posted(listener, "com.example.maps");
        // Two Maps notifications have now been posted. The expected list keeps one Maps entry
        // after Camera.
        assertEquals(List.of("com.example.camera", "com.example.maps"), shown(listener));
    }

    @Test
    public void enrolledFingerOpensTheLockedAppWithoutThePattern() {
        patternMade();
        Constants.lockThisApp(MAIL, Device.context());
        // Detected hardware, one enrolled finger and a secure keyguard are set up. With them in
        // place, tapping a locked app opens FingerPrintActivity instead of the pattern check.
        ShadowFingerprintManager fingers = Shadow.extract(Device.context().getSystemService(Context.FINGERPRINT_SERVICE));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) Device.context().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        Intent check = tapMailInDrawer();
        assertEquals(FingerPrintActivity.class.getName(), check.getComponent().getClassName());
        FingerPrintActivity screen = start(FingerPrintActivity.class, check);
        drain();
        // A failed match shows a toast and starts nothing.
        fingers.authenticationFails();
        Device.idle(300);
        assertEquals(screen.getString(R.string.fingerprint_not_recognised), ShadowToast.getTextOfLatestToast());
        assertNull(startedApp());

        // A successful match starts Mail and closes the screen, with no pattern drawn.
        fingers.authenticationSucceeds();
        Device.idle(300);
        assertEquals(MAIL + ".Main", startedApp().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
