package valrodex.arc.ArcCustom;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Process;
import android.os.UserHandle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcUtils.ArcConstants;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import qw.greendroid.library.Toastest;

/**
 * Keys, shared state and static helpers of the newer screens: theme and colour settings, the
 * premium check, the app lock, ads, keyboard and device checks. Everything is stored in the
 * "MyPrefs" preferences.
 */
public class Constants {

    // SharedPreferences keys ("MyPrefs").
    public static final String SKIP_SPLASH_SCREEN = "skip_splash_screen";
    private static final String THEME_NAME = "theme_name";
    private static final String SELECTED_MUSIC_PLAYER = "selected_music_player";
    private static final String SELECTED_SIM = "selected_sim";
    private static final String CONTACT_SEARCH = "contact_search";
    private static final String RECENT_CONTACT_SHOW = "recent_contact_show";
    private static final String BLOCK_HIDDEN_APP_NOTIFICATION = "block_hidden_app_notification";
    private static final String BLOCK_LOCKED_APP_NOTIFICATION = "block_locked_app_notification";
    private static final String RATE_DIALOG_COUNT = "rate_dialog_count";
    private static final String GIF_PATH = "gif_path";
    /** Written by ArcLangauge: a language code such as "fr", or "" for the system language. */
    private static final String LANG = "lang";

    // ArrayHelper keys. The FIREBASE_*_APPS keys are the server's categories: each holds the
    // installed packages of its category, and FIREBASE_ADDED_FRAGMENTS the categories shown.
    public static final String LOCKED_APPS_LIST = "locked_apps_list";
    public static final String FIREBASE_ADDED_FRAGMENTS = "firebase_added_fragments";
    public static final String FIREBASE_SOCIAL_APPS = "firebase_social_apps";
    public static final String FIREBASE_MEDIA_APPS = "firebase_media_apps";
    public static final String FIREBASE_VIDEO_APPS = "firebase_video_apps";
    public static final String FIREBASE_GAME_APPS = "firebase_game_apps";
    public static final String FIREBASE_SHOPPING_APPS = "firebase_shopping_apps";
    public static final String FIREBASE_KIDS_APPS = "firebase_kids_apps";
    public static final String FIREBASE_LIFESTYLE_APPS = "firebase_lifestyle_apps";
    public static final String FIREBASE_MUSIC_APPS = "firebase_music_apps";
    public static final String FIREBASE_PHOTOS_APPS = "firebase_photos_apps";
    public static final String FIREBASE_PRODUCTIVITY_APPS = "firebase_productivity_apps";
    public static final String FIREBASE_TOOLS_APPS = "firebase_tools_apps";
    public static final String FIREBASE_BUISNESS_APPS = "firebase_buisness_apps";
    public static final String FIREBASE_COMMUNICATION_APPS = "firebase_communication_apps";
    public static final String FIREBASE_ENTERTAINMENT_APPS = "firebase_entertainment_apps";
    public static final String FIREBASE_TRANSPORT_APPS = "firebase_transport_apps";
    public static final String FIREBASE_PERSONALIZATION_APPS = "firebase_personalization_apps";

    // Push topics of free and paying users.
    public static final String FREE_USER_NOTIFICATION = "free_users";
    public static final String PAID_USER_NOTIFICATION = "paid_users";

    /** First token of a widget entry on the widget page ("tag_widget//id//..."). */
    public static final String TAG_WIDGET = "tag_widget";

    // API keys; the callers pick one at random.
    public static final String[] WEATHER_API_KEY = {"weather-key-1", "weather-key-2", "weather-key-3"};
    public static final String[] NEWS_API_KEY = {"news-key-1", "news-key-2", "news-key-3"};

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /** The rate prompt shows on every RATE_AFTER-th finished job until the user rates. */
    private static final int RATE_AFTER = 5;

    // Colours that the theme preview (HomeTopDummy) draws with.
    public static String tempSecondryColor = "#7EC0EE";
    public static String textTempColor = "#fbfbfb";

    // Title and text of the selected music player's notification (MyNotificationService).
    public static String MUSIC_TEXT_1 = "", MUSIC_TEXT_2 = "";
    public static ArrayList<String> MY_NOTIFICATIONS = new ArrayList<>();

    // Category edit mode: the box being edited and whether one is.
    public static boolean EDIT_CAT_BOX;
    public static String EDITABLE_BOX = "";
    public static boolean reloadCat;

    /** Set once the hidden-apps pattern was drawn; AppHideActivity opens one time on it. */
    public static boolean lockClearance;

