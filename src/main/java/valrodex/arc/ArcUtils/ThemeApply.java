/*
 * Sends in-process broadcasts through LocalBroadcastManager so that receivers registered in the
 * same app can reload; each method builds an Intent carrying one of the action constants, with no
 * extras, and sends it at once.
 */
package valrodex.arc.ArcUtils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ThemeApply {
    /**
     * A receiver must register an IntentFilter with exactly this action string to get the search
     * reload signal.
     */
    public static final String T_RELOAD_SEARCH_PAGE= "t_reload_search_page";
    public static void reloadSearchPage(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(T_RELOAD_SEARCH_PAGE);
        // sendBroadcast queues the Intent and returns without waiting for any receiver to run.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static final String T_RELOAD_CAT = "t_reload_cat";
    public static void reloadCategoryPage(Context context) {
        Log.d("sender_reload_cat", "-----------");
        Intent intent = new Intent(T_RELOAD_CAT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Log.e("reloadCategoryPage", "------------");
    }


    /**
     * This action is upper case, unlike the other two, and filters must match it exactly.
     */
    public static final String T_SEARCH_APPS_UPDATE = "T_SEARCH_APPS_UPDATE";

    public static void reloadSearchAppUpdate(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(T_SEARCH_APPS_UPDATE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
