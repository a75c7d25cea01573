/*
 * Reads an icon pack's appfilter XML into a shared static list of component-to-drawable-id pairs,
 * then answers icon lookups from that list. getIconFromPack must run before getIcon, or getIcon
 * returns null. Lookups load drawables from the package named by
 * MainActivity.getSelectedIconPack(), so that must be the package that was parsed, because the
 * stored ids belong to it. Any error while parsing is swallowed, keeping only the entries added
 * before it.
 */
package valrodex.arc.ArcCustom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import valrodex.arc.MainActivity;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class GetIconFromPack {

public static ArrayList<IconPackList> iconPackLists;

    public static void getIconFromPack(Context activity, String packageName) {
         // Each call replaces the list, so only the most recently parsed pack is kept.
         iconPackLists = new ArrayList<>();
         iconPackLists.clear();
        try {
            Resources resources = activity.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the pack has no appfilter XML. getXml then throws, and
            // the catch below leaves the list empty.
            XmlPullParser parser = resources.getXml(resources.getIdentifier("appfilter", "xml", packageName));
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {


                if (parser.getEventType() == XmlPullParser.START_TAG &&
                        parser.getName().equals("item")) {

                    // Adds one entry per attribute of the item, each built from the same two
                    // attributes. An item with two attributes therefore yields two identical
                    // entries.
                    for (int keyValue = 0; keyValue < parser.getAttributeCount(); keyValue++) {
                        // Relies on attribute order: index 0 is the component string and index 1
                        // the drawable name. An unknown drawable name gives id 0.
                        int icon = resources.getIdentifier(parser.getAttributeValue(1), "drawable", packageName);
                        String componentName = parser.getAttributeValue(0);

                        IconPackList list = new IconPackList();
                        list.setComponentInfo(componentName);
                        list.setDrawable(icon);
                        iconPackLists.add(list);

                    }
                }
                // Advances the parser. The loop ends at END_DOCUMENT.
                parser.next();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Scans every entry and matches the component string ignoring case. With no break, the last
     * match wins, and no match returns null.
     */
    public static Drawable getIcon(Activity activity, String componentInfo){
       Drawable drawble = null;
       if (iconPackLists != null) {
           for (int i = 0; i < iconPackLists.size(); i++) {
               IconPackList list = iconPackLists.get(i);

               String packageComponentInfo = list.getComponentInfo();

               if (packageComponentInfo.equalsIgnoreCase(componentInfo)) {

                   int packageDrawable = list.getDrawable();

                   try {
                       try {
                           // Resolves the drawable id against the selected pack's resources. A
                           // missing package leaves the result null.
                           Resources res = activity.getPackageManager().getResourcesForApplication(MainActivity.getSelectedIconPack());
                           drawble = res.getDrawable(packageDrawable);
                       } catch (PackageManager.NameNotFoundException e) {
                           e.printStackTrace();
                       }

                       Log.e("COMPARE ", packageComponentInfo + "====" + componentInfo);
                   } catch (Resources.NotFoundException ignored) {
                   }
               }
           }

           return drawble;
       }

    return null;
    }
    


}
