/*
 * Robolectric tests of the home page: the apps saved on the circle, folders, the dock, drags
 * between the drawer, circle, dock and remove target, and gestures on the home screen. Each test
 * stores string lists with ArrayHelper under keys such as "homeappskey" and builds home through
 * Device.home(). It then checks the same lists and the static views that HomeCircle, MainActivity
 * and HomeFragmentDragSearch expose. Started intents are read through started(), which skips the
 * billing check, and drags go through Device.drag with the dragged view.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.ArcCustom.DialogAllApps;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.search.GlobalSearchFragment;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Keys in the package//activity form that the saved lists hold.
     */
    private static final String MAIL = "com.example.mail//com.example.mail.Main";
    private static final String MAPS = "com.example.maps//com.example.maps.Main";

    /**
     * Assigned by each test before started() is used, since started() reads from this activity's
     * shadow.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera", "com.example.maps");
        Device.pastFirstRun();
    }

    private static void save(String key, String... entries) {
        // Writes the entries as an array under the key through ArrayHelper, the same store that
        // the assertions read back.
        new ArrayHelper(Device.context()).saveArray(key, new ArrayList<>(List.of(entries)));
    }

    private static ViewGroup ring() {
        // The circle's layout of app views; the tests rely on its children following the order of
        // the saved list.
        return HomeCircle.circleLayout.findViewById(R.id.circlelayout_home);
    }

    /** The next activity started that is not the billing check MainActivity runs on its own. */
    private Intent started() {
        // Pops starts until one is not the billing check. It returns null once none remain, and
        // returns an intent without a component, such as an action-only one, as it is.
        Intent intent;
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().endsWith("CheckBillingActivity"));
        return intent;
    }

    private static String launched(Intent intent) {
        // Needs an explicit component; an action-only intent would fail here.
        return intent.getComponent().getPackageName();
    }

    /** A finger on the home screen: down, moves, up at the given points, 50 ms apart. */
    private void touch(float x, float... ys) {
        // All events share this down time, and each one is stamped 50 ms after the one before.
        long down = SystemClock.uptimeMillis();
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < ys.length; i++) {
            // The first point is a down, the last an up, and any between are moves. With a single
            // point only the down is sent, because i == 0 is checked first; two equal points, as
            // in touch(40, 250, 250), make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 50L, action, x, ys[i], 0);
            root.dispatchTouchEvent(event);
            // Recycled after dispatch because obtain takes events from a shared pool.
            event.recycle();
            // Idles 50 ms after each event, so three points take about 150 ms.
            Device.idle(50);
        }
    }

    @Test
    public void homeShowsTheSavedAppsOnTheCircleAndLaunchesThem() {
        save("homeappskey", MAIL, "com.example.camera//com.example.camera.Main", MAPS);
        // A hidden app stays off the circle.
        save(MainActivity.hideAppsList, "com.example.maps");
        home = Device.home().get();

        // Three apps are saved and one is hidden, so two views are made; child 1 is Camera, second
        // in the saved order.
        assertEquals(2, ring().getChildCount());
        ring().getChildAt(1).performClick();
        assertEquals("com.example.camera", launched(started()));
    }

    @Test
    public void appsPickedInTheHomeMenuJoinTheCircle() {
        home = Device.home().get();
        // The centre button starts HomePageCustom, and the test builds it from the captured
        // intent.
        HomeCircle.arc_the_one.performClick();
        Intent menuIntent = started();
        AppCompatActivity menu = Robolectric.buildActivity(HomePageCustom.class, menuIntent).setup().get();
        // The first tile, "Add apps", opens the app picker; a row is picked and Back adds it.
        ((ViewGroup) menu.findViewById(R.id.arc_layout)).getChildAt(0).performClick();
        Device.frames(menu, 300);
        DialogAllApps picker = (DialogAllApps) menu.getSupportFragmentManager().findFragmentByTag("dialogAllApps");
        RecyclerView rows = picker.getView().findViewById(R.id.fast_scroller);
        // Position 1 of the picker list, which the later check shows is Mail.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.singlelist).performClick();
        Device.frames(menu, 300);
        // Back on the picker stores the pick and starts MainActivity again.
        picker.getDialog().onBackPressed();
        Device.frames(menu, 500);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

        assertEquals(List.of(MAIL), new ArrayHelper(home).getArray("homeappskey"));
        assertEquals(1, ring().getChildCount());
    }

    @Test
    public void aFolderFromTheMenuTakesAnAppAndLaunchesIt() {
        save("homeappskey", MAIL);
        home = Device.home().get();
        HomeCircle.arc_the_one.performClick();
        AppCompatActivity menu = Robolectric.buildActivity(HomePageCustom.class, started()).setup().get();
        ((ViewGroup) menu.findViewById(R.id.arc_layout)).getChildAt(1).performClick();
        Device.idle(100);
        // Tile 1 adds a folder straight to the circle as a second entry whose key starts with
        // "folder_extension".
        assertEquals(2, ring().getChildCount());
        String folderKey = HomeCircle.homeappslist.get(1);
        assertTrue(folderKey.startsWith("folder_extension"));

        // Mail is dragged off the circle onto the folder.
        View mail = ring().getChildAt(0);
        mail.performLongClick();
        // The long click starts the drag, and the drop lands on the folder's view, child 1.
        Device.drag(ring().getChildAt(1), DragEvent.ACTION_DROP, mail);
        Device.idle(100);
        // Mail leaves the home list, which now holds only the folder key. The folder's own list
        // under that key holds Mail.
        assertEquals(List.of(folderKey), new ArrayHelper(home).getArray("homeappskey"));
        assertEquals(List.of(MAIL), new ArrayHelper(home).getArray(folderKey));

        // The folder is now child 0; clicking it shows the folder container once the animation
        // frames have run.
        ring().getChildAt(0).performClick();
        Device.frames(home, 600);
        assertEquals(View.VISIBLE, HomeCircle.folder_fragment_container.getVisibility());
        ViewGroup folder = HomeCircle.folder_fragment_container.findViewById(R.id.circlelayout_home);
        // Child 1 of the folder's circle is Mail's view, as the launch check confirms; launching
        // closes the folder again.
        folder.getChildAt(1).performClick();
        assertEquals("com.example.mail", launched(started()));
        Device.frames(home, 600);
        assertEquals(View.GONE, HomeCircle.folder_fragment_container.getVisibility());
    }

    @Test
    public void anAppDraggedFromTheDrawerJoinsHomeAndTheRemoverTakesItOff() {
        home = Device.home().get();
        // MESSAGE_ALLAPPS makes the drawer fill with four rows: Camera, Mail, Maps and Voice
        // assistant, so position 2 is Maps.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MainActivity.MESSAGE_ALLAPPS));
        RecyclerView drawer = AllAppsFragment.getInstance().getView().findViewById(R.id.fast_scroller);
        assertTrue(Device.await(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 4));
        Device.frames(home, 300);
        View maps = drawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.singlelist);
        maps.performLongClick();
        Device.drag(HomeCircle.circleLayout, DragEvent.ACTION_DROP, maps);
        Device.idle(100);
        // A drop from the drawer saves the key with "//0" appended.
        assertEquals(List.of(MAPS + "//0"), new ArrayHelper(home).getArray("homeappskey"));
        assertEquals(1, ring().getChildCount());

        // Long-pressed, it can be dropped on "Remove" over the top area.
        View item = ring().getChildAt(0);
        item.performLongClick();
        View remove = HomeFragmentDragSearch.longPressLay.findViewWithTag("remove_target");
        // The drop on the remove target takes the app off. DRAG_ENDED is then sent as it would be
        // at the end of a real drag, after which the top area is gone.
        Device.drag(remove, DragEvent.ACTION_DROP, item);
        Device.drag(HomeCircle.circleLayout, DragEvent.ACTION_DRAG_ENDED, item);
        Device.idle(100);
        assertEquals(List.of(), new ArrayHelper(home).getArray("homeappskey"));
        assertEquals(0, ring().getChildCount());
        assertEquals(View.GONE, HomeFragmentDragSearch.longPressLay.getVisibility());
    }

    @Test
    public void theDockShowsItsAppsAndReloadsOnLoadDock() {
        save("dockappskey", MAPS);
        home = Device.home().get();
        ViewGroup dock = home.findViewById(R.id.dock_apps);
        assertEquals(1, dock.getChildCount());

        save("dockappskey", MAPS, MAIL);
        // LOAD_DOCK rebuilds the dock from the list saved just before, so a second app appears
        // without restarting home.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(MainActivity.LOAD_DOCK));
        Device.idle(100);
        assertEquals(2, dock.getChildCount());
        dock.getChildAt(1).performClick();
        assertEquals("com.example.mail", launched(started()));

        // An app dragged off the circle onto the dock moves there.
        save("homeappskey", "com.example.camera//com.example.camera.Main");
        // settingViews rebuilds the circle from the newly saved list, which makes Camera child 0.
        HomeCircle.getInstance().settingViews();
        Device.idle(100);
        View camera = ring().getChildAt(0);
        camera.performLongClick();
        // The drop target is mainLay inside the dock container. Camera leaves the home list, and
        // the dock grows to three apps.
        Device.drag(home.findViewById(R.id.dock_container).findViewById(R.id.mainLay), DragEvent.ACTION_DROP, camera);
        assertEquals(List.of(), new ArrayHelper(home).getArray("homeappskey"));
        assertEquals(3, dock.getChildCount());
    }

    @Test
    public void swipingUpOnHomeOpensTheDrawer() {
        home = Device.home().get();
        // The finger at x 160 moves up from y 300 through 200 to 100; the frames let the panel
        // finish expanding.
        touch(160, 300, 200, 100);
        Device.frames(home, 1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, MainHomeSlidingPanel.slidingPaneLayout.getPanelState());
    }

    @Test
    public void doubleTapAsksTheAccessibilityServiceToLock() {
        home = Device.home().get();
        // Without the service turned on, a dialog leads to the accessibility settings.
        touch(40, 250, 250);
        touch(40, 250, 250);
        Device.idle(500);
        // The dialog's positive button leads to the accessibility settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(100);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());

        // Marks MyAccService as enabled in secure settings, then starts and connects it.
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "valrodex.arc/valrodex.arc.MyAccService");
        MyAccService service = Robolectric.setupService(MyAccService.class);
        service.onServiceConnected();
        touch(40, 250, 250);
        touch(40, 250, 250);
        Device.idle(500);
        // The double tap now asks the service to lock the screen, exactly once.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void draggingOntoTheEdgeStripTurnsToTheNextPage() {
        save("homeappskey", MAIL);
        home = Device.home().get();
        // Reads the start page so the checks do not depend on which page home opens on.
        int page = MainActivity.viewPager.getCurrentItem();
        View strip = home.findViewById(R.id.pageChangerLay);
        View mail = ring().getChildAt(0);
        mail.performLongClick();
        // Entering the strip during a drag and then waiting 600 ms turns the page.
        Device.drag(strip, DragEvent.ACTION_DRAG_ENTERED, mail);
        Device.idle(600);
        assertEquals(page + 1, MainActivity.viewPager.getCurrentItem());
        // The drag goes on as a drawer drag of the same app on the next page.
        assertEquals("allapps", mail.getTag());
        assertEquals(MAIL, AllAppsFragment.packagenamefromallapps);

        // A drawer drag that leaves the strip within half a second stays on the page.
        Device.drag(strip, DragEvent.ACTION_DRAG_EXITED, mail);
        // The page is reset first. This enter is followed by an exit after 200 ms, under half a
        // second, so no turn happens.
        MainActivity.viewPager.setCurrentItem(page);
        Device.drag(strip, DragEvent.ACTION_DRAG_ENTERED, mail);
        Device.idle(200);
        Device.drag(strip, DragEvent.ACTION_DRAG_EXITED, mail);
        Device.idle(600);
        assertEquals(page, MainActivity.viewPager.getCurrentItem());
    }
}
