/*
 * Accessibility service that ignores accessibility events. Instead it turns local broadcasts with
 * the action "do_stuff" into system actions. The "key" extra picks the action, matched
 * case-insensitively; null or unknown keys do nothing. The receiver is registered when the service
 * connects and removed in onDestroy, so requests only work while the service is connected.
 */
package valrodex.arc;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyAccService extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        System.out.println("onServiceConnected");
        // Unregistering first means a repeated connect leaves only one registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(doRecent);
        LocalBroadcastManager.getInstance(this).registerReceiver(doRecent, new IntentFilter("do_stuff"));

    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(doRecent);
        super.onDestroy();
    }

    private BroadcastReceiver doRecent = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getStringExtra("key");
            if (action != null) {

                // Each check is separate and not an else-if, but one key can match only one of
                // them.
                if (action.equalsIgnoreCase("home")) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        // Required because the activity is started from a service context, not
                        // from an activity.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                }
                if (action.equalsIgnoreCase("recent")) {
                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                }
                if (action.equalsIgnoreCase("back")) {
                    performGlobalAction(GLOBAL_ACTION_BACK);
                }
                if (action.equalsIgnoreCase("notification")) {
                    performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                }
                if (action.equalsIgnoreCase("screenshot")) {
                    performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);
                }
                if (action.equalsIgnoreCase("power")) {
                    performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                }
                if (action.equalsIgnoreCase("lock")) {
                    performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
                }
            }
        }
    };
}
