package valrodex.arc.ArcUtilities.ArcMusic.util;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import valrodex.arc.ArcUtilities.ArcMusic.ArcMusic2;
import valrodex.arc.R;

import java.util.ArrayList;

/**
 * Static helpers of the built-in player: the song list from the media store, service state, time
 * text and album art.
 */
public class UtilFunctions {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * True when a service of the given class name runs in this app.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the songs (IS_MUSIC rows) of the external media store, ordered by the filter stored
     * under ArcMusic2.FILTER_PREF: by title, newest added first, or shortest first. Without read
     * permission the query throws and the list stays empty.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context, String filter) {
        ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
        String sortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";
        if (filter.equalsIgnoreCase(ArcMusic2.LIST_RECENT_DOWLOAD)) {
            sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
        } else if (filter.equalsIgnoreCase(ArcMusic2.LIST_BY_DURATION)) {
            sortOrder = MediaStore.Audio.Media.DURATION + " ASC";
        }
        try {
            Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, sortOrder);
            if (c == null) {
                return listOfSongs;
            }
            while (c.moveToNext()) {
                long albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                listOfSongs.add(new MediaItem(
                        c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                        c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST)),
                        c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
                        c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA)),
                        c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION)),
                        albumId,
                        ContentUris.withAppendedId(ALBUM_ART_URI, albumId)));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listOfSongs;
    }

    /**
     * Milliseconds as "mm:ss", e.g. 245000 gives "04:05".
     */
    public static String getDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The album's cover from the media store, or null when it has none.
     */
    public static Bitmap getAlbumart(Context context, long albumId) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(ContentUris.withAppendedId(ALBUM_ART_URI, albumId), "r");
            if (pfd != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                pfd.close();
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.music_anonymous);
    }
}
