/*
 * Process-wide mutable playback state: a song list, the current index starting at -1, pause and
 * change flags, and handler slots for other code to assign.
 */
package valrodex.arc.ArcUtilities.ArcMusic.util;

import android.os.Handler;

import java.util.ArrayList;

public class PlayerConstants {
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    public static int SONG_NUMBER = -1;
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_CHANGED = false;
    public static Handler SEEKTO_HANDLER, SONG_CHANGE_HANDLER, PLAY_PAUSE_HANDLER, PROGRESSBAR_HANDLER;
}
