/*
 * Listens for posted notifications and forwards each one inside the app as a local broadcast with
 * action "Msg". The broadcast carries the package name, ticker, title and text, plus the large
 * icon as PNG bytes when the notification has one. Any missing text field is sent as a placeholder
 * string. The title comes from the first of several extras keys that holds text. onCreate stores
 * the application context that the broadcast is sent through, so posts depend on it having run
 * first. Removals are only logged.
 */
package valrodex.arc.CarMode;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class NotificationService extends NotificationListenerService {
    /**
     * Set in onCreate and passed to LocalBroadcastManager.getInstance; it stays null until
     * onCreate has run.
     */
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();

        // These placeholders are what receivers get when a field is absent, so the ticker, title
        // and text extras are never null.
        String ticker = "No Ticker";
        String text = "No Text";
        String title = "No Tittle";
        Log.e("On Post", "Notification Post");
        Bundle extras = sbn.getNotification().extras;
        if ((sbn.getNotification().tickerText != null)) {

            ticker = sbn.getNotification().tickerText.toString();
        }
        // Bundle.getCharSequence returns null when the key is absent or its value is not a
        // CharSequence, and then the placeholder stays.
        if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
            text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        }
        // Title fallback order is title, big title, big text, info text, then sub text. For
        // example, a notification with no EXTRA_TITLE but with EXTRA_BIG_TEXT sends its big text
        // as the title. When none of these keys holds text, "No Tittle" is sent.
        if ((extras.getCharSequence(Notification.EXTRA_TITLE) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        } else if ((extras.getCharSequence(Notification.EXTRA_TITLE_BIG) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString();
        } else if ((extras.getCharSequence(Notification.EXTRA_BIG_TEXT) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        } else if ((extras.getCharSequence(Notification.EXTRA_INFO_TEXT) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString();
        } else if ((extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString();
        } else if ((extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null)) {
            title = extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString();
        }

        // largeIcon can be null, and then the "icon" extra is left out entirely. Receivers must
        // check for it rather than expect an empty array.
        Bitmap icon = sbn.getNotification().largeIcon;

        // Receivers must register for action "Msg" with LocalBroadcastManager, because the intent
        // is never sent through the system broadcast path.
        Intent msgrcv = new Intent("Msg");
        msgrcv.putExtra("package", pack);
        msgrcv.putExtra("ticker", ticker);
        msgrcv.putExtra("title", title);
        msgrcv.putExtra("text", text);
        if (icon != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. The whole encoded
            // image travels inside the intent extra.
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            msgrcv.putExtra("icon", byteArray);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // No broadcast is sent here, so receivers are not told when a notification is removed.
        Log.i("Msg", "Notification Removed");

    }

}
