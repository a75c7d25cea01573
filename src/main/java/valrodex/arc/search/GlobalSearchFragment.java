/*
 * Provides a launcher search box that filters installed apps and device contacts as the user
 * types, and offers web and store searches for the typed text. Each keystroke restarts a 150 ms
 * Timer. When it fires, showResult clears both result lists, and for non-empty text a SearchBack
 * task's onPostExecute calls searchitem, which refills applistname and allContactListForRecyler,
 * the lists the two grid adapters display. Searchable apps come from loadGlobalSearch, which must
 * run after onCreateView. Contacts come from the static allContactList, which
 * loadContactsBackground fills once READ_CONTACTS is granted and contact search is on. Taps launch
 * apps or contacts and record them in short most-recent-first lists stored through ArrayHelper.
 */
package valrodex.arc.search;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.CustomEditText;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.CustomLists.ContactsSingle;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.MyTouchListner;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class GlobalSearchFragment extends Fragment {


    /**
     * Fetched in onCreateView from the context stored in onAttach.
     */
    PackageManager packageManager = null;
    /**
     * Request code passed to requestPermissions for READ_CONTACTS; onRequestPermissionsResult
     * matches it by its value, 101.
     */
    public final int REQUEST_READ_CONTACT = 101;
    /**
     * Static, so other classes and settingColors reach the most recently built search box;
     * settingColors does nothing while this is still null.
     */
    public static CustomEditText globalSearch;
    /**
     * Static; shown while the box is empty and hidden once the store and web buttons zoom in.
     */
    public static LinearLayout recentSearchContainer;
    ImageView app_icon, contact_icon, searchIcon, clearEditText, browser, searchPlayText;
    LinearLayout searchPlayContainer;
    String iconPackStr = "";
    SharedPreferences sharedPreferences;
    ArrayHelper arrayHelper;
    GetColors getColors;
    RelativeLayout mainlay;
    /**
     * applistname holds the matches that allAppsAdapter shows, while appListAdapter holds every
     * searchable, non-hidden app that searchitem filters from; loadGlobalSearch fills both.
     */
    ArrayList<AppInfoModel> applistname, appListAdapter;
    Typeface typeface;
    /**
     * Last app launched from the results, in the form "package//launch//hashCode", the same string
     * written to the recent searches list.
     */
    public static String packagenamefromallapps = "";
    /**
     * Screen size in pixels, read in onCreateView; showPopUp uses them for the stroke width and
     * the vertical offset of the popup.
     */
    int w, h;
    RecyclerView allappsrecylerview, contactsRecyler;
    AllAppsAdapter allAppsAdapter;
    RelativeLayout linearLayout3;
    Context context;
    ContactsAdapter contactsAdapter;
    private TextWatcher searchTextWatcher;
    /**
     * Pending debounce timer. onTextChanged cancels it and afterTextChanged replaces it, so only a
     * keystroke followed by 150 ms of quiet triggers a search.
     */
    private Timer timer;
    /**
     * Static cache of every contact row read by Contactlist, shared by all instances and refilled
     * from scratch on each load.
     */
    public static ArrayList<ContactsSingle> allContactList = new ArrayList<>();
    /**
     * Filtered contacts shown by contactsAdapter, which wraps this same list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<ContactsSingle> allContactListForRecyler = new ArrayList<>();
    /**
     * permissionGiven gates contact matching in searchitem and the permission prompt in
     * showResult; both flags turn true only when loadContactsBackground finishes.
     */
    boolean permissionGiven = false, contactsLoaded = false;
    Drawable contactAnony, customization;
    TextView enablecontactpermission;
    /**
     * Counts calls to addToContactSearch.
     */
    int called = 0;
    /**
     * Set in onAttach, so getInstance returns the most recently attached fragment, or null before
     * any has attached.
     */
    private static GlobalSearchFragment instance;

    public static GlobalSearchFragment getInstance() {
        return instance;
    }


    public GlobalSearchFragment() {
        // The watcher is built in the constructor but attached to globalSearch only in
        // onCreateView, because its callbacks use view fields that are bound there.
        searchTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cancelling here, before afterTextChanged schedules a new timer, drops the search
                // queued by the previous keystroke.
                if (timer != null)
                    timer.cancel();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // animate the search results into view after 150 milliseconds when text is entered in search box


                if (s.length() > 0) {
                    // The clear button appears at once; only the search itself waits for the
                    // timer.
                    clearEditText.setVisibility(View.VISIBLE);
                    clearEditText.bringToFront();
                    // A new Timer is created each time because a cancelled java.util.Timer cannot
                    // schedule further tasks.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        // run a background thread with delay
                        @Override
                        public void run() {


                            // The task runs on the Timer's own thread, so the UI work is posted to
                            // the UI thread. It is skipped when the fragment has no activity, for
                            // example after it is detached.
                            if (context != null) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showResult();
                                            // Running the zoom only while the store and web
                                            // buttons are hidden lets later keystrokes refresh
                                            // results without replaying the animation.
                                            if (searchPlayContainer.getVisibility() == View.GONE) {


                                                recentSearchContainer.setVisibility(View.GONE);

                                                YoYo.with(Techniques.ZoomIn).withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {
                                                        // s is the live Editable, so this reads the text as
                                                        // it is when the animation starts; if the box was
                                                        // emptied in the meantime, the buttons stay hidden.
                                                        if (s.length() > 0)
                                                            searchPlayContainer.setVisibility(View.VISIBLE);
                                                        else searchPlayContainer.setVisibility(View.GONE);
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
                                                }).duration(300).playOn(searchPlayContainer);
                                            }
                                        }
                                    });

                                }

                            }


                        }
                    }, 150);
                } else if (s.length() == 0) {
                    // An emptied box is handled at once rather than after the delay: results
                    // clear, the store and web buttons hide, recent searches return, and the clear
                    // button disappears.
                    showResult();
                    searchPlayContainer.setVisibility(View.GONE);
                    recentSearchContainer.setVisibility(View.VISIBLE);
                    clearEditText.setVisibility(View.GONE);


                } else if (s.length() > 0) {
                    clearEditText.setVisibility(View.VISIBLE);
                    clearEditText.bringToFront();
                }


            }

        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        // Sizes below are percentages of MainActivity.w using integer division. On a
        // 1080-pixel-wide screen the box is 1026 by 108 pixels, and a 2 percent margin is 21
        // pixels, since 21.6 rounds down.
        view = inflater.inflate(R.layout.global_search_fragment, container, false);


        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        // context was stored in onAttach, which the fragment lifecycle runs before onCreateView,
        // so it is set here.
        arrayHelper = new ArrayHelper(context);
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();

        mainlay = (RelativeLayout) view.findViewById(R.id.mainlay);
        typeface = NewArcTheme.getFont(context);
        iconPackStr = MainActivity.getSelectedIconPack(context);


        globalSearch = (CustomEditText) view.findViewById(R.id.search);
        enablecontactpermission = (TextView) view.findViewById(R.id.enablecontactpermission);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, MainActivity.w * 2 / 100);
        enablecontactpermission.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams relativeparam = new RelativeLayout.LayoutParams(MainActivity.w * 95 / 100, MainActivity.w * 10 / 100);
        relativeparam.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeparam.setMargins(0, 0, 0, MainActivity.w * 3 / 100);
        globalSearch.setLayoutParams(relativeparam);
        // The 10 percent left padding keeps typed text clear of the search icon, which sits 2
        // percent in from the box's left edge and is 5 percent wide, ending at 7 percent.
        globalSearch.setPadding(MainActivity.w * 10 / 100, MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100);


        browser = (ImageView) view.findViewById(R.id.browse);

        linearLayout3 = (RelativeLayout) view.findViewById(R.id.linearLayout3);

        contact_icon = (ImageView) view.findViewById(R.id.contact_icon);
        app_icon = (ImageView) view.findViewById(R.id.app_icon);
        contact_icon.setVisibility(View.GONE);
        app_icon.setVisibility(View.GONE);

        searchIcon = (ImageView) view.findViewById(R.id.searchIcon);
        // The icon is laid over the search box in the same RelativeLayout, aligned to the box's
        // left edge and centred vertically.
        RelativeLayout.LayoutParams relprams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        relprams.addRule(RelativeLayout.ALIGN_LEFT, globalSearch.getId());
        relprams.addRule(RelativeLayout.CENTER_VERTICAL);
        relprams.setMargins(MainActivity.w * 2 / 100, 0, 0, 0);
        searchIcon.setLayoutParams(relprams);


        clearEditText = (ImageView) view.findViewById(R.id.clearEditText);
        clearEditText.setVisibility(View.GONE);
        // An 8 percent square with 2 percent padding on every side draws the icon in the middle 4
        // percent. On a 1080-pixel screen that is an 86-pixel square around a 44-pixel icon.
        RelativeLayout.LayoutParams lytParamsDeleteTxt = new RelativeLayout.LayoutParams(MainActivity.w * 8 / 100, MainActivity.w * 8 / 100);
        lytParamsDeleteTxt.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        lytParamsDeleteTxt.addRule(RelativeLayout.ALIGN_TOP, globalSearch.getId());
        lytParamsDeleteTxt.setMargins(0, 0, MainActivity.w * 2 / 100, 0);
        clearEditText.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        clearEditText.setLayoutParams(lytParamsDeleteTxt);
        clearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the watcher's empty branch, which clears results and
                // shows recent searches.
                globalSearch.setText("");
            }
        });

        //on click listeneres

        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                // The button dims and the launch waits 300 ms to give tap feedback; the alpha is
                // restored before the browser opens.
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1.0f);
                        // Uri.encode percent-escapes the query, so "red shoes" becomes
                        // "red%20shoes" in the URL.
                        String url = "http://www.google.com/search?q=" + Uri.encode(globalSearch.getText().toString());
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(browserIntent);
                        hideSearchVIew();
                    }
                }, 300);
            }
        });


        // The apps and contacts header icons share one params object, 4 percent square, which is
        // 43 pixels on a 1080-pixel screen.
        int size = 4 * MainActivity.w / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(MainActivity.w / 100, MainActivity.w / 100, 0, 0);
        app_icon.setLayoutParams(params);
        contact_icon.setLayoutParams(params);


        searchPlayText = (ImageView) view.findViewById(R.id.textView7);
        searchPlayContainer = (LinearLayout) view.findViewById(R.id.searchPlayContainer);
        searchPlayContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.w / 1000);
        lpView.setMargins(5 * MainActivity.w / 100, 3 * MainActivity.w / 100, 10 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        searchPlayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ArcVoiceCommands.playSoundOnClick(context);
                v.setAlpha(0.5f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);

                        // The query is trimmed, so "  maps " searches the store for "maps".
                        String searchedWord = globalSearch.getText().toString().trim();
                        try {
                            // The market scheme is tried first. If no installed activity handles
                            // it, the ActivityNotFoundException leads to the web store address
                            // with the same encoded query.
                            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://search?q=" + Uri.encode(searchedWord)));
                            startActivity(playStoreIntent);
                        } catch (ActivityNotFoundException anfe) {

                            Intent writeReview = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/search?q=" + Uri.encode(searchedWord)));
                            startActivity(writeReview);

                        }

                        hideSearchVIew();
                    }
                }, 300);
            }
        });

        allappsrecylerview = (RecyclerView) view.findViewById(R.id.listview3);
        contactsRecyler = (RecyclerView) view.findViewById(R.id.contacts_recyler);

        allappsrecylerview.setPadding(0, MainActivity.w / 100, MainActivity.w / 100, 0);
        contactsRecyler.setPadding(0, MainActivity.w / 100, MainActivity.w / 100, 0);


        packageManager = context.getPackageManager();


        recentSearchContainer = (LinearLayout) view.findViewById(R.id.recent_search_container);


        LinearLayout.LayoutParams searchicnparms = new LinearLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        searchicnparms.setMargins(0, 0, MainActivity.w / 100, 0);
        searchPlayText.setLayoutParams(searchicnparms);


        LinearLayout.LayoutParams browserParms = new LinearLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        browserParms.setMargins(MainActivity.w / 100, 0, 0, 0);
        browser.setLayoutParams(browserParms);


        RelativeLayout.LayoutParams paramsSearchGo = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsSearchGo.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        paramsSearchGo.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsSearchGo.setMargins(0, 0, MainActivity.w * 3 / 100, 0);
        // Right-aligning the container to the search box places the store and web buttons inside
        // the box's end, 3 percent from its right edge.
        searchPlayContainer.setLayoutParams(paramsSearchGo);
        searchPlayContainer.setGravity(Gravity.CENTER);
        searchPlayContainer.setPadding(0, 0, 0, 0);


        RelativeLayout.LayoutParams paramsRecentSearch = new RelativeLayout.LayoutParams(MainActivity.w, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW linearLayout3 keeps the recent searches list under the search bar row, at full
        // screen width.
        paramsRecentSearch.addRule(RelativeLayout.BELOW, linearLayout3.getId());
        paramsRecentSearch.setMargins(0, 0, 0, 0);
        recentSearchContainer.setLayoutParams(paramsRecentSearch);


///////  setting Colors and bacgrounds

        settingColors(context);

        LinearLayout globalSearchConatiner = (LinearLayout) view.findViewById(R.id.container);
        globalSearchConatiner.setPadding(2 * MainActivity.w / 100, 0, 0, 0);


        customization = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_contacts, null);


        // Both lists start empty, so no app can match until loadGlobalSearch fills them.
        appListAdapter = new ArrayList<>();
        applistname = new ArrayList<>();
        applistname.clear();
        appListAdapter.clear();
        // The watcher is added only after every view its callbacks touch has been bound above.
        globalSearch.addTextChangedListener(searchTextWatcher);
        globalSearch.setEnabled(true);
        allappsrecylerview.bringToFront();

        //enableContactSearch
        enablecontactpermission.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View view) {
                // The answer arrives in onRequestPermissionsResult with request code 101.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACT);
            }
        });


        // When the view is rebuilt with contact search on and permission already held, contacts
        // load right away, without waiting for the prompt.
        if (Constants.isContactSearchOn(this.context)) {
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                new loadContactsBackground().execute();
            }
        }

        contactAnony = ResourcesCompat.getDrawable(getResources(), R.drawable.anonymous_contact, null);
        //contact recyler


        contactsAdapter = new ContactsAdapter(allContactListForRecyler);
        // The adapter keeps a reference to allContactListForRecyler, so later clear and add calls
        // on that list change the grid once it is notified.
        contactsRecyler.setAdapter(contactsAdapter);


        // Likewise wraps applistname itself, so searchitem and loadGlobalSearch update this grid
        // by editing that list.
        allAppsAdapter = new AllAppsAdapter(applistname);
        allappsrecylerview.setAdapter(allAppsAdapter);


        // Both result grids lay out three items per row.
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        contactsRecyler.setLayoutManager(grid);


        GridLayoutManager grid2 = new GridLayoutManager(context, 3);
        allappsrecylerview.setLayoutManager(grid2);


        return view;


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        instance = this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    private void showResult() {

        // Both lists and adapters are emptied before any new search, so stale matches vanish even
        // when the new search finds nothing.
        allContactListForRecyler.clear();
        applistname.clear();
        allAppsAdapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();

        // The check uses trimmed text, so a box holding only spaces is treated as empty and hides
        // every result section.
        if (globalSearch.getText().toString().trim().length() > 0) {
            // Matching happens in SearchBack.onPostExecute on the UI thread, which reads the box
            // text as it is at that moment.
            new SearchBack().execute();
            // Until contacts have loaded, the prompt to grant access shows alongside app results;
            // loadContactsBackground hides it when it finishes.
            if (!permissionGiven) {
                enablecontactpermission.setVisibility(View.VISIBLE);


            }

        } else {
            allappsrecylerview.setVisibility(View.GONE);
            contactsRecyler.setVisibility(View.GONE);
            contact_icon.setVisibility(View.GONE);
            app_icon.setVisibility(View.GONE);
            enablecontactpermission.setVisibility(View.GONE);

        }
    }


    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Cancelling stops a queued search from posting work after the fragment is destroyed.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }


    public static boolean containsIgnoreCaseApp(String str, String searchStr) {

        // Both strings are lowercased and the target is split on spaces. If either argument is
        // null, the method returns false.
        if (str != null && searchStr != null) {
            str = str.toLowerCase();
            searchStr = searchStr.toLowerCase();
            final int length = searchStr.length();

            String[] split = str.split(" ");
            // Queries shorter than three characters match only a prefix of the first word: "jo"
            // matches "John Smith" but not "Mary Jones". Longer queries match a prefix of any word
            // or any substring, so both "smi" and "ohn" match "John Smith".
            if (length < 3) {
                if (split.length > 0) {
                    if (split[0].startsWith(searchStr)) return true;
                }
            } else {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].startsWith(searchStr)) return true;
                    else if (length > 2) {
                        if (str.contains(searchStr)) return true;
                    }
                }
            }


        }
        return false;
    }


    /**
     * Runs from SearchBack.onPostExecute on the UI thread. Contacts are searched only after loadContactsBackground
     * has set permissionGiven and contact search is switched on. Apps are always filtered from
     * appListAdapter.
     */
    public void searchitem(String newText) {


        // Contacts are matched only once loadContactsBackground has finished and while the contact
        // search setting is on; otherwise only apps are searched.
        if (permissionGiven && Constants.isContactSearchOn(this.context)) {


            // Each cached contact whose name passes containsIgnoreCaseApp is appended in cache
            // order; remove on a non-matching contact affects only an entry already in the list.
            for (ContactsSingle contactsSingle : allContactList) {
                if (containsIgnoreCaseApp(contactsSingle.getCONTACT_NAME(), newText)) {
                    allContactListForRecyler.add(contactsSingle);
                } else {

                    allContactListForRecyler.remove(contactsSingle);
                }
            }

            if (!allContactListForRecyler.isEmpty()) {


                // Collections.sort is stable, so three passes give a layered order: starred first,
                // ties by times contacted, remaining ties alphabetical. For example, Ann (not
                // starred, 2), Bob (starred, 0) and Cal (not starred, 9) end as Bob, Cal, Ann.
                Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                    @Override
                    public int compare(ContactsSingle s1, ContactsSingle s2) {
                        return s1.getCONTACT_NAME().compareToIgnoreCase(s2.getCONTACT_NAME());
                    }
                });

                Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                    @Override
                    public int compare(ContactsSingle o1, ContactsSingle o2) {
                        // Counts are widened to Long and compared in reverse, so the most
                        // contacted come first.
                        Long int1 = (long) o1.getTIMES_CONTACTED();
                        Long int2 = (long) o2.getTIMES_CONTACTED();
                        return int2.compareTo(int1);
                    }
                });

                Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                    @Override
                    public int compare(ContactsSingle o1, ContactsSingle o2) {
                        // STARRED is compared in reverse, so starred rows (1) sort before the rest
                        // (0).
                        Long starVal1 = (long) o1.getSTARRED();
                        Long starVal2 = (long) o2.getSTARRED();
                        return starVal2.compareTo(starVal1);
                    }
                });
                // For queries of up to three characters, which match broadly, only the top five
                // contacts in the order above are kept; longer queries keep every match.
                if (newText.length() <= 3)
                    if (allContactListForRecyler.size() > 5)
                        allContactListForRecyler.subList(5, allContactListForRecyler.size()).clear();


            }


        }


        // Matching lowercases both sides. A name prefix always adds the app; from three characters
        // on, a substring also adds it, and the contains check prevents adding it twice. "ma"
        // finds "Maps" only, while "mai" also finds "Gmail".
        for (AppInfoModel appInfoModel : appListAdapter) {
            int applistnameSize = applistname.size();

            String appName = appInfoModel.appname.toLowerCase();
            String textToCompare = newText.toLowerCase();
            if (appName.startsWith(textToCompare)) {
                applistname.add(appInfoModel);

            }
            if (textToCompare.length() > 2) {
                if (appName.contains(textToCompare)) {
                    if (!(applistname.contains(appInfoModel))) {
                        applistname.add(appInfoModel);

                    }
                }
            }


        }

    }


    /**
     * doInBackground returns null at once, so the task's effect is to run matching and the adapter
     * updates in onPostExecute on the UI thread.
     */
    public class SearchBack extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... arg0) {

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared again right before matching, so matches added by an earlier task that
            // finished in between are not mixed in.
            allContactListForRecyler.clear();
            applistname.clear();
            searchitem(globalSearch.getText().toString());
            // Each grid and its header icon show only when that list has matches; adapters are
            // notified only on the branch that displays them.
            if (applistname.size() > 0) {
                allappsrecylerview.setVisibility(View.VISIBLE);
                app_icon.setVisibility(View.VISIBLE);
                allAppsAdapter.notifyDataSetChanged();
            } else {
                allappsrecylerview.setVisibility(View.GONE);
                app_icon.setVisibility(View.GONE);
            }
            if (allContactListForRecyler.size() > 0) {
                contactsAdapter.notifyDataSetChanged();
                contactsRecyler.setVisibility(View.VISIBLE);
                contact_icon.setVisibility(View.VISIBLE);

            } else {
                contactsRecyler.setVisibility(View.GONE);
                contact_icon.setVisibility(View.GONE);

            }
        }


    }


    public void loadGlobalSearch() {
        // Rebuilds the searchable list from MainActivity.myAppList minus hidden packages, fills
        // the displayed list with the same apps, and reloads contacts when allowed. It notifies
        // allAppsAdapter, so it needs onCreateView to have run first.
        applistname.clear();
        appListAdapter.clear();
        iconPackStr = MainActivity.getSelectedIconPack(this.context);

        //list includes all apps which are of hidden state
        ArrayList<String> hiddenAppsList = new ArrayList<>(new ArrayHelper(this.context).getArray(MainActivity.hideAppsList));
        // Copying MainActivity.myAppList gives the loop a fixed snapshot and size, even if the
        // shared list changes meanwhile.
        List<AppInfoModel> myListCopy = new ArrayList<AppInfoModel>(MainActivity.myAppList);

        int ULstSize = myListCopy.size();
        for (int k = 0; k < ULstSize; k++) {
            AppInfoModel inf = myListCopy.get(k);
            String packaName = inf.pname;
            if (!hiddenAppsList.contains(packaName)) {
                applistname.add(inf);
                appListAdapter.add(inf);
            }
        }


        // settingColors reloads the typeface and theme drawables, so a theme change shows on the
        // next load.
        settingColors(this.context);
        allAppsAdapter.notifyDataSetChanged();
        if (Constants.isContactSearchOn(this.context)) {
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                new loadContactsBackground().execute();
            }
        }


    }


    /**
     * Orders apps by name ignoring case, putting "apple" before "Banana".
     */
    class CustomComparator implements Comparator<AppInfoModel> {

        @Override
        public int compare(AppInfoModel o1, AppInfoModel o2) {
            return o1.appname.compareToIgnoreCase(
                    o2.appname);
        }
    }

    /////// Adapters

    public class AllAppsAdapter
            extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        /**
         * Holds the list passed in by reference (applistname), not a copy, so edits to that list
         * appear once notified.
         */
        private List<AppInfoModel> allAppsList;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public LinearLayout singleList, containerLay;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (ImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                containerLay = (LinearLayout) view.findViewById(R.id.containerlay);


                // Icons are a 10 percent square with a 3 percent gap before the name, 108 and 32
                // pixels on a 1080-pixel screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
                layoutParams.setMargins(MainActivity.w / 100, 0, 3 * MainActivity.w / 100, 0);
                appIcon.setLayoutParams(layoutParams);
                singleList.setPadding(0, MainActivity.w / 100, 2 * MainActivity.w / 100, MainActivity.w / 100);


            }
        }


        public AllAppsAdapter(List<AppInfoModel> moviesList) {
            this.allAppsList = moviesList;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int i) {
            // The bound row's data is captured as finals for the click and long-click handlers
            // built below.
            final AppInfoModel appsinfo = allAppsList.get(i);
            final String pname = appsinfo.pname;
            final String launch = appsinfo.launch;

            String appname = appsinfo.appname;
            holder.appName.setText(appname);
            holder.appIcon.setImageDrawable(appsinfo.icon);
            holder.appName.setTypeface(typeface);


            // MyTouchListner supplies the click and long-click callbacks and the raw touch
            // position used for the popup.
            holder.singleList.setOnTouchListener(new MyTouchListner(context) {
                @Override
                public void onClick() {

                    Constants.closeKeyboard(context);
                    ArcVoiceCommands.playSoundOnClick(context);
                    holder.singleList.setAlpha(0.5f);
                    // The 100 ms delay lets the dimmed row show before the history is saved and
                    // the app starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.singleList.setAlpha(1.0f);
                            ArrayHelper arrayHelper = new ArrayHelper(context);
                            ArrayList<String> arrayListapp = new ArrayList<>();


                            packagenamefromallapps = pname + "//" + launch + "//" + appsinfo.hashCode;

                            // The new entry goes first, then the stored ones. LinkedHashSet keeps
                            // each first occurrence, so the tapped app moves to the front: stored
                            // [B, A, C] plus tapped A gives [A, B, A, C], then [A, B, C]. More
                            // than five entries are cut to the first five.
                            arrayListapp.add(packagenamefromallapps);
                            //this is to get the arraylist back from arrayhelper


                            arrayListapp.addAll(arrayHelper.getArray(MainActivity.RECENTSEARCHES));

                            //removes duplicate if any
                            LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                            hashSet.addAll(arrayListapp);
                            arrayListapp.clear();
                            arrayListapp.addAll(hashSet);
                            //subtracts to only have 5 items

                            if (arrayListapp.size() > 5)
                                arrayListapp.subList(5, (arrayListapp.size())).clear();

                            //saves the array
                            arrayHelper.saveArray(MainActivity.RECENTSEARCHES, arrayListapp);
                            // The app is launched only after the history is saved, passing its
                            // user handle along with package and launch names.
                            LaunchApp.startActivity(context, pname, launch, appsinfo.userHandle, app_icon);
                            hideSearchVIew();
                        }
                    }, 100);
                    super.onClick();
                }

                @Override
                public void onLongClick() {


                    // The popup opens at the raw screen coordinates of the long press.
                    showPopUp(getRawX(), getRawY(), appsinfo.pname, appsinfo.launch, appsinfo.hashCode);
                    super.onLongClick();


                }
            });


            // Styling is set on every bind. The cast below needs search_lay_back to inflate as a
            // GradientDrawable, and a w/400 stroke is 2 pixels on a 1080-pixel screen.
            holder.appName.setTextColor(Constants.getFontColor(context));
            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding(3 * MainActivity.w / 100, 2 * MainActivity.w / 100, 4 * MainActivity.w / 100, 2 * MainActivity.w / 100);
            GradientDrawable gradientDrawableContainer = (GradientDrawable) holder.containerLay.getBackground();
            gradientDrawableContainer.setColor(Constants.getBoldColor(context, 30));
            gradientDrawableContainer.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
            gradientDrawableContainer.setCornerRadius(30);


        }

        @Override
        public int getItemCount() {
            return allAppsList.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_applist, parent, false);

            return new MyViewHolder(itemView);
        }

    }

    /////////


    public void showRecentSearchFrag() {

        // Skipped when the fragment is not attached, since the child fragment manager and context
        // are unavailable then.
        if (isAdded() && context != null) {


            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the add go through even after state has been saved,
            // accepting that the fragment may not be restored.
            transaction.add(R.id.recent_search_container, new RecentSearchesFragment(), "recentfrag");
            transaction.commitAllowingStateLoss();
            // The container is made transparent first and faded in over 200 ms after a 100 ms
            // delay, so the new fragment's content appears with the fade.
            recentSearchContainer.setAlpha(0.0f);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recentSearchContainer.animate().alpha(1.0f).setDuration(200);
                }
            }, 100);
        }

    }

    ///////

    void settingColors(final Context c) {

        // globalSearch is set in onCreateView; calling this earlier does nothing.
        if (globalSearch != null) {

            typeface = NewArcTheme.getFont(c);


            // Without a theme search box drawable, the default shape is tinted with the secondary
            // colour at alpha 100 of 255, about 39 percent opacity. The cast needs
            // search_back_global to be a shape drawable.
            if (MyTheme.getSearchBox(c) == null) {
                globalSearch.setBackgroundResource(R.drawable.search_back_global);
                int alpha = 100;
                GetColors newgetcolors = new GetColors();
                int primaryColor = Color.parseColor(newgetcolors.getSecondaryColor(c));
                int translucentPrimary = ColorUtils.setAlphaComponent(primaryColor, alpha);
                GradientDrawable gradientDrawableSearchBack = (GradientDrawable) globalSearch.getBackground();
                gradientDrawableSearchBack.setColor(translucentPrimary);
                gradientDrawableSearchBack.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
                gradientDrawableSearchBack.setCornerRadius(40);
            } else {
                globalSearch.setBackground(MyTheme.getSearchBox(c));
            }

            IconDrawable icon = new IconDrawable(c, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor("#fbfbfb"));

            IconDrawable contact = new IconDrawable(c, IoniconsIcons.ion_android_contact)
                    .color(Color.parseColor("#fbfbfb"));

            IconDrawable bro = new IconDrawable(c, IoniconsIcons.ion_social_google)
                    .color(Color.parseColor("#fbfbfb"));

            IconDrawable googlePlay = new IconDrawable(c, IoniconsIcons.ion_android_playstore)
                    .color(Color.parseColor("#fbfbfb"));

            browser.setImageDrawable(bro);
            searchPlayText.setImageDrawable(googlePlay);


            app_icon.setImageDrawable(icon);
            contact_icon.setImageDrawable(contact);


            GetColors newGetColor = new GetColors();
            searchIcon.setImageDrawable(MyTheme.searchIcon(c));


            // The clear button uses the secondary colour, while the other icons use a fixed light
            // colour.
            IconDrawable clearText = new IconDrawable(c, TypiconsIcons.typcn_backspace_outline)
                    .color(Color.parseColor(newGetColor.getSecondaryColor(c)));
            clearEditText.setImageDrawable(clearText);


            globalSearch.setTypeface(typeface);


            enablecontactpermission.setBackgroundResource(R.drawable.search_play_google);
            // The primary colour at alpha 50 is composited over #99000000 (black at 153 of 255),
            // giving a dark tinted button; setAlphaComponent replaces only the alpha channel.
            int alpha = 50;
            int primaryColor = Color.parseColor(newGetColor.getPrimaryColor(c));
            int translucentPrimary = ColorUtils.setAlphaComponent(primaryColor, alpha);
            int layerColor = ColorUtils.compositeColors(translucentPrimary, Color.parseColor("#99000000"));
            GradientDrawable backgroundGradient = (GradientDrawable) enablecontactpermission.getBackground();
            backgroundGradient.setColor(layerColor);
            backgroundGradient.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
            backgroundGradient.setCornerRadius(30);
            enablecontactpermission.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);
            enablecontactpermission.setTypeface(typeface);


            enablecontactpermission.setTextColor(Constants.getFontColor(c));
            globalSearch.setTextColor(Constants.getFontColor(c));
        }
    }


    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

        /**
         * Holds allContactListForRecyler by reference, so searchitem's edits to that list show
         * here after notify.
         */
        private List<ContactsSingle> contactsSingles;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appIcon;
            public LinearLayout singleList, containerLay;
            public ImageView starIcon;


            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                // Both adapters inflate global_search_applist, so this cast needs app_icon in that
                // layout to be a RoundedImageView; the apps adapter reads the same view as an
                // ImageView.
                appIcon = (RoundedImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                containerLay = (LinearLayout) view.findViewById(R.id.containerlay);
                starIcon = (ImageView) view.findViewById(R.id.start_icon);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                layoutParams.setMargins(0, 0, 0, 0);
                starIcon.setLayoutParams(layoutParams);
                IconDrawable icon = new IconDrawable(context, IoniconsIcons.ion_ios_star)
                        .color(Color.parseColor("#fbfbfb"));
                starIcon.setImageDrawable(icon);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
                layoutParams2.setMargins(MainActivity.w / 100, 0, 0, 0);
                appIcon.setLayoutParams(layoutParams2);
                singleList.setPadding(0, MainActivity.w / 100, 2 * MainActivity.w / 100, MainActivity.w / 100);
                // A corner radius of half the 10 percent icon width turns the photo into a circle.
                appIcon.setCornerRadius(MainActivity.w * 5 / 100);

            }
        }


        public ContactsAdapter(List<ContactsSingle> contactLst) {
            this.contactsSingles = contactLst;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int i) {
            final ContactsSingle contactsSingle = contactsSingles.get(i);


            holder.appName.setText(contactsSingle.getCONTACT_NAME());
            String image_uri152 = contactsSingle.getCONTACT_IMAGE();

            // Contacts without a thumbnail URI get the anonymous drawable, which also replaces any
            // photo left in a recycled row; otherwise Glide loads the URI.
            if (image_uri152 == null) {
                holder.appIcon.setImageDrawable(contactAnony);
            } else
                Glide.with(context).load(image_uri152).into(holder.appIcon);


            int starred = contactsSingle.getSTARRED();


            holder.appName.setTextColor(Constants.getFontColor(context));


            // INVISIBLE rather than GONE keeps the star's space, so names line up whether or not a
            // contact is starred.
            if ((starred) == 1) {
                holder.starIcon.setVisibility(View.VISIBLE);
            } else {
                holder.starIcon.setVisibility(View.INVISIBLE);
            }


            holder.appName.setTypeface(typeface);
            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w * 2 / 100, MainActivity.w / 100);
            GradientDrawable gradientDrawableContainer = (GradientDrawable) holder.containerLay.getBackground();
            gradientDrawableContainer.setColor(Constants.getBoldColor(context, 30));
            gradientDrawableContainer.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
            gradientDrawableContainer.setCornerRadius(30);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Constants.closeKeyboard(context);
                    // The drag layout is a static field of another class and may be null, hence
                    // the check.
                    if (MainHomeSlidingPanel.search_drag_layout != null)
                        MainHomeSlidingPanel.search_drag_layout.closeTopView(true);

                    // The contact id is recorded before the open is attempted, so it is saved even
                    // if opening fails.
                    addToContactSearch(String.valueOf(contactsSingle.getCONTACT_ID()));



                    // Any exception from starting the viewer is swallowed; the keyboard is already
                    // closed and the id already recorded.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactsSingle.getCONTACT_ID())));
                        context.startActivity(intent);
                        hideSearchVIew();


                    } catch (Exception ignored) {

                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_applist, parent, false);

            return new MyViewHolder(itemView);
        }


    }


    void showPopUp(final float x, final float y, final String pName, final String lName, final int hashCode) {
        // The keyboard closes first so the popup is not covered. The popup then opens at the touch
        // x and at the touch y plus 6 percent of screen height, 115 pixels on a 1920-pixel-high
        // screen.
        Constants.closeKeyboard(context);


        GradientDrawable gradientDrawableContainer = new GradientDrawable();
        gradientDrawableContainer.setColor(Color.parseColor("#111111"));

        // A stroke of w/300 is 3 pixels on a 1080-pixel-wide screen.
        gradientDrawableContainer.setStroke(w / 300, Constants.getBoldColor(context, 100));

        // The popup is tied to this fragment, slides in from the top and fades out, and closes on
        // an outside tap over a translucent dark backdrop.
        QuickPopupBuilder.with(GlobalSearchFragment.this).contentView(R.layout.popup_wj)
                .config(new QuickPopupConfig()
                        .withShowAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow())
                        .withDismissAnimation(AnimationHelper.asAnimation().withAlpha(AlphaConfig.OUT).toDismiss())
                        .withClick(R.id.tv_go_1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // AppOptionsActivity receives "package//launch" in the
                                // ParcelOption extra.
                                String app = (pName + "//" + lName);
                                Intent intent = new Intent(context, AppOptionsActivity.class);
                                intent.putExtra("ParcelOption", app);
                                startActivity(intent);
                                hideSearchVIew();

                            }
                        }, true)
                        .withClick(R.id.tv_go_2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayHelper arrayHelper = new ArrayHelper(context);


                                // Home apps are stored under "homeappskey" as
                                // "package//launch//hashCode" and appended at the end.
                                // HomeCircle.getInstance() must return a live instance for the
                                // redraw below.
                                ArrayList<String> arrayListForHome = arrayHelper.getArray("homeappskey");
                                Toast.makeText(context, "" + hashCode, Toast.LENGTH_SHORT).show();
                                arrayListForHome.add(pName + "//" + lName + "//" + hashCode);
                                arrayHelper.saveArray("homeappskey", arrayListForHome);

                                HomeCircle.getInstance().settingViews();

                                hideSearchVIew();


                            }
                        }, true)

                        .blurBackground(false)
                        .backgroundColor(Color.parseColor("#60000000")).outSideDismiss(true))
                .show((int) x, (int) y + h * 6 / 100);
    }

    void hideSearchVIew() {
    }


    /**
     * Contactlist runs on a worker thread. onPostExecute, on the UI thread, then hides the prompt
     * and sets the flags that let searchitem match contacts. The flags are set even when the query
     * failed, because Contactlist catches its own exceptions.
     */
    public class loadContactsBackground extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            Contactlist(context);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            enablecontactpermission.setVisibility(View.GONE);
            contactsLoaded = true;
            permissionGiven = true;
        }
    }

    public static void Contactlist(final Context context) {
        // Clears the static cache and refills it from the Contacts table; readers during a load
        // may see a partial list.
        if (allContactList != null) {
            allContactList.clear();
            Log.e("contanct method called", "=======================");

            final ContentResolver cr = context.getContentResolver();

            try {

                // Rows come back with the user's own profile first, then contacts that have a
                // phone number.
                Cursor names = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                        null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");
                // Column indexes are looked up once, before the loop, instead of once per row.
                int indexOfDispName = names.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int indexOfPhoto = names.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int indexOfcon = names.getColumnIndex(ContactsContract.Contacts._ID);
                int indexOfstar = names.getColumnIndex(ContactsContract.Contacts.STARRED);
                int indexOfContacted = names.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);

                // Each row becomes one ContactsSingle; a contact without a thumbnail gets a null
                // image, which the adapter shows as the anonymous picture.
                while (names.moveToNext()) {
                    ContactsSingle model = new ContactsSingle();
                    model.setCONTACT_ID(names.getLong(indexOfcon));
                    model.setCONTACT_NAME(names.getString(indexOfDispName));
                    model.setCONTACT_IMAGE(names.getString(indexOfPhoto));
                    model.setSTARRED(names.getInt(indexOfstar));
                    model.setTIMES_CONTACTED(names.getInt(indexOfContacted));

                    allContactList.add(model);

                }

                names.close();
            } catch (Exception e) {
                // Any exception ends the load, keeping rows already added; the stack trace is
                // printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * The shadow is 1.5 times the view's width, and its height is the view's height plus half its
     * width. A 100 by 60 view gives a 150 by 110 shadow touched at (75, 55), drawn at scales 1.5
     * and about 1.83. onDrawShadow reads mScaleFactor, which is set in onProvideShadowMetrics,
     * called first.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // The drag shadow size, used for scaling the shadow image
        private Point mScaleFactor;

        // Defines the constructor for myDragShadowBuilder
        public MyDragShadowBuilder(View v) {

            // Stores the View parameter passed to myDragShadowBuilder.
            super(v);
        }

        // Define a callback that sends the drag shadow dimensions and touch point back to the system.
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // Defines local variables
            int width, height;

            // Sets the width of the shadow to one and a half times the width of the original View
            width = getView().getWidth() + getView().getWidth() / 2;

            // Sets the height of the shadow to the original height plus half the original width
            height = getView().getHeight() + getView().getWidth() / 2;

            // Sets the size parameter's width and height values. These get back to the system through the size parameter.
            size.set(width, height);
            // Sets size parameter to member that will be used for scaling shadow image.
            mScaleFactor = size;

            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs from  the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales the Canvas to the shadow size and draws the original View into it.
            canvas.scale(((float) mScaleFactor.x) / (getView().getWidth()), ((float) mScaleFactor.y) / (getView().getHeight()));
            getView().draw(canvas);
        }
    }

    void addToContactSearch(String contactId) {
        // Keeps at most three contact ids, newest first. Saved [7, 3, 9] becomes [3, 7, 9] when 3
        // is tapped, and [5, 3, 7] when 5 is tapped, dropping 9.
        called++;
        final ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> arrayListContactSearched = new ArrayList<>();
        arrayListContactSearched.add(contactId);
        ArrayList<String> savedContacts = arrayHelper.getArray(MainActivity.SEARCHED_CONTACT_KEY);
        // Removing an existing copy before appending moves a re-tapped contact to the front
        // instead of listing it twice.
        if (savedContacts.contains(contactId))
            savedContacts.remove(contactId);
        arrayListContactSearched.addAll(savedContacts);
        if (arrayListContactSearched.size() > 3)
            arrayListContactSearched.subList(3, arrayListContactSearched.size()).clear();
        arrayHelper.saveArray(MainActivity.SEARCHED_CONTACT_KEY, arrayListContactSearched);
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int REQUEST_READ_CONTACT,
                                           String permissions[], int[] grantResults) {
        // The parameter named REQUEST_READ_CONTACT hides the field, so the switch reads the
        // request code passed in, and case 101 is the field's value.
        switch (REQUEST_READ_CONTACT) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, contacts load now and both settings are switched on so later
                    // views load contacts at start. On a denial or an empty result, nothing
                    // changes and the prompt stays.
                    new loadContactsBackground().execute();
                    Constants.setContactSearchOnOff(this.context, true);
                    Constants.setRecentContactShow(this.context, true);
                }
                break;

            default:
                break;
        }
    }


}
