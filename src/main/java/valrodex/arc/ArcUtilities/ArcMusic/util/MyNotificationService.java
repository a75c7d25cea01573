/*
 * Listens to every posted status-bar notification and acts only on those from the package returned
 * by Constants.getSelectedMusicPlayer. It copies their title and text into the static
 * Constants.MUSIC_TEXT_1 and MUSIC_TEXT_2, then sends a local "set_music_text" broadcast with no
 * extras, so receivers must read the text from those static fields. When a notification is
 * removed, its package is dropped from Constants.MY_NOTIFICATIONS.
 */
package valrodex.arc.ArcUtilities.ArcMusic.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcCustom.Constants;

public class MyNotificationService extends NotificationListenerService {

    public static String TAG = "MyNotificationService";

    /**
     * The fields are written before the broadcast is sent, so a receiver reading them in onReceive
     * sees the new values; the intent itself carries nothing.
     */
    private void setMusicTextBroad(Context context, String text1, String text2){
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("set_music_text");
        Constants.MUSIC_TEXT_1 = text1;
        Constants.MUSIC_TEXT_2 = text2;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        Log.e("notification_pack", pack);

        // The package match ignores case; notifications from any other app are only logged.
        if(Constants.getSelectedMusicPlayer(this).equalsIgnoreCase(pack)){
            Log.i("Package",sbn.getPackageName());
            if (sbn.getNotification().extras != null) {
                Bundle bundle = sbn.getNotification().extras;
                // A missing title is stored as null, while a missing text falls back to an empty
                // string.
                String album = bundle.getCharSequence(Notification.EXTRA_TITLE) != null ? bundle.getCharSequence(Notification.EXTRA_TITLE).toString() : null;
                String text = "";
                if (bundle.getCharSequence(Notification.EXTRA_TEXT) != null) {
                    text = "" + bundle.getCharSequence(Notification.EXTRA_TEXT);
                }
                setMusicTextBroad(this, album, text);

            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

        String pack = sbn.getPackageName();
        Constants.MY_NOTIFICATIONS.remove(pack);
    }
}
