/*
 * Lets a separately installed theme package restyle the app by supplying drawables and strings
 * under fixed resource names. The chosen package name is kept in MainActivity's shared
 * preferences. Each getter reads that name back, obtains the package's Resources through
 * PackageManager and resolves a resource name with getIdentifier; depending on the getter, a
 * lookup that fails yields a bundled drawable, a hard-coded string or null. Several drawable
 * getters then tint the result with the primary or secondary color from MainActivity.getColors
 * using PorterDuff MULTIPLY. MainActivity.editor and MainActivity.sharedPreferences must be
 * initialised before any call, and MainActivity.getColors before any tinting getter.
 */
package valrodex.arc.ArcThemes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.util.Log;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

public class ArcThemes {
    /**
     * Shared-preferences key under which setThemeSelect stores the selected theme package name and
     * getSelectedThemePackage reads it back.
     */
    public static  String THEME_SELECT = "themeselect";
    /**
     * Names of string resources looked up in the theme package with TYPE_STRING. The string found
     * is returned verbatim, so color entries must be in a form Color.parseColor accepts. These
     * fields are public and non-final, so reassigning one changes the lookup for every later call.
     */
    public static  String RES_PRIMARY_COLOR = "primarycolor";
    public static  String RES_SECONDRY_COLOR = "secondrycolor";
    public static  String RES_TOP_VIEW_COLOR = "top_view_color";
    public static  String RES_MIDDLE_VIEW_COLOR = "middle_view_color";
    public static  String RES_BOTTOM_VIEW_COLOR = "bottom_view_color";
    public static  String RES_TEXT_COLOR = "textcolor";
    public static  String RES_PULSATOR_COLOR = "pulsatorcolor";
    /**
     * Flag resources. Their getters default to "yes", except show_only_time, which defaults to
     * "no".
     */
    public static String RES_SHOW_PULSATOR = "show_pulsator";
    public static String RES_CUSTOMIZATION = "customization";
    public static String RES_MAIN_DIM = "main_dim";
    public static String RES_SHOW_ONLY_TIME = "show_only_time";
    public static String RES_SHOW_PROGRESS = "show_progress_bar";

    /**
     * Names of drawable resources looked up with TYPE_DRAWABLE. A theme overrides an element
     * simply by shipping a drawable with the matching name.
     */
    public static  String RES_APPBACK = "back_ui_black";
    public static  String RES_WALLPAPER = "back";
    public static  String RES_WIDGETBACK = "arc_widget";
    public static  String RES_WIDGET_DRAG = "arc_widget_drag";
    public static  String RES_WIDGET_OPTION = "arc_widget_option";
    public static  String RES_ARC_ONE = "arc_inner_main";
    public static  String RES_ARC_GLOW = "arc_back_glow";
    public static  String RES_ARC_LIST = "arc_list";
    public static  String RES_ARC_GRID = "arc_grid";
    public static String RES_ALPHA = "alpha";
    public static  String RES_ARC_TIME = "arc_time";

    /**
     * Drawable names whose getters return null when the theme lacks them, except arc_music, which
     * falls back to the app's ic_launcher drawable.
     */
    public  static String RES_ARC_WEATHER = "arc_weather";
    public  static String RES_ARC_RAM = "arc_ram";
    public  static String RES_ARC_STORAGE = "arc_storage";
    public  static String RES_ARC_CHARGING = "arc_charging";
    public  static String RES_ARC_RING = "arc_ring";
    public  static String RES_ARC_MUSIC = "arc_music";

    //Middle Icons
    public static String RES_ARC_PLAYSTORE = "ic_playstore";
    /**
     * Icon drawable names served by the ic_ getters. Those getters return the theme's drawable
     * untinted, or null when the theme lacks the named resource.
     */
    public static String RES_ARC_FACEBOOK = "ic_facebook";
    public static String RES_ARC_YOUTUBE = "ic_youtube";
    public static String RES_ARC_INSTAGRAM = "ic_instagram";
    public static String RES_ARC_WHATSAPP = "ic_whatsapp";
    public static String RES_ARC_CHROME = "ic_chrome";
    public static String RES_ARC_CAMERA = "ic_camera";
    //Bottom Icons
    public static String RES_ARC_MAIL = "ic_mail";
    public static String RES_ARC_MAPS = "ic_maps";
    public static String RES_ARC_GALLERY = "ic_gallery";
    public static String RES_ARC_PMUSIC = "ic_music";
    public static String RES_ARC_PHONE = "ic_phone";
    public static String RES_ARC_MESSAGES = "ic_messages";


