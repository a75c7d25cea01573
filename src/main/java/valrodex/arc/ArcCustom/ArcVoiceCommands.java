/*
 * Plays short sound resources through one shared static MediaPlayer, and only when the VOICE_PREF
 * preference holds a non-empty string; and the click sound of taps, when SOUND_PREF is "on".
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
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

    /**
     * The tap sound of the launcher's buttons and rows, when the click-sound switch of the general
     * settings has stored "on" under SOUND_PREF (GlobalSetting commits it before calling this).
     * The platform's key click is played at the default volume.
     */
    public static void playSoundOnClick(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.getString(MainActivity.SOUND_PREF, "").equalsIgnoreCase("on")) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1);
        }
    }
}
