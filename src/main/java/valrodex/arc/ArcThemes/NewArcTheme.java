package valrodex.arc.ArcThemes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.MainActivity;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import java.io.File;
import java.util.HashMap;

/**
 * Static lookups for the launcher's current look: the chosen font, the colours of an applied theme
 * app (set through setArcThemePack) and the themed images. An image getter reads
 * "<cache dir>/.ArcThemes/<theme name>/<asset>.png" when a theme is set and ships that file,
 * otherwise the matching MyTheme getter builds it; pictures MyTheme already themes are taken from
 * MyTheme as they are.
 */
public class NewArcTheme {

    /**
     * "MyPrefs" key of the theme app's package name; "" means no theme app.
     */
    private static final String ARC_THEME_PACK = "arc_theme_pack";
    /**
     * Font file a theme folder may carry; used when no font was picked in the font screen.
     */
    private static final String THEME_FONT = "font.ttf";
    /**
     * Typefaces by asset name or theme font path. getFont runs for every text view of every list
     * row, and each createFromAsset would read the font file again.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * The font picked in FontActivity, stored under MainActivity.FONT_SELECTED.
     */
    public static Typeface getFont(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return getFont(context, sharedpreferences.getString(MainActivity.FONT_SELECTED, ""));
    }

    /**
     * Maps a font name of the font screen to its typeface: "default" is the system font, the
     * other names are fonts in assets. "" (nothing picked) and any unknown name give the theme
     * folder's font.ttf, or zek.ttf when the theme has none.
     */
    public static Typeface getFont(Context context, String name) {
        String asset;
        if (name.equalsIgnoreCase("default")) {
            return Typeface.DEFAULT;
        } else if (name.equalsIgnoreCase("zek")) {
            asset = "zek.ttf";
        } else if (name.equalsIgnoreCase("carbon")) {
            asset = "carbon.ttf";
        } else if (name.equalsIgnoreCase("libel")) {
            asset = "libel.otf";
        } else if (name.equalsIgnoreCase("qarmic")) {
            asset = "qarmic.ttf";
        } else if (name.equalsIgnoreCase("zekton")) {
            asset = "zekton.ttf";
        } else {
            String _namae = Constants.getThemeName(context);
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/" + THEME_FONT);
            if (!_namae.equalsIgnoreCase("") && file.exists()) {
                Typeface typeface = typefaces.get(file.getAbsolutePath());
                if (typeface == null) {
                    typeface = Typeface.createFromFile(file);
                    typefaces.put(file.getAbsolutePath(), typeface);
                }
                return typeface;
            }
            asset = "zek.ttf";
        }
        Typeface typeface = typefaces.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
            typefaces.put(asset, typeface);
        }
        return typeface;
    }

    /**
     * Remembers the applied theme app; "" returns to the built-in theme. commit writes at once, so
     * the colour getters called right after read the new package.
     */
    public static void setArcThemePack(Context context, String packageName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(ARC_THEME_PACK, packageName);
        editor.commit();
    }

    /**
     * The theme app's "primarycolor" string, otherwise the stored primary colour.
     */
    public static String getResPrimaryColor(Context context) {
        return getResString(context, ArcThemes.RES_PRIMARY_COLOR, new GetColors().getPrimaryColor(context));
    }

    /**
     * The theme app's "secondrycolor" string, otherwise the stored secondary colour.
     */
    public static String getResSecondColor(Context context) {
        return getResString(context, ArcThemes.RES_SECONDRY_COLOR, new GetColors().getSecondaryColor(context));
    }

    /**
     * The theme app's "pulsatorcolor" string, otherwise the stored wave (pulsator) colour.
     */
    public static String getWaveColor(Context context) {
        return getResString(context, ArcThemes.RES_PULSATOR_COLOR, new GetColors().getPulsatorColor(context));
    }

    /**
     * "yes" when the theme app asks for the simple top view (only the clock, see
     * HomeTop.changeColor) through its "show_only_time" string; "no" otherwise.
     */
    public static String getTopViewSimple(Context context) {
        return getResString(context, ArcThemes.RES_SHOW_ONLY_TIME, "no");
    }

    /**
     * Reads the string resource name of the theme app set by setArcThemePack. No theme app, an
     * uninstalled one or a missing resource give fallback.
     */
    private static String getResString(Context context, String name, String fallback) {
        String pack = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(ARC_THEME_PACK, "");
        if (pack.equalsIgnoreCase("")) {
            return fallback;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            // getIdentifier returns 0 for a missing name, and getString(0) throws NotFoundException.
            return res.getString(res.getIdentifier(name, NewThemeActivity.TYPE_STRING, pack));
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return fallback;
        }
    }

    /**
     * The theme folder's asset.png, or null when no theme is set or the theme lacks that file (the
     * caller then builds its fallback).
     */
    private static Drawable getThemeImage(Context context, String asset) {
        if (context == null) {
            return null;
        }
        String _namae = Constants.getThemeName(context);
        File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/" + asset + ".png");
        if (_namae.equalsIgnoreCase("") || !file.exists()) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Background behind app icons and dialer keys: the same picture as the app list's.
     */
    public static Drawable arcAppBack(Context context) {
        return MyTheme.getAppback(context);
    }

    // Music player controls: music_*.png of the theme, otherwise MyTheme's glyphs.

    public static Drawable getPlayButton(Context context) {
        Drawable d = getThemeImage(context, "music_play");
        return d != null ? d : MyTheme.getPlayButton(context);
    }

    public static Drawable getPauseButton(Context context) {
        Drawable d = getThemeImage(context, "music_pause");
        return d != null ? d : MyTheme.getPauseButton(context);
    }

    public static Drawable getNextButton(Context context) {
        Drawable d = getThemeImage(context, "music_next");
        return d != null ? d : MyTheme.getNextButton(context);
    }

    public static Drawable getPreviousButton(Context context) {
        Drawable d = getThemeImage(context, "music_previous");
        return d != null ? d : MyTheme.getPreviousButton(context);
    }

    public static Drawable getForwardButton(Context context) {
        Drawable d = getThemeImage(context, "music_forward");
        return d != null ? d : MyTheme.getForwardButton(context);
    }

    public static Drawable getAllSongButton(Context context) {
        Drawable d = getThemeImage(context, "music_all_songs");
        return d != null ? d : MyTheme.getAllSongButton(context);
    }

    public static Drawable getRepeatButton(Context context) {
        Drawable d = getThemeImage(context, "music_repeat");
        return d != null ? d : MyTheme.getRepeatButton(context);
    }

    public static Drawable getShuffleButton(Context context) {
        Drawable d = getThemeImage(context, "music_shuffle");
        return d != null ? d : MyTheme.getShuffleButton(context);
    }

    public static Drawable getVolumeHigh(Context context) {
        Drawable d = getThemeImage(context, "music_volume_high");
        return d != null ? d : MyTheme.getVolumeHigh(context);
    }

    public static Drawable getVolumeLow(Context context) {
        Drawable d = getThemeImage(context, "music_volume_low");
        return d != null ? d : MyTheme.getVolumeLow(context);
    }

    // Top of the home screen (HomeTop): MyTheme already themes these pictures.

    public static Drawable getHomeTop(Context context) {
        return MyTheme.getHomeTopLines(context);
    }

    public static Drawable getHomeSettingsIcon(Context context) {
        return MyTheme.getHomeSettings(context);
    }

    public static Drawable getHomePowersaver(Context context) {
        return MyTheme.getHomePowersaver(context);
    }

    public static Drawable getHomeRamClean(Context context) {
        return MyTheme.getHomeRamClean(context);
    }

    public static Drawable getWifiIcon(Context context) {
        return MyTheme.getHomeWifi(context);
    }

    public static Drawable getDataIcon(Context context) {
        return MyTheme.getDataIcon(context);
    }

    public static Drawable getSignalIcon(Context context) {
        return MyTheme.getNetworkIcon(context);
    }

    public static Drawable getBluetoothIcon(Context context) {
        return MyTheme.getBluetoothIcon(context);
    }

    public static Drawable getRamIcon(Activity activity) {
        return MyTheme.getRamIcon(activity);
    }

    public static Drawable getStorageIcon(Activity activity) {
        return MyTheme.getStorageIcon(activity);
    }

    public static Drawable getBatteryIcon(Activity activity) {
        return MyTheme.getBatteryIcon(activity);
    }

    public static Drawable getSoundIcon(Activity activity) {
        return MyTheme.getSoundIcon(activity);
    }

    public static Drawable getMinimizeIcon(Activity activity) {
        return MyTheme.getMinimizeIcon(activity);
    }

    public static Drawable getNetworkBack(Activity activity) {
        return MyTheme.getNetworkBack(activity);
    }

    public static Drawable getSystemBack(Activity activity) {
        return MyTheme.getSystemBack(activity);
    }

    // Dialer and hidden-apps icons.

    public static Drawable getDialerCallIcon(Context context) {
        return MyTheme.getCallImage(context);
    }

    public static Drawable getDialerContactIcon(Context context) {
        return MyTheme.getDialerContact(context);
    }

    public static Drawable getVoiceIcon(Context context) {
        return MyTheme.getVoiceIcon(context);
    }
}
