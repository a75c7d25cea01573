package valrodex.arc.ArcUtilities.ArcMusic.controls;

import android.content.Context;

import valrodex.arc.ArcUtilities.ArcMusic.ArcMusic2;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;

import java.util.Random;

/**
 * Transport controls of the built-in player. Each one posts to a handler that SongService sets in
 * PlayerConstants while it runs; with the service stopped the handlers are null and nothing
 * happens.
 */
public class Controls {

    public static void playControl(Context context) {
        sendPlayPause("play");
    }

    public static void pauseControl(Context context) {
        sendPlayPause("pause");
    }

    /**
     * Steps to the following song, wrapping from the last to the first. With shuffle on (any
     * stored value but "off") a random song is taken instead.
     */
    public static void nextControl(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (PlayerConstants.SONG_CHANGE_HANDLER == null || size == 0) {
            return;
        }
        String shuffle = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(ArcMusic2.SHUFFLE_SONG, "off");
        if (!shuffle.equalsIgnoreCase("off")) {
            PlayerConstants.SONG_NUMBER = new Random().nextInt(size);
        } else if (PlayerConstants.SONG_NUMBER < size - 1) {
            PlayerConstants.SONG_NUMBER++;
        } else {
            PlayerConstants.SONG_NUMBER = 0;
        }
        changeSong();
    }

    /**
     * Steps to the song before, wrapping from the first to the last.
     */
    public static void previousControl(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (PlayerConstants.SONG_CHANGE_HANDLER == null || size == 0) {
            return;
        }
        if (PlayerConstants.SONG_NUMBER > 0) {
            PlayerConstants.SONG_NUMBER--;
        } else {
            PlayerConstants.SONG_NUMBER = size - 1;
        }
        changeSong();
    }

    /**
     * Moves the playing song to the position in milliseconds.
     */
    public static void seekTo(int position) {
        if (PlayerConstants.SEEKTO_HANDLER != null) {
            PlayerConstants.SEEKTO_HANDLER.sendMessage(PlayerConstants.SEEKTO_HANDLER.obtainMessage(0, position));
        }
    }

    private static void changeSong() {
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
    }

    private static void sendPlayPause(String message) {
        if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
        }
    }
}
