/*
 * Supplies the bitmaps and drawables that the launcher's home, dialer, utilities, music and widget
 * screens draw, one static method per image. Most methods first ask Constants.getThemeName for the
 * active theme. When the name is non-empty they decode a fixed file name from the cache
 * directory's .ArcThemes/<theme>/ folder. When it is empty they build a fallback from a bundled
 * resource, an Iconify font glyph or a GradientDrawable, coloured from the primary, secondary or
 * arc colour strings that GetColors or Constants return. Nothing is cached here: each call decodes
 * the theme file or builds its fallback again, so a theme or colour change shows on the next call.
 * changeBitmapColor and getColoredDrawable do the recolouring used by the arc and several
 * fallbacks, and drawableToBitmap turns any drawable into a bitmap.
 */
package valrodex.arc.Themes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import java.io.File;

/**
 * Holds only static methods and no fields. Each themed lookup rebuilds its path from the theme
 * name at call time, so switching themes needs no reset.
 */
public class MyTheme {

    /**
     * Returns the reactor bitmap saved in the cache directory under MainActivity.ARC_REACTOR,
     * decoded as is, when that file exists. Otherwise it decodes the bundled reactor_11 image and
     * tints it with the arc colour through changeBitmapColor. A null context gives null, and a
     * cached file that cannot be decoded also gives null.
     */
    public static Bitmap getMainArcOld(Context context) {
        GetColors getColors = new GetColors();

        // Checked before getCacheDir so a caller without a context gets null rather than a
        // NullPointerException.
        if (context == null) {
            return null;
        }

        String path = null;
        // The cache directory and ARC_REACTOR are joined by plain string concatenation with no
        // separator added, so that constant must start with its own separator for the file to sit
        // inside the cache folder.
        path = context.getCacheDir() + MainActivity.ARC_REACTOR;
        File reactorFile = new File(path);
        // The path cannot be null after the concatenation above, so only the exists test picks the
        // branch. The cached bitmap is returned untinted; getMainArc applies the arc colour to it
        // later.
        if (path != null && new File(path).exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(path);
            return myBitmap;

        } else {
            Bitmap percentage_reactor = null;
            // The bundled image is decoded with default options and then recoloured.
            // Color.parseColor throws IllegalArgumentException for an arc colour string it cannot
            // parse, and that exception leaves this method.
            percentage_reactor = changeBitmapColor(BitmapFactory.decodeResource(context.getResources(), R.drawable.reactor_11, null), Color.parseColor(getColors.getArcColor(context)));
            return percentage_reactor;

        }
    }

