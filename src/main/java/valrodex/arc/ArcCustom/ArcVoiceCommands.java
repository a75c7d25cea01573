/*
 * Plays short sound resources through one shared static MediaPlayer, and only when the VOICE_PREF
 * preference holds a non-empty string.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import valrodex.arc.MainActivity;

public class ArcVoiceCommands {
    public static MediaPlayer mediaPlayer;

    public static void playVoice(final Context context, int sound){
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        try {
            if (!sharedPreferences.getString(MainActivity.VOICE_PREF, "").equalsIgnoreCase("")) {
                // Any previous player is stopped and released before a new one is created, so a
                // new sound cuts off the last. Any exception is swallowed, so playback failures
                // are silent.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    mediaPlayer = MediaPlayer.create(context, sound);
                    mediaPlayer.start();
                } else {
                    mediaPlayer = MediaPlayer.create(context, sound);
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void playSoundOnClick(final Context context) {
    }
}
