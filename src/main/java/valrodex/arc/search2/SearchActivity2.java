/*
 * Implements a full-screen search over installed apps and device contacts, with shortcut buttons
 * that hand the typed text to a maps search, the Play Store and a web search. onCreate builds a
 * deduplicated app list from MainActivity.myAppList and drops hidden packages. It wires all views
 * and, when READ_CONTACTS is granted, loads contacts on an AsyncTask into the static
 * allContactList. Each keystroke cancels the pending Timer, and 150 ms after typing pauses
 * showResult clears both result lists and searchitem refills them in place. Both RecyclerView
 * adapters display these lists because they hold the same list objects. In each app row, a tap
 * launches the app and records it in recent searches, a long press opens an options popup, and a
 * double tap shows the app's launcher shortcuts.
 */
package valrodex.arc.search2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.ContactsSingle;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * The activity registers itself as the drag listener type, but onDrag below declines every drag,
 * so no drag-and-drop takes place here.
 */
public class SearchActivity2 extends AppCompatActivity implements View.OnDragListener {

    /**
     * Request code sent with the uninstall intent from the long-press popup and matched in
     * onActivityResult.
     */
    public static int FROM_UNINSTALL = 101;
    /**
     * Request code shared by the enable-contacts click and onRequestPermissionsResult, so a
     * permission answer can be matched to this request.
     */
    private static final int READ_CONTACTS = 112;
    /**
     * Static snapshot of whether READ_CONTACTS is granted. onCreate sets it, and both the enable
     * prompt and the permission callback update it.
     */
    public static boolean isContactPermissionOn;
    /**
     * Decides which branch searchitem takes: filtering contacts, or showing the
     * enable_contact_search prompt instead.
     */
    public boolean isContactSearchEnabled = false;
    /**
     * App results for the current query. homeSearchAdapter holds this same list object, so it must
     * be cleared and refilled in place, never reassigned, or the adapter would keep showing the
     * old list.
     */
    ArrayList<AppInfoModel> applistitem;
    Context context;
    GetColors getColors;
    Typeface typeface;
    FragmentTransaction fragmentTransactionSearch;
    /**
     * Screen size in pixels. Nearly every size below is a percentage of it; for example, w = 1080
     * makes w * 33 / 100 = 356 px.
     */
    int w, h;
    /**
     * The searchable apps: one entry per package name, with hidden packages removed in onCreate.
     * searchitem reads from this and never changes it.
     */
    ArrayList<AppInfoModel> allAppsList;
    ContactsAdapter contactsAdapter;
    RecyclerView contacts_search_recylerview;
    HomeSearchAdapter homeSearchAdapter;
    RecyclerView apps_search_recylerview;
    LinearLayout mainlay, search_container, search_buttons_lay, search_string_container;
    RelativeLayout search_lay, recent_search_container;
    LinearLayout button_1, button_2, button_3;
    ImageView search_icon, button_1_img, button_2_img, button_3_img;
    TextView button_1_txt, button_2_txt, button_3_txt, search_string_text, contacts_text, apps_text, enable_contact_search;
    LinearLayout contacts_search_container, apps_search_container;
    EditText search_edit;
    /**
     * Debounce timer for the search box. onTextChanged and onDestroy cancel it, and
     * afterTextChanged replaces it.
     */
    private Timer timer;
    /**
     * Package names already taken into allAppsList, used only to skip repeated packages while the
     * list is built.
     */
    ArrayList<String> pNames;
    /**
     * The watcher runs in two phases: onTextChanged cancels any pending search, and
     * afterTextChanged either schedules a new one or resets the screen to recent searches when the
     * box is empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Timer.cancel drops tasks that have not run yet, so only the search scheduled after
            // the last keystroke can reach showResult.
            if (timer != null)
                timer.cancel();
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Uses the untrimmed length, so text of only spaces still shows the buttons and the
            // label; showResult trims it and then hides both result containers.
            if (editable.length() > 0) {
                search_buttons_lay.setVisibility(View.VISIBLE);
                search_string_container.setVisibility(View.VISIBLE);
                search_string_text.setText(getString(R.string.search_text) + "  \"" + editable.toString() + "\"");
                recent_search_container.setVisibility(View.GONE);
                // Debounce: search only after typing pauses
                timer = new Timer();
                // The TimerTask runs on the Timer's own thread. showResult touches views, so it is
                // posted back to the UI thread. Another keystroke within 150 ms cancels this task
                // before it runs.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResult();
                            }
                        });
                    }
                }, 150);
            } else if (editable.length() == 0) {
                // The text is empty here. Any scheduled search was already cancelled in
                // onTextChanged, so no stale results can reappear after the recent searches are
                // shown again.
                search_buttons_lay.setVisibility(View.GONE);
                recent_search_container.setVisibility(View.VISIBLE);
                contacts_search_container.setVisibility(View.GONE);
                apps_search_container.setVisibility(View.GONE);
                search_string_container.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Filtered contacts for the current query. contactsAdapter holds this same list object, so it
     * is only ever cleared and refilled in place.
     */
    ArrayList<ContactsSingle> allContactListForRecyler = new ArrayList<>();
    /**
     * Every loaded contact, shared statically. Contactlist replaces its contents on the UI thread,
     * and searchitem reads it on the UI thread.
     */
    public static ArrayList<ContactsSingle> allContactList = new ArrayList<>();
    int called = 0;