    /**
     * Copies the source into a new bitmap and redraws that copy through a LightingColorFilter.
     * Each colour channel is multiplied by the matching channel of color divided by 255, and then
     * the add value 1 is applied, which raises only blue by one. Example: a pixel with red 200
     * under a colour whose red is 128 comes out with red 200 × 128 / 255, about 100. A null or
     * zero-width source is returned unchanged.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap;
        if (sourceBitmap != null && sourceBitmap.getWidth() > 0) {

            // Taking width - 1 and height - 1 from the origin drops the last column and row, so a
            // 100×100 source gives a 99×99 result.
            resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
            Paint paint = new Paint();
            // A LightingColorFilter leaves alpha untouched, so transparent parts of the reactor
            // stay transparent after tinting.
            LightingColorFilter filter = new LightingColorFilter(color, 1);
            paint.setColorFilter(filter);
            Canvas canvas = new Canvas(resultBitmap);
            // The canvas is backed by the same bitmap it draws, so the filtered pixels overwrite
            // the copy in place.
            canvas.drawBitmap(resultBitmap, 0, 0, paint);
        } else {
            resultBitmap = sourceBitmap;
        }

        return resultBitmap;
    }

    /**
     * Converts any drawable to a bitmap. A BitmapDrawable that already holds a bitmap hands that
     * bitmap back directly, with nothing drawn. Anything else is rendered at its intrinsic size
     * into a new ARGB_8888 bitmap. The drawable must not be null, and afterwards its bounds stay
     * set to the new bitmap's size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // getIntrinsicWidth and getIntrinsicHeight return -1 when a drawable has no natural size,
        // so both must be positive to use them. A 48×48 icon gives a 48×48 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            // drawables without an intrinsic size (e.g. solid colors) get a single pixel
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before. This changes the caller's drawable as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Uses the theme file all_apps_grid.png, otherwise the Ionicons grid glyph in the secondary
     * colour. If the theme lacks the file, the result is a BitmapDrawable with no bitmap, which
     * draws nothing; it does not fall back to the glyph.
     */
    public static Drawable allAppsGridIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        GetColors getColors = new GetColors();
        // An empty theme name means no theme is active. Any other name takes the file branch, even
        // if that theme's folder does not exist.
        if (!_namae.equalsIgnoreCase("")) {
            // For a theme named Nova this gives <cache>/.ArcThemes/Nova/all_apps_grid.png. Every
            // themed method below builds its path the same way, changing only the file name.
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/all_apps_grid" + ".png");
            // BitmapFactory.decodeFile returns null for a missing or undecodable file instead of
            // throwing.
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // Passing the resources sets the drawable's target density from the screen, so the
            // bitmap is scaled for display density.
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            // IconDrawable renders an icon-font glyph. Color.parseColor throws
            // IllegalArgumentException for an unparsable secondary colour, and nothing here
            // catches it.
            return new IconDrawable(context, IoniconsIcons.ion_grid)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Makes the same theme-or-glyph choice as allAppsGridIcon, using all_apps_list.png and the
     * Ionicons outlined list glyph in the secondary colour.
     */
    public static Drawable allAppsListIcon(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/all_apps_list" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_list_outline)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Has no themed file and no null-context guard. The result is always a Font Awesome chevron in
     * the secondary colour.
     */
    public static Drawable allAppsPage(Context context) {
        GetColors getColors = new GetColors();
        return new IconDrawable(context, FontAwesomeIcons.fa_chevron_down)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));
    }

    /**
     * Uses the theme file util_new_apps_add.png, otherwise an Ionicons add glyph in the fixed
     * near-white #fbfbfb, which ignores the colour settings.
     */
    public static Drawable getAddButton(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_new_apps_add" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_android_add)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Not themed: returns the bundled music_list_icon multiplied by the secondary colour. MULTIPLY
     * scales each channel by the colour, so a white source pixel takes exactly the secondary
     * colour and dark pixels stay dark.
     */
    public static Drawable getAllSongButton(Context context) {
        GetColors getColors = new GetColors();
        if (context == null) {
            return null;
        }
        Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                .music_list_icon, null);
        // Unlike getColoredDrawable there is no catch here, so an unparsable secondary colour
        // throws IllegalArgumentException to the caller.
        back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
        return back;
    }

