package valrodex.arc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/**
 * Robolectric's LauncherApps hands startMainActivity to a system service stand-in that records
 * nothing. With this shadow (@Config(shadows = StartingLauncherApps.class)) the launch is started
 * as the system would start it, so a test reads it as the next started activity.
 */
@Implements(LauncherApps.class)
public class StartingLauncherApps extends ShadowLauncherApps {

    @Implementation
    protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
    }
}
