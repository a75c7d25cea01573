package valrodex.arc.MainFragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import valrodex.arc.ArcCustom.GetIconFromPack;
import valrodex.arc.ArcCustom.IconPackList;

import java.util.HashMap;

/**
 * Icons of an icon pack (an app answering the icon-pack intents, or a theme app) for the drawer,
 * home, dock and search. The pack's appfilter is read once, through GetIconFromPack, into a map
 * from "ComponentInfo{package/activity}" to the pack's drawable; the map stays until another pack
 * is asked for or clearIconPackStuff drops it. Constants.getAppIcon calls this off the main thread.
 */
public class ArcIconManager {

    private static String loadedPack;
    private static Resources packResources;
    private static HashMap<String, Integer> packIcons;

    /** Forgets the loaded pack, so that the next lookup reads the pack again. */
    public static synchronized void clearIconPackStuff() {
        loadedPack = null;
        packResources = null;
        packIcons = null;
    }

    /**
     * The pack's icon for the activity launchName of packageName, or defaultDrawable when the pack
     * maps no icon to it, is not installed or iconPack is "".
     */
    public static synchronized Drawable getDrawableIconForPackage2(Context context, String iconPack, String packageName, String launchName, Drawable defaultDrawable) {
        if (iconPack == null || iconPack.equalsIgnoreCase("")) {
            return defaultDrawable;
        }
        if (!iconPack.equals(loadedPack)) {
            loadPack(context, iconPack);
        }
        Integer drawableId = packIcons.get(("ComponentInfo{" + packageName + "/" + launchName + "}").toLowerCase());
        if (packResources == null || drawableId == null || drawableId == 0) {
            return defaultDrawable;
        }
        try {
            return packResources.getDrawable(drawableId);
        } catch (Resources.NotFoundException e) {
            return defaultDrawable;
        }
    }

    private static void loadPack(Context context, String iconPack) {
        loadedPack = iconPack;
        packIcons = new HashMap<>();
        try {
            packResources = context.getPackageManager().getResourcesForApplication(iconPack);
        } catch (PackageManager.NameNotFoundException e) {
            packResources = null;
            return;
        }
        GetIconFromPack.getIconFromPack(context, iconPack);
        for (IconPackList iconPackList : GetIconFromPack.iconPackLists) {
            packIcons.put(iconPackList.getComponentInfo().toLowerCase(), iconPackList.getDrawable());
        }
    }
}
