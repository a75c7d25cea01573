package valrodex.arc.ArcThemes;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Puts the theme app picked with ArcThemes.setThemeSelect (InstalledThemesFragment) in force, or
 * the built-in look. The colours and the wallpaper come from ArcThemes, which reads them from the
 * selected theme app or gives its defaults when none is selected; the theme app also serves as
 * the icon pack. A downloaded theme and the custom icons and app back give way to it.
 */
public class ApplyTheme {

    /** Applies the theme app that ArcThemes.getSelectedThemePackage names. */
    public static void applyNewTheme(Context context) {
        apply(context, ArcThemes.getSelectedThemePackage());
    }

    /** Back to the built-in look; the caller has set the selection to "". */
    public static void removeTheme(Context context) {
        apply(context, "");
    }

    private static void apply(Context context, String packName) {
        Constants.setTheme(context, "");
        NewArcTheme.setArcThemePack(context, packName);

        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> customIcons = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
        customIcons.clear();
        arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, customIcons);
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString(MainActivity.CUSTOM_APP_BACK, "").commit();
        ArcIconManager.clearIconPackStuff();
        MainActivity.setIconPack(context, packName);

        GetColors getColors = new GetColors();
        getColors.setPrimaryColor(context, ArcThemes.getResPrimaryColor(context));
        getColors.setSecondaryColor(context, ArcThemes.getResSecondryColor(context));
        getColors.setPulsatorColor(context, ArcThemes.getResPulsatorColor(context));
        getColors.setTextColor(context, ArcThemes.getResTextColor(context));

        Bitmap wallpaper = MyTheme.drawableToBitmap(ArcThemes.arcWallpaper(context));
        try {
            WallpaperManager.getInstance(context).setBitmap(wallpaper);
        } catch (IOException e) {
            e.printStackTrace();
        }
        saveWallpaper(context, wallpaper);

        ApplyChanges.now(true);
    }

    /** Keeps the wallpaper where the launcher's other screens read it (cache + ARC_WALLPAPER). */
    private static void saveWallpaper(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        try (FileOutputStream fo = new FileOutputStream(new File(context.getCacheDir() + MainActivity.ARC_WALLPAPER))) {
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
