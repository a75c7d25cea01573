package valrodex.arc.HomeWatcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

/**
 * Default home helpers for the "set as home" prompts of the drawer and the settings.
 */
public class LauncherUtil {

    private static Intent homeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /**
     * True when the HOME intent resolves to this app by default. With no default chosen the
     * system's resolver answers instead, so that counts as not default.
     */
    public static boolean isLauncherDefault(Context context) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null
                && context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * Drops this app's own default choice, then opens the system's home app chooser, or sends the
     * HOME intent, which shows the chooser when no default is left, where that page is missing.
     */
    public static void resetPreferredLauncherAndOpenChooser(Context context) {
        context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        try {
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