    /**
     * Uses the theme file info_icon.png, otherwise the bundled option_info_1 drawable with no
     * colouring.
     */
    public static Drawable getAppInfoIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/info_icon" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.option_info_1, null);
        }
    }

    /**
     * Checks three sources in order: the theme's app_back.png, then a user choice stored in the
     * MyPrefs preferences under MainActivity.CUSTOM_APP_BACK, then the bundled app_back_7. Both
     * resource cases are coloured by getColoredDrawable with the secondary colour.
     */
    public static Drawable getAppback(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/app_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Because the default is an empty string, a missing key leads to the app_back_7 branch
            // below.
            String app_back = sharedpreferences.getString(MainActivity.CUSTOM_APP_BACK, "");
            if (app_back != null) {
                if (app_back.equalsIgnoreCase("")) {
                    return MyTheme.getColoredDrawable(context, ResourcesCompat.getDrawable(
                            context.getResources(), R.drawable.app_back_7, null), false);
                } else {
                    // stored as "<name>//<drawable id>"
                    String app_back_name = app_back.split("//")[0];
                    // The stored text must contain // followed by a decimal integer; for example
                    // "Hex//42" yields 42, which is then used as a drawable resource id. A value
                    // without // throws ArrayIndexOutOfBoundsException, and a non-numeric tail
                    // throws NumberFormatException.
                    int app_back_id = Integer.parseInt(app_back.split("//")[1]);
                    return MyTheme.getColoredDrawable(context, ResourcesCompat.getDrawable(
                            context.getResources(), app_back_id, null), false);

                }
            } else {
                // Uses Constants.getSecondaryColor and DrawableCompat.setTint here, not GetColors
                // and a MULTIPLY filter as in the branch above.
                Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.app_back_7, null);
                DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
                return d;
            }

        }

    }

    /**
     * Uses the theme file home_top_homeline.png, otherwise the bundled arc_top multiplied by the
     * secondary colour.
     */
    public static Drawable getArcHeader(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_top_homeline" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .arc_top, null);
            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_apps_mostused_back.png, otherwise the bottom_rounded_lay_up layer
     * list, filtered by the primary colour with its alpha replaced by 80.
     */
    public static Drawable getArcUtilitiesBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_apps_mostused_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            // setAlphaComponent swaps only the alpha byte, so primary #00BCD4 becomes 0x5000BCD4
            // because 80 is 0x50. With MULTIPLY the result alpha is layer alpha times filter
            // alpha, so an opaque layer pixel ends at 255 × 80 / 255 = 80, about 31 percent
            // opacity.
            int color = ColorUtils.setAlphaComponent(Color.parseColor
                    (getColors.getPrimaryColor(context)), 80); // alpha value [0..255]


            // The cast needs bottom_rounded_lay_up to inflate as a layer list; any other drawable
            // type throws ClassCastException. A colour filter set on a LayerDrawable is passed on
            // to each of its layers.
            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().
                    getDrawable(R.drawable.bottom_rounded_lay_up);
            layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return layerDrawable;
        }
    }

    /**
     * Uses the theme file arrow.png, otherwise the bundled arrow drawable through
     * getColoredDrawable with the secondary colour. The Activity is used only as a Context.
     */
    public static Drawable getArrowIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/arrow" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            return MyTheme.getColoredDrawable(activity, ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.arrow, null), false);
        }
    }

    /**
     * Uses the theme file home_battery.png, otherwise new_battery_icon multiplied by the secondary
     * colour. This is the same pattern as the other home status icons below.
     */
    public static Drawable getBatteryIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_battery" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_battery_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_performance_battery.png, otherwise a Material Community battery
     * outline glyph in the secondary colour.
     */
    public static Drawable getBigBatteryImage(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_performance_battery" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, MaterialCommunityIcons.mdi_battery_outline)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file util_performance_rocket.png, otherwise an Entypo rocket glyph in the
     * secondary colour.
     */
    public static Drawable getBigRamImage(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_performance_rocket" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, EntypoIcons.entypo_rocket)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file util_performance_storage.png, otherwise a Font Awesome database glyph in
     * the secondary colour.
     */
    public static Drawable getBigStorageImage(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_performance_storage" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, FontAwesomeIcons.fa_database)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file home_bluetooth.png, otherwise new_bluetooth_icon multiplied by the
     * secondary colour.
     */
    public static Drawable getBluetoothIcon(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_bluetooth" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_bluetooth_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file memory_clean_rotator.png, otherwise the bundled fan_image multiplied by
     * the secondary colour.
     */
    public static Drawable getBoosterImage(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/memory_clean_rotator" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .fan_image, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_music.png, otherwise an Ionicons musical notes glyph in the fixed
     * near-white #fbfbfb.
     */
    public static Drawable getButtonMusic(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_music" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_musical_notes)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file util_news.png, otherwise an Ionicons outlined paper glyph in fixed
     * near-white.
     */
    public static Drawable getButtonNews(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_news" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_paper_outline)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file util_performance.png, a separate file from the util_performance_* images
     * used by the big performance icons, otherwise an outlined speedometer glyph in near-white.
     */
    public static Drawable getButtonPerformance(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_performance" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_speedometer_outline)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file util_weather.png, otherwise an Ionicons outlined cloud glyph in fixed
     * near-white.
     */
    public static Drawable getButtonWeather(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_weather" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_cloud_outline)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file dialer_dial.png, otherwise an Ionicons telephone glyph in fixed
     * near-white.
     */
    public static Drawable getCallImage(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_dial" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_telephone)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file util_new_apps.png, otherwise an Ionicons apps glyph in fixed near-white.
     */
    public static Drawable getCategoriesButton(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_new_apps" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Multiplies the given drawable by the primary colour when usePrimary is true, otherwise by
     * the secondary colour, and returns the same object it received. If the colour string cannot
     * be parsed, the IllegalArgumentException is swallowed and the drawable comes back with its
     * filter unchanged. The drawable must not be null.
     */
    public static Drawable getColoredDrawable(Context context, Drawable d, boolean usePrimary) {
        GetColors getColors = new GetColors();
        if (usePrimary) {
            String primary = getColors.getPrimaryColor(context);
            try {
                // Color.parseColor runs before setColorFilter, so a bad colour string is caught
                // before the drawable is touched.
                d.setColorFilter(Color.parseColor(primary), PorterDuff.Mode.MULTIPLY);
            } catch (IllegalArgumentException e) {
            }

        } else {
            String secondary = getColors.getSecondaryColor(context);
            try {
                d.setColorFilter(Color.parseColor(secondary), PorterDuff.Mode.MULTIPLY);
            } catch (IllegalArgumentException e) {
            }
        }
        return d;

    }

    /**
     * Uses the theme file home_data.png, otherwise new_data_icon multiplied by the secondary
     * colour.
     */
    public static Drawable getDataIcon(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_data" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_data_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_weather_date_back.png, otherwise the bundled new_arc_date
     * multiplied by the secondary colour.
     */
    public static Drawable getDateBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_weather_date_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_arc_date, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file dialer_side_lines.png, otherwise ic_dialer_back tinted with the
     * secondary colour from Constants.
     */
    public static Drawable getDialerBack(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_side_lines" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_dialer_back, null);
            // DrawableCompat.setTint uses SRC_IN by default. Every visible pixel takes exactly the
            // secondary colour and keeps its alpha, whereas the MULTIPLY filters elsewhere keep
            // the source's shading.
            DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
            return d;
        }
    }

    /**
     * Uses the theme file dialer_bottom_lines.png, otherwise ic_dialer_arc_back tinted with the
     * secondary colour from Constants.
     */
    public static Drawable getDialerBottomLine(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_bottom_lines" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_dialer_arc_back, null);
            DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
            return d;
        }
    }

    /**
     * Uses the theme file dialer_contacts.png, otherwise an Ionicons contact glyph in fixed
     * near-white.
     */
    public static Drawable getDialerContact(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_contacts" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_contact)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file home_dialer.png, otherwise the bundled home_dialer drawable through
     * getColoredDrawable with the secondary colour.
     */
    public static Drawable getDialerIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_dialer" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return MyTheme.getColoredDrawable(context, ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.home_dialer, null), false);
        }
    }

    /**
     * Uses the theme file dock_bottom.png, otherwise the bundled dock_bottom tinted by setTint
     * with the secondary colour from Constants.
     */
    public static Drawable getDockBottom(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dock_bottom" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.dock_bottom, null);
            DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
            return d;
        }
    }

    /**
     * Uses the theme file util_new_apps_drag.png, otherwise an Ionicons drag glyph in fixed
     * near-white.
     */
    public static Drawable getDragView(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_new_apps_drag" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_drag)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file home_torch.png, otherwise the bundled home_torch through
     * getColoredDrawable with the secondary colour.
     */
    public static Drawable getFlashIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_torch" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return MyTheme.getColoredDrawable(context, ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.home_torch, null), false);
        }
    }

    /**
     * A music control with no themed file: a null context returns null, otherwise an Entypo
     * fast-forward glyph in fixed near-white. The next, pause, play, previous, repeat and shuffle
     * buttons follow the same pattern.
     */
    public static Drawable getForwardButton(Context context) {
        GetColors getColors = new GetColors();
        if (context == null) {
            return null;
        }

        return new IconDrawable(context, EntypoIcons.entypo_controller_fast_forward)
                .color(Color.parseColor("#fbfbfb"));
    }

    /**
     * Uses the theme file home_centre_circle.png, otherwise the bundled home_centre_circle tinted
     * by setTint with the secondary colour from Constants.
     */
    public static Drawable getHomeCentreCircle(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_centre_circle" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {

            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.home_centre_circle, null);
            DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
            return d;
        }
    }

    /**
     * Uses the theme file home_batterysaver.png, otherwise an Ionicons radio waves glyph in the
     * secondary colour.
     */
    public static Drawable getHomePowersaver(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_batterysaver" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_radio_waves)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file home_booster.png, otherwise an Ionicons outlined bolt glyph in the
     * secondary colour.
     */
    public static Drawable getHomeRamClean(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_booster" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_bolt_outline)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file home_setting.png, otherwise an Ionicons settings glyph in the secondary
     * colour.
     */
    public static Drawable getHomeSettings(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_setting" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_android_settings)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }

    /**
     * Uses the theme file home_top_lines.png, otherwise the bundled home_top_lines tinted by
     * setTint with the secondary colour from Constants.
     */
    public static Drawable getHomeTopLines(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_top_lines" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable d = ResourcesCompat.getDrawable(context.getResources(), R.drawable.home_top_lines, null);
            DrawableCompat.setTint(d, Color.parseColor(Constants.getSecondaryColor(context)));
            return d;
        }
    }

    /**
     * Uses the theme file home_wifi.png, otherwise new_wifi_icon multiplied by the secondary
     * colour.
     */
    public static Drawable getHomeWifi(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_wifi" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_wifi_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Main arc image. The themed path reads main_arc.png and applies no colour. The fallback takes
     * the bitmap from getMainArcOld and multiplies it by the arc colour only when it came from the
     * cached reactor file, since the bundled image is already tinted.
     */
    public static Drawable getMainArc(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/main_arc" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            // If getMainArcOld gives null because the cached file cannot be decoded, this
            // BitmapDrawable holds no bitmap and draws nothing rather than throwing.
            Bitmap percentage_reactor = getMainArcOld(context);
            BitmapDrawable back = new BitmapDrawable(context.getResources(), percentage_reactor);
            if (new File(context.getCacheDir() + MainActivity.ARC_REACTOR).exists()) {
                back.setColorFilter(Color.parseColor(getColors.getArcColor(context)), PorterDuff.Mode.MULTIPLY);
            }
            return back;
        }
    }

    /**
     * Uses the theme file home_minimise.png, otherwise the bundled minimise_image multiplied by
     * the secondary colour.
     */
    public static Drawable getMinimizeIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_minimise" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .minimise_image, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Not themed: a null context gives null, otherwise music_notification multiplied by near-white
     * #fbfbfb. Each channel is scaled by 251/255, about 98 percent, so the image is only slightly
     * darkened, not recoloured.
     */
    public static Drawable getMusicIconBig(Context context) {
        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                .music_notification, null);
        back.setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);
        return back;

    }

    /**
     * Uses the theme file home_network_info_back.png, otherwise new_top_text_back multiplied by
     * the secondary colour. getSystemBack uses the same bundled resource.
     */
    public static Drawable getNetworkBack(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_network_info_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_top_text_back, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file home_network.png, otherwise new_signal_icon multiplied by the secondary
     * colour.
     */
    public static Drawable getNetworkIcon(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_network" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_signal_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * An Entypo next glyph in fixed near-white, with no themed file; a null context gives null.
     */
    public static Drawable getNextButton(Context context) {
        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, EntypoIcons.entypo_controller_next)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * Uses the theme file util_notes.png, otherwise an Ionicons outlined compose glyph in fixed
     * near-white.
     */
    public static Drawable getNotesIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_notes" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_ios_compose_outline)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file dialer_input_back.png, otherwise a rounded rectangle filled with
     * translucent black and outlined in the primary colour.
     */
    public static Drawable getNumberBack(Context context) {

        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        // Read before the theme check but only used for the fallback stroke width.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_input_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            GradientDrawable shape = new GradientDrawable();
            // The radius is in pixels, not dp, so the corners look smaller on denser screens.
            shape.setCornerRadius(30);
            // #99000000 is black at alpha 0x99 = 153, about 60 percent opacity; getROundedBack and
            // getSearchBox use the same fill.
            shape.setColor(Color.parseColor("#99000000"));
            // Integer division sets the stroke width: a 1080-pixel-wide screen gives 2 pixels, and
            // any width under 400 gives 0.
            shape.setStroke(width / 400, Color.parseColor(getColors.getPrimaryColor(context)));
            return shape;
        }
    }

    /**
     * An Entypo pause glyph in fixed near-white, with no themed file; a null context gives null.
     */
    public static Drawable getPauseButton(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, EntypoIcons.entypo_controller_paus)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * An Entypo play glyph in fixed near-white, with no themed file; a null context gives null.
     */
    public static Drawable getPlayButton(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, EntypoIcons.entypo_controller_play)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * An Entypo jump-to-start glyph in fixed near-white, with no themed file; a null context gives
     * null.
     */
    public static Drawable getPreviousButton(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, EntypoIcons.entypo_controller_jump_to_start)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * Uses the theme file dialer_number_back.png, otherwise an oval with a 60 percent black fill
     * and a primary-colour outline.
     */
    public static Drawable getROundedBack(Context context) {

        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_number_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {

            GradientDrawable shape = new GradientDrawable();
            // An OVAL fills its bounds, so it becomes a circle only when the view gives it equal
            // width and height.
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#99000000"));
            // The stroke width is screen width divided by 200 with integer division, so 1080 gives
            // 5 pixels and any width under 200 gives 0.
            shape.setStroke(width / 200, Color.parseColor(getColors.getPrimaryColor(context)));
            return shape;
        }

    }

    /**
     * Uses the theme file home_ram.png, otherwise new_ram_icon multiplied by the secondary colour.
     */
    public static Drawable getRamIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_ram" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_ram_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_notes_remove.png, otherwise the bundled option_remove with no
     * colouring.
     */
    public static Drawable getRemoveIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_notes_remove" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.option_remove, null);
        }
    }

    /**
     * Uses the theme file dialer_erase.png, otherwise an Ionicons left drop-arrow glyph in fixed
     * near-white.
     */
    public static Drawable getRemoveNumber(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/dialer_erase" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, IoniconsIcons.ion_android_arrow_dropleft)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * A Font Awesome repeat glyph in fixed near-white, with no themed file; a null context gives
     * null.
     */
    public static Drawable getRepeatButton(Context context) {
        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, FontAwesomeIcons.fa_repeat)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * Uses the theme file search_box.png, otherwise a rounded rectangle whose fill blends a faint
     * layer of the secondary colour over translucent black, with a faint near-white outline.
     */
    public static Drawable getSearchBox(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/search_box" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            GradientDrawable shape = new GradientDrawable();
            // compositeColors lays the first colour over the second. The secondary colour at alpha
            // 30 (about 12 percent) tints the 60 percent black, and the resulting alpha is 30 +
            // 153 × (255 − 30) / 255, about 165.
            shape.setColor(ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor
                    (getColors.getSecondaryColor(context)), 30), Color.parseColor("#99000000")));
            // The stroke width comes from the static MainActivity.w instead of display metrics,
            // divided by 400 with integer division, so 1440 gives 3 pixels. The outline is
            // near-white at alpha 0x50 = 80.
            shape.setStroke(MainActivity.w / 400, Color.parseColor("#50fbfbfb"));
            // Corners of 40 pixels, rounder than the 30 used by getNumberBack.
            shape.setCornerRadius(40);

            return shape;
        }
    }

    /**
     * An Ionicons shuffle glyph in fixed near-white, with no themed file; a null context gives
     * null.
     */
    public static Drawable getShuffleButton(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, IoniconsIcons.ion_ios_shuffle_strong)
                .color(Color.parseColor("#fbfbfb"));

    }

    /**
     * Uses the theme file home_vibrate.png, otherwise new_sound_icon multiplied by the secondary
     * colour.
     */
    public static Drawable getSoundIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_vibrate" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_sound_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file home_storage.png, otherwise new_storage_icon multiplied by the secondary
     * colour.
     */
    public static Drawable getStorageIcon(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_storage" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_storage_icon, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file home_system_info_back.png, otherwise the same new_top_text_back and
     * secondary-colour filter as getNetworkBack; only the theme file name differs.
     */
    public static Drawable getSystemBack(Activity activity) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(activity);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(activity.getCacheDir() + "/.ArcThemes/" + _namae + "/home_system_info_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(activity.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(activity.getResources(), R.drawable
                    .new_top_text_back, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(activity)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_weather_time_back.png, otherwise the bundled arc_time_back
     * multiplied by the secondary colour.
     */
    public static Drawable getTimeBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_weather_time_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .arc_time_back, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file util_back.png, otherwise the same fallback as getArcUtilitiesBack:
     * bottom_rounded_lay_up filtered by the primary colour at alpha 80.
     */
    public static Drawable getUtilitiesBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            int color = ColorUtils.setAlphaComponent(Color.parseColor
                    (getColors.getPrimaryColor(context)), 80); // alpha value [0..255]


            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().
                    getDrawable(R.drawable.bottom_rounded_lay_up);
            layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return layerDrawable;
        }
    }

    /**
     * Uses the theme file home_voice.png, otherwise the bundled icon_arc_mic through
     * getColoredDrawable with the secondary colour.
     */
    public static Drawable getVoiceIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/home_voice" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {

            return MyTheme.getColoredDrawable(context, ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.icon_arc_mic, null), false);
        }
    }

    /**
     * Not themed: a null context gives null, otherwise a Font Awesome volume-up glyph in the
     * secondary colour, not the near-white of the other music controls.
     */
    public static Drawable getVolumeHigh(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, FontAwesomeIcons.fa_volume_up)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));

    }

    /**
     * Not themed: a null context gives null, otherwise a Font Awesome volume-off glyph in the
     * secondary colour.
     */
    public static Drawable getVolumeLow(Context context) {

        GetColors getColors = new GetColors();
        if (context == null) {
            return null;

        }
        return new IconDrawable(context, FontAwesomeIcons.fa_volume_off)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));

    }

    /**
     * Returns a Bitmap rather than a Drawable: the theme's wallpaper.jpg, the only JPEG name in
     * this class, otherwise the bundled back image. Either decode can return null, for example
     * when the theme folder has no wallpaper file.
     */
    public static Bitmap getWallpaper(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/wallpaper" + ".jpg");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            return myBitmap;
        } else {
            Bitmap percentage_reactor = BitmapFactory.decodeResource(context.getResources(), R.drawable.back);
            return percentage_reactor;
        }
    }

    /**
     * Uses the theme file util_weather_weather_back.png, otherwise the bundled new_arc_weather
     * multiplied by the secondary colour.
     */
    public static Drawable getWeatherBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/util_weather_weather_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            Drawable back = ResourcesCompat.getDrawable(context.getResources(), R.drawable
                    .new_arc_weather, null);

            back.setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)),
                    PorterDuff.Mode.MULTIPLY);
            return back;
        }
    }

    /**
     * Uses the theme file widget_drag.png, otherwise a Font Awesome vertical ellipsis glyph in
     * fixed near-white.
     */
    public static Drawable getWidgetOption(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/widget_drag" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            return new IconDrawable(context, FontAwesomeIcons.fa_ellipsis_v)
                    .color(Color.parseColor("#fbfbfb"));
        }
    }

    /**
     * Uses the theme file widget_back.png, otherwise bottom_rounded_lay_up filtered by the primary
     * colour at alpha 50. An opaque layer pixel then ends at alpha 50, about 20 percent, fainter
     * than the 80 used by getUtilitiesBack.
     */
    public static Drawable getWigetBack(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/widget_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            int color = ColorUtils.setAlphaComponent(Color.parseColor
                    (getColors.getPrimaryColor(context)), 50); // alpha value [0..255]


            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().
                    getDrawable(R.drawable.bottom_rounded_lay_up);
            layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return layerDrawable;
        }
    }

    /**
     * Uses the theme file bottom_back.png, otherwise the bottom_rounded_lay layer list, not the
     * _up variant, filtered by the secondary colour at alpha 80. The cast again requires a
     * layer-list resource.
     */
    public static Drawable getbackBottom(Context context) {
        GetColors getColors = new GetColors();
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/bottom_back" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {
            int color = ColorUtils.setAlphaComponent(Color.parseColor
                    (getColors.getSecondaryColor(context)), 80); // alpha value [0..255]


            LayerDrawable layerDrawable = (LayerDrawable) context.getResources().
                    getDrawable(R.drawable.bottom_rounded_lay);
            layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return layerDrawable;
        }
    }

    /**
     * Uses the theme file search_icon.png, otherwise the bundled ui_search with no colouring.
     */
    public static Drawable searchIcon(Context context) {
        String _namae = Constants.getThemeName(context);
        if (!_namae.equalsIgnoreCase("")) {
            File file = new File(context.getCacheDir() + "/.ArcThemes/" + _namae + "/search_icon" + ".png");
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Drawable appIcon = new BitmapDrawable(context.getResources(), myBitmap);
            return appIcon;
        } else {

            return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ui_search, null);
        }
    }


}
