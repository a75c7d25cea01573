/*
 * Runs the launcher's home screen. onCreate fills the static state that the other screens read,
 * which is the screen size, the "MyPrefs" preferences and editor, colours, typeface and billing.
 * It then reads the app lists once through LoadShitUp before setUpPager builds the pages around
 * MainHomeSlidingPanel. Other screens send LocalBroadcastManager actions that messageReceiver
 * turns into view refreshes or a new LoadShitUp run, and installed, removed or changed packages
 * start the same reload through packageReceiver. Static helpers cover the icon-pack preference,
 * the hidden and locked app lists, pattern clearance before a launch, and the page transition
 * chosen under HOME_SLIDING.
 */
package valrodex.arc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import valrodex.arc.Activity.CheckBillingActivity;
import valrodex.arc.AppLockerHidder.PatternCheckApps;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.Icons.EditIconActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.Observer.AudioObserverService;
import valrodex.arc.Observer.VideoObserverService;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Widgets.ArcVoiceAssistantActivity;
import valrodex.arc.Widgets.WidgetPage;
import valrodex.arc.ArcUtils.ThemeApply;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The home activity. It hosts the three pages (widgets, home, utilities) in viewPager and holds
 * the state that the pages and screens read statically: screen size, preferences, colours, the
 * app lists, and the keys, broadcast actions and tags they share.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    // SharedPreferences keys ("MyPrefs").
    public static final String ARCCOLOR = "arc_color";
    public static final String PRIMARYCOLOR = "primary_color";
    public static final String SECONDARYCOLOR = "secondary_color";
    public static final String PULSATORCOLOR = "pulsator_color";
    public static final String TEXTCOLOR = "text_color";
    public static final String TEXTSIZE = "text_size";
    public static final String TYPEFACE = "typeface";
    public static final String FONT_SELECTED = "font_selected";
    public static final String NOTI_COLOR = "noti_color";
    public static final String HOME_TOP_WIDGET = "home_top_widget";
    public static final String WHICH_ARC_WIDGET = "which_arc_widget";
    public static final String POWERSAVERMODE = "power_saver_mode";
    public static final String PULSATORSHOW = "pulsator_show";
    public static final String ALLAPPSVIEW = "all_apps_view";
    public static final String APP_DRAWER_ANIM = "app_drawer_anim";
    public static final String HOME_SLIDING = "home_sliding";
    public static final String TOP_SLIDING = "top_sliding";
    public static final String SWITCH_PAGE_PREF = "switch_page_pref";
    public static final String WIDGETPAGE = "widget_page";
    public static final String ARCWIDGETPAGE = "arc_widget_page";
    public static final String FULLSCREENMODE = "full_screen_mode";
    public static final String SOUND_PREF = "sound_pref";
    public static final String VOICE_PREF = "voice_pref";
    public static final String TIME2412 = "time_24_12";
    public static final String WEATHERPREF = "weather_pref";
    public static final String WEATHERCITY = "weather_city";
    public static final String RECENTAPPVIS = "recent_app_visibility";
    public static final String FREQUENTAPPVIS = "frequent_app_visibility";
    public static final String UNREADBADGE_SIZE = "unread_badge_size";
    public static final String PREF_LOCKVIEW = "pref_lockview";
    public static final String HIDEAPPSLOCK = "hide_apps_lock";
    public static final String LOCK_KEY = "lock_key";
    public static final String CUSTOM_APP_BACK = "custom_app_back";
    public static final String SELECTED_ARC = "selected_arc";
    public static final String WALLPAPERALPHA = "wallpaper_alpha";
    public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    public static final String SELECTED_ICON_PACK = "selected_icon_pack";
    public static final String ARC_SINGLE_TAP = "arc_single_tap";
    public static final String ARC_DOUBLE_TAP = "arc_double_tap";
    public static final String ARC_LONG_PRESS = "arc_long_press";
    public static final String DOUBLE_TAP_HOME = "double_tap_home";
    public static final String LONG_PRESS_HOME = "long_press_home";
    public static final String SWIPE_UP_HOME = "swipe_up_home";
    /**
     * These five are keys of their own, separate from the REACTOR_1 to REACTOR_5 values that are
     * stored under SELECTED_ARC.
     */
    public static final String UNLOCK_REACTOR_1 = "unlock_reactor_1";
    public static final String UNLOCK_REACTOR_2 = "unlock_reactor_2";
    public static final String UNLOCK_REACTOR_3 = "unlock_reactor_3";
    public static final String UNLOCK_REACTOR_4 = "unlock_reactor_4";
    public static final String UNLOCK_REACTOR_5 = "unlock_reactor_5";

    // Values stored under SELECTED_ARC.
    public static final String REACTOR_0 = "reactor_0";
    public static final String REACTOR_1 = "reactor_1";
    public static final String REACTOR_2 = "reactor_2";
    public static final String REACTOR_3 = "reactor_3";
    public static final String REACTOR_4 = "reactor_4";
    public static final String REACTOR_5 = "reactor_5";

    // Values stored under WHICH_ARC_WIDGET.
    public static final String WIDGET_ARC_MAIN = "widget_arc_main";
    public static final String WIDGET_ARC_ANALOG_CLOCK = "widget_arc_analog_clock";
    public static final String WIDGET_ARC_DIGITAL_CLOCk = "widget_arc_digital_clock";
    public static final String WIDGET_ARC_CALENDAR = "widget_arc_calendar";
    public static final String WIDGET_ARC_PERFORMANCE = "widget_arc_performance";
    public static final String WIDGET_WEATHER = "widget_weather";

    // ArrayHelper keys.
    public static final String hideAppsList = "hide_apps_list";
    public static final String RECENTSEARCHES = "recent_searches";
    public static final String SEARCHED_CONTACT_KEY = "searched_contacts";
    public static final String CUSTOM_ICONS_LIST = "custom_icons_list";
    public static final String FREQUENTAPPSARRAY = "frequent_apps_array";
    /**
     * The value comes from Constants, so removeThisAppFromLock edits the list stored under the key
     * that Constants defines.
     */
    public static final String LOCKED_APPS_LIST = Constants.LOCKED_APPS_LIST;

    // Files in the cache folder; each begins with a separator so that it can follow getCacheDir().
    public static final String ARC_WALLPAPER = "/arc_wallpaper.png";
    public static final String ARC_REACTOR = "/arc_reactor.png";

    // LocalBroadcastManager actions.
    public static final String MESSAGE_HOME = "message_home";
    public static final String MESSAGE_DOCK = "message_dock";
    public static final String MESSAGE_ALLAPPS = "message_allapps";
    public static final String MESSAGE_UPDATE_CATEGORIES = "message_update_categories";
    public static final String MESSAGE_UPDATE_ALL_APPS_HIDE = "message_update_all_apps_hide";
    public static final String MESSAGE_UPDATE_HIDE_SEARCH = "message_update_hide_search";
    public static final String CHECK_ICON_PACK = "check_icon_pack";
    public static final String HOMETOP_MESSAGE = "hometop_message";
    public static final String MESSAGE_AUDIOUPDATE = "message_audio_update";
    public static final String MESSAGE_VIDEOUPDATE = "message_video_update";
    public static final String MESSAGE_CONTACTUPDATE = "message_contact_update";
    public static final String MESSAGE_CHANGE_UI = "message_change_ui";
    public static final String MESSAGE_CHANGE_BUTTON = "message_change_button";
    public static final String MESSAGE_SONG_STOPPED = "message_song_stopped";
    /**
     * messageReceiver treats LOAD_HOME like MESSAGE_HOME. LOAD_DOCK is only sent from this class
     * and is never registered here.
     */
    public static final String LOAD_HOME = "load-home";
    public static final String LOAD_DOCK = "load-dock";

    // Fragment tags of the utilities page.
    public static final String ARC_UTITLITIES_REDONE = "arc_utilities_redone";
    public static final String WEATHER_CLOCK_TAG = "weather_clock_tag";
    public static final String CAT_TAG = "cat_tag";
    public static final String MUSIC_TAG = "music_tag";
    public static final String NEWS_TAG = "news_tag";
    public static final String DIALER_TAG = "dialer_tag";
    public static final String NOTES_TAG = "notes_tag";
    public static final String PERFORMANCE_TAG = "performance_tag";

    // Package names of the launcher's own entries in the app lists.
    public static final String ARC_VOICE_PNAME = "valrodex.arc.voice";
    public static final String ARC_SETTINGS_PNAME = "valrodex.arc.settings";
    public static final String ARC_DIY_PNAME = "valrodex.arc.diy";
    public static final String ARC_THEME_PNAME = "valrodex.arc.theme";
    public static final String ARC_WALLPAPER_PNAME = "valrodex.arc.wallpaper";

    /**
     * Set in onCreate from the display metrics in pixels. Both stay 0 until then.
     */
    public static int w, h;
    public static SharedPreferences sharedPreferences;
    /**
     * One editor shared by the whole class. Its writes use commit(), so they reach storage before
     * the call returns.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Built when the class loads and replaced in onCreate.
     */
    public static GetColors getColors = new GetColors();
    /**
     * Built in onCreate from the activity. The static list helpers below build their own
     * ArrayHelper from the context they are given.
     */
    public static ArrayHelper arrayHelper;
    public static Typeface pirulen;
    /**
     * Created and initialized in onCreate and released in onDestroy.
     */
    public static BillingProcessor billingProcessor;
    /**
     * Static, so checkViewPagerTransform can reach it. That method does nothing while the field is
     * still null.
     */
    public static ViewPager viewPager;
    public static View playlistContainer;

    /** Every launchable activity that the package manager reports. */
    public static ArrayList<ResolveInfo> allAppsList = new ArrayList<>();
    /**
     * The launchable apps with label and (icon-pack) icon, hidden ones included: the drawer and
     * search leave those out, the hidden-apps screens list them.
     */
    public static ArrayList<AppInfoModel> myAppList = new ArrayList<>();
    /** Package names of myAppList, in the same order. */
    public static ArrayList<String> packageNameList = new ArrayList<>();

    /**
     * appInBackground is true between onPause and the next onResume. onResume reads comeToHome,
     * clears it and rebuilds the pages. The delayed tour start sets tutorial.
     */
    public static boolean appInBackground, animOn, comeToHome, reloadList, reloadHori, fontChange,
            tutorial, showAdBool;
    public static int whichOne, showPrimeActivity;
    /**
     * lockClearance reads packageNameLaunch and launchNameLaunch, so a caller sets both before it
     * asks for the pattern.
     */
    public static String longPressWhereayo = "", packageNameLaunch = "", launchNameLaunch = "";

    /**
     * Set at the start of onCreate. onDestroy clears it only while it still points to the activity
     * being destroyed, so an older activity cannot wipe a newer one's reference.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Registered in onCreate with the local broadcast manager for eight actions and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MESSAGE_HOME.equals(action) || LOAD_HOME.equals(action)) {
                // Without a live home fragment the message is dropped. The next home view setup
                // reads the current state anyway.
                if (HomeCircle.getInstance() != null) {
                    HomeCircle.getInstance().settingViews();
                }
            } else if (MESSAGE_DOCK.equals(action)) {
                // The dock message goes out again as LOAD_DOCK. This receiver does not listen for
                // LOAD_DOCK, so the forwarding cannot loop back here.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LOAD_DOCK));
            } else if (MESSAGE_UPDATE_CATEGORIES.equals(action)) {
                // The flag is set whether or not the fragment exists. updateList runs only when an
                // instance is live.
                CategoryFirebaseFragment.reloadCat = true;
                if (CategoryFirebaseFragment.getInstance() != null) {
                    CategoryFirebaseFragment.updateList();
                }
            } else if (MESSAGE_UPDATE_HIDE_SEARCH.equals(action)) {
                ThemeApply.reloadSearchAppUpdate(context);
            } else if (CHECK_ICON_PACK.equals(action)) {
                // A pack that is gone falls back to the app's own icons.
                String pack = getSelectedIconPack(context);
                // An empty name means no pack, so only a named pack that is missing from the
                // device is reset. For example, if the stored pack was uninstalled, the preference
                // becomes "" and the cached pack data is cleared.
                if (!pack.equalsIgnoreCase("") && !Constants.isPackageExisted(context, pack)) {
                    setIconPack(context, "");
                    ArcIconManager.clearIconPackStuff();
                }
                // The reload runs in both cases, so the icons are rebuilt with whichever pack
                // remains selected.
                new LoadShitUp(true).execute();
            } else {
                // MESSAGE_ALLAPPS, MESSAGE_UPDATE_ALL_APPS_HIDE and an installed or removed
                // package: the app lists are read again.
                new LoadShitUp(true).execute();
            }
        }
    };

    /**
     * Registered with the system, not locally, for packages added, removed or changed. Any of
     * these rereads the lists and refreshes the views.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // execute() queues tasks on AsyncTask's serial executor. Overlapping reloads therefore
            // run one after another, and the last one to finish publishes its lists.
            new LoadShitUp(true).execute();
        }
    };

    /**
     * Reads the launchable apps into allAppsList and myAppList (with the icon pack applied) off the
     * main thread. With reloadViews the drawer, home and dock are refreshed afterwards.
     */
    public class LoadShitUp extends AsyncTask<Void, Void, Void> {
        /**
         * false only for the synchronous first load in onCreate, when the pages and their views do
         * not exist yet.
         */
        private final boolean reloadViews;
        /**
         * Buffers that belong to this task. The background thread fills only these, and the shared
         * static lists change only in onPostExecute on the main thread.
         */
        private final ArrayList<ResolveInfo> resolved = new ArrayList<>();
        private final ArrayList<AppInfoModel> models = new ArrayList<>();

        public LoadShitUp(boolean reloadViews) {
            this.reloadViews = reloadViews;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Asks for every activity that handles MAIN with the LAUNCHER category, which is what
            // a home screen lists.
            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            String iconPack = getSelectedIconPack(MainActivity.this);
            for (ResolveInfo ri : list) {
                // Entries without activity info, and the launcher's own activities, are skipped so
                // that the launcher never lists itself.
                if (ri.activityInfo == null || ri.activityInfo.packageName.equals(getPackageName())) {
                    continue;
                }
                resolved.add(ri);
                AppInfoModel model = new AppInfoModel();
                CharSequence label = ri.loadLabel(pm);
                // A missing or empty label becomes "#". The sort below then never compares a null
                // name.
                model.appname = label == null || label.length() == 0 ? "#" : label.toString();
                model.pname = ri.activityInfo.packageName;
                model.launch = ri.activityInfo.name;
                // The key has the form of ComponentName.toString(). Package "com.example.mail"
                // with class "com.example.mail.Inbox" gives
                // "ComponentInfo{com.example.mail/com.example.mail.Inbox}". A null result keeps
                // the system label.
                String customLabel = EditIconActivity.getCustomLabel(MainActivity.this,
                        "ComponentInfo{" + model.pname + "/" + model.launch + "}");
                if (customLabel != null) {
                    model.appname = customLabel;
                }
                // The pack name is read once before the loop, so every icon in one pass comes from
                // the same pack even if the setting changes meanwhile.
                model.icon = Constants.getAppIcon(MainActivity.this, model.pname, model.launch, iconPack);
                try {
                    // firstInstallTime is in milliseconds since the epoch. A package removed
                    // between the query and this lookup gets Date(0).
                    model.installDate = new Date(pm.getPackageInfo(model.pname, 0).firstInstallTime);
                } catch (PackageManager.NameNotFoundException e) {
                    model.installDate = new Date(0);
                }
                models.add(model);
            }
            // The launcher's own voice assistant is listed among the apps; LaunchApp opens it.
            AppInfoModel voice = new AppInfoModel();
            voice.appname = getString(R.string.voice_assistant);
            voice.pname = ARC_VOICE_PNAME;
            voice.launch = ArcVoiceAssistantActivity.class.getName();
            voice.icon = NewArcTheme.getVoiceIcon(MainActivity.this);
            // Date(0) is the earliest possible date, so any ordering by install date puts this
            // entry with the oldest apps.
            voice.installDate = new Date(0);
            models.add(voice);
            // Case-insensitive alphabetical order. "camera" comes before "Clock", which a plain
            // compareTo would reverse because upper case sorts first. Collections.sort is stable,
            // so equal names keep the order of the query.
            Collections.sort(models, new Comparator<AppInfoModel>() {
                @Override
                public int compare(AppInfoModel o1, AppInfoModel o2) {
                    return o1.appname.compareToIgnoreCase(o2.appname);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // clear() followed by addAll() keeps the same list objects, so any code holding a
            // reference to them sees the new contents.
            allAppsList.clear();
            allAppsList.addAll(resolved);
            myAppList.clear();
            myAppList.addAll(models);
            packageNameList.clear();
            // Built from the sorted models, so index i here always matches myAppList.get(i).
            for (AppInfoModel model : models) {
                packageNameList.add(model.pname);
            }
            if (reloadViews) {
                // The drawer is refreshed only when its fragment has a view to fill.
                if (AllAppsFragment.getInstance() != null && AllAppsFragment.getInstance().getView() != null) {
                    AllAppsFragment.getInstance().LoadShitUp();
                }
                if (HomeCircle.getInstance() != null) {
                    HomeCircle.getInstance().settingViews();
                    HomeCircle.getInstance().settingarcTheme();
                }
                // The dock refreshes through the LOAD_DOCK broadcast rather than a direct call.
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent(LOAD_DOCK));
                ThemeApply.reloadSearchAppUpdate(MainActivity.this);
            }
        }
    }

    /**
     * The side pages follow the widget page settings: "ulta" under SWITCH_PAGE_PREF swaps them,
     * and "off" under WIDGETPAGE or ARCWIDGETPAGE leaves that page out.
     */
    private List<Fragment> pages() {
        // Home is always present and sits between the side pages. For example, with the default
        // order, the widget page on and the utilities page off, the list is [WidgetPage,
        // MainHomeSlidingPanel] and home is at index 1. With both side pages off, home alone is at
        // 0.
        List<Fragment> pages = new ArrayList<>();
        // A missing value reads as "seedha". Any value other than "ulta", in any letter case,
        // keeps the widget page on the left.
        boolean swapped = sharedPreferences.getString(SWITCH_PAGE_PREF, "seedha").equalsIgnoreCase("ulta");
        Fragment left = swapped ? utilitiesPage() : widgetPage();
        Fragment right = swapped ? widgetPage() : utilitiesPage();
        if (left != null) pages.add(left);
        pages.add(new MainHomeSlidingPanel());
        if (right != null) pages.add(right);
        return pages;
    }

    private Fragment widgetPage() {
        // Only "off", in any letter case, drops the page. A missing value and any other value keep
        // it.
        return sharedPreferences.getString(WIDGETPAGE, "on").equalsIgnoreCase("off") ? null : new WidgetPage();
    }

    private Fragment utilitiesPage() {
        return sharedPreferences.getString(ARCWIDGETPAGE, "on").equalsIgnoreCase("off") ? null : new ArcUtilitiesRedone();
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> pages;

        PagesAdapter(FragmentManager fm, List<Fragment> pages) {
            // With this behaviour only the page on screen reaches RESUMED, and the pages beside it
            // stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.pages = pages;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /** Builds the pages again and opens on home. */
    void setUpPager() {
        // Every call creates fresh fragments and a new adapter, so changed page settings take
        // effect.
        List<Fragment> pages = pages();
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager(), pages));
        // Home is always in the list, so the loop always finds it. Passing false jumps to it
        // without the slide animation.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof MainHomeSlidingPanel) {
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so getInstance works for code that runs during the rest of
        // onCreate.
        instance = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Transparent bars let the wallpaper show behind them. settingALpha sets them back the
        // same way.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Read once per onCreate and not updated anywhere else in this class.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        arrayHelper = new ArrayHelper(this);
        pirulen = Typeface.createFromAsset(getAssets(), "pirulen.ttf");
        // The unread badges parse this colour; the badge settings change it.
        if (!sharedPreferences.contains(NOTI_COLOR)) {
            // The default is written only when the key is missing, so a colour the user picked is
            // kept.
            editor.putString(NOTI_COLOR, "#E53935").commit();
        }
        // The pages as the pager lays them out by default, and the search's recent apps shown:
        // the settings bind a missing value as switched off.
        if (!sharedPreferences.contains(SWITCH_PAGE_PREF)) editor.putString(SWITCH_PAGE_PREF, "seedha").commit();
        if (!sharedPreferences.contains(WIDGETPAGE)) editor.putString(WIDGETPAGE, "on").commit();
        if (!sharedPreferences.contains(ARCWIDGETPAGE)) editor.putString(ARCWIDGETPAGE, "on").commit();
        if (!sharedPreferences.contains(RECENTAPPVIS)) editor.putString(RECENTAPPVIS, "on").commit();
        Constants.changeLanguage(this);

        // initialize() starts the connection. onBillingInitialized is called back once the
        // connection is ready.
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();

        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        // A limit of 2 on each side covers every page when there are at most three, so no page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        playlistContainer = findViewById(R.id.playlistContainer);

        // The app lists are read once on the main thread so that the pages find them filled.
        LoadShitUp first = new LoadShitUp(false);
        first.doInBackground();
        first.onPostExecute(null);

        setUpPager();
        // Needs viewPager, which is assigned a few lines above.
        checkViewPagerTransform(this);

        IntentFilter filter = new IntentFilter();
        // The eight local actions that messageReceiver handles. LOAD_DOCK is left out on purpose,
        // because messageReceiver itself sends it.
        for (String action : new String[]{MESSAGE_HOME, MESSAGE_DOCK, MESSAGE_ALLAPPS,
                MESSAGE_UPDATE_CATEGORIES, MESSAGE_UPDATE_ALL_APPS_HIDE, MESSAGE_UPDATE_HIDE_SEARCH,
                CHECK_ICON_PACK, LOAD_HOME}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a "package:" data URI. Without this scheme the filter would
        // match none of them.
        packages.addDataScheme("package");
        registerReceiver(packageReceiver, packages);

        // The first start shows the guided tour once the home page has its views; the tour
        // itself moves the pager from page to page.
        if (sharedPreferences.getString(TUTORIAL_COMPLETE, "").equals("")) {
            // Created on the main thread in onCreate, so the runnable runs on the main looper one
            // second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tour is marked complete only when it actually starts. If the activity is
                    // finishing or the home button is still missing, the flag stays empty and the
                    // next onCreate tries again.
                    if (!isFinishing() && HomeTop.buttonOne != null) {
                        tutorial = true;
                        editor.putString(TUTORIAL_COMPLETE, "complete").commit();
                        StartTutorial.tutorialSettingsIcon(MainActivity.this, HomeTop.buttonOne);
                    }
                }
            }, 1000);
        }

        // They relay changes of the device's songs and videos as MESSAGE_AUDIOUPDATE and
        // MESSAGE_VIDEOUPDATE.
        startService(new Intent(this, AudioObserverService.class));
        startService(new Intent(this, VideoObserverService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        appInBackground = false;
        // Rebuilding the pages also returns the pager to the home page.
        if (comeToHome) {
            comeToHome = false;
            setUpPager();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        appInBackground = true;
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate. Both receivers hold the activity, so they must
        // not outlive it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        unregisterReceiver(packageReceiver);
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        // The identity check keeps a newer activity's instance when an older one is destroyed
        // after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** HOME pressed again while the launcher shows: back to the home page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (viewPager != null && viewPager.getAdapter() != null) {
            // The adapter is always a PagesAdapter here, because setUpPager is the only place that
            // sets one. setCurrentItem(i) scrolls to home with the slide animation.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                if (((PagesAdapter) viewPager.getAdapter()).getItem(i) instanceof MainHomeSlidingPanel) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    /** Back on the launcher only closes what is open on it. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so back never finishes the launcher. With no
        // folder open it does nothing.
        if (HomeCircle.folder_fragment_container != null
                && HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {
            closeFolderView(this);
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    /** Billing is ready: the screen-less check stores whether the user paid. */
    @Override
    public void onBillingInitialized() {
        // Runs every time billing finishes initializing, which happens once after each onCreate.
        startActivity(new Intent(this, CheckBillingActivity.class));
    }

    /** The page transition that the home-sliding animation setting picks. */
    public static void checkViewPagerTransform(Context context) {
        if (viewPager == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Read fresh on every call and captured as final, so calling this again after the setting
        // changes installs the new transition.
        final String animation = preferences.getString(HOME_SLIDING, "");
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // The names are those ChooseAnimation lists and stores; "" and DefaultTransformer
                // leave the plain slide.
                float offset = Math.abs(position);
                float width = page.getWidth(), height = page.getHeight();
                page.setAlpha(1f);
                page.setScaleX(1f);
                page.setScaleY(1f);
                page.setRotation(0f);
                page.setRotationY(0f);
                page.setPivotX(width / 2);
                page.setPivotY(height / 2);
                float scale = 1f;
                if (animation.equalsIgnoreCase("AccordionTransformer")) {
                    page.setPivotX(position < 0 ? 0 : width);
                    // For example, at position 0.25 a page pivoting on its right edge is squeezed
                    // to 75% width. At an offset of 1 or more it is squeezed to nothing.
                    page.setScaleX(Math.max(0f, 1f - offset));
                } else if (animation.equalsIgnoreCase("BackgroundToForegroundTransformer")) {
                    // Only pages coming in from the right shrink. Position 0.4 gives scale 0.8,
                    // and the scale never drops below 0.5.
                    scale = position < 0 ? 1f : Math.max(0.5f, 1f - position / 2);
                } else if (animation.equalsIgnoreCase("ForegroundToBackgroundTransformer")) {
                    scale = position > 0 ? 1f : Math.max(0.5f, 1f - offset / 2);
                } else if (animation.equalsIgnoreCase("CubeInTransformer")) {
                    page.setPivotX(position > 0 ? 0 : width);
                    // Position 0.5 gives -45 degrees around the left edge, and a full page away
                    // gives 90 degrees, edge-on.
                    page.setRotationY(-90f * position);
                } else if (animation.equalsIgnoreCase("CubeOutTransformer")) {
                    page.setPivotX(position < 0 ? width : 0);
                    page.setRotationY(90f * position);
                } else if (animation.equalsIgnoreCase("RotateDownTransformer")) {
                    page.setPivotY(height);
                    page.setRotation(-15f * position);
                } else if (animation.equalsIgnoreCase("RotateUpTransformer")) {
                    page.setPivotY(0);
                    page.setRotation(15f * position);
                } else if (animation.equalsIgnoreCase("ScaleInOutTransformer")) {
                    page.setPivotX(position < 0 ? 0 : width);
                    // An offset of 0.3 gives scale 0.7.
                    scale = Math.max(0f, 1f - offset);
                } else if (animation.equalsIgnoreCase("TabletTransformer")) {
                    page.setRotationY(-30f * position);
                } else if (animation.equalsIgnoreCase("ZoomInTransformer")) {
                    scale = Math.max(0f, 1f - offset);
                    page.setAlpha(scale);
                } else if (animation.equalsIgnoreCase("ZoomOutSlideTransformer")) {
                    scale = Math.max(0.85f, 1f - offset);
                    // Alpha goes linearly from 0.5 at scale 0.85 to 1 at scale 1. An offset of 0.1
                    // gives scale 0.9 and alpha about 0.67. From an offset of 0.15 onward it stays
                    // at 0.85 and 0.5.
                    page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                } else if (animation.equalsIgnoreCase("ZoomOutTransformer")) {
                    // The page grows as it leaves. An offset of 0.5 gives scale 1.5 and alpha 0.5.
                    scale = 1f + offset;
                    page.setAlpha(Math.max(0f, 1f - offset));
                }
                // Accordion sets only scaleX and leaves scale at 1. This check therefore does not
                // overwrite its squeeze.
                if (scale != 1f) {
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            }
        });
    }

    /**
     * Returns "" before onCreate has set sharedPreferences.
     */
    public static String getSelectedIconPack() {
        return sharedPreferences == null ? "" : sharedPreferences.getString(SELECTED_ICON_PACK, "");
    }

    /**
     * Reads the stored value through the given context, so it works without the activity.
     */
    public static String getSelectedIconPack(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(SELECTED_ICON_PACK, "");
    }

    /**
     * Requires onCreate to have run, because it uses the static preferences.
     */
    public static void setIconPack(String packageName) {
        sharedPreferences.edit().putString(SELECTED_ICON_PACK, packageName).commit();
    }

    public static void setIconPack(Context context, String packageName) {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString(SELECTED_ICON_PACK, packageName).commit();
    }

    public static Typeface getTypeFace() {
        return pirulen;
    }

    public static ArrayList<String> getHiddenApps() {
        // A new helper reads the stored list on each call. It returns an empty list when no
        // activity exists.
        return instance == null ? new ArrayList<String>() : new ArrayHelper(instance).getArray(hideAppsList);
    }

    public static void addAppToHiddenList(String packageName, Context context) {
        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> hidden = helper.getArray(hideAppsList);
        // A package already in the list is not added again, so it appears there only once.
        if (!hidden.contains(packageName)) {
            hidden.add(packageName);
            helper.saveArray(hideAppsList, hidden);
        }
    }

    public static void removeAppFromHiddenList(String packageName, Context context) {
        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> hidden = helper.getArray(hideAppsList);
        // Removes only the first match. An absent name leaves the list unchanged, but the list is
        // saved again anyway.
        hidden.remove(packageName);
        helper.saveArray(hideAppsList, hidden);
    }

    public static ArrayList<String> getCustomList(Context context) {
        return new ArrayHelper(context).getArray(CUSTOM_ICONS_LIST);
    }

    public static boolean isThisAppLocked(String packageName, Context context) {
        // Both lock helpers pass straight through to Constants.
        return Constants.isThisAppLocked(packageName, context);
    }

    public static void lockThisApp(String packageName, Context context) {
        Constants.lockThisApp(packageName, context);
    }

    public static void removeThisAppFromLock(String packageName, Context context) {
        ArrayHelper helper = new ArrayHelper(context);
        // Edits the list stored under LOCKED_APPS_LIST. An absent package changes nothing.
        ArrayList<String> locked = helper.getArray(LOCKED_APPS_LIST);
        locked.remove(packageName);
        helper.saveArray(LOCKED_APPS_LIST, locked);
    }

    public static void lockClearance() {
        // Does nothing when no activity exists.
        if (instance != null) {
            lockClearance(instance);
        }
    }

    /** Asks for the pattern before the app stored in packageNameLaunch/launchNameLaunch starts. */
    public static void lockClearance(Context context) {
        Intent intent = new Intent(context, PatternCheckApps.class);
        // Both names go into one extra, joined by "//". Package "com.example.app" with class
        // "com.example.app.Main" gives "com.example.app//com.example.app.Main".
        intent.putExtra("pNameAndlName", packageNameLaunch + "//" + launchNameLaunch);
        context.startActivity(intent);
    }

    /** Closes an open home folder and shows the home circle again. */
    public static void closeFolderView(Context context) {
        // Once the folder container exists, circleLayout is expected to exist as well. The sliding
        // panel, which is assumed to be disabled while a folder is open, is enabled again.
        if (HomeCircle.folder_fragment_container != null) {
            HomeCircle.folder_fragment_container.setVisibility(View.GONE);
            HomeCircle.circleLayout.setVisibility(View.VISIBLE);
            if (MainHomeSlidingPanel.slidingPaneLayout != null) {
                MainHomeSlidingPanel.slidingPaneLayout.setEnabled(true);
            }
        }
    }

    /** Gives the bars back to the wallpaper after the player's playlist slid away. */
    public static void settingALpha() {
        // Does nothing when no activity exists. Otherwise it sets the same transparent bars as
        // onCreate.
        if (instance != null) {
            instance.getWindow().setStatusBarColor(Color.TRANSPARENT);
            instance.getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
