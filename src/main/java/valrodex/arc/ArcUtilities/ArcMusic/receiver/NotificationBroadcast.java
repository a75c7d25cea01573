/*
 * Turns media-button key events and the player's own notification action strings into calls on
 * Controls. Play/pause and headset-hook presses toggle playback according to
 * PlayerConstants.SONG_PAUSED. The delete action stops SongService and then sends a local
 * song-stopped broadcast. Intents that have no action are ignored.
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

public class NotificationBroadcast extends BroadcastReceiver {


    private void sendMessageSongStopped(Context context)
    {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app's
        // process get it.
        Intent intent = new Intent(MainActivity.MESSAGE_SONG_STOPPED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns this receiver's fully qualified class name.
     */
    public String ComponentName()
    {
        return (this.getClass().getName());
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {


        if (intent.getAction() == null) {
            return;
        }
        Log.e("Notification Touch","======================");
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            // requireNonNull throws a NullPointerException when a media-button intent carries no
            // extras.
            KeyEvent keyEvent = (KeyEvent) Objects.requireNonNull(intent.getExtras()).get(Intent.EXTRA_KEY_EVENT);

            // Each button press arrives as a down event and an up event. Acting only on the down
            // event keeps one press from triggering twice.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }

            switch (keyEvent.getKeyCode()) {

                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // A single toggle key pauses while playing and plays while paused.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }


                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);


                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:

                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);


                    break;

                case KeyEvent.KEYCODE_MEDIA_PAUSE:

                    Controls.pauseControl(context);


                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:

                    Controls.playControl(context);


                    break;
            }


        } else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.play"))
        {
            Controls.playControl(context);
        }
        else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.pause"))
        {
            Controls.pauseControl(context);
        }
        else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.next"))
        {
            Controls.nextControl(context);
        }
        else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.delete"))
        {
            // The service is stopped first, then listeners are told through the local broadcast.
            context.stopService(new Intent(context, SongService.class));
            sendMessageSongStopped(context);

        }
        else if (intent.getAction().equals("valrodex.arc.ArcUtilities.ArcMusic.previous"))
        {
            Controls.previousControl(context);
        }

    }
}
