/*
 * Turns media-button key events and the ArcMusic play, pause, next, previous and delete actions
 * into calls on Controls, or stops SongService. An intent without an action is ignored. A media
 * button is handled only on its key-down event, and the headset hook and play/pause keys toggle
 * according to PlayerConstants.SONG_PAUSED. The delete action stops the service and sends a local
 * broadcast so the rest of the app learns that playback ended.
 */
package valrodex.arc.ArcUtilities.ArcMusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcUtilities.ArcMusic.controls.Controls;
import valrodex.arc.ArcUtilities.ArcMusic.service.SongService;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;
import valrodex.arc.MainActivity;

import java.util.Objects;

public class NotificationBroadcastMusicPlayer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // This check comes first because every branch below calls equals on the action.
        if (intent.getAction() == null) {
            return;
        }

        Log.e("noti_touch", "======================");

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Throws NullPointerException when the intent carries no extras.
            KeyEvent event = (KeyEvent) Objects.requireNonNull(intent.getExtras()).get(Intent.EXTRA_KEY_EVENT);
            int action = event.getAction();

            // Only ACTION_DOWN is handled, so a press, which also sends an ACTION_UP, triggers one
            // command.
            if (action == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                        // Toggles by the current state: if paused, playback resumes; otherwise it
                        // pauses.
                        if (PlayerConstants.SONG_PAUSED) {
                            Controls.playControl(context);
                        } else {
                            Controls.pauseControl(context);
                        }


                        break;

                    // Any key not listed here falls through the switch with no effect.
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        Controls.playControl(context);
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        Controls.pauseControl(context);
                        break;

                    case KeyEvent.KEYCODE_MEDIA_NEXT:

                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");

                        Controls.nextControl(context);
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Controls.previousControl(context);
                        break;
                }

            }

        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.play")) {

            Controls.playControl(context);

        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.pause")) {

            Controls.pauseControl(context);

        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.next")) {

            Controls.nextControl(context);

        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.delete")) {
            // Stops SongService first, then broadcasts MESSAGE_SONG_STOPPED locally for in-app
            // listeners.
            context.stopService(new Intent(context, SongService.class));
            sendMessageSongStopped(context);
        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.previous")) {
            Controls.previousControl(context);
        }
    }

    /**
     * Returns the fully qualified class name of this receiver.
     */
    public String ComponentName() {
        return this.getClass().getName();
    }

    private void sendMessageSongStopped(Context context) {
        Intent intent = new Intent(MainActivity.MESSAGE_SONG_STOPPED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
