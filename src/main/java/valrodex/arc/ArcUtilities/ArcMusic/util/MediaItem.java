/*
 * Holds one song's fields as the constructor receives them and returns them through getters, with
 * no setters. UtilFunctions.listOfSongs builds one per media store row, and SongService plays the
 * path and shows the title and artist in its notification.
 */
package valrodex.arc.ArcUtilities.ArcMusic.util;

import android.net.Uri;

/**
 * One song of the device's media store, as UtilFunctions.listOfSongs reads it. The duration is in
 * milliseconds.
 */
public class MediaItem {
    private String title, artist, album, path;
    private long duration, albumId;
    /**
     * Built by listOfSongs by appending albumId to the album-art base URI.
     */
    private Uri thumnailUri;

    public MediaItem(String title, String artist, String album, String path, long duration, long albumId, Uri thumnailUri) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.albumId = albumId;
        this.thumnailUri = thumnailUri;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public Uri getThumnailUri() {
        return thumnailUri;
    }
}
