/*
 * Robolectric tests of the pull-down search on the home page and of the separate search screen.
 * setUp installs four apps, registers ContactsProvider under the contacts authority and inserts
 * two contacts, which get _IDs 1 and 2. Tests open home, drag it down with synthetic touch events,
 * type into the static globalSearch box and read result cells from RecyclerViews. They check the
 * intents the app starts through the shadow application's started-activity queue, which
 * lastStarted empties so each check sees only later starts. Recents are checked by closing the
 * search and pulling it down again; app entries are stored as "package//activity" strings through
 * ArrayHelper.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.search.GlobalSearchFragment;
import valrodex.arc.search2.SearchActivity2;

/** The pull-down search and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by the first pullDown in a test and reused by later pulls, so every drag goes to the
     * same activity's window.
     */
    private MainActivity home;

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera", "com.example.maps", "com.example.notes");
        Device.pastFirstRun();
        // Must be registered before insertContact, whose resolver insert needs a provider for the
        // com.android.contacts authority.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // By insert's numbering, Alice gets _ID 1 and Bob _ID 2. The contact-open test relies on
        // Alice being 1.
        insertContact("Alice Smith");
        insertContact("Bob Jones");
    }

    /** Robolectric has no contacts provider: this one keeps the inserted contacts and lists them, or one by _ID. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Rows in insertion order. A row's _ID equals its one-based index because nothing is ever
         * removed.
         */
        private final List<ContentValues> rows = new ArrayList<>();
        private static final String[] COLUMNS = {Contacts._ID, Contacts.DISPLAY_NAME,
                Contacts.PHOTO_THUMBNAIL_URI, Contacts.STARRED, Contacts.TIMES_CONTACTED};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The _ID is size+1 taken before the add, so the first insert gets 1 and the second 2.
            // The returned URI ends with the same number because size has grown by then. The
            // caller's ContentValues object is stored with _ID put into it.
            values.put(Contacts._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            for (ContentValues row : rows) {
                // Without selection arguments, every row is listed. With them, only args[0] is
                // compared with _ID as a string; the URI and selection text are ignored. For
                // example, args {"1"} returns only Alice Smith.
                if (args == null || args[0].equals(row.getAsString(Contacts._ID))) {
                    // Photo is null, and starred and times-contacted are 0, for every row.
                    cursor.addRow(new Object[]{row.get(Contacts._ID), row.get(Contacts.DISPLAY_NAME), null, 0, 0});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and delete and update change nothing and report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void insertContact(String name) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        // The insert goes through the resolver, so the row lands in the ContactsProvider
        // registered in setUp.
        Device.context().getContentResolver().insert(Contacts.CONTENT_URI, values);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the trailing 0 is the meta state. The
        // event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Home, then a finger drags the home screen down. */
    private void pullDown() {
        if (home == null) {
            home = Device.home().get();
        }
        View root = home.getWindow().getDecorView();
        // The drag starts at y=150, moves in 20-pixel steps from 170 to 450 (15 moves), and lifts
        // at 450. That is a 300-pixel downward pull along x=100.
        touch(root, MotionEvent.ACTION_DOWN, 100, 150);
        for (int y = 170; y <= 450; y += 20) {
            touch(root, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(root, MotionEvent.ACTION_UP, 100, 450);
        Device.animate(1000);
    }

    private static View search(int id) {
        // Valid only once the search fragment has a view, that is, after the search has opened.
        return GlobalSearchFragment.getInstance().getView().findViewById(id);
    }

    private static void type(String text) {
        GlobalSearchFragment.globalSearch.setText(text);
        // Waits until either the app results or the contact results list becomes visible, then
        // idles so the adapter binds its cells.
        Device.await(() -> search(R.id.listview3).getVisibility() == View.VISIBLE
                || search(R.id.contacts_recyler).getVisibility() == View.VISIBLE);
        Device.idle(300);
    }

    /** The texts of a result grid's cells (their view with the given id). */
    private static List<String> cells(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so cells outside the laid-out area are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void tap(View view) {
        // Down and up at (1,1) inside the view make a tap through the touch path rather than
        // performClick.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        Device.animate(1000);
    }

    private static Intent lastStarted() {
        // Takes one started intent, then clears the queue so the next check starts empty. Called
        // alone, it discards earlier starts.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    private static int recentPanels() {
        // Counts RecentSearchesFragment children of the search fragment. Opening the search twice
        // must still leave one.
        int panels = 0;
        for (androidx.fragment.app.Fragment f : GlobalSearchFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (f instanceof RecentSearchesFragment) panels++;
        }
        return panels;
    }

    @Test
    public void pullingDownOpensTheSearchWithTheKeyboard() {
        pullDown();
        // Translation 0 means the search container sits fully in place.
        assertEquals(0f, home.findViewById(R.id.search_container).getTranslationY(), 0f);
        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(GlobalSearchFragment.globalSearch.hasFocus());
        assertEquals(1, recentPanels());

        // Closed and opened again, now by the drawer's search icon: still one recent panel.
        MainHomeSlidingPanel.search_drag_layout.closeTopView(false);
        AllAppsFragment.getInstance().getView().findViewById(R.id.searchIcon).performClick();
        Device.animate(1000);
        assertEquals(0f, home.findViewById(R.id.search_container).getTranslationY(), 0f);
        assertEquals(1, recentPanels());
    }

    @Test
    public void typingFindsAnAppThatLaunchesAndThenShowsUnderRecentApps() {
        // "Show recent apps" of the search bar settings is on from the first start.
        pullDown();
        type("mai");
        // The clear button appears once the box holds text.
        assertEquals(View.VISIBLE, search(R.id.clearEditText).getVisibility());
        RecyclerView apps = (RecyclerView) search(R.id.listview3);
        assertEquals(List.of("Mail"), cells(apps, R.id.app_name));
        // Discards earlier starts so the next lastStarted returns the app launch.
        lastStarted();
        tap(apps.getChildAt(0).findViewById(R.id.singlelist));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), lastStarted().getComponent());

        // Back on home, the search pulled down again and the box emptied: Mail is a recent app.
        MainHomeSlidingPanel.search_drag_layout.closeTopView(false);
        pullDown();
        // Clearing the box brings back the recent list, where the launched Mail now shows.
        search(R.id.clearEditText).performClick();
        Device.idle(500);
        RecyclerView recent = GlobalSearchFragment.getInstance().getView().findViewById(R.id.recent_results_recyler);
        assertEquals(View.VISIBLE, search(R.id.recent_search_container).getVisibility());
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(List.of("Mail"), cells(recent, R.id.textView));
    }

    @Test
    public void recentAppsNoLongerInstalledLeaveTheRecentListAndTheOthersStay() {
        // Mail and two apps since uninstalled were opened from the search.
        ArrayHelper recents = new ArrayHelper(Device.context());
        // Two of the three entries name packages that are not installed on this phone.
        recents.saveArray(MainActivity.RECENTSEARCHES, new ArrayList<>(List.of("com.example.mail//com.example.mail.Main",
                "gone.one//gone.one.Main", "gone.two//gone.two.Main")));
        pullDown();
        RecyclerView recent = GlobalSearchFragment.getInstance().getView().findViewById(R.id.recent_results_recyler);
        assertTrue(cells(recent, R.id.textView).contains("Mail"));
        // Opening the search prunes the stored recents to installed apps, rewriting the saved
        // array to Mail alone.
        assertEquals(List.of("com.example.mail//com.example.mail.Main"), recents.getArray(MainActivity.RECENTSEARCHES));
    }

    @Test
    public void aContactsNameFindsTheContactAfterThePermissionAndTappingOpensIt() {
        pullDown();
        type("ali");
        View permission = search(R.id.enablecontactpermission);
        // Before the permission is granted, the contact results show a button that requests
        // READ_CONTACTS.
        assertEquals(View.VISIBLE, permission.getVisibility());
        permission.performClick();
        // The grant is simulated: the request code read from the shadow is fed back to home
        // together with a granted result.
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        home.onRequestPermissionsResult(request, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Device.await(() -> permission.getVisibility() == View.GONE));

        type("alic");
        RecyclerView contacts = (RecyclerView) search(R.id.contacts_recyler);
        // Only Alice matches "alic". Her _ID 1 gives the view URI ending in "1".
        assertEquals(List.of("Alice Smith"), cells(contacts, R.id.app_name));
        contacts.getChildAt(0).findViewById(R.id.singlelist).performClick();
        Intent open = lastStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.withAppendedPath(Contacts.CONTENT_URI, "1"), open.getData());

        // Opening the contact closed the search; pulled down again with the box empty, the
        // contact shows among the recent contacts.
        Device.animate(500);
        pullDown();
        // An empty box shows the frequently contacted list, polled until it holds Alice alone.
        GlobalSearchFragment.globalSearch.setText("");
        RecyclerView recent = GlobalSearchFragment.getInstance().getView().findViewById(R.id.frequently_contacted_recyler);
        assertTrue(Device.await(() -> cells(recent, R.id.app_name).equals(List.of("Alice Smith"))));
    }

    @Test
    public void webAndStoreButtonsSearchForTheTypedText() {
        pullDown();
        type("chess");
        search(R.id.browse).performClick();
        Device.idle(500);
        // Both buttons build search URIs with the typed text as the q parameter.
        assertEquals("http://www.google.com/search?q=chess", lastStarted().getDataString());
        search(R.id.textView7).performClick();
        Device.idle(500);
        assertEquals("market://search?q=chess", lastStarted().getDataString());
    }

    /** A finger held on the view until its long-press fires; returns the popup that opened. */
    private static View longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        // The hold outlasts the long-press timeout. The popup read afterwards is the application's
        // latest popup window.
        Device.idle(700);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        Device.animate(500);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void longPressOnAResultOffersAppOptionsAndAddToHome() {
        pullDown();
        type("map");
        // The first result for "map" is Maps. Its cell is reused for both long presses.
        View cell = ((RecyclerView) search(R.id.listview3)).getChildAt(0).findViewById(R.id.singlelist);
        lastStarted();
        longPress(cell).findViewById(R.id.tv_go_1).performClick();
        Device.idle(300);
        Intent options = lastStarted();
        assertEquals(AppOptionsActivity.class.getName(), options.getComponent().getClassName());
        // The first popup option opens AppOptionsActivity with the app's key in the ParcelOption
        // extra.
        assertEquals("com.example.maps//com.example.maps.Main", options.getStringExtra("ParcelOption"));

        longPress(cell).findViewById(R.id.tv_go_2).performClick();
        Device.idle(300);
        // The second option adds a homeappskey entry that begins with the app's key followed by a
        // further "//" field.
        assertTrue(new ArrayHelper(home).getArray("homeappskey").stream()
                .anyMatch(app -> app.startsWith("com.example.maps//com.example.maps.Main//")));
    }

    @Test
    public void searchScreenFindsAndLaunchesAppsAndSearchesMapsStoreAndWeb() {
        // It searches the launcher's app lists, so the launcher runs.
        Device.home();
        // Home runs first because the screen searches the launcher's app lists.
        SearchActivity2 screen = Robolectric.buildActivity(SearchActivity2.class).setup().get();
        Device.idle(500);
        ((EditText) screen.findViewById(R.id.search_edit)).setText("mai");
        RecyclerView apps = screen.findViewById(R.id.apps_recyler_view);
        assertTrue(Device.await(() -> apps.getChildCount() > 0));
        assertEquals(List.of("Mail"), cells(apps, R.id.text1));
        lastStarted();
        tap(apps.getChildAt(0).findViewById(R.id.mainlay));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), lastStarted().getComponent());

        // Buttons 1 to 3 map, in order, to maps, store and web searches for the same text.
        // lastStarted empties the queue between clicks.
        String[] expected = {"http://maps.google.co.in/maps?q=mai", "market://search?q=mai", "http://www.google.com/search?q=mai"};
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(buttons[i]).performClick();
            Device.idle(300);
            assertEquals(expected[i], lastStarted().getDataString());
        }
    }
}
