package valrodex.arc.Notification;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * The notifications shown on the device, as NotificationService sees them come and go; the app
 * drawer reads it for its unread dots.
 */
public class NotificationListUpdate {

    /**
     * Package of every shown notification, by notification key, so an update of one notification
     * does not count twice and removing one of two leaves the other.
     */
    private static final HashMap<String, String> notifications = new HashMap<>();

    static void posted(StatusBarNotification sbn) {
        notifications.put(sbn.getKey(), sbn.getPackageName());
    }

    static void removed(StatusBarNotification sbn) {
        notifications.remove(sbn.getKey());
    }

    /**
     * The packages that have at least one notification shown, each once.
     */
    public static ArrayList<String> getNotificationList() {
        return new ArrayList<>(new LinkedHashSet<>(notifications.values()));
    }
}
