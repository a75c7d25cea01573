/*
 * Implements the launcher's global search panel: as the user types, installed apps and phone
 * contacts are filtered into two chip-style lists, and two buttons send the same query to a web
 * search or the app store. Each text change is debounced through a Timer, after which showResult
 * clears both result lists and calls searchitem, which refills them from the shared applistname
 * and allContactList pools. Contacts are read on a background AsyncTask once READ_CONTACTS is
 * granted and are swapped into allContactList under a lock. Local broadcasts mark that list stale,
 * trigger a reload, or rebuild the app pool without hidden packages. Views and adapters sit in
 * static fields so the static helpers here and other screens can restyle or clear them, and
 * tapping a result launches it, records it in a short recent list and closes the panel.
 */
package valrodex.arc.search;

import android.Manifest;
import android.animation.Animator;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.CustomEditText;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.CustomLists.ContactsSingle;
import valrodex.arc.CustomLists.Global_Search_Music;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.Widgets.ArcVoiceAssistantActivity;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import static valrodex.arc.MainActivity.w;

/**
 * The fragment must be attached before onCreate runs, because onCreate, onCreateView and every
 * listener use the context saved in onAttach.
 */
public class GolobalSearchFragment extends Fragment {
    ArrayList<Global_Search_Music> musiclistname = new ArrayList<>();
    /**
     * These are static, so settingColors and other classes can reach the current views. Each
     * onCreateView overwrites them with the newest instance's views.
     */
    public static RecyclerView allappsrecylerview,contactsRecyler;
    public static AllAppsAdapter allAppsAdapter;
    public static ContactsAdapter contactsAdapter;
    public static PackageManager packageManager = null;
    GetColors getColors;
    /**
     * Holds the last launched app as its package name, then "//", then its launch activity. It is
     * written on each tap that records a recent search.
     */
    public static String packagenamefromallapps="";
    public static CustomEditText globalSearch;
    public static TextView suggestedApps;
    public static ImageView  clearEditText,searchIcon,app_icon,contact_icon,browser,searchPlayText;
    public static Typeface typeface;
    SharedPreferences sharedPreferences;
    RelativeLayout linearLayout3;
    public static LinearLayout  searchPlayContainer,recentSearchContainer,adContainer,adLayout;
    /**
     * Starts a contact reload on the "refresh_contacts" local broadcast, but only while the
     * fragment is added and the permission has already been seen as granted. LongOperation2
     * rereads the contacts only when updateContactList is set, so this broadcast alone does not
     * force a fresh read.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                if (isAdded()) {
                    if (permissionGiven){
                        new LongOperation2().execute();}
                }
            }
        }
    };
    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate in the fragment lifecycle, so this field is set before the
        // receiver registration in onCreate and the view setup in onCreateView use it.
        this.context = context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This receiver is registered here and unregistered in onDestroy, so it stays active even
        // while the view is destroyed and recreated.
        LocalBroadcastManager.getInstance(context).
                registerReceiver(mMessageReceiver, new IntentFilter("refresh_contacts"));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    Context context;
    Drawable customization,contactAnony;
    /**
     * Holds the pool of searchable apps. searchitem scans it, and hideapps refills it from
     * MainActivity.myAppList without hidden packages. It is static, so every instance shares it.
     */
    public static  ArrayList<AppInfoModel> applistname = new ArrayList<>();
    /**
     * Holds every contact read by Contactlist. Contactlist and searchitem both synchronize on this
     * exact list object, so it is only ever cleared and refilled in place and never reassigned.
     */
    public static ArrayList<ContactsSingle> allContactList= new ArrayList<>();
    /**
     * Holds the filtered app results that back allAppsAdapter. onCreateView assigns a fresh list
     * before it builds the adapter, so from then on the adapter and this field share one list that
     * showResult, searchitem and hideapps change in place.
     */
    public static ArrayList<AppInfoModel> applistitem;
    /**
     * Holds the filtered contact results that back contactsAdapter. showResult clears it and
     * searchitem refills it in place, so notifyDataSetChanged is enough to redraw.
     */
    ArrayList<ContactsSingle> allContactListForRecyler = new ArrayList<ContactsSingle>();
    /**
     * Set from the permission check in onResume and by LongOperation2. It controls whether
     * contacts are searched and whether the "enable contacts" prompt is shown.
     */
    boolean permissionGiven= false;
    /**
     * Becomes true after the first LongOperation2 finishes, so onResume does not start another
     * initial load. It goes back to false when the permission is found revoked.
     */
    boolean contactsLoaded=false;
    /**
     * Starts as true, so the first load really reads the contacts provider. LongOperation2 clears
     * it after a read, and updateContactReceiver sets it again.
     */
    boolean updateContactList=true;
    /**
     * Holds the pending debounce timer from the last keystroke. onTextChanged cancels it, so a
     * search scheduled by an older keystroke never runs.
     */
    private Timer timer;
    public static final int REQUEST_READ_CONTACT = 101;
    public static View root;
    public static TextView enablecontactpermission;
    /**
     * This receiver only marks the contact list as stale. The actual reread happens on the next
     * onResume or on the next "refresh_contacts" broadcast.
     */
    private BroadcastReceiver updateContactReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateContactList = true;
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // This preferences file is read later by the app-tap handler to check whether the app-lock
        // switch is on.
        sharedPreferences=context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        typeface = NewArcTheme.getFont(context);
        LocalBroadcastManager.getInstance(context).
                registerReceiver(updateContactReceiver, new IntentFilter(MainActivity.MESSAGE_CONTACTUPDATE));
        // Inflate the layout for this fragment
        /**********
         * Views *
         * ******/
        root = inflater.inflate(R.layout.global_search_fragment, container, false);
        globalSearch = (CustomEditText)root.findViewById(R.id.search);
        enablecontactpermission = (TextView)root.findViewById(R.id.enablecontactpermission);
        LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // All sizes in this method are fixed fractions of w computed with integer division. For
        // example, if w is 1080, then w*2/100 is 21, because 21.6 is truncated.
        contactParams.setMargins(0,0,0,w*2/100);
        enablecontactpermission.setLayoutParams(contactParams);