    public  static  String RES_HOME_DONUT = "arc_donut";
    /**
     * Resource type names passed as the defType argument of Resources.getIdentifier.
     */
    public static String TYPE_DRAWABLE = "drawable";
    public static String TYPE_STRING = "string";

    /**
     * Stores the package whose resources the getters will read. commit writes synchronously, so
     * the next getter call sees the new value. Passing an empty string restores the bundled look
     * for every getter except the ic_ icon getters, because those others test for "" before
     * touching PackageManager.
     */
    public static void setThemeSelect(String theme){
        MainActivity.editor.putString(THEME_SELECT,theme);
        MainActivity.editor.commit();
        // Reads the value back after commit and logs it at error level.
        Log.e("Theme Selected Package",MainActivity.sharedPreferences.getString(THEME_SELECT,""));
    }
    /**
     * Returns "" when nothing has been stored. Every getter calls this again at each use instead
     * of caching it, so a change made by setThemeSelect applies from the next call on.
     */
    public static String getSelectedThemePackage(){
       return MainActivity.sharedPreferences.getString(THEME_SELECT,"");
    }

    /**
     * Returns the bundled back drawable unless the selected theme ships a drawable named back.
     * Example: if the theme is selected but lacks that resource, getIdentifier returns 0,
     * getDrawable(0) throws NotFoundException, and the bundled drawable is loaded again.
     */
    public static Drawable arcWallpaper(Context context){
        // Loaded before the branch so that, if the theme package is no longer installed,
        // NameNotFoundException is only printed and this bundled drawable is returned.
        Drawable wall = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            wall = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back,null);
        }else {
            try {
                // Throws NameNotFoundException when no package of that name is installed; the
                // outer catch swallows it.
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    wall = res.getDrawable(res.getIdentifier(RES_WALLPAPER,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    wall = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return wall;
    }
    /**
     * Returns the primary color as a string for the caller to parse; the default is an eight-digit
     * #AARRGGBB value. A theme whose primarycolor string reads "#ff00ff00" gets that exact text
     * back. A theme without that string, or an uninstalled theme, gets the default, because both
     * catches leave col untouched.
     */
    public static String getResPrimaryColor(Context context){
        String col = "#ff980000";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#ff980000";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    // The string's format is not checked here, so an unparsable value only fails
                    // later, where it is passed to Color.parseColor.
                    col = res.getString(res.getIdentifier(RES_PRIMARY_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }
    /**
     * Same lookup as getResPrimaryColor but for the secondrycolor string; the theme's resource
     * name must use this exact spelling.
     */
    public static String getResSecondryColor(Context context){
        String col = "#ffffc000";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#ffffc000";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_SECONDRY_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }
    public static String getResTextColor(Context context){
        // Six-digit default with no alpha part; Color.parseColor treats such values as fully
        // opaque.
        String col = "#fbfbfb";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#fbfbfb";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_TEXT_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }
    public static String getResPulsatorColor(Context context){
        // Unlike the opaque defaults above, this default has an alpha in its first two hex digits
        // that is less than fully opaque.
        String col = "#a0d88e13";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#a0d88e13";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_PULSATOR_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }

    //set by theme
    public static Drawable arcMain(Context context){
        // Same resolve-or-fallback pattern as arcWallpaper, for the arc_inner_main drawable. No
        // tint is applied, so the theme's or the bundled artwork keeps its own colors.
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_the_one,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_the_one,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_ONE,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_the_one,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return main;
    }

    /**
     * Resolves arc_back_glow the way arcWallpaper resolves its drawable, then tints whichever
     * drawable was chosen.
     */
    public static Drawable arcGlow(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_back_glow,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_back_glow,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_GLOW,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_back_glow,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // MULTIPLY multiplies each channel by the filter color, so white pixels take the secondary
        // color exactly and black pixels stay black. Example: a white channel of 255 under a
        // secondary channel of 0xc0 becomes 0xc0. Color.parseColor throws IllegalArgumentException
        // on a malformed color string, and neither catch above covers that.
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        return main;
    }
    /**
     * Resolves arc_list with the bundled ic_list as fallback, and tints it with the primary color
     * rather than the secondary one.
     */
    public static Drawable arcList(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_list,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_list,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_LIST,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_list,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
        return main;
    }

    /**
     * Same as arcList but for arc_grid with ic_grid as fallback, again tinted with the primary
     * color.
     */
    public static Drawable arcGrid(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_grid,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_grid,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_GRID,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_grid,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
        return main;
    }
    /**
     * Resolves back_ui_black with a bundled fallback. The primary tint is applied after
     * resolution, so a theme's drawable is recolored too, and each call writes an error-level log
     * line.
     */
    public static Drawable arcAppBack(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back_ui_black,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back_ui_black,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_APPBACK,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.back_ui_black,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
        Log.e("Arc App Back Called","============");
        return main;
    }
    /**
     * No bundled fallback here. The method returns null when no theme is selected, when the
     * package is missing, or when the package has no arc_widget drawable, so callers must handle
     * null.
     */
    public static Drawable widgetBack(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_WIDGETBACK,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
          return  main;
    }

    /**
     * Resolves arc_widget_drag. Unlike the getters above, it starts as null and relies on the
     * check below for its fallback.
     */
    public static Drawable widgetDrag(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ui_drag_icon,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_WIDGET_DRAG,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ui_drag_icon,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // main is still null here when the theme package is not installed, because the
        // NameNotFoundException path assigns nothing. Without this check, setColorFilter below
        // would throw NullPointerException.
        if (main == null){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ui_drag_icon,null);
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);

        return  main;
    }
    /**
     * Same flow as widgetDrag for the arc_widget_option drawable: it falls back to the bundled
     * widget_option and tints with the secondary color.
     */
    public static Drawable widgetOption(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.widget_option,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_WIDGET_OPTION,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.widget_option,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (main == null){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.widget_option,null);
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);

        return  main;
    }
    /**
     * Resolves arc_time with the bundled arc_time as fallback, and applies the secondary-color
     * tint whichever source was used.
     */
    public static Drawable arcTime(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_time,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_time,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_TIME,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.arc_time,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);

        return  main;
    }
    /**
     * Returns the theme's show_progress_bar string verbatim. It returns "yes" when there is no
     * theme, no installed package or no such resource. Comparing the result against expected
     * values is left to the caller.
     */
    public static String showProgressBar(Context context){
        String showProgress = "yes";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            showProgress = "yes";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    showProgress = res.getString(res.getIdentifier(RES_SHOW_PROGRESS,TYPE_STRING,getSelectedThemePackage()));

                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return showProgress;
    }
    /**
     * Same flag lookup for show_pulsator, defaulting to "yes".
     */
    public static String getResShowPulsator(Context context){
        String showPulsator = "yes";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            showPulsator = "yes";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    showPulsator = res.getString(res.getIdentifier(RES_SHOW_PULSATOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return showPulsator;
    }
    /**
     * The only flag whose default is "no", so a theme must supply a show_only_time string to
     * change it.
     */
    public static String getResShowOnlyTime(Context context){
        String showOnlyTime = "no";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            showOnlyTime = "no";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    showOnlyTime = res.getString(res.getIdentifier(RES_SHOW_ONLY_TIME,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return showOnlyTime;
    }
    /**
     * Flag lookup for customization, returning "yes" unless the theme's string says otherwise.
     */
    public static String getResCustomization(Context context){
        String show = "yes";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            show = "yes";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    show = res.getString(res.getIdentifier(RES_CUSTOMIZATION,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return show;
    }
    /**
     * Flag lookup for main_dim, also defaulting to "yes".
     */
    public static String getResMainDim(Context context){
        String show = "yes";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            show = "yes";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    show = res.getString(res.getIdentifier(RES_MAIN_DIM,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return show;
    }

    // Tinted only when the theme supplies the drawable; otherwise null.
    public static Drawable arcWeather(Context context){
        // Stays null when no theme is selected. The tint sits inside the inner try, after the
        // load, so it is applied only when getDrawable succeeds. A missing resource throws before
        // assignment, so main remains null.
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_WEATHER,TYPE_DRAWABLE,getSelectedThemePackage()));
                    main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  main;
    }
    /**
     * Same pattern as arcWeather for arc_ram: the result is either the theme's drawable with the
     * secondary tint, or null.
     */
    public static Drawable arcRam(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_RAM,TYPE_DRAWABLE,getSelectedThemePackage()));
                    main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  main;
    }
    /**
     * arc_storage lookup, returning the tinted theme drawable or null, like arcRam.
     */
    public static Drawable arcStorage(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_STORAGE,TYPE_DRAWABLE,getSelectedThemePackage()));
                    main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  main;
    }
    /**
     * arc_charging lookup following the arcWeather pattern; a null return means the theme supplies
     * no such drawable.
     */
    public static Drawable arcCharging(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_CHARGING,TYPE_DRAWABLE,getSelectedThemePackage()));
                    main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  main;
    }

    /**
     * arc_ring lookup with the same null-or-tinted result.
     */
    public static Drawable arcRing(Context context){
        Drawable main = null;

        if (getSelectedThemePackage().equalsIgnoreCase("")){

        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_RING,TYPE_DRAWABLE,getSelectedThemePackage()));
                    main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  main;
    }
    /**
     * Unlike the other drawables in its group, a missing arc_music falls back to the app's
     * ic_launcher drawable instead of null. The secondary tint is applied to whichever drawable is
     * used.
     */
    public static Drawable arcMusic(Context context){
        Drawable main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_launcher,null);

        if (getSelectedThemePackage().equalsIgnoreCase("")){
            main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_launcher,null);
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    main = res.getDrawable(res.getIdentifier(RES_ARC_MUSIC,TYPE_DRAWABLE,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){
                    main = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_launcher,null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        main.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        return main;
    }

    ///////////////// Middle View Icons ================
     public  static Drawable ic_facebook(Context context){
         // The ic_ getters skip the empty-selection test and call getResourcesForApplication with
         // whatever getSelectedThemePackage returns. Any NameNotFoundException or
         // NotFoundException leaves the result null. No tint is applied, so the icon keeps the
         // theme's own colors.
         Drawable main = null;

         try {
             Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
             try {
                 main = res.getDrawable(res.getIdentifier(RES_ARC_FACEBOOK,TYPE_DRAWABLE,getSelectedThemePackage()));
             }catch (Resources.NotFoundException ex){

             }
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
         return  main;
     }
    /**
     * Same untinted lookup for ic_instagram, returning null when the theme lacks it.
     */
    public  static Drawable ic_instagram(Context context){
        Drawable main = null;

        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_INSTAGRAM,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }
    /**
     * ic_whatsapp lookup, returning null when the theme lacks it.
     */
    public  static Drawable ic_whatsapp(Context context){
        Drawable main = null;

        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_WHATSAPP,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }
    /**
     * ic_playstore lookup, with the same null-when-absent result.
     */
    public  static Drawable ic_playstore(Context context){
        Drawable main = null;

        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_PLAYSTORE,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }
    /**
     * ic_youtube lookup, untinted and null when absent.
     */
    public  static Drawable ic_youtube(Context context){
        Drawable main = null;

        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_YOUTUBE,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * First of the bottom icon group; it uses the same pattern as ic_facebook, for the ic_mail
     * resource.
     */
    public static  Drawable ic_mail(Context context){
        Drawable main = null;

        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_MAIL,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * ic_maps lookup, returning null when the theme lacks it.
     */
    public static  Drawable ic_maps(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_MAPS,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * ic_gallery lookup, untinted.
     */
    public static  Drawable ic_gallery(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_GALLERY,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * Resolves the ic_music resource through RES_ARC_PMUSIC; this is a different resource from
     * arc_music, which arcMusic uses.
     */
    public static  Drawable ic_music(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_PMUSIC,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * ic_phone lookup, returning null when absent.
     */
    public static  Drawable ic_phone(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_PHONE,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * The method name is singular, but the resource it looks up is ic_messages, so a theme must
     * use the plural name.
     */
    public static  Drawable ic_message(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_MESSAGES,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * ic_chrome lookup, untinted.
     */
    public static  Drawable ic_chrome(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_CHROME,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * ic_camera lookup, untinted and null when absent.
     */
    public static  Drawable ic_camera(Context context){
        Drawable main = null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
            try {
                main = res.getDrawable(res.getIdentifier(RES_ARC_CAMERA,TYPE_DRAWABLE,getSelectedThemePackage()));
            }catch (Resources.NotFoundException ex){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  main;
    }

    /**
     * The default's alpha digits are 00, so with no theme the returned color is fully transparent.
     * A theme supplies a top_view_color string to replace it.
     */
    public static String getTopViewColor(Context context){
        String col = "#00000000";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#00000000";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_TOP_VIEW_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }
    /**
     * Counterpart of getTopViewColor for middle_view_color, also transparent by default.
     */
    public static String getResMiddleViewColor(Context context){
        String col = "#00000000";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#00000000";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_MIDDLE_VIEW_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }
    /**
     * Counterpart for bottom_view_color, transparent unless the theme supplies that string.
     */
    public static String getResBottomViewColor(Context context){
        String col = "#00000000";
        if (getSelectedThemePackage().equalsIgnoreCase("")){
            col = "#00000000";
        }else {
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(getSelectedThemePackage());
                try {
                    col = res.getString(res.getIdentifier(RES_BOTTOM_VIEW_COLOR,TYPE_STRING,getSelectedThemePackage()));
                }catch (Resources.NotFoundException ex){

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return col;
    }


}
