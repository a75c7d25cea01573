package valrodex.arc.Notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;

/**
 * Notification listener of the app locker and the hidden apps (AppLocker and AppHideActivity ask
 * for its access before they turn blocking on). A notification of a locked app is cancelled while
 * the locker is on and AppLocker's "block notifications" switch is on; one of a hidden app while
 * AppHideActivity's "block notification" option is on. The others are kept in
 * NotificationListUpdate.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        boolean lockedBlocked = Constants.isAppLockerActive(this) && Constants.isBlockNotificationOfLockedApps(this)
                && Constants.isThisAppLocked(pack, this);
        boolean hiddenBlocked = Constants.isBlockHiddenAppNotification(this)
                && new ArrayHelper(this).getArray(MainActivity.hideAppsList).contains(pack);
        if (lockedBlocked || hiddenBlocked) {
            cancelNotification(sbn.getKey());
        } else {
            NotificationListUpdate.posted(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        NotificationListUpdate.removed(sbn);
    }
}
