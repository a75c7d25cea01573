/*
 * Robolectric tests drive the launcher's dialer screens: the newer dialer's keypad, permission
 * request and call, its contact search and favourite speed dial, then the older favourites grid,
 * the older utilities page's call log, circular keypad and calculator, and a song stopped when
 * that page has no cards. setUp builds the phone through Device and registers contact and call-log
 * tables with TableProvider before filling them. Every test then starts the home activity and
 * reaches its screen from there. Results are read from the views, from the intents the activities
 * started and from Robolectric's telecom, dialog and toast shadows.
 */
package valrodex.arc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcUtilities.ArcUtilities;
import valrodex.arc.ArcUtilities.Dialer.DialerRecentFragment;
import valrodex.arc.ArcUtilities.AllSongs;
import valrodex.arc.ArcUtilities.Dialer.FavoriteContacts;
import valrodex.arc.ArcUtilities.DialerActivity;
import valrodex.arc.IAP.ArcInAppPage;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    /**
     * The Robolectric application that Device sets up; the helpers use it for the content
     * resolver, for granting permissions and for activities started outside a given activity.
     */
    private final Application app = (Application) Device.context();

    /**
     * The order matters: Device.phone and pastFirstRun come first, so the home activity opens past
     * its splash and tour. Each table is registered with TableProvider before the rows that go
     * into it.
     */
    @Before
    public void setUp() {
        Device.phone("com.example.mail");
        Device.pastFirstRun();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Two contacts, Alice a favourite, and three calls, the newest last as the call log keeps them.
        TableProvider.register(ContactsContract.AUTHORITY,
                "contacts(_id INTEGER PRIMARY KEY, display_name, photo_thumb_uri, starred INTEGER,"
                        + " times_contacted INTEGER, has_phone_number INTEGER, is_user_profile INTEGER)",
                "data_phones(_id INTEGER PRIMARY KEY, contact_id INTEGER, data1, data2 INTEGER, data3, data4)");
        // Alice is starred and Bob is not, so only Alice belongs on the favourite lists. The
        // contact-search test expects Alice's contact URI to end in "/1", so she is inserted
        // first.
        contact("Alice", 1, "5550101");
        contact("Bob", 0, "5550102");
        TableProvider.register(CallLog.AUTHORITY,
                "calls(_id INTEGER PRIMARY KEY, number, name, duration, type INTEGER, date INTEGER, photo_uri)");
        // The dates are 1000, 2000 and 3000, so Alice's incoming call is the newest and Bob's the
        // oldest. The missed call has no cached name, and its row later shows the number as the
        // name and "Unknown" as the number.
        call("5550102", "Bob", CallLog.Calls.OUTGOING_TYPE, 1000);
        call("5550199", null, CallLog.Calls.MISSED_TYPE, 2000);
        call("5550101", "Alice", CallLog.Calls.INCOMING_TYPE, 3000);
    }

    /**
     * Inserts the contact row, takes its id from the last path segment of the returned URI, and
     * links one mobile number to it through the phone data row. The insert must return a URI
     * ending in a number, or parseLong throws.
     */
    private void contact(String name, int starred, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.STARRED, starred);
        values.put(ContactsContract.Contacts.TIMES_CONTACTED, 2);
        values.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        values.put(ContactsContract.Contacts.IS_USER_PROFILE, 0);
        long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values)
                .getLastPathSegment());
        values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /**
     * The duration goes in as the string "30". The name may be null, and then the call log keeps
     * no cached name.
     */
    private void call(String number, String name, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DURATION, "30");
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, not every adapter item. Each
     * row must hold a TextView with that id, or the cast or the getText call fails.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Works like Device.started, but reads the given activity's started intents. Each non-matching
     * intent it passes is taken off the queue for good, and it returns null when none matches.
     */
    private static Intent started(android.app.Activity activity, Class<?> cls) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    /** Home, then the home circle's dialer button. */
    private DialerActivity openDialer() {
        // The dialer button starts DialerActivity by intent. That same intent is used to build the
        // activity, so extras from the home screen reach it, and 600 ms of idle time lets its
        // lists fill.
        MainActivity home = Device.home().get();
        home.findViewById(R.id.dialerImage).performClick();
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class, started(home, DialerActivity.class))
                .setup().get();
        Device.idle(600);
        return dialer;
    }

    /**
     * Clicks each laid-out keypad cell whose label equals the key, then idles 50 ms so the typed
     * digit reaches the number field.
     */
    private static void key(DialerActivity dialer, String key) {
        RecyclerView keypad = dialer.findViewById(R.id.dialer_recyler);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            TextView text = keypad.getChildAt(i).findViewById(R.id.dialerText);
            if (text.getText().toString().equals(key)) text.performClick();
        }
        Device.idle(50);
    }

    @Test
    public void keypadTypesDeletesAndCallsOnceThePermissionIsGiven() {
        DialerActivity dialer = openDialer();
        // Eight digits are typed and the remove button takes off the last one: 55501019 becomes
        // 5550101.
        for (String key : new String[]{"5", "5", "5", "0", "1", "0", "1", "9"}) key(dialer, key);
        dialer.findViewById(R.id.remove_image).performClick();
        Device.idle(150);
        assertEquals("5550101", ((TextView) dialer.findViewById(R.id.numberText)).getText().toString());

        // Without the permission the call button asks for it and places no call.
        dialer.findViewById(R.id.call_image).performClick();
        Device.idle(150);
        // Robolectric records the permission request on the activity's shadow. The expected array
        // fixes both the names and their order.
        ShadowActivity.PermissionsRequest request = shadowOf(dialer).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());

        // The user allows it; the phone has a SIM; the call goes out with the number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The test gives the phone one active subscription with id 1 before the grant result is
        // handed back.
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE))
                .setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                        .setId(1).setIccId("89010").buildSubscriptionInfo());
        // The user's answer is played by calling onRequestPermissionsResult directly with the
        // recorded request code. The call that goes out is then recorded by the TelecomManager
        // shadow.
        dialer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:5550101", shadowOf(telecom).getLastOutgoingCall().address.toString());
    }

    @Test
    public void contactSearchFindsByNameAndOpensTheContact() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DialerActivity dialer = openDialer();
        RecyclerView contacts = dialer.findViewById(R.id.all_contacts_recylerview);
        // Contacts load in the background, so the test waits until the adapter holds both rows
        // before searching.
        assertTrue(Device.await(() -> contacts.getAdapter().getItemCount() == 2));
        dialer.findViewById(R.id.search_icon).performClick();
        Device.idle(500);
        ((EditText) dialer.findViewById(R.id.search_contacts)).setText("al");
        assertTrue(Device.await(() -> texts(contacts, R.id.contact_name).equals(List.of("Alice"))));

        contacts.getChildAt(0).performClick();
        Device.idle(150);
        // Tapping the row views the contact: ACTION_VIEW on the contacts content URI plus Alice's
        // id, 1.
        Intent card = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1", card.getDataString());
    }

    @Test
    public void favouriteShowsOnTheSpeedDialAndItsCardIsPremium() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        DialerActivity dialer = openDialer();
        RecyclerView favourites = dialer.findViewById(R.id.left_recyler_view);
        // Only the starred contact, Alice, should be on the speed dial.
        assertTrue(Device.await(() -> texts(favourites, R.id.contact_name).equals(List.of("Alice"))));

        // Unpaid, the tap shows the pro banner, which leads to the purchase screen.
        favourites.getChildAt(0).performClick();
        Device.idle(100);
        View banner = dialer.findViewById(R.id.lockLay);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
        // Opening the purchase screen also finishes the dialer.
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void olderFavouritesGridCallsTheChosenNumber() {
        // CALL_PHONE is granted up front, so picking a number starts ACTION_CALL directly, from
        // the application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        MainActivity home = Device.home().get();
        FavoriteContacts favourites = new FavoriteContacts();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        Device.idle(100);
        // The grid holds one cell, the only starred contact.
        GridView grid = favourites.getView().findViewById(R.id.list);
        assertEquals(1, grid.getCount());
        assertEquals("Alice", ((TextView) grid.getChildAt(0).findViewById(R.id.person_name)).getText().toString());

        // The item click opens a dialog listing the contact's numbers. Alice has one, so item 0 is
        // 5550101.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }

    /** The older utilities page with the dialer and calculator cards (nothing opens it). */
    private MainActivity olderUtilities() {
        // The card list is saved on the static arrayHelper before the fragment is added, and 1000
        // ms of idle time lets its pages load.
        MainActivity home = Device.home().get();
        MainActivity.arrayHelper.saveArray("arc_utilities_list",
                new ArrayList<>(List.of("ARC_DIALER", "ARC_CALCULATOR")));
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArcUtilities()).commitNow();
        Device.idle(1000);
        return home;
    }

    @Test
    public void olderUtilitiesWithEveryCardRemovedStopTheSongPlaying() throws Exception {
        MainActivity home = Device.home().get();
        // ShadowMediaPlayer needs media info for the source before prepare: a 60000 ms track that
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("song.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("song.mp3");
        player.prepare();
        player.start();
        // AllSongs.mediaplayer is static and shared across tests. It is set only while the
        // fragment is created and cleared at once, so later tests don't see this player.
        AllSongs.mediaplayer = player;
        // An empty card list is the case in which the playing song must stop.
        MainActivity.arrayHelper.saveArray("arc_utilities_list", new ArrayList<>());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArcUtilities()).commitNow();
        AllSongs.mediaplayer = null;
        assertFalse(player.isPlaying());
    }

    @Test
    public void olderDialerListsTheCallLogNewestFirstAndCallsTheTypedNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        MainActivity home = olderUtilities();
        RecyclerView log = home.findViewById(R.id.call_logs_rv);
        // Newest first: Alice at 3000, the unnamed missed call at 2000, then Bob at 1000.
        assertEquals(List.of("Alice", "5550199", "Bob"), texts(log, R.id.call_logs_cv_nameTV));
        assertEquals(List.of("5550101", "Unknown", "5550102"), texts(log, R.id.call_logs_cv_numTV));

        // Its circular keypad: typed and trimmed; unpaid, the call button opens the purchase page.
        View page = DialerRecentFragment.viewPager;
        for (int id : new int[]{R.id.circleText5, R.id.circleText0, R.id.circleText1, R.id.circleText9}) {
            page.findViewById(id).performClick();
        }
        page.findViewById(R.id.removeImage).performClick();
        assertEquals("501", ((TextView) page.findViewById(R.id.dialerNumberText)).getText().toString());
        page.findViewById(R.id.callButton).performClick();
        // Unpaid, the call button opens ArcInAppPage instead of calling.
        assertEquals(ArcInAppPage.class.getName(), started(home, ArcInAppPage.class).getComponent().getClassName());

        // Paid, it asks for the permission first, then calls the number.
        Device.paid();
        page.findViewById(R.id.callButton).performClick();
        // CALL_PHONE was not granted at the start of this test, so the permission request shows up
        // as a started ACTION_REQUEST_PERMISSIONS intent naming only that permission.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once granted, the same button starts ACTION_CALL with the typed number.
        page.findViewById(R.id.callButton).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:501", call.getDataString());
    }

    @Test
    public void calculatorSplitsAtTheFirstOperatorAndRejectsTheRest() {
        MainActivity home = olderUtilities();
        // Typing 12+30*2 and pressing equals rejects the second operator with an "invalid" toast
        // and leaves the expression as typed.
        for (int id : new int[]{R.id.one, R.id.two, R.id.plus, R.id.three, R.id.zero, R.id.multi, R.id.two, R.id.equal}) {
            home.findViewById(id).performClick();
        }
        assertEquals("12+30*2", ((TextView) home.findViewById(R.id.edit)).getText().toString());
        assertEquals("invalid", ShadowToast.getTextOfLatestToast());
        // Two backspaces remove "2" and "*", leaving 12+30. Equals then splits at the "+" and
        // shows 42 as a double, "42.0".
        home.findViewById(R.id.backspace).performClick();
        home.findViewById(R.id.backspace).performClick();
        home.findViewById(R.id.equal).performClick();
        assertEquals("42.0", ((TextView) home.findViewById(R.id.ans)).getText().toString());
    }
}