    /**
     * Both strings are lowercased and the target is split on single spaces. A query shorter than 3
     * characters matches only if the first word starts with it. A longer query matches if any word
     * starts with it or if it appears anywhere in the string. If either argument is null, the
     * result is false. An empty query matches any non-null string.
     */
    public static boolean containsIgnoreCaseApp(String str, String searchStr) {

        if (str != null && searchStr != null)
        {
            str = str.toLowerCase();
            searchStr = searchStr.toLowerCase();

            String [] words = str.split(" ");
            // Short-query rule: for "John Smith", "sm" is false because only "john" is checked,
            // and "jo" is true.
            if(searchStr.length()<3)
            {
                if(words.length>0) {
                    if (words[0].startsWith(searchStr)) {
                        return true;
                    }
                }
            }
            else{

                // Long-query rule: for "John Smith", "smi" is true as a word prefix, and "ohn" is
                // true through the contains test on the whole lowercased string.
                for(int i =0; i<words.length; i++)
                {
                    if (words[i].startsWith(searchStr)) {
                        return true;
                    }
                    else if (searchStr.length() > 2 &&  str.contains(searchStr)) {
                        return true;
                    }
                }

            }
                }

        return false;
    }


    public static void hideKeyboard(Activity activity) {
        // The input method service closes the keyboard through a window token, which is why a view
        // is needed here. The mainlay click calls this before its delayed finish.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void loadHomeApps(Context context, String action) {
        // Sends a local broadcast that carries only the given action string and no extras.
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Scales the view about its own centre. The arguments are from-X, to-X, from-Y and to-Y.
     * Fill-after keeps the final scale once the animation ends.
     */
    public static void scaleAnimate(View view, float startxy, float endx, float starty, float endy, int duration) {
        ScaleAnimation scaleAnimation;
        // Pivots of 0.5 relative to self mean the centre; onCreate's call (1, 1, 0, 1, 200) keeps
        // the width and grows the height from 0 to full over 200 ms, so the bar unfolds
        // vertically.
        scaleAnimation = new ScaleAnimation(startxy, endx, starty, endy, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Expects showResult to have cleared applistitem and allContactListForRecyler first, because
     * this method only adds to them. Contacts are handled first, then apps, and each list's
     * adapter is notified as it changes.
     */
    private void searchitem(String textToSearch) {
        if (isContactSearchEnabled == true) {
            // For each contact, a match is added, then the whole list is re-sorted and trimmed
            // before the next contact is checked. The list therefore stays ordered and within its
            // cap after every step.
            for (ContactsSingle ci : allContactList) {

                // The container is shown on each pass and hidden again just below while nothing
                // has matched. If allContactList is empty, the loop body never runs and the
                // visibility is not changed.
                contacts_search_container.setVisibility(View.VISIBLE);
                contacts_text.setVisibility(View.VISIBLE);

                if (containsIgnoreCaseApp(ci.getCONTACT_NAME(), textToSearch) == true) {
                    allContactListForRecyler.add(ci);

                } else {
                    allContactListForRecyler.remove(ci);
                }

                if (allContactListForRecyler.isEmpty()) {
                    contacts_search_container.setVisibility(View.GONE);
                    contacts_text.setVisibility(View.GONE);
                } else {

                    // Collections.sort is stable, so three passes give a combined order: the last
                    // pass is the primary key. The result is starred first, then most contacted,
                    // then name ignoring case.
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle o1, ContactsSingle o2) {
                            return o1.getCONTACT_NAME().compareToIgnoreCase(o2.getCONTACT_NAME());
                        }
                    });

                    // Second pass: higher TIMES_CONTACTED comes first (rhs is compared to lhs).
                    // Ties keep the name order from the first pass.
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle o1, ContactsSingle o2) {
                            final Long lhs = new Long(o1.getTIMES_CONTACTED());
                            final Long rhs = new Long(o2.getTIMES_CONTACTED());
                            return rhs.compareTo(lhs);
                        }
                    });

                    // Final pass: higher STARRED comes first. For example, contact A (starred 0,
                    // contacted 10) and contact B (starred 1, contacted 2) end up as B before A.
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle o1, ContactsSingle o2) {
                            final Long lhs1 = new Long(o1.getSTARRED());
                            final Long rhs1 = new Long(o2.getSTARRED());
                            return rhs1.compareTo(lhs1);
                        }
                    });


                    // Queries of 1 to 3 characters keep only the first 5 contacts in the sorted
                    // order. For example, "jo" with 8 matches shows 5. Longer queries show every
                    // match.
                    if (textToSearch.length() <= 3) {
                        if (allContactListForRecyler.size() > 5) {
                            allContactListForRecyler.subList(5, allContactListForRecyler.size()).clear();
                        }
                    }

                    contactsAdapter.notifyDataSetChanged();
                }


            }
        } else {

            // Contact search is disabled, so the prompt is shown instead. Its click either asks
            // for READ_CONTACTS or, if the permission is already granted, turns the stored setting
            // on and starts loading contacts.
            enable_contact_search.setVisibility(View.VISIBLE);
            enable_contact_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContextCompat.checkSelfPermission(SearchActivity2.this,
                            Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives in onRequestPermissionsResult under the READ_CONTACTS
                        // code.
                        ActivityCompat.requestPermissions(
                                SearchActivity2.this,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                READ_CONTACTS
                        );
                    } else {
                        // If the permission is granted and the stored setting is already on, the
                        // click does nothing.
                        if (Constants.isContactSearchOn(SearchActivity2.this) == true) {

                        } else {
                            Constants.setContactSearchOnOff(SearchActivity2.this, true);
                            enable_contact_search.setVisibility(View.GONE);
                            isContactPermissionOn = true;
                            isContactSearchEnabled = true;
                            // Contacts load in the background. The filtered list is recomputed
                            // only on the next search, so matching contacts appear once the text
                            // changes again.
                            new GetAllContactsSync().execute();
                        }

                    }


                }
            });
        }

        // First app pass: case-insensitive prefix match on the whole app name, in allAppsList
        // order. These matches therefore come before any substring matches added below.
        for (AppInfoModel ai : allAppsList) {
            // While no app has matched, the container stays hidden; it is shown at the end if
            // anything matched.
            if (applistitem.size() == 0)
                apps_search_container.setVisibility(View.GONE);
            if (ai.appname.toLowerCase().startsWith(textToSearch.toLowerCase())) {
                applistitem.add(ai);
            }
            homeSearchAdapter.notifyDataSetChanged();
        }

        // With fewer than 4 prefix matches, a second pass adds apps whose name contains the query
        // anywhere, skipping ones already in the list. For example, "cal" finds "Calculator" by
        // prefix and then appends "Local Notes".
        if (applistitem.size() < 4) {
            for (AppInfoModel ai : allAppsList) {

                if (ai.appname.toLowerCase().contains(textToSearch.toLowerCase())) {
                    if (applistitem.contains(ai) == false) {
                        applistitem.add(ai);
                    }
                }
                homeSearchAdapter.notifyDataSetChanged();
            }
        }


        // Shows the apps section as soon as at least one app matched.
        if (applistitem.size() > 0)
            apps_search_container.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on the GetAllContactsSync background thread. It reads every row of the Contacts
     * provider into ContactsSingle objects: id, display name, thumbnail URI, starred flag and
     * times-contacted count.
     */
    public void Contactlist(Context cxt) {

        if (allContactList != null) {
            // The list is static and shared, so it is refilled on the UI thread, where it is read.
            final ArrayList<ContactsSingle> loaded = new ArrayList<>();

            Log.e("contanct method called", "=======================");

            try {
                ContentResolver cr = cxt.getContentResolver();

                // A null projection returns all columns. The sort string puts the user's own
                // profile row first, then contacts that have a phone number.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");

                int idx_DISPLAY_NAME = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int idx_THUMBNAIL_URI = cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int idx_id = cur.getColumnIndex(ContactsContract.Contacts._ID);
                int idx_Fav = cur.getColumnIndex(ContactsContract.Contacts.STARRED);
                int idx_Times = cur.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);

                // Each row yields one ContactsSingle, so the list keeps the provider's order.
                // searchitem re-sorts the matches anyway.
                while (cur.moveToNext()) {

                    ContactsSingle cs = new ContactsSingle();

                    long Contact_id = cur.getLong(idx_id);
                    cs.setCONTACT_ID(Contact_id);

                    String NAME = cur.getString(idx_DISPLAY_NAME);
                    cs.setCONTACT_NAME(NAME);

                    String THUMBNAIL_URI = cur.getString(idx_THUMBNAIL_URI);
                    cs.setCONTACT_IMAGE(THUMBNAIL_URI);

                    int starred = cur.getInt(idx_Fav);
                    cs.setSTARRED(starred);

                    int TimesContacted = cur.getInt(idx_Times);
                    cs.setTIMES_CONTACTED(TimesContacted);

                    loaded.add(cs);
                }
                cur.close();

            } catch (Exception e) {
                // An exception is only printed. Rows read before it are still published below and
                // replace the previous contents of allContactList.
                e.printStackTrace();
            }
            // Publishing on the main thread means searchitem, which also runs there, never sees a
            // half-filled list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allContactList.clear();
                    allContactList.addAll(loaded);
                }
            });
        }

    }

    /**
     * Keeps a most-recent-first list of up to 3 entries under SEARCHED_CONTACT_KEY; the contacts
     * click passes the contact id as a string. For example, saved [A,B,C] and click B gives
     * [B,A,C], and click D gives [D,A,B,C], trimmed to [D,A,B].
     */
    void addToContactSearch(String contactName) {
        called++;


        ArrayHelper ah = new ArrayHelper(context);

        ArrayList<String> templist_home = new ArrayList<>();
        templist_home.add(contactName);
        ArrayList<String> clicked = ah.getArray(MainActivity.SEARCHED_CONTACT_KEY);

        // Removing an existing copy first keeps each entry at most once and moves it to the front.
        if (clicked.contains(contactName) == true) {
            clicked.remove(contactName);
        }

        templist_home.addAll(clicked);

        if (templist_home.size() > 3) {
            templist_home.subList(3, templist_home.size()).clear();
        }

        ah.saveArray(MainActivity.SEARCHED_CONTACT_KEY, templist_home);

    }

    /**
     * Handles the return from the uninstall intent. RESULT_OK leads to a toast and
     * ApplyChanges.now(true); other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FROM_UNINSTALL) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, "App Uninstalled", Toast.LENGTH_SHORT).show();
                ApplyChanges.now(true);
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = SearchActivity2.this;

        setContentView(R.layout.search_activity);

        // Captured once here; the adapters and view holders read these values later for their
        // sizes.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        // The status bar colour set here is replaced by TRANSPARENT further down; the navigation
        // bar keeps this value.
        getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
        getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        pNames = new ArrayList<>();
        pNames.clear();
        getColors = new GetColors();
        typeface = NewArcTheme.getFont(context);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen decorations, so the
        // layout can draw under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        // Snapshot of the permission, taken before the contact-loading decision further down.
        if (ContextCompat.checkSelfPermission(SearchActivity2.this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            isContactPermissionOn = false;
        } else {
            isContactPermissionOn = true;
        }


        allAppsList = new ArrayList<>();
        applistitem = new ArrayList<>();

        // The first entry for each package name wins, so a package listed twice in myAppList
        // appears only once in search.
        if (MainActivity.myAppList != null) {
            for (int j = 0; j < MainActivity.myAppList.size(); j++) {
                AppInfoModel s = MainActivity.myAppList.get(j);

                if (pNames.contains(s.pname) == false) {
                    pNames.add(s.pname);
                    allAppsList.add(s);
                }
            }

            //************************** Hide Apps*******************************************************

            ArrayList<String> hideAppsList = new ArrayList<String>();
            // Removes every app whose package name equals a hidden entry, ignoring case, by
            // scanning all apps once per hidden entry.
            ArrayHelper ah = new ArrayHelper(context);
            ArrayList<String> s = new ArrayList<String>(ah.getArray(MainActivity.hideAppsList));
            hideAppsList.addAll(s);

            for (int j = 0; j < hideAppsList.size(); j++) {

                for (Iterator<AppInfoModel> iter = allAppsList.iterator(); iter.hasNext(); ) {
                    AppInfoModel singleItem = iter.next();
                    if (singleItem.pname.equalsIgnoreCase(hideAppsList.get(j))) {
                        iter.remove();
                    }
                }
            }

            //------------------------------------------------------------------------------------

            enable_contact_search = (TextView) findViewById(R.id.enable_contact_search);
            // The prompt starts hidden; searchitem shows it only when contact search is disabled
            // and the user types.
            enable_contact_search.setVisibility(View.GONE);
            enable_contact_search.setTypeface(typeface);
            enable_contact_search.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
            enable_contact_search.setAlpha(0.9f);
            enable_contact_search.setTextColor(Color.WHITE);

            search_icon = (ImageView) findViewById(R.id.search_icon);

            mainlay = (LinearLayout) findViewById(R.id.mainlay);


            // Tapping the background closes the keyboard first and finishes 200 ms later, so the
            // keyboard is dismissed before the activity goes away.
            mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(SearchActivity2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);

                }
            });


            recent_search_container = (RelativeLayout) findViewById(R.id.recent_search_container);
            search_container = (LinearLayout) findViewById(R.id.search_container);
            search_lay = (RelativeLayout) findViewById(R.id.search_lay);
            search_edit = (EditText) findViewById(R.id.search_edit);
            search_string_container = (LinearLayout) findViewById(R.id.search_string_container);
            search_string_text = (TextView) findViewById(R.id.search_string_text);
            search_buttons_lay = (LinearLayout) findViewById(R.id.search_buttons_lay);

            // Vertical padding of 2% of the height; for example, h = 2340 gives 46 px.
            search_string_container.setPadding(0, h * 2 / 100, 0, h * 2 / 100);

            search_buttons_lay.setPadding(0, h * 2 / 100, 0, 0);

            search_buttons_lay.setVisibility(View.GONE);

            button_1 = (LinearLayout) findViewById(R.id.button_1);
            button_2 = (LinearLayout) findViewById(R.id.button_2);
            button_3 = (LinearLayout) findViewById(R.id.button_3);

            button_1_img = (ImageView) findViewById(R.id.button_1_img);
            button_2_img = (ImageView) findViewById(R.id.button_2_img);
            button_3_img = (ImageView) findViewById(R.id.button_3_img);

            button_1_txt = (TextView) findViewById(R.id.button_1_txt);
            button_2_txt = (TextView) findViewById(R.id.button_2_txt);
            button_3_txt = (TextView) findViewById(R.id.button_3_txt);

            // Three buttons, each 33% of the width, together fill 99% of one row; 8% square icons
            // sit inside them.
            LinearLayout.LayoutParams button_1_params = new LinearLayout.LayoutParams(w * 33 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            button_1.setLayoutParams(button_1_params);

            LinearLayout.LayoutParams button_2_params = new LinearLayout.LayoutParams(w * 33 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            button_2.setLayoutParams(button_2_params);

            LinearLayout.LayoutParams button_3_params = new LinearLayout.LayoutParams(w * 33 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            button_3.setLayoutParams(button_3_params);

            LinearLayout.LayoutParams button_1_img_params = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
            button_1_img.setLayoutParams(button_1_img_params);

            LinearLayout.LayoutParams button_2_img_params = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
            button_2_img.setLayoutParams(button_2_img_params);

            LinearLayout.LayoutParams button_3_img_params = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
            button_3_img.setLayoutParams(button_3_img_params);

            // Button order is maps, store, then web search, matching the click listeners set
            // further down.
            button_1_txt.setText(R.string.maps_str);
            button_2_txt.setText(R.string.play_store_str);
            button_3_txt.setText(R.string.google_str);

            button_1_txt.setTypeface(typeface);
            button_2_txt.setTypeface(typeface);
            button_3_txt.setTypeface(typeface);


            button_1_img.setImageResource(R.drawable.ic_map);
            button_2_img.setImageResource(R.drawable.ic_play_store);
            button_3_img.setImageResource(R.drawable.ic_google);


            contacts_search_container = (LinearLayout) findViewById(R.id.contact_search_container);
            contacts_text = (TextView) findViewById(R.id.contacts_text);
            contacts_text.setTypeface(typeface);
            contacts_search_recylerview = (RecyclerView) findViewById(R.id.contacts_recyler_view);

            apps_search_container = (LinearLayout) findViewById(R.id.apps_search_container);
            apps_text = (TextView) findViewById(R.id.apps_text);

            // The search bar is 95% wide and 5% tall. For example, 1080 × 2340 gives 1026 × 117
            // px. The bottom margin uses w, not h.
            LinearLayout.LayoutParams search_lay_params = new LinearLayout.LayoutParams(w * 95 / 100, h * 5 / 100);
            search_lay_params.setMargins(w * 2 / 100, h * 4 / 100, w * 2 / 100, w * 2 / 100);
            search_lay.setLayoutParams(search_lay_params);

            // A theme search-box drawable is used if one exists. Otherwise the default resource is
            // tinted with the secondary colour at alpha 100 out of 255. The cast requires
            // search_back_global to inflate to a GradientDrawable.
            if (MyTheme.getSearchBox(context) == null) {
                search_lay.setBackgroundResource(R.drawable.search_back_global);
                int color = ColorUtils.setAlphaComponent(Color.parseColor(new GetColors().getSecondaryColor(context)), 100);
                GradientDrawable gradientDrawable = (GradientDrawable) search_lay.getBackground();
                gradientDrawable.setColor(color);
                gradientDrawable.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
                gradientDrawable.setCornerRadius(40);
            } else {
                search_lay.setBackground(MyTheme.getSearchBox(context));
            }


            RelativeLayout.LayoutParams search_icon_params = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
            search_icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
            search_icon_params.setMargins(w * 5 / 100, 0, 0, 0);
            search_icon.setLayoutParams(search_icon_params);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ui_search, null);
            search_icon.setImageDrawable(drawable);

            search_edit.setBackground(null);
            search_edit.setHint(R.string.search_text);
            search_edit.setHintTextColor(Color.parseColor("#fbfbfb"));
            search_edit.setTextColor(Color.parseColor("#fbfbfb"));
            search_edit.setTypeface(typeface);
            search_edit.setGravity(Gravity.CENTER);
            // The cursor is hidden and the text centred; focus is requested here so the synthetic
            // tap below reaches this field.
            search_edit.setCursorVisible(false);
            search_edit.requestFocus();

            // Simulate a tap on the search field so the keyboard opens
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A DOWN then UP event at (0,0) with the current uptime makes the EditText
                    // behave as if tapped, 200 ms after creation.
                    search_edit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    search_edit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);


            // Unfolds the search bar vertically from height 0 to full over 200 ms.
            scaleAnimate(search_lay, 1, 1, 0, 1, 200);

            //*************************************************************************************************
            //------------------------------------APPS SEARCH SETUP -----------------------------------------
            //*************************************************************************************************


            apps_search_recylerview = (RecyclerView) findViewById(R.id.apps_recyler_view);
            // The adapter is given applistitem itself, which is the reason searchitem mutates that
            // list rather than replacing it.
            homeSearchAdapter = new HomeSearchAdapter(SearchActivity2.this, applistitem);
            apps_search_recylerview.setAdapter(homeSearchAdapter);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            apps_search_recylerview.setLayoutManager(mLayoutManager);
            // Text input is handled through the main loop, so no search can run before this method
            // returns; by then contactsAdapter, which showResult also notifies, exists.
            search_edit.addTextChangedListener(textWatcher);

            search_container.setPadding(w * 2 / 100, 0, w * 2 / 100, h / 100);
            apps_text.setPadding(0, w * 2 / 100, 0, w * 2 / 100);
            contacts_text.setPadding(0, w / 100, 0, w / 100);

            apps_text.setTypeface(typeface);

            apps_search_container.setVisibility(View.GONE);
            contacts_search_container.setVisibility(View.GONE);


            GradientDrawable viewDrawable = new GradientDrawable();
            viewDrawable.setColor(Color.parseColor("#50fbfbfb"));
            viewDrawable.setCornerRadius(w * 3 / 100);
            enable_contact_search.setBackground(viewDrawable);

            contacts_text.setVisibility(View.GONE);

            // With the permission, contacts are loaded on every open, but contact search is only
            // enabled if the stored setting is on. Without it, both stored contact settings are
            // forced off.
            if (isContactPermissionOn == true) {
                new GetAllContactsSync().execute();
                if (Constants.isContactSearchOn(context) == true) {
                    isContactSearchEnabled = true;

                }
            } else {
                Constants.setContactSearchOnOff(context, false);
                Constants.setRecentContactShow(context, false);
            }

            // Contacts show as a horizontal strip over allContactListForRecyler, the list
            // searchitem fills.
            contactsAdapter = new ContactsAdapter(allContactListForRecyler);
            contacts_search_recylerview.setAdapter(contactsAdapter);
            RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            contacts_search_recylerview.setLayoutManager(mLayoutManager1);

            // Recent searches fill recent_search_container until the user types; the watcher hides
            // this container while text is present.
            replaceRecentFragment(new RecentSearchesFragment(), "RECENT_FRAG");


            button_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // Each button shrinks to 95% on press, then restores and acts 100 ms later, so
                    // the press is visible before another activity opens.
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    Constants.hideKeyboard(SearchActivity2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            // Uri.encode percent-encodes the query; for example, "coffee shop"
                            // becomes "coffee%20shop".
                            String location = "http://maps.google.co.in/maps?q=" + Uri.encode(search_edit.getText().toString());
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                            startActivity(myIntent);
                        }
                    }, 100);
                }
            });

            button_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    Constants.hideKeyboard(SearchActivity2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            String query = Uri.encode(search_edit.getText().toString().trim());
                            try {
                                // The market: scheme is tried first. If no activity handles it,
                                // ActivityNotFoundException falls back to the https store search
                                // page with the same query.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + query)));
                            }
                        }
                    }, 100);
                }
            });

            button_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    Constants.hideKeyboard(SearchActivity2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            // Unlike the store button, this query is not trimmed before encoding.
                            String query = Uri.encode(search_edit.getText().toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://www.google.com/search?q=" + query));
                            startActivity(intent);
                        }
                    }, 100);
                }
            });


        }
    }

    @Override
    protected void onDestroy() {

        // Cancelling here stops a pending search from calling showResult after the activity is
        // destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false declines the drag, so this listener receives no further events for it.
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Passing 0 for both transition animations removes the exit animation when the activity
        // leaves the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted READ_CONTACTS turns on contact search and recent-contact display and starts
        // loading. A denial, or an empty result array from a cancelled request, turns contact
        // search off.
        switch (requestCode) {
            case READ_CONTACTS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Constants.setContactSearchOnOff(SearchActivity2.this, true);
                    Constants.setRecentContactShow(SearchActivity2.this, true);
                    isContactSearchEnabled = true;
                    isContactPermissionOn = true;
                    new GetAllContactsSync().execute();

                    // The prompt is hidden only after a grant; after a denial it stays visible so
                    // the user can ask again.
                    enable_contact_search.setVisibility(View.GONE);

                } else {
                    isContactSearchEnabled = false;
                    isContactPermissionOn = false;
                    Constants.setContactSearchOnOff(SearchActivity2.this, false);
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void replaceRecentFragment(Fragment replaceFragment, String TAG) {
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // where a plain commit would throw.
        fragmentTransactionSearch = getSupportFragmentManager().beginTransaction();
        fragmentTransactionSearch.replace(R.id.recent_search_container, replaceFragment, TAG);
        fragmentTransactionSearch.commitAllowingStateLoss();
    }


    /**
     * Opens the long-press menu for one app at the touch point. Tapping outside dismisses it. Its
     * three actions open app options, add the app to the home list, or uninstall it.
     */
    void showPopUp(float x, float y, final String pName, final String lName, final int hashCode) {
        final ArrayHelper ah = new ArrayHelper(context);
        Constants.closeKeyboard(context);
        GradientDrawable viewDrawable = new GradientDrawable();
        viewDrawable.setColor(Color.parseColor("#111111"));
        viewDrawable.setStroke(w / 300, Constants.getBoldColor(context, 100));
        QuickPopupBuilder.with(SearchActivity2.this)
                .contentView(R.layout.popup_wj)
                .config(new QuickPopupConfig()
                                .withShowAnimation(AnimationHelper.asAnimation()
                                        .withTranslation(TranslationConfig.FROM_TOP)
                                        .toShow())
                                .withDismissAnimation(AnimationHelper.asAnimation()
                                        .withAlpha(AlphaConfig.OUT)
                                        .toDismiss())
                                .withClick(R.id.tv_go_1, new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   // Options receive the package and launch name joined
                                                   // by "//" in the ParcelOption extra.
                                                   String toPass = pName + "//" + lName;
                                                   Intent i = new Intent(context, AppOptionsActivity.class);
                                                   i.putExtra("ParcelOption", toPass);
                                                   startActivity(i);

                                               }
                                           }
                                        ,
                                        true)
                                .withClick(R.id.tv_go_2,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Appends "package//launch//hash" to the stored
                                                // homeappskey list. If HomeCircle and the sliding
                                                // panel exist, it redraws the home views and closes
                                                // the panel's top view.
                                                ArrayList<String> templist_home = ah.getArray("homeappskey");
                                                String homeadd = pName + "//" + lName + "//" + hashCode;
                                                templist_home.add(homeadd);
                                                ah.saveArray("homeappskey", templist_home);

                                                if (HomeCircle.getInstance() != null)
                                                    HomeCircle.getInstance().settingViews();

                                                if (MainHomeSlidingPanel.search_drag_layout != null)
                                                    MainHomeSlidingPanel.search_drag_layout.closeTopView(true);

                                            }
                                        },
                                        true)
                                .withClick(R.id.tv_go_uninstall,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                                                uninstallIntent.setData(Uri.parse("package:" + pName));
                                                // EXTRA_RETURN_RESULT asks the uninstaller to report
                                                // back, so onActivityResult can receive
                                                // FROM_UNINSTALL with a result code.
                                                uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

                                                startActivityForResult(uninstallIntent, FROM_UNINSTALL);

                                            }
                                        },
                                        true)
                                .blurBackground(false)

                                .backgroundColor(Color.parseColor("#60000000"))
                                .outSideDismiss(true)
                )
                .show((int) x,
                        (int) y + h * 6 / 100
                );

    }

    /**
     * Runs on the UI thread after the debounce. It clears both result lists and notifies both
     * adapters before searching again, so results from the previous query never mix with new ones.
     */
    void showResult() {
        String Searched_text = search_edit.getText().toString().trim();
        Integer length = Searched_text.length();
        applistitem.clear();
        allContactListForRecyler.clear();
        homeSearchAdapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();
        // The text is trimmed, so input like "   " counts as empty here and hides both result
        // sections.
        if (length > 0) {
            searchitem(search_edit.getText().toString().trim());

        } else {
            apps_search_container.setVisibility(View.GONE);
            contacts_search_container.setVisibility(View.GONE);
        }


    }

    /**
     * Shows app results as vertical rows; arcDialogLists is the activity's applistitem, so refills
     * there show on the next notify.
     */
    public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.MyViewHolder> {

        private List<AppInfoModel> arcDialogLists;
        private Context context;

        public HomeSearchAdapter(Context context, List<AppInfoModel> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName;
            public ImageView imageView, arrowIcon;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.text1);
                imageView = (ImageView) view.findViewById(R.id.icon1);
                singleList = (LinearLayout) view.findViewById(R.id.mainlay);
                arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
                // Each row is 90% × 14% of the width with an 11% icon; for example, w = 1080 gives
                // 972 × 151 px rows with 118 px icons.
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(w * 11 / 100, w * 11 / 100);
                imageViewParams.setMargins(w * 2 / 100, w / 100, w * 2 / 100, w / 100);
                imageView.setLayoutParams(imageViewParams);

                LinearLayout.LayoutParams widgetNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                widgetName.setLayoutParams(widgetNameParams);
                widgetName.setEllipsize(TextUtils.TruncateAt.END);
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setMaxLines(2);
                widgetName.setPadding(w * 3 / 100, 0, w / 100, 0);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

                LinearLayout.LayoutParams singleListParams = new LinearLayout.LayoutParams(w * 90 / 100, w * 14 / 100);
                singleListParams.setMargins(w / 100, w / 100, w / 100, w / 100);
                singleList.setLayoutParams(singleListParams);
                GradientDrawable viewDrawable = new GradientDrawable();
                viewDrawable.setColor(Color.parseColor("#20fbfbfb"));
                viewDrawable.setCornerRadius(w * 2 / 100);
                singleList.setBackground(viewDrawable);

                RelativeLayout.LayoutParams arrowIconParams = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
                arrowIconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                arrowIconParams.setMargins(0, 0, w * 3 / 100, 0);
                arrowIcon.setLayoutParams(arrowIconParams);
                arrowIcon.setAlpha(0.7f);
                widgetName.setTypeface(typeface);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public HomeSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_search_single, parent, false);

            final HomeSearchAdapter.MyViewHolder u = new HomeSearchAdapter.MyViewHolder(v);

            return u;
        }

        @Override
        public void onBindViewHolder(final HomeSearchAdapter.MyViewHolder holder, final int position) {
            // A new gesture listener and detector are built on every bind so they carry this row's
            // package, launch name, user handle and hash code.
            final AppInfoModel arcDialogList = arcDialogLists.get(position);
            holder.widgetName.setText(arcDialogList.appname);
            holder.imageView.setImageDrawable(arcDialogList.icon);

            GestureSwipeListenerApps gestureSwipeListener = new GestureSwipeListenerApps(context, holder.singleList, arcDialogList.pname, arcDialogList.launch, arcDialogList.userHandle, arcDialogList.hashCode);
            final GestureDetector gestureDetector = new GestureDetector(context, gestureSwipeListener);

            // Returning true consumes every touch, so taps, long presses and double taps on the
            // row are all handled only through the GestureDetector.
            holder.singleList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }

    /**
     * doInBackground calls Contactlist off the main thread. onPostExecute then refreshes the
     * contacts strip on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetAllContactsSync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Load contacts
            Contactlist(SearchActivity2.this);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only notifies the adapter; the filtered allContactListForRecyler is recomputed at
            // the next showResult, not here.
            contactsAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Shows matched contacts as tiles 22% × 20% of the width. contactsSingles is the activity's
     * allContactListForRecyler.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

        private List<ContactsSingle> contactsSingles;

        public ContactsAdapter(List<ContactsSingle> contactsSingles) {
            this.contactsSingles = contactsSingles;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView appIcon;
            public LinearLayout singleList;
            public RelativeLayout containerLay;

            public MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.app_name);
                appIcon = (ImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                containerLay = (RelativeLayout) view.findViewById(R.id.containerlay);

                RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(w * 11 / 100, w * 11 / 100);
                appIconParams.setMargins(0, w * 2 / 100, 0, 0);
                appIcon.setLayoutParams(appIconParams);

                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(w * 17 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
                name.setLayoutParams(nameParams);
                name.setPadding(w / 100, w / 100, w / 100, w / 100);

                LinearLayout.LayoutParams singleListParams = new LinearLayout.LayoutParams(w * 22 / 100, w * 20 / 100);
                singleListParams.setMargins(w / 100, w / 100, w / 100, w / 100);
                singleList.setLayoutParams(singleListParams);
                GradientDrawable viewDrawable = new GradientDrawable();
                viewDrawable.setColor(Color.parseColor("#20fbfbfb"));
                viewDrawable.setCornerRadius(w * 2 / 100);
                singleList.setBackground(viewDrawable);
                singleList.setGravity(Gravity.CENTER);
                name.setTypeface(typeface);
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            }
        }

        @Override
        public ContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_single, parent, false);

            return new ContactsAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ContactsAdapter.MyViewHolder holder, final int position) {
            final ContactsSingle contactsSingle = contactsSingles.get(position);
            holder.name.setText(contactsSingle.getCONTACT_NAME());

            String contactImage = contactsSingle.getCONTACT_IMAGE();
            // A contact without a thumbnail URI gets the placeholder image. Otherwise Glide loads
            // the bitmap and the target wraps it in a circular RoundedBitmapDrawable.
            if (contactImage == null) {
                holder.appIcon.setImageResource(R.drawable.anonymous_contact);
            } else {
                Glide.with(SearchActivity2.this).load(contactImage).asBitmap().into(new BitmapImageViewTarget(holder.appIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(SearchActivity2.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.appIcon.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }

            contactsSingle.getSTARRED();
            holder.name.setTextColor(Color.parseColor("#fbfbfb"));

            // On click, the tile shrinks to 90% and the keyboard closes. 100 ms later the tile
            // restores and the contact opens by id.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                    Constants.hideKeyboard(SearchActivity2.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactsSingle.getCONTACT_ID())));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            // The contact is recorded as a recent search even if opening it threw,
                            // since the catch above swallows any exception.
                            addToContactSearch(String.valueOf(contactsSingle.getCONTACT_ID()));
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }
    }

    /**
     * Drag shadow larger than the view: the width grows by a third of the width, and so does the
     * height. For example, a 120 × 90 view gives a 160 × 130 shadow.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Relies on onProvideShadowMetrics having run first to set mScaleFactor. With the
            // example above, the scale is 160/120 by 130/90.
            canvas.scale((float) mScaleFactor.x / getView().getWidth(), (float) mScaleFactor.y / getView().getHeight());
            getView().draw(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {

            int width = getView().getWidth() + getView().getWidth() / 3;
            int height = getView().getHeight() + getView().getWidth() / 3;
            outShadowSize.set(width, height);
            mScaleFactor = outShadowSize;

            // Sets the touch point's position to be in the middle of the drag shadow
            outShadowTouchPoint.set(width / 2, height / 2);
        }
    }

    /**
     * One instance per bound app row. A single tap launches the app, a long press opens showPopUp,
     * and a double tap shows launcher shortcuts. Flings are not handled.
     */
    public class GestureSwipeListenerApps extends GestureDetector.SimpleOnGestureListener {

        View v;
        String pName, lName;
        UserHandle user_handle;
        int user_hash_code;
        final Context myContext;

        public GestureSwipeListenerApps(Context context, View v, String pName, String lName, UserHandle user_handle, int user_hash_code) {
            this.myContext = context;
            this.v = v;
            this.pName = pName;
            this.lName = lName;
            this.user_handle = user_handle;
            this.user_hash_code = user_hash_code;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            // onSingleTapConfirmed fires only once the double-tap timeout passes without a second
            // tap. The row fades to 70% over 50 ms, then the app launches and is recorded.
            v.animate().alpha(0.7f).withEndAction(new Runnable() {
                @Override
                public void run() {

                    v.setAlpha(1.0f);
                    Constants.hideKeyboard(SearchActivity2.this);
                    LaunchApp.startActivity(context, pName, lName, user_handle, v);
                    ArrayHelper ah = new ArrayHelper(context);
                    ArrayList<String> templist_home = new ArrayList<>();
                    // The new entry goes first, then the saved list. The LinkedHashSet keeps the
                    // first copy of each entry, and the result is capped at 5. For example, saved
                    // [A,B,C,D,E] and launch C gives [C,A,B,D,E], and launch F gives [F,A,B,C,D].
                    String homeadd = pName + "//" + lName + "//" + user_hash_code;
                    templist_home.add(homeadd);

                    ArrayList<String> clicked = ah.getArray(MainActivity.RECENTSEARCHES);

                    templist_home.addAll(clicked);

                    LinkedHashSet<String> temp = new LinkedHashSet<>(templist_home);

                    templist_home.clear();
                    templist_home.addAll(temp);

                    if (templist_home.size() > 5) {
                        templist_home.subList(5, templist_home.size()).clear();
                    }

                    ah.saveArray(MainActivity.RECENTSEARCHES, templist_home);
                }
            }).setDuration(50);

            return super.onSingleTapConfirmed(event);
        }


        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);

            // Raw screen coordinates are passed because the popup is positioned relative to the
            // whole screen, not this row.
            showPopUp(event.getRawX(),
                    event.getRawY(), pName, lName, user_hash_code);


        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            v.animate().scaleX(0.9f).setDuration(300);
            // The row shrinks to 90% and springs back. On API 25 and later, the component's
            // shortcuts are fetched using the ComponentName's string form, and a popup is shown
            // only if at least one exists.
            v.animate().scaleY(0.9f).withEndAction(new Runnable() {
                @Override
                public void run() {

                    v.animate().scaleX(1.0f).setDuration(100);
                    v.animate().scaleY(1.0f).setDuration(100);

                    ComponentName cn = new ComponentName(pName, lName);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        List<ShortcutInfo> list = Constants.getLauncherShortcuts(context, String.valueOf(cn), pName, user_hash_code);
                        if (list.size() > 0) {
                            Constants.showPopUpShorcut(context, v, list);
                        }
                    }

                }
            }).setDuration(100);

            return super.onDoubleTap(event);
        }


        @Override
        public boolean onDown(MotionEvent e) {

            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning false leaves flings unhandled.
            return false;
        }

    }

}
