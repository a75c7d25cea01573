/*
 * Robolectric tests of the launcher's app drawer and of the per-app options screen, on a phone
 * that Device.phone and Device.pastFirstRun set up before each test. Most tests open home, expand
 * the drawer through the shared static MainHomeSlidingPanel.slidingPaneLayout, and read the
 * drawer's laid-out rows by their label text. Other tests build AppOptionsActivity directly for
 * Mail, click one of its rows, and check the intent it starts or the state it stores in
 * preferences or the Constants lock store. Started intents are drained with lastStarted, so a test
 * calls it once first to drop starts made while home opened.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import valrodex.arc.AppLockerHidder.CreateLock;
import valrodex.arc.AppLockerHidder.PatternCheckApps;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.Icons.EditIconActivity;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;

/** The app drawer, launching an app, and the app options. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Mail's key in the package//activity form; the options screen receives it as its extra, and
     * the pattern check gets it back unchanged.
     */
    private static final String MAIL = "com.example.mail//com.example.mail.Main";

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same four apps. The drawer also
        // lists a fifth entry, "Voice assistant", which the assertions expect after these four.
        Device.phone("com.example.mail", "com.example.camera", "com.example.maps", "com.example.notes");
        Device.pastFirstRun();
    }

    /** Home with the drawer swiped up, once the drawer has filled itself; returns its list. */
    private static RecyclerView openDrawer() {
        MainActivity home = Device.home().get();
        // The panel is a static field, so expanding it here acts on the home just built; no swipe
        // is made.
        MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        RecyclerView list = home.findViewById(R.id.fast_scroller);
        // The drawer fills itself after home starts, so names() would see no rows until then; the
        // wait holds until at least one row is laid out.
        Device.await(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads the label of each row that is currently laid out, in screen order. It sees only
     * visible rows, not every adapter item.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // The name must be on a visible row: indexOf gives -1 for a missing name, getChildAt(-1)
        // returns null, and findViewById then fails.
        return list.getChildAt(names(list).indexOf(name)).findViewById(R.id.singlelist);
    }

    /** The last activity started (the billing check starts one with home). */
    private static Intent lastStarted() {
        // Takes one pending start and then clears the rest, so the next call sees only starts made
        // after this one. Calling it once before a click discards the billing check and anything
        // else home started.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    private static void click(View view) {
        view.performClick();
        // Gives work that the click posts 300 ms to run before the assertions read the result.
        Device.idle(300);
    }

    /** App options as the search popup opens them for Mail. */
    private static AppOptionsActivity options() {
        // Builds a fresh options screen for Mail on every call; the tests use a new screen for
        // each click.
        Intent intent = new Intent(Device.context(), AppOptionsActivity.class).putExtra("ParcelOption", MAIL);
        return Robolectric.buildActivity(AppOptionsActivity.class, intent).setup().get();
    }

    @Test
    public void drawerListsTheAppsInNameOrderAndSwitchesBetweenListAndGrid() {
        RecyclerView list = openDrawer();
        assertEquals(List.of("Camera", "Mail", "Maps", "Notes", "Voice assistant"), names(list));

        // imageView3 switches the drawer to a four-column grid and stores "grid_app" under
        // ALLAPPSVIEW.
        click(list.getRootView().findViewById(R.id.imageView3));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("grid_app", Device.prefs().getString(MainActivity.ALLAPPSVIEW, ""));

        // imageView2 switches back to a linear list and stores "linear_app"; the name order is
        // unchanged.
        click(list.getRootView().findViewById(R.id.imageView2));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("linear_app", Device.prefs().getString(MainActivity.ALLAPPSVIEW, ""));
        assertEquals(List.of("Camera", "Mail", "Maps", "Notes", "Voice assistant"), names(list));
    }

    @Test
    public void sortMenuOrdersByDateAddedAndTheOrderStays() {
        ShadowPackageManager pm = shadowOf(Device.context().getPackageManager());
        String[] newestFirst = {"com.example.notes", "com.example.camera", "com.example.maps", "com.example.mail"};
        // Install times count down from 1,000,000 in array order: Notes 1,000,000, Camera 999,999,
        // Maps 999,998, Mail 999,997. Newest-first date order is therefore exactly the array.
        for (int i = 0; i < newestFirst.length; i++) {
            pm.getInternalMutablePackageInfo(newestFirst[i]).firstInstallTime = 1_000_000L - i;
        }
        RecyclerView list = openDrawer();
        click(list.getRootView().findViewById(R.id.imageView4));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> item = new ArrayList<>();
        // imageView4 opens the sort popup. The text match finds the item's text view, so its
        // parent is the view that takes the click.
        menu.getContentView().findViewsWithText(item, "By date added", View.FIND_VIEWS_WITH_TEXT);
        click((View) item.get(0).getParent());
        // Voice assistant gets no install time here and stays last.
        assertEquals(List.of("Notes", "Camera", "Maps", "Mail", "Voice assistant"), names(list));
        assertEquals("notalphabetic", Device.prefs().getString("ALL_APPS_ORDER", ""));

        // A reload of the lists (an install, a change of icons) keeps the chosen order.
        list = openDrawer();
        // The second openDrawer builds home again through Device.home(), so this order has to come
        // from the stored ALL_APPS_ORDER choice.
        assertEquals(List.of("Notes", "Camera", "Maps", "Mail", "Voice assistant"), names(list));
    }

    @Test
    public void indexBarJumpsToTheFirstAppOfALetter() {
        // Ten more apps, with labels from Device.label, spread the drawer over twelve letter
        // sections.
        for (String app : new String[]{"alarm", "books", "calc", "drive", "files", "gallery", "phone", "radio", "todo", "weather"}) {
            Device.install("com.example." + app, Device.label("com.example." + app));
        }
        RecyclerView list = openDrawer();
        // Sections A B C D F G M N P R T W; G is the sixth. The bar runs down the right edge.
        Object[] sections = ((android.widget.SectionIndexer) list.getAdapter()).getSections();
        int g = java.util.Arrays.asList(sections).indexOf("G");
        // The bar is inset by 5 dp, converted by density, at the top, bottom and right, and its
        // height is split evenly among the sections.
        float margin = 5 * list.getResources().getDisplayMetrics().density;
        // x sits a further 5/200 of MainActivity.w left of the right inset.
        float x = list.getWidth() - margin - MainActivity.w * 5 / 200f;
        // y is the middle of slot g. For example, with a height of 1000 px and a margin of 10 px:
        // 10 + 5.5 * 980 / 12 ≈ 459 px.
        float y = margin + (g + 0.5f) * (list.getHeight() - 2 * margin) / sections.length;
        long now = SystemClock.uptimeMillis();
        // A plain tap, down then up at the same point and time, is enough to make the jump; no
        // move event is sent.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Device.idle(300);
        assertEquals("Gallery", names(list).get(0));
        // Position 6 means six apps sort before Gallery, and the list has scrolled so that
        // Gallery's row is the first one visible.
        assertEquals(6, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void tappingAnAppStartsItAndClosesTheDrawer() {
        RecyclerView list = openDrawer();
        // Drops starts made while home opened, so the next call returns the launch caused by the
        // click.
        lastStarted();
        click(row(list, "Mail"));
        Intent started = lastStarted();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A launch also collapses the shared panel.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, MainHomeSlidingPanel.slidingPaneLayout.getPanelState());
    }

    @Test
    public void aLockedAppAsksForThePatternFirstWhileTheLockerIsOn() {
        // Mail goes on the locked list, a key is stored and the locker is switched on, all before
        // home opens.
        Constants.lockThisApp("com.example.mail", Device.context());
        Constants.setLockKey(Device.context(), "0123");
        Constants.setAppLockerActive(Device.context(), true);
        RecyclerView list = openDrawer();
        lastStarted();
        click(row(list, "Mail"));
        Intent check = lastStarted();
        // Instead of Mail starting, the pattern screen starts and gets Mail's package//activity
        // key under "pNameAndlName".
        assertEquals(PatternCheckApps.class.getName(), check.getComponent().getClassName());
        assertEquals(MAIL, check.getStringExtra("pNameAndlName"));

        // Apps not on the list, and every app while the locker is off, start straight away.
        click(row(list, "Maps"));
        assertEquals("com.example.maps", lastStarted().getComponent().getPackageName());
        // Only the active flag changes. Mail stays on the locked list, yet it now starts directly.
        Constants.setAppLockerActive(Device.context(), false);
        click(row(list, "Mail"));
        assertEquals("com.example.mail", lastStarted().getComponent().getPackageName());
    }

    @Test
    public void appOptionsSendTheStorePageAppInfoAndUninstallIntents() {
        // Each row is clicked on its own new options screen. thirdOne opens the store page,
        // thirdTwo the system app details and thirdThree the uninstall request, each with Mail's
        // package name in the data URI.
        click(options().findViewById(R.id.thirdOne));
        Intent store = lastStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.mail", store.getDataString());

        click(options().findViewById(R.id.thirdTwo));
        Intent info = lastStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.mail", info.getDataString());

        click(options().findViewById(R.id.thirdThree));
        Intent uninstall = lastStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());
    }

    @Test
    public void hideTakesTheAppOutOfTheDrawer() {
        RecyclerView list = openDrawer();
        // middleThree hides Mail: it is added to MainActivity.getHiddenApps, and the open drawer
        // drops its row without being reopened.
        click(options().findViewById(R.id.middleThree));
        assertTrue(MainActivity.getHiddenApps().contains("com.example.mail"));
        assertTrue(Device.await(() -> names(list).equals(List.of("Camera", "Maps", "Notes", "Voice assistant"))));
        Device.idle(1000);
    }

    @Test
    public void lockMarksTheAppLockedOnceAPatternExists() {
        // No pattern yet: the lock is made first.
        click(options().findViewById(R.id.middleTwo));
        // With no key stored yet, middleTwo starts CreateLock and leaves Mail unlocked.
        assertEquals(CreateLock.class.getName(), lastStarted().getComponent().getClassName());
        assertFalse(Constants.isThisAppLocked("com.example.mail", Device.context()));

        Constants.setLockKey(Device.context(), "0123");
        Constants.setAppLockerActive(Device.context(), true);
        // Once a key exists and the locker is on, a new options screen offers "Lock app", and its
        // click locks Mail at once.
        AppOptionsActivity options = options();
        assertEquals("Lock app", ((TextView) options.findViewById(R.id.middleText2)).getText().toString());
        click(options.findViewById(R.id.middleTwo));
        assertTrue(Constants.isThisAppLocked("com.example.mail", Device.context()));
        // Another fresh screen reads the stored state and now offers "Unlock app".
        assertEquals("Unlock app", ((TextView) options().findViewById(R.id.middleText2)).getText().toString());
    }

    @Test
    public void editIconChangesTheLabelAndIconThatTheDrawerShows() {
        installIconPack();
        RecyclerView list = openDrawer();
        // middleOne starts EditIconActivity, and the test builds the editor from that captured
        // intent.
        click(options().findViewById(R.id.middleOne));
        Intent edit = lastStarted();
        assertEquals(EditIconActivity.class.getName(), edit.getComponent().getClassName());
        EditIconActivity editor = Robolectric.buildActivity(EditIconActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.appName)).setText("Post");
        Device.idle(300);
        // Picks child 1 of the pack list and then child 0 of its icons. With installIconPack's
        // resources, any icon name resolves to the launcher's ic_launcher.
        click(((RecyclerView) editor.findViewById(R.id.icon_packs_recycler)).getChildAt(1));
        click(((RecyclerView) editor.findViewById(R.id.icons_recycler)).getChildAt(0));
        click(editor.findViewById(R.id.saveButton));

        // Renamed to "Post", Mail now sorts between Notes and Voice assistant.
        assertTrue(Device.await(() -> names(list).equals(List.of("Camera", "Maps", "Notes", "Post", "Voice assistant"))));
        ImageView icon = row(list, "Post").findViewById(R.id.imageView);
        // getCreatedFromResId shows the row's drawable came from the ic_launcher id that the
        // pack's resources return.
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Device.idle(1000);
    }

    /**
     * An icon pack app (found by the "org.adw.launcher.THEMES" action) whose appfilter gives Mail
     * one icon; its resources are the launcher's own, so that icon is the launcher's ic_launcher.
     */
    private static void installIconPack() {
        // Device.install returns the pack's component. Its filters are cleared and only the THEMES
        // action is added back.
        ComponentName pack = Device.install("com.example.iconpack", "Icons");
        ShadowPackageManager pm = shadowOf(Device.context().getPackageManager());
        pm.clearIntentFilterForActivity(pack);
        pm.addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        Resources own = Device.context().getResources();
        // These resources are registered in the shadow package manager's static map under the
        // pack's package name. They are built on the launcher's own assets, display metrics and
        // configuration.
        ShadowPackageManager.resources.put(pack.getPackageName(),
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String packageName) {
                        // "appfilter" gets id 1, which getXml ignores. Every other name resolves
                        // to ic_launcher, so the "mail" drawable named in the filter maps to the
                        // launcher's icon.
                        return name.equals("appfilter") ? 1 : R.drawable.ic_launcher;
                    }

                    @Override
                    public XmlResourceParser getXml(int id) {
                        try {
                            XmlPullParser xml = Xml.newPullParser();
                            // Whatever the id, the XML is a single item mapping Mail's component
                            // to the drawable "mail".
                            xml.setInput(new StringReader("<resources><item component=\"ComponentInfo{"
                                    + "com.example.mail/com.example.mail.Main}\" drawable=\"mail\"/></resources>"));
                            // XmlResourceParser is an interface, so a dynamic proxy passes each
                            // call by reflection to the plain pull parser reading that string.
                            return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                                    new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> method.invoke(xml, args));
                        } catch (Exception e) {
                            // getXml declares no checked exceptions, so parser setup errors are
                            // rethrown as unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    @Test
    public void setAsHomeOpensTheSystemsHomeChooser() {
        // The phone's own launcher is the default home.
        ComponentName other = Device.install("com.example.launcher", "Launcher");
        // A filter of MAIN with HOME and DEFAULT, at priority 1, makes the other launcher a home
        // app that outranks this one.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.setPriority(1);
        shadowOf(Device.context().getPackageManager()).addIntentFilterForActivity(other, home);
        RecyclerView list = openDrawer();
        View setAsHome = list.getRootView().findViewById(R.id.setasHomelay);
        // The "set as home" row shows because this launcher is not the default home.
        assertEquals(View.VISIBLE, setAsHome.getVisibility());
        lastStarted();
        click(setAsHome);
        // The click opens the system's home settings rather than choosing a home itself.
        assertEquals(Settings.ACTION_HOME_SETTINGS, lastStarted().getAction());
    }
}