        // The box is 95% of w wide and 10% of w tall. The 10% left padding below leaves room for
        // searchIcon, which is laid over the box's left edge.
        RelativeLayout.LayoutParams editparams = new RelativeLayout.LayoutParams(w*95/100, w*10/100);
        editparams.addRule(RelativeLayout.CENTER_VERTICAL);

        editparams.setMargins(0, 0, 0, w*3/100);
        globalSearch.setLayoutParams(editparams);
        globalSearch.setPadding(w*10/100,w*2/100,0,w*2/100);
        browser = (ImageView)root.findViewById(R.id.browse);
        linearLayout3 = (RelativeLayout)root.findViewById(R.id.linearLayout3);
        contact_icon = (ImageView)root.findViewById(R.id.contact_icon);
        app_icon = (ImageView)root.findViewById(R.id.app_icon);
        contact_icon.setVisibility(View.GONE);
        app_icon.setVisibility(View.GONE);
        searchIcon = (ImageView)root.findViewById(R.id.searchIcon);
        RelativeLayout.LayoutParams iconParmas = new RelativeLayout.LayoutParams(w*5/100, w*5/100);
        // The icon lines up with the search box's left edge and is centred vertically, so it sits
        // inside the padded area of the box.
        iconParmas.addRule(RelativeLayout.ALIGN_LEFT,globalSearch.getId());
        iconParmas.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParmas.setMargins(w*2/100, 0, 0, 0);
        searchIcon.setLayoutParams(iconParmas);
        clearEditText = (ImageView)root.findViewById(R.id.clearEditText);
        // The clear button stays hidden until afterTextChanged sees non-empty text.
        clearEditText.setVisibility(View.GONE);
        adLayout = root.findViewById(R.id.adLayout);
        suggestedApps = (TextView)root.findViewById(R.id.suggestionText);
        suggestedApps.setVisibility(View.GONE);
        adContainer =(LinearLayout) root.findViewById(R.id.adContainer);
        adLayout.setVisibility(View.GONE);
        adLayout.setPadding(w*3/100,w*2/100,w*3/100,0);
        RelativeLayout.LayoutParams moreimageparams = new RelativeLayout.LayoutParams(w*8/100,(w*8/100));
        // Pins the clear button to the top-right corner of the search box, 2% of w in from the
        // right edge.
        moreimageparams.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        moreimageparams.addRule(RelativeLayout.ALIGN_TOP, globalSearch.getId());
        moreimageparams.setMargins(0, 0, w*2/100, 0);
        clearEditText.setPadding(w*2/100,w*2/100,w*2/100,w*2/100);
        clearEditText.setLayoutParams(moreimageparams);
        clearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher's empty-text branch, which hides the
                // results and the web/store buttons and shows the recent searches again.
                globalSearch.setText("");
            }
        });
        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                // Dims the button as press feedback and waits 300 ms before acting, so the dimmed
                // state is visible before the new activity covers the screen.
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1);
                        // The raw text, untrimmed, is percent-encoded with Uri.encode. For
                        // example, the query "a b" is sent as "a%20b", and an empty box sends an
                        // empty query.
                        String url = "http://www.google.com/search?q="+Uri.encode(globalSearch.getText().toString());
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        // Clears the text and closes the search panel once the browser intent has
                        // been started.
                        hideSearchVIew();
                    }
                },300);

            }
        });
        LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(w*4/100, w*4/100);
        imageparams.setMargins(w*1/100,w*1/100,0,0);
        app_icon.setLayoutParams(imageparams);
        contact_icon.setLayoutParams(imageparams);
        searchPlayText = (ImageView) root.findViewById(R.id.textView7);
        searchPlayContainer = root.findViewById(R.id.searchPlayContainer);
        searchPlayContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconPlayParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w*1/1000);
        iconPlayParmas.setMargins(w*5/100, w*3/100, w*10/100, w*3/100);
        searchPlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                v.setAlpha(0.5f);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1);
                        // Here the text is trimmed before it is encoded, so leading and trailing
                        // spaces never reach the store query.
                        final String appPackageName = Uri.encode(globalSearch.getText().toString().trim());
                        try {
                            // Tries the store app's own URI scheme first. If no activity handles
                            // that scheme, the ActivityNotFoundException falls back to the store's
                            // web search page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + appPackageName)));
                        }
                        // The panel closes after either branch; an exception other than
                        // ActivityNotFoundException would skip this call.
                        hideSearchVIew();
                    }
                },300);

            }
        });
        // The two result lists are ordinary RecyclerViews. Their adapters and chip layout managers
        // are attached further down in this method.
        allappsrecylerview = (RecyclerView)root.findViewById(R.id.listview3);
        contactsRecyler = (RecyclerView)root.findViewById(R.id.contacts_recyler);

        allappsrecylerview.setPadding(0,w*1/100,w*1/100,0);
        contactsRecyler.setPadding(0,w*1/100,w*1/100,0);

        // The PackageManager is kept in a static field so other code can use it after this view is
        // built.
        packageManager = context.getPackageManager();
        recentSearchContainer=(LinearLayout)root.findViewById(R.id.recent_search_container);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(w*5/100, w*5/100);
        searchParams.setMargins(0,0,w*1/100,0);
        searchPlayText.setLayoutParams(searchParams);
        LinearLayout.LayoutParams browseParams = new LinearLayout.LayoutParams(w*5/100, w*5/100);
        browseParams.setMargins(w*1/100,0,0,0);
        browser.setLayoutParams(browseParams);
        RelativeLayout.LayoutParams searchPlayRecentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchPlayRecentParams.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        searchPlayRecentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        searchPlayRecentParams.setMargins(0,0,w*3/100,0);

        searchPlayContainer.setLayoutParams(searchPlayRecentParams);
        searchPlayContainer.setGravity(Gravity.CENTER);
        searchPlayContainer.setPadding(0,0,0,0);
        // The recent-search list spans the full width w and sits directly below the search bar's
        // container.
        RelativeLayout.LayoutParams recentSearchParams = new RelativeLayout.LayoutParams(w,RelativeLayout.LayoutParams.WRAP_CONTENT);
        recentSearchParams.addRule(RelativeLayout.BELOW,linearLayout3.getId());
        recentSearchParams.setMargins(0,0, 0,w*0/100);
        recentSearchContainer.setLayoutParams(recentSearchParams);
        // settingColors does nothing while globalSearch is null, so this call has to stay after
        // globalSearch and the icon views have been looked up.
        settingColors(context);

        LinearLayout searchContainer = root.findViewById(R.id.container);
        searchContainer.setPadding(w*2/100,0,0,0);

        customization = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_contacts, null);
        // Replaces applistitem with a fresh list before allAppsAdapter is built on it. This also
        // drops results left over from an earlier instance of the view.
        applistitem  = new ArrayList<>();
        /***********
         * Adapter *
         * *********/
        globalSearch.addTextChangedListener(searchTextWatcher);
        // Typing drives the whole search: afterTextChanged either schedules showResult or clears
        // the results.
        globalSearch.setEnabled(true);

        allappsrecylerview.bringToFront();
        enablecontactpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of this request arrives in onRequestPermissionsResult under
                // REQUEST_READ_CONTACT.
                requestPermissions( new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACT);
            }
        });
        // This is the fallback avatar for contacts that have no photo URI.
        contactAnony = ResourcesCompat.getDrawable(getResources(), R.drawable.anonymous_contact, null);

        // Each adapter keeps the same list object that searchitem fills, so filtering only needs
        // notifyDataSetChanged afterwards.
        contactsAdapter = new ContactsAdapter(allContactListForRecyler);
        contactsRecyler.setAdapter(contactsAdapter);
        allAppsAdapter = new AllAppsAdapter(applistitem);
        allappsrecylerview.setAdapter(allAppsAdapter);


        // Result chips flow in wrapping rows, all placed at top gravity and aligned left. A
        // separate but identical manager is built for the apps list, because a LayoutManager can
        // only be attached to one RecyclerView at a time.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override public int getItemGravity(int position) {

                        return Gravity.LEFT;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        contactsRecyler.setLayoutManager(chipsLayoutManager);


        ChipsLayoutManager appsListlayoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override public int getItemGravity(int position) {

                        return Gravity.LEFT;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        allappsrecylerview.setLayoutManager(appsListlayoutManager);
        // This receiver lets other screens trigger hideapps after the hidden-app list changes.
        LocalBroadcastManager.getInstance(context).
                registerReceiver(updateHideApp, new IntentFilter(MainActivity.MESSAGE_UPDATE_HIDE_SEARCH));
        return root;
    }
    private BroadcastReceiver updateHideApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the app pool so that newly hidden apps stop appearing in search results.
            hideapps();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // requireNonNull throws if the fragment was never attached. All three receivers are
        // released here, including mMessageReceiver, which was registered in onCreate.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).unregisterReceiver(updateContactReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateHideApp);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Debounces typing: every change cancels the pending timer, and every non-empty
     * afterTextChanged starts a new 150 ms timer. Only the last keystroke in a quick burst
     * therefore runs showResult.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer!= null) {
                timer.cancel();
            }
        }
        @Override
        public void afterTextChanged(final Editable s) {
            // wait briefly so that fast typing triggers a single search
            if (s.length() > 0) {
                clearEditText.setVisibility(View.VISIBLE);
                clearEditText.bringToFront();
                // A new Timer is created each time, because a java.util.Timer that has been
                // cancelled cannot schedule tasks again.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so the view work is posted
                        // to the UI thread. It is skipped when the fragment is no longer attached
                        // to an activity.
                        if (getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showResult();
                                    // The zoom-in only plays while the web/store buttons are
                                    // hidden, which means on the first search after the text was
                                    // empty. Later keystrokes only refresh the results.
                                    if (searchPlayContainer.getVisibility()==View.GONE){
                                        recentSearchContainer.setVisibility(View.GONE);
                                        YoYo.with(Techniques.ZoomIn)
                                                .withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        // The length is checked again when the animation
                                                        // starts, because the text may have been cleared
                                                        // during the 150 ms wait.
                                                        if (s.length()>0){
                                                            searchPlayContainer.setVisibility(View.VISIBLE);
                                                            adLayout.setVisibility(View.VISIBLE);

                                                        }else {
                                                            searchPlayContainer.setVisibility(View.GONE);
                                                            adLayout.setVisibility(View.GONE);

                                                        }
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                })
                                                .duration(300)
                                                .playOn(searchPlayContainer);

                                    }
                                }
                            });}

                    }
                }, 150);
            }else if (s.length()==0){
                // When the text is empty, showResult takes its clearing branch, and the
                // recent-search list then replaces the web/store buttons and the clear icon.
                showResult();
                searchPlayContainer.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                recentSearchContainer.setVisibility(View.VISIBLE);
                clearEditText.setVisibility(View.GONE);
            }else if (s.length()>0){
                clearEditText.setVisibility(View.VISIBLE);
                clearEditText.bringToFront();

            }}
    };

    /**
     * Rebuilds both result lists from scratch for the current text. Text made only of spaces
     * counts as empty and hides every result view, including the permission prompt.
     */
    private void showResult(){
        allContactListForRecyler.clear();
        applistitem.clear();
        if (globalSearch.getText().toString().trim().length()>0){
            // The untrimmed text is passed on, so trailing spaces stay part of the query. For
            // example, "ab " only matches app names that start with "ab ".
            searchitem(globalSearch.getText().toString());
            if (!permissionGiven){
                // While contacts cannot be read, any non-empty query shows the prompt that asks
                // for the permission.
                enablecontactpermission.setVisibility(View.VISIBLE);
            }
        }else{
            allappsrecylerview.setVisibility(View.GONE);
            contactsRecyler.setVisibility(View.GONE);
            contact_icon.setVisibility(View.GONE);
            app_icon.setVisibility(View.GONE);
            enablecontactpermission.setVisibility(View.GONE);
        }
    }

    /**
     * Fills allContactListForRecyler and applistitem, which the caller must already have cleared.
     * It matches contacts only when the permission was granted and contact search is turned on in
     * Constants, then matches apps in up to three passes.
     */
    public void searchitem(String text){

        //ContactCheck
        if (permissionGiven){
            //start contact list logic
            if (Constants.isContactSearchOn(context)){

                // Iterates while holding the same lock that Contactlist takes when it swaps in
                // newly loaded contacts, so the list cannot change during the scan.
                synchronized (allContactList) {
                for (ContactsSingle single: allContactList){
                    contactsRecyler.setVisibility(View.VISIBLE);
                    contact_icon.setVisibility(View.VISIBLE);
                    // Contact names are matched with containsIgnoreCaseApp, which checks only the
                    // first word for queries under 3 characters and checks every word or any
                    // substring for longer ones.
                    if (containsIgnoreCaseApp(single.getCONTACT_NAME(), text)) {
                        allContactListForRecyler.add(single);
                    } else {
                        allContactListForRecyler.remove(single);
                    }
                }
                }
                if (allContactListForRecyler.isEmpty()){
                    contactsRecyler.setVisibility(View.GONE);
                    contact_icon.setVisibility(View.GONE);
                }else {
                    // Collections.sort is stable, so these three sorts give a layered order:
                    // starred contacts first, then contacts with more calls, then names A to Z
                    // ignoring case. For example, A (starred, 2 calls), B (not starred, 9 calls)
                    // and C (starred, 2 calls) end up as A, C, B.
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle o1, ContactsSingle o2) {
                            return o1.getCONTACT_NAME().compareToIgnoreCase(o2.getCONTACT_NAME());
                        }
                    });
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle cc1, ContactsSingle cc2) {
                            Long a = Long.valueOf(cc1.getTIMES_CONTACTED());
                            Long b = Long.valueOf(cc2.getTIMES_CONTACTED());
                            return b.compareTo(a);
                        }
                    });
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle cc1, ContactsSingle cc2) {
                            Long a = Long.valueOf(cc1.getSTARRED());
                            Long b = Long.valueOf(cc2.getSTARRED());
                            return b.compareTo(a);
                        }
                    });
                    // Queries of up to 3 characters keep only the top 5 contacts after sorting.
                    // For example, 12 matches for "jo" are cut to 5, while longer queries show
                    // every match.
                    if (text.length() <=3 && allContactListForRecyler.size()>5){
                        allContactListForRecyler.subList(5,allContactListForRecyler.size()).clear();
                    }
                    contactsAdapter.notifyDataSetChanged();
                }
            }
        }

        //applist//

        for (AppInfoModel root1 : applistname) {
            // The results list is still empty on the first pass because showResult cleared it.
            // This hides the app icon unless a later match shows it again, and the recycler is
            // then made visible on every pass.
            if (applistitem.size()==0){
                allappsrecylerview.setVisibility(View.GONE);
                app_icon.setVisibility(View.GONE);
            }
            // The first pass keeps apps whose name starts with the query, ignoring case.
            if (root1.appname.toLowerCase().startsWith(text.toLowerCase())){
                applistitem.add(root1);
                app_icon.setVisibility(View.VISIBLE);

            }
            allappsrecylerview.setVisibility(View.VISIBLE);
            allAppsAdapter.notifyDataSetChanged();

        }
        for (AppInfoModel root1 : applistname) {
            if (root1.appname.toLowerCase().startsWith(text.toLowerCase())){
                // The contains check keeps each app in the results at most once.
                if (!applistitem.contains(root1)){
                    applistitem.add(root1);
                    app_icon.setVisibility(View.VISIBLE);

                }
            }
            allAppsAdapter.notifyDataSetChanged();
        }
        // Substring matches are only added for queries longer than 2 characters when there are
        // fewer than 4 prefix hits. They go after the prefix hits, so "not" would list an app
        // named Notes before one named Keynotes.
        if (text.length()>2 && applistitem.size() <4){
            for (AppInfoModel root1 : applistname) {
                if (root1.appname.toLowerCase().contains(text.toLowerCase())){
                    if (!applistitem.contains(root1)){
                        applistitem.add(root1);
                    }
                }
                allAppsAdapter.notifyDataSetChanged();}
        }

    }




    class CustomComparator implements Comparator<AppInfoModel> {
        @Override
        public int compare(AppInfoModel o1, AppInfoModel o2) {
            return o1.appname.compareToIgnoreCase(o2.appname);
        }
    }


    /**
     * Reads every contact from the contacts provider into a local list, then swaps it into
     * allContactList. It runs on LongOperation2's background thread.
     */
    public static void Contactlist(Context context) {

        if (allContactList!=null){
            ArrayList<ContactsSingle> loaded = new ArrayList<>();
            Log.e("contanct method called", "=======================");
            try {

                // Passing null for the projection returns all columns. The sort order puts the
                // device owner's own profile first, then contacts that have a phone number.
                Cursor phones = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");
                // The column indexes are looked up once, before the loop, and reused for every
                // row.
                int nameIndex = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int photo = phones.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int contactIdIndex = phones.getColumnIndex(ContactsContract.Contacts._ID);
                int starIndex = phones.getColumnIndex(ContactsContract.Contacts.STARRED);
                int timesContactedIndex = phones.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);


                while (phones.moveToNext()) {
                    ContactsSingle pic = new ContactsSingle();
                    pic.setCONTACT_ID(phones.getLong(contactIdIndex));
                    pic.setCONTACT_NAME(phones.getString(nameIndex));
                    pic.setCONTACT_IMAGE(phones.getString(photo));
                    pic.setSTARRED(phones.getInt(starIndex));
                    pic.setTIMES_CONTACTED(phones.getInt(timesContactedIndex));
                    loaded.add(pic);

                }
                phones.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Swapping under the lock means searchitem never sees a half-filled list. If an
            // exception stopped the read, the rows read before it still replace the old list.
            synchronized (allContactList) {
                allContactList.clear();
                allContactList.addAll(loaded);
            }

        }}

    /**
     * Starts the app's exact launcher activity from its package and activity names. If that fails
     * for any reason, it falls back to the package's default launch intent, and a failure there is
     * silently ignored.
     */
    void launcheActivity( String pppp, String lpp) {
        try {
            ComponentName cn = new ComponentName(pppp, lpp);
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK with RESET_TASK_IF_NEEDED brings up an existing task of the app the way a
            // launcher icon would, instead of stacking a new copy.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            in.setComponent(cn);
            startActivity(in);
        } catch (Exception e) {
            try {

                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pppp);
                startActivity(intent);
            } catch (Exception es) {

            }}
    }
    /**
     * Binds app results as chips. A tap launches the app, and a long press starts a drag that
     * hands the app over to the home screen.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {
        private List<AppInfoModel> allAppsList;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public LinearLayout singleList,containerLay;
            /**
             * Icon and padding sizes are fractions of w, applied once per holder instead of on
             * every bind.
             */
            public MyViewHolder(View view) {

                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (ImageView) view.findViewById(R.id.app_icon);
                singleList = view.findViewById(R.id.singlelist);
                containerLay=view.findViewById(R.id.containerlay);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(w*10/100, w*10/100);
                containerParams.setMargins(w*1/100,0,w*3/100,0);
                appIcon.setLayoutParams(containerParams);
                singleList.setPadding(0,w*1/100,w*2/100,w*1/100);

            }
        }
        public AllAppsAdapter(List<AppInfoModel> allAppsList ) {

            // The adapter keeps the list it is given without copying it, so changes made elsewhere
            // to applistitem show up after notifyDataSetChanged.
            this.allAppsList = allAppsList;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.global_search_applist, parent, false);
            return new MyViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final AppInfoModel appsinfo = allAppsList.get(position);
            holder.appName.setText(appsinfo.appname);
            holder.appIcon.setImageDrawable(appsinfo.icon);
            holder.appName.setTypeface(typeface);
            // The 300 ms delay after dimming the chip gives visible press feedback before the
            // launch. hideSearchVIew then runs on every path, including the special entries that
            // launch nothing.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View vv) {
                    ArcVoiceCommands.playSoundOnClick(context);
                    vv.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vv.setAlpha(1);

                            // The entry is read again by the position captured at bind time, once
                            // the 300 ms have passed.
                            final String pn =allAppsList.get(position).pname;
                            String ln =allAppsList.get(position).launch;
                            // How special entries are handled. ARC_DIY_PNAME does nothing beyond
                            // closing the search. Settings opens MainSettingsActivity. Theme and
                            // wallpaper entries do nothing. The voice entry opens only while the
                            // app is not in the background.
                            if (!(pn.equalsIgnoreCase(MainActivity.ARC_DIY_PNAME))){
                                if (pn.equalsIgnoreCase(MainActivity.ARC_SETTINGS_PNAME)){
                                    Intent myIntent = new Intent(context, MainSettingsActivity.class);
                                    startActivity(myIntent);
                                }else if (pn.equalsIgnoreCase(MainActivity.ARC_THEME_PNAME) || pn.equalsIgnoreCase(MainActivity.ARC_WALLPAPER_PNAME) ){
                                }else if (pn.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)){
                                    if (!MainActivity.appInBackground){
                                        Intent myIntent = new Intent(context, ArcVoiceAssistantActivity.class);
                                        startActivity(myIntent);
                                    }
                                }
                                else {
                                    //here check if the app is locked or not
                                    if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW,"").equalsIgnoreCase("on")){
                                        if (MainActivity.isThisAppLocked(pn,context)){
                                            // The locked app's names are stored in MainActivity's
                                            // static fields so that lockClearance can launch it
                                            // once it is unlocked. This path records no recent
                                            // search.
                                            MainActivity.packageNameLaunch = pn;
                                            MainActivity.launchNameLaunch=ln;
                                            if (getActivity()!=null){
                                                MainActivity.lockClearance(getActivity());}
                                        }else {
                                            ArrayHelper arrayHelper = new ArrayHelper(context);
                                            ArrayList<String> recentSearchesArray = new ArrayList<String>();
                                            // The tapped app goes to the front of the saved recent
                                            // list. The LinkedHashSet keeps the first copy of each
                                            // entry, and the list is then cut to 5. For example,
                                            // [b, a, c] plus a gives [a, b, a, c], which becomes
                                            // [a, b, c].
                                            packagenamefromallapps = appsinfo.pname+"//"+appsinfo.launch;
                                            recentSearchesArray.add(packagenamefromallapps);
                                            recentSearchesArray.addAll(arrayHelper.getArray(MainActivity.RECENTSEARCHES));
                                            Set<String> set = new LinkedHashSet<>();
                                            set.addAll(recentSearchesArray);
                                            recentSearchesArray.clear();
                                            recentSearchesArray.addAll(set);
                                            if (recentSearchesArray.size()>5){
                                                recentSearchesArray.subList(5, recentSearchesArray.size()).clear();
                                            }
                                            // The app is launched before the list is saved, so the
                                            // recent entry is stored even if both launch attempts
                                            // fail quietly.
                                            launcheActivity(appsinfo.pname, appsinfo.launch);
                                            arrayHelper.saveArray(MainActivity.RECENTSEARCHES,recentSearchesArray);
                                        }
                                    }else {
                                        ArrayHelper arrayHelper = new ArrayHelper(context);
                                        ArrayList<String> recentSearchesArray = new ArrayList<String>();
                                        packagenamefromallapps = appsinfo.pname+"//"+appsinfo.launch;
                                        recentSearchesArray.add(packagenamefromallapps);
                                        recentSearchesArray.addAll(arrayHelper.getArray(MainActivity.RECENTSEARCHES));
                                        Set<String> set = new LinkedHashSet<>();
                                        set.addAll(recentSearchesArray);
                                        recentSearchesArray.clear();
                                        recentSearchesArray.addAll(set);
                                        if (recentSearchesArray.size()>5){
                                            recentSearchesArray.subList(5, recentSearchesArray.size()).clear();
                                        }
                                        launcheActivity(appsinfo.pname, appsinfo.launch);
                                        arrayHelper.saveArray(MainActivity.RECENTSEARCHES,recentSearchesArray);

                                    }
                                }


                            }
                            hideSearchVIew();
                        }
                    },300);
                }
            });
            // Long-pressing a chip closes an open home folder, starts a system drag using the
            // chip's icon as the shadow, publishes the app as "package//activity" for
            // AllAppsFragment's drop handling, and closes the search panel after 500 ms.
            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //folder_fragment_container
                    if (HomeCircle.folder_fragment_container.getVisibility()==View.VISIBLE){
                        // Zooms the folder out first and only shows the circle layout when that
                        // animation ends, so the two views never show at the same time.
                        YoYo.with(Techniques.ZoomOut)
                                .duration(300)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        HomeCircle.folder_fragment_container.setVisibility(View.GONE);
                                        HomeCircle.circleLayout.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.ZoomIn)
                                                .duration(300)
                                                .playOn(HomeCircle.circleLayout);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .playOn(HomeCircle.folder_fragment_container);

                    }

                    View mView = v;
                    // Instantiates the drag shadow builder.
                    View.DragShadowBuilder myShadow = new MyDragShadowBuilder(holder.appIcon);
                    // The dragged view itself is passed as local state, and the "allapps" tag set
                    // right after marks where the drag came from.
                    mView.startDrag(
                            null, // Data to be dragged
                            myShadow, // Drag shadow builder
                            mView, // Local data about the drag and drop operation
                            0         // no needed flags
                    );
                    v.setTag("allapps");
                    AllAppsFragment.packagenamefromallapps = appsinfo.pname+"//"+appsinfo.launch;
                    // After 500 ms the result chips are cleared and the search panel is closed, so
                    // the drop target behind it becomes reachable. This only happens while the
                    // panel layout exists.
                    new Handler().postDelayed(() -> {
                        if (MainHomeSlidingPanel.search_drag_layout!=null){
                            allappsrecylerview.removeAllViews();
                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);}
                    },500);
                    // Shows the remover target for this drag, using the flags HomeCircle expects.
                    HomeCircle.showRemover(context, false,true);
                    return true;
                }
            });
            holder.appName.setTextColor(Color.parseColor("#fbfbfb"));
            holder.appName.setShadowLayer(1f, 1f, 1f,Color.parseColor("#333333"));
            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding(w*3/100,w*2/100,w*4/100,w*2/100);
            // The cast requires search_lay_back to inflate as a shape drawable; any other drawable
            // type would throw a ClassCastException here.
            GradientDrawable drawable = (GradientDrawable) holder.containerLay.getBackground();
            // The chip fill is the bold theme color at level 30 from Constants, and the border is
            // a thin light stroke w/400 wide.
            drawable.setColor(Constants.getBoldColor(context, 30));
            drawable.setStroke(w * 1 / 400, Color.parseColor("#50fbfbfb"));
            drawable.setCornerRadius(30);
        }
        @Override
        public int getItemCount() {
            return allAppsList.size();
        }
    }
    /**
     * Binds contact results as chips. It reuses the app chip layout, which also has to contain the
     * start_icon star view.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {
        private List<ContactsSingle> contactsSingles;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appIcon;
            public ImageView starIcon;
            public LinearLayout singleList,containerLay;
            public MyViewHolder(View view) {

                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (RoundedImageView) view.findViewById(R.id.app_icon);
                singleList = view.findViewById(R.id.singlelist);
                containerLay=view.findViewById(R.id.containerlay);
                starIcon = view.findViewById(R.id.start_icon);

                // The star is 3% of w and the photo is 10% of w. A corner radius of 5% of w, half
                // the photo's size, makes the photo a circle.
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(w*3/100, w*3/100);
                containerParams.setMargins(0,0,0,0);
                starIcon.setLayoutParams(containerParams);
                IconDrawable starDrawable = new IconDrawable(context, IoniconsIcons.ion_ios_star)
                        .color(Color.parseColor("#fbfbfb"));
                starIcon.setImageDrawable(starDrawable);

                LinearLayout.LayoutParams containerParams2 = new LinearLayout.LayoutParams(w*10/100, w*10/100);
                containerParams2.setMargins(w*1/100,0,0,0);
                appIcon.setLayoutParams(containerParams2);
                singleList.setPadding(0,w*1/100,w*2/100,w*1/100);
                appIcon.setCornerRadius(w*5/100);

            }
        }
        public ContactsAdapter(List<ContactsSingle> contactsSingles ) {

            this.contactsSingles = contactsSingles;
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.global_search_applist, parent, false);
            return new MyViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ContactsSingle contactsSingle = contactsSingles.get(position);
            holder.appName.setText(contactsSingle.getCONTACT_NAME());

            String image = contactsSingle.getCONTACT_IMAGE();
            // A null photo URI shows the shared anonymous drawable. Otherwise Glide loads the
            // thumbnail from the photo URI into the rounded view.
            if(image == null) {
                holder.appIcon.setImageDrawable(contactAnony);
            }else {
                Glide.with(context).load(image).into(holder.appIcon);
            }
            int starred = contactsSingle.getSTARRED();
            holder.appName.setTextColor(Color.parseColor("#fbfbfb"));
            // Only a starred value of exactly 1 shows the star. INVISIBLE keeps the star's space,
            // so chips line up the same way whether or not the contact is starred.
            if(starred == 1){
                holder.starIcon.setVisibility(View.VISIBLE);
            }else {
                holder.starIcon.setVisibility(View.INVISIBLE);
            }
            holder.appName.setTypeface(typeface);
            holder.appName.setShadowLayer(1f, 1f, 1f,Color.parseColor("#333333"));
            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding(w*1/100,w*1/100,w*2/100,w*1/100);
            GradientDrawable drawable = (GradientDrawable) holder.containerLay.getBackground();
            drawable.setColor(Constants.getBoldColor(context, 30));
            drawable.setStroke(w * 1 / 400, Color.parseColor("#50fbfbfb"));
            drawable.setCornerRadius(30);
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact's ID is recorded as a recent contact before anything is opened,
                    // so it is saved even if the view intent fails.
                    addToContactSearch(String.valueOf(contactsSingle.getCONTACT_ID()));
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Opens the contact's own entry, built by appending the ID to the contacts
                        // URI. Any exception is swallowed, and hideSearchVIew is then skipped, so
                        // the panel stays open.
                        i.setData(Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactsSingle.getCONTACT_ID())));
                        context.startActivity(i);
                        hideSearchVIew();
                    }catch (Exception e){}
                }
            });
        }
        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }
    }
    /**
     * Checks the contacts permission every time the fragment resumes. Without it, the loaded
     * contacts are dropped so they cannot be searched. With it, a load starts if none has finished
     * yet or if the list was marked stale.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(context), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            allContactList.clear();
            permissionGiven = false;
            contactsLoaded= false;
        }else {
            permissionGiven = true;
            if (!contactsLoaded) {
                new LongOperation2().execute();
            }
            if (updateContactList){
                new LongOperation2().execute();
            }
        }
    }
    /**
     * Runs Contactlist off the main thread, then on the main thread hides the permission prompt
     * and records that contacts are loaded and the permission is granted.
     */
    public class LongOperation2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The provider is only read when the list is marked stale; otherwise the task only
            // runs its post-execute state updates.
            if (updateContactList){
                Contactlist(context);
                updateContactList= false;}

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so it can touch the prompt view directly.
            enablecontactpermission.setVisibility(View.GONE);
            contactsLoaded = true;
            permissionGiven = true;

        }
        @Override
        protected void onPreExecute() {
            Log.i("COntact update arc","---------");
        }
        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
    /**
     * Checks a name against a query, ignoring case. Queries under 3 characters only match the
     * start of the first word; longer ones match the start of any word or any substring. With
     * "Anna Bell": "an" matches, "be" does not, while "bel" and "nna" both match.
     */
    public static boolean containsIgnoreCaseApp(String str, String str1) {
        if ((str != null) && (str1 != null)) {
            String str3 = str.toLowerCase();
            String str2 = str1.toLowerCase();
            // The name is split on single spaces, so each word can be tested for a prefix match.
            String strings[] = str3.split(" ");

            if (str2.length()<3){
                if (strings.length>0){
                    if (strings[0].startsWith(str2)){
                        return true;
                    }
                }
            }else {
                for (int j=0;j<strings.length;j++){
                    if (strings[j].startsWith(str2)){
                        return true;
                    }

                    // This test is always true in this branch, because it is only reached when the
                    // query is at least 3 characters long; the substring check can therefore
                    // succeed even when no word starts with the query.
                    if (str2.length()>2){
                        if (str3.contains(str2)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Builds a drag shadow that is larger than the chip's icon, centred under the finger.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder{

        private Point mScaleFactor;

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View v) {
            // Stores the View parameter passed to myDragShadowBuilder.
            super(v);
        }
        // Defines a callback that sends the drag shadow dimensions and touch point back to the
        // system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch){
            // Defines local variables
            int width, height;
            // Sets the width of the shadow to one and a half times the width of the original View
            width = getView().getWidth() + getView().getWidth()/2;
            // Sets the height of the shadow to the height of the original View plus half its width
            height = getView().getHeight() + getView().getWidth()/2;
            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            size.set(width, height);
            // Sets size parameter to member that will be used for scaling shadow image.
            mScaleFactor = size;
            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Stretches the drawing to fit the enlarged shadow. For a 100×80 icon the shadow is
            // 150×130, so x is scaled by 1.5 and y by 1.625, which slightly distorts the icon.
            canvas.scale((float)mScaleFactor.x/getView().getWidth(), (float)mScaleFactor.y/getView().getHeight());
            getView().draw(canvas);
        }
    }
    /**
     * Moves a contact ID to the front of the saved recent contacts, removes its older copy and
     * keeps 3 entries. For example, [7, 3, 9] with 9 added becomes [9, 7, 3].
     */
    void addToContactSearch(String number){
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> recentSearchesArray = new ArrayList<String>();
        recentSearchesArray.add(number);
        ArrayList<String> realAray= arrayHelper.getArray(MainActivity.SEARCHED_CONTACT_KEY);
        // Removing the ID from the saved list before prepending it stops duplicates.
        // List.remove(Object) drops the first equal entry.
        if (realAray.contains(number)){
            realAray.remove(number);
        }
        recentSearchesArray.addAll(realAray);

        if (recentSearchesArray.size()>3){
            recentSearchesArray.subList(3, recentSearchesArray.size()).clear();
        }
        arrayHelper.saveArray(MainActivity.SEARCHED_CONTACT_KEY,recentSearchesArray);}
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rebuilds both app lists from MainActivity.myAppList, dropping packages on the hidden list
     * (package names compared ignoring case). Afterwards applistname holds the same entries as
     * applistitem. Nothing changes if any of the three lists is null.
     */
    void hideapps(){
        // The hidden package names are copied into a new list, so the removal loop below does not
        // depend on the list ArrayHelper returns.
        ArrayHelper arrayHelper = new ArrayHelper(context);
        List<String> hidelist = new ArrayList<>(arrayHelper.getArray(MainActivity.hideAppsList));
        if (MainActivity.allAppsList!=null && applistitem!=null && applistname!=null){
            applistitem.clear();

            applistname.clear();
            applistitem.addAll(MainActivity.myAppList);
            applistname.addAll(MainActivity.myAppList);
            for (int i=0;i<hidelist.size();i++){
                // A fresh Iterator is used for each hidden name, and iterator.remove deletes
                // entries safely while iterating, where calling remove on the list itself inside a
                // for-each loop would throw a ConcurrentModificationException.
                Iterator<AppInfoModel> iterator = applistitem.iterator();
                while (iterator.hasNext()) {
                    AppInfoModel str = iterator.next();
                    if (str.pname.equalsIgnoreCase(hidelist.get(i))){
                        iterator.remove();
                    }

                    System.out.println(str.toString());
                }
            }
            // applistname is filled again from the filtered applistitem, so both lists match, and
            // the adapter redraws from applistitem.
            applistname.clear();
            applistname.addAll(applistitem);
            allAppsAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request code with a granted first result counts. The contacts are then
        // loaded, and contact search and recent-contact display are turned on in Constants.
        if (requestCode == REQUEST_READ_CONTACT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new LongOperation2().execute();
            Constants.setContactSearchOnOff(context,true);
            Constants.setRecentContactShow(context,true);
        }
    }
    /**
     * Applies the current theme's font, colors and icons to the static views. It is static so that
     * theme changes elsewhere can call it, and it does nothing until onCreateView has assigned
     * globalSearch.
     */
    public static void settingColors(Context context) {
        if (globalSearch!=null){
            typeface = NewArcTheme.getFont(context);
            // A custom search-box drawable from MyTheme is used as it is. Otherwise the default
            // background is tinted with the primary color at alpha 50, laid over a fixed dark
            // base.
            if (MyTheme.getSearchBox(context)==null){
            globalSearch.setBackgroundResource(R.drawable.search_back_global);
            int resultColor = ColorUtils.compositeColors(
                    ColorUtils.setAlphaComponent(Color.parseColor(new GetColors().getPrimaryColor(context)), 50),
                    Color.parseColor("#99000000"));

            // The cast requires search_back_global to be a shape drawable, because its fill,
            // border and 40 px corners are set directly.
            GradientDrawable drawable = (GradientDrawable) globalSearch.getBackground();
            drawable.setColor(resultColor);
            drawable.setStroke(w * 1 / 400, Color.parseColor("#50fbfbfb"));
            drawable.setCornerRadius(40);
            }else {
                globalSearch.setBackground(MyTheme.getSearchBox(context));
            }

            IconDrawable mentionIcon3 = new IconDrawable(context, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable mentionIcon4 = new IconDrawable(context, IoniconsIcons.ion_android_contact)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable browserIcon = new IconDrawable(context, IoniconsIcons.ion_social_google)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable searchPlatText = new IconDrawable(context, IoniconsIcons.ion_android_playstore)
                    .color(Color.parseColor("#fbfbfb"));
            browser.setImageDrawable(browserIcon);
            searchPlayText.setImageDrawable(searchPlatText);
            app_icon.setImageDrawable(mentionIcon3);
            contact_icon.setImageDrawable(mentionIcon4);

            GetColors getColors = new GetColors();
            // The search icon and the clear icon follow the theme, using its search icon and its
            // secondary color.
            searchIcon.setImageDrawable(MyTheme.searchIcon(context));

            IconDrawable mentionIcon = new IconDrawable(context, TypiconsIcons.typcn_backspace_outline)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
            clearEditText.setImageDrawable(mentionIcon);
            globalSearch.setTypeface(typeface);
            suggestedApps.setTypeface(typeface);
            // The permission prompt gets the same primary-over-dark tint as the default search
            // box, with slightly smaller corners.
            enablecontactpermission.setBackgroundResource(R.drawable.search_play_google);
            int resultColor = ColorUtils.compositeColors(
                    ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(context)), 50),
                    Color.parseColor("#99000000"));

            GradientDrawable drawable2 = (GradientDrawable) enablecontactpermission.getBackground();
            drawable2.setColor(resultColor);
            drawable2.setStroke(w * 1 / 400, Color.parseColor("#50fbfbfb"));
            drawable2.setCornerRadius(30);
            enablecontactpermission.setPadding(w*2/100,w*2/100,w*2/100,w*2/100);
            enablecontactpermission.setTypeface(typeface);
            enablecontactpermission.setTextColor(Color.parseColor("#fbfbfb"));
        }}
    /**
     * Closes the search panel after a result or action was used. Clearing the text first fires the
     * TextWatcher's empty branch, which resets the results and shows recent searches again. It
     * does nothing while the panel layout is null.
     */
    void hideSearchVIew(){
        if (MainHomeSlidingPanel.search_drag_layout!=null){
            globalSearch.setText("");
            globalSearch.clearFocus();
            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
        }
    }
}