    // Widget page edit mode (WidgetPage.resizerShow / removeResizerVIew).
    public static boolean WIDGET_LONG_CLICK;
    public static RelativeLayout WIDGET_LONG_CLICK_LAY;
    public static ImageView REMOVEVIEW;
    public static RelativeLayout REMOVEVIEW2;

    // Ad counters.
    public static int SHOWAD, SHOW_AD_VALUE_SETTINGS, home_page_custom_ad;

    public static SharedPreferences getSharedPrefrence(Context context) {
        return context.getSharedPreferences(ArcConstants.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** The paid flag that CheckBillingActivity stores: only "yes" is a paying user. */
    public static boolean isUserPrime(Context context) {
        return getSharedPrefrence(context).getString("", "no").equals("yes");
    }

    /** Tells the user that this is a premium feature and offers the purchase screen. */
    public static void showPrimeDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.arc_pro_feature)
                .setPositiveButton(R.string.go_premium, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, BillingActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel_text, null)
                .show();
    }

    /** Opens the home activity on top of a cleared task, so back does not return to the caller. */
    public static void gotoMainActivtiy(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void makeText(Context context, String text) {
        Toastest.Companion.makeToast(context, text, Toast.LENGTH_SHORT).show();
    }

    // Theme and colours.

    /** The current theme's folder under cacheDir/.ArcThemes, or "" for the built-in look. */
    public static String getThemeName(Context context) {
        return getSharedPrefrence(context).getString(THEME_NAME, "");
    }

    public static void setTheme(Context context, String themeName) {
        getSharedPrefrence(context).edit().putString(THEME_NAME, themeName).commit();
    }

    /** The text colour that GetColors stores; an unset or unreadable one is #fbfbfb. */
    public static int getFontColor(Context context) {
        try {
            return Color.parseColor(getSharedPrefrence(context).getString(MainActivity.TEXTCOLOR, "#fbfbfb"));
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#fbfbfb");
        }
    }

    /** Stores the text colour as "#AARRGGBB" under GetColors' key. */
    public static void setFontColor(Context context, int color) {
        new GetColors().setTextColor(context, String.format("#%08x", color));
    }

    public static String getSecondaryColor(Context context) {
        return new GetColors().getSecondaryColor(context);
    }

    /** The theme's accent (secondary) colour with the given alpha, 0 to 255. */
    public static int getBoldColor(Context context, int alpha) {
        return ColorUtils.setAlphaComponent(Color.parseColor(getSecondaryColor(context)), alpha);
    }

    /** Scales the red, green and blue of a colour by factor (below 1 darkens); alpha stays. */
    public static int manipulateColor(int color, float factor) {
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(Color.alpha(color), Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    /** Applies the language that ArcLangauge stored to the process and the context's resources. */
    public static void changeLanguage(Context context) {
        String lang = getSharedPrefrence(context).getString(LANG, "");
        if (!lang.equalsIgnoreCase("")) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    // Icons.

    /**
     * The app's icon from the selected icon pack, else the activity's own icon. Only reads, so it
     * may run on a background thread.
     */
    public static Drawable getAppIcon(Context context, String packageName, String launchName, String iconPack) {
        // An icon chosen for this one app (EditIconActivity) comes first: entries are
        // "ComponentInfo{pkg/activity}//iconPackage//resourceId".
        String component = "ComponentInfo{" + packageName + "/" + launchName + "}";
        for (String entry : MainActivity.getCustomList(context)) {
            String[] pieces = entry.split("//");
            if (pieces.length > 2 && pieces[0].equalsIgnoreCase(component)) {
                try {
                    return context.getPackageManager().getResourcesForApplication(pieces[1])
                            .getDrawable(Integer.parseInt(pieces[2]), null);
                } catch (Exception e) {
                    // the pack or its icon is gone: the usual icon below
                }
            }
        }
        if (!TextUtils.isEmpty(iconPack)) {
            Drawable icon = ArcIconManager.getDrawableIconForPackage2(context, iconPack, packageName, launchName, null);
            if (icon != null) {
                return icon;
            }
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getActivityIcon(new ComponentName(packageName, launchName));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e1) {
                return pm.getDefaultActivityIcon();
            }
        }
    }

    /** Stores the icon pack where MainActivity.getSelectedIconPack reads it. */
    public static void setIconPack(Context context, String packageName) {
        MainActivity.setIconPack(context, packageName);
    }

    public static Drawable getLockIcon(Context context) {
        return new IconDrawable(context, FontAwesomeIcons.fa_lock).color(getFontColor(context));
    }

    // App lock and hidden apps.

    public static boolean isThisAppLocked(String packageName, Context context) {
        return new ArrayHelper(context).getArray(LOCKED_APPS_LIST).contains(packageName);
    }

    public static void lockThisApp(String packageName, Context context) {
        ArrayHelper helper = new ArrayHelper(context);
        ArrayList<String> locked = helper.getArray(LOCKED_APPS_LIST);
        if (!locked.contains(packageName)) {
            locked.add(packageName);
            helper.saveArray(LOCKED_APPS_LIST, locked);
        }
    }

    /** The app locker switch, the same "on"/"off" setting as the security settings' lock view. */
    public static boolean isAppLockerActive(Context context) {
        return getSharedPrefrence(context).getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on");
    }

    public static void setAppLockerActive(Context context, boolean active) {
        getSharedPrefrence(context).edit().putString(MainActivity.PREF_LOCKVIEW, active ? "on" : "off").commit();
    }

    /** The pattern (PatternLockUtils.patternToString), "" when none was made. */
    public static String getLockKey(Context context) {
        return getSharedPrefrence(context).getString(MainActivity.LOCK_KEY, "");
    }

    public static void setLockKey(Context context, String key) {
        getSharedPrefrence(context).edit().putString(MainActivity.LOCK_KEY, key).commit();
    }

    /** The hidden-apps lock; like SetLockActivity, any non-empty value means on. */
    public static boolean getHideLockActive(Context context) {
        return !getSharedPrefrence(context).getString(MainActivity.HIDEAPPSLOCK, "").equalsIgnoreCase("");
    }

    public static void setHideLockActive(Context context, boolean active) {
        getSharedPrefrence(context).edit().putString(MainActivity.HIDEAPPSLOCK, active ? "hideLockOn" : "").commit();
    }

    public static boolean isBlockHiddenAppNotification(Context context) {
        return getSharedPrefrence(context).getBoolean(BLOCK_HIDDEN_APP_NOTIFICATION, false);
    }

    public static void setBlockHiddenAppNotification(Context context, boolean block) {
        getSharedPrefrence(context).edit().putBoolean(BLOCK_HIDDEN_APP_NOTIFICATION, block).commit();
    }

    public static boolean isBlockNotificationOfLockedApps(Context context) {
        return getSharedPrefrence(context).getBoolean(BLOCK_LOCKED_APP_NOTIFICATION, false);
    }

    public static void setBlockNotificationOfLockedApps(Context context, boolean block) {
        getSharedPrefrence(context).edit().putBoolean(BLOCK_LOCKED_APP_NOTIFICATION, block).commit();
    }

    // Ads: never for paying users.

    /** The interstitial of the utilities page, its tools and their back presses. */
    public static void utilitiesAd(Context context) {
        loadInterstial(context);
    }

    public static void loadAdMob(Context context) {
        loadInterstial(context);
    }

    /** Loads an interstitial and shows it once it has loaded. */
    public static void loadInterstial(Context context) {
        if (isUserPrime(context)) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts finished jobs (a theme, wallpaper or icon pack applied, ...) and on every RATE_AFTER-th
     * asks for a rating in the store. Once the user goes to rate, it asks no more.
     */
    public static void addRateDialog(final Context context) {
        final SharedPreferences preferences = getSharedPrefrence(context);
        int count = preferences.getInt(RATE_DIALOG_COUNT, 0);
        if (count < 0) {
            return;
        }
        count++;
        if (count < RATE_AFTER) {
            preferences.edit().putInt(RATE_DIALOG_COUNT, count).apply();
            return;
        }
        preferences.edit().putInt(RATE_DIALOG_COUNT, 0).apply();
        new AlertDialog.Builder(context)
                .setTitle(R.string.enjoy_arc_launcher)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt(RATE_DIALOG_COUNT, -1).apply();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.later_text, null)
                .show();
    }

    // Music, dialer, search, news.

    /** Package name of the chosen music player, "" when none. */
    public static String getSelectedMusicPlayer(Context context) {
        return getSharedPrefrence(context).getString(SELECTED_MUSIC_PLAYER, "");
    }

    public static void setSelectMusicPlayer(Context context, String packageName) {
        getSharedPrefrence(context).edit().putString(SELECTED_MUSIC_PLAYER, packageName).commit();
    }

    /** The SIM the dialer calls with: 1 (the default) or 2. */
    public static int getSelectedSim(Context context) {
        return getSharedPrefrence(context).getInt(SELECTED_SIM, 1);
    }

    public static void setSelectedSim(Context context, int sim) {
        getSharedPrefrence(context).edit().putInt(SELECTED_SIM, sim).commit();
    }

    public static boolean isContactSearchOn(Context context) {
        return getSharedPrefrence(context).getBoolean(CONTACT_SEARCH, false);
    }

    public static void setContactSearchOnOff(Context context, boolean on) {
        getSharedPrefrence(context).edit().putBoolean(CONTACT_SEARCH, on).commit();
    }

    public static boolean isRecentContactShown(Context context) {
        return getSharedPrefrence(context).getBoolean(RECENT_CONTACT_SHOW, false);
    }

    public static void setRecentContactShow(Context context, boolean show) {
        getSharedPrefrence(context).edit().putBoolean(RECENT_CONTACT_SHOW, show).commit();
    }

    /** The search bar setting "Show recent apps" (SearchBarSettings): only "on" shows them. */
    public static boolean isRecentAppShown(Context context) {
        return getSharedPrefrence(context).getString(MainActivity.RECENTAPPVIS, "").equalsIgnoreCase("on");
    }

    /** Two-letter country code of the device's locale for the news request, "us" without one. */
    public static String getNewsCountry(Context context) {
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        return country.equalsIgnoreCase("") ? "us" : country;
    }

    public static void saveGifPath(Context context, String path) {
        getSharedPrefrence(context).edit().putString(GIF_PATH, path).commit();
    }

    /** The live theme's video that LiveWallService plays. */
    public static String getGifPath(Context context) {
        return getSharedPrefrence(context).getString(GIF_PATH, "");
    }

    public static void sendMessageHome(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainActivity.MESSAGE_HOME));
    }

    public static void sendMessageCategories(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainActivity.MESSAGE_UPDATE_CATEGORIES));
    }

    /** The user with this id (as stored with home and recent entries: UserHandle.hashCode()). */
    public static UserHandle getUserHandle(int userId) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(userId);
        parcel.setDataPosition(0);
        UserHandle userHandle = UserHandle.readFromParcel(parcel);
        parcel.recycle();
        return userHandle;
    }

    /**
     * The app's dynamic, manifest and pinned shortcuts. Only the default launcher may read them;
     * otherwise the list is empty.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ArrayList<ShortcutInfo> getLauncherShortcuts(Context context, String componentName, String packageName, int userHashCode) {
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (!launcherApps.hasShortcutHostPermission()) {
            return shortcuts;
        }
        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
        query.setPackage(packageName);
        UserHandle user = userHashCode == 0 ? Process.myUserHandle() : getUserHandle(userHashCode);
        List<ShortcutInfo> found = launcherApps.getShortcuts(query, user);
        if (found != null) {
            shortcuts.addAll(found);
        }
        return shortcuts;
    }

    /** Lists the shortcuts in a popup on the view; a tap starts that shortcut. */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static void showPopUpShorcut(final Context context, View anchor, final List<ShortcutInfo> shortcuts) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < shortcuts.size(); i++) {
            popupMenu.getMenu().add(0, i, i, shortcuts.get(i).getShortLabel());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startShortcut(shortcuts.get(item.getItemId()), null, null);
                return true;
            }
        });
        popupMenu.show();
    }

    // Services.

    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        ComponentName cn = new ComponentName(context, service);
        String flat = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return flat != null && flat.contains(cn.flattenToString());
    }

    /** Asks the user to turn on Arc's accessibility service, which locks the screen. */
    public static void showAccessibilityDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.accessibility_lock_message)
                .setPositiveButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel_text, null)
                .show();
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Keyboard.

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Context context) {
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the activity's window, whatever view has the focus. */
    public static void closeKeyboard(Context context) {
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    // Device.

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean hasWifi(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    public static boolean hasBluetooth(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean hasLiveWallpaper(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }

    /**
     * A phone whose screen is less than 1.8 times as tall as it is wide (16:9 and squarer), where
     * layouts sized in percent of the height come out short.
     */
    public static boolean isSmallPhone(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels < metrics.widthPixels * 1.8f;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The maker, e.g. "HUAWEI". */
    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    public static void vibratePhone(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    public static boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected())
                haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE") && ni.isConnected())
                haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /** True for a non-empty string of digits only. */
    public static boolean isOnlyNumber(String text) {
        return text.matches("\\d+");
    }
}
