/*
 * Robolectric tests for MainActivity. They check the pager's pages and how stored preferences
 * reorder or drop them, the app lists built from the launchable apps, how a hidden app is handled,
 * and the reload broadcast. The phone starts with three apps. The tests read MainActivity's static
 * fields, so each one sees the most recently created MainActivity.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import valrodex.SplashActivity;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.Widgets.WidgetPage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera", "com.example.maps");
        Device.pastFirstRun();
    }

    private static List<String> names(List<AppInfoModel> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfoModel app : apps) names.add(app.appname);
        return names;
    }

    private static Class<?> page(MainActivity activity, int position) {
        // Asks the adapter which fragment it would build at a position and returns that fragment's
        // class. It reads the static viewPager, not the given activity.
        return ((FragmentStatePagerAdapter) MainActivity.viewPager.getAdapter()).getItem(position).getClass();
    }

    @Test
    public void splashWithConsentStoredOpensHomeOnTheHomePage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home is built from the intent the splash started, so whatever the splash puts in that
        // intent reaches MainActivity.
        Intent home = shadowOf(splash).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Device.idle(1500);

        // Three pages by default: the widget page at 0, the home panel as the current item, and
        // utilities at 2.
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        assertEquals(MainHomeSlidingPanel.class, page(activity, MainActivity.viewPager.getCurrentItem()));
        assertEquals(WidgetPage.class, page(activity, 0));
        assertEquals(ArcUtilitiesRedone.class, page(activity, 2));
    }

    @Test
    public void appListsHoldTheLaunchableAppsInNameOrder() {
        Device.home();
        // The list is in name order and includes "Voice assistant" besides the three apps given to
        // setUp.
        assertEquals(List.of("Camera", "Mail", "Maps", "Voice assistant"), names(MainActivity.myAppList));
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : MainActivity.allAppsList) packages.add(info.activityInfo.packageName);
        assertTrue(packages.containsAll(List.of("com.example.mail", "com.example.camera", "com.example.maps")));
        // The launcher's own package is kept out of allAppsList.
        assertFalse(packages.contains("valrodex.arc"));
    }

    @Test
    public void aHiddenAppStaysInTheListsButLeavesTheDrawer() {
        // The hidden list is saved before home so the first load already sees it.
        new ArrayHelper(Device.context()).saveArray(MainActivity.hideAppsList,
                new ArrayList<>(List.of("com.example.maps")));
        Device.home();
        // The hidden-apps screens list hidden apps from myAppList; the drawer leaves them out.
        assertTrue(names(MainActivity.myAppList).contains("Maps"));
        RecyclerView drawer = AllAppsFragment.getInstance().getView().findViewById(R.id.fast_scroller);
        // The four names in myAppList minus the hidden Maps leave 3 drawer rows.
        assertTrue(Device.await(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 3));
    }

    @Test
    public void swipingChangesThePage() {
        Device.home();
        int home = MainActivity.viewPager.getCurrentItem();
        // Moves one page right; the assertion checks that the pager accepted the move.
        MainActivity.viewPager.setCurrentItem(home + 1);
        Device.idle(500);
        assertEquals(home + 1, MainActivity.viewPager.getCurrentItem());
        assertTrue(MainActivity.viewPager.getAdapter() instanceof PagerAdapter);
    }

    @Test
    public void storedPageSettingsSwapOrDropTheSidePages() {
        // The "ulta" value swaps the side pages: utilities moves to 0 and widgets to 2.
        Device.prefs().edit().putString(MainActivity.SWITCH_PAGE_PREF, "ulta").commit();
        MainActivity activity = Device.home().get();
        assertEquals(ArcUtilitiesRedone.class, page(activity, 0));
        assertEquals(WidgetPage.class, page(activity, 2));
        // The activity is finished before the second home. The swap preference stays set, so
        // turning widgets off leaves 2 pages with the home panel still current.
        activity.finish();

        Device.prefs().edit().putString(MainActivity.WIDGETPAGE, "off").commit();
        activity = Device.home().get();
        assertEquals(2, MainActivity.viewPager.getAdapter().getCount());
        assertEquals(MainHomeSlidingPanel.class, page(activity, MainActivity.viewPager.getCurrentItem()));
    }

    @Test
    public void allAppsBroadcastReloadsTheListAfterAnInstall() {
        MainActivity activity = Device.home().get();
        // The new app does not appear from the install alone. The broadcast asks for the reload,
        // and await polls until the name shows up.
        Device.install("com.example.weather", "Weather");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MainActivity.MESSAGE_ALLAPPS));
        assertTrue(Device.await(() -> names(MainActivity.myAppList).contains("Weather")));
    }
}
