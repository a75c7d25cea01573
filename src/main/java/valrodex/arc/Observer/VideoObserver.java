package valrodex.arc.Observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the media store's external video and passes every change to its OnUpdate listener
 * (VideoObserverService), on the thread that created it.
 */
public class VideoObserver extends ContentObserver {
    private final OnUpdate onUpdate;

    public interface OnUpdate {
        void onUpdate(Uri uri);
    }

    public VideoObserver(OnUpdate onUpdate) {
        super(new Handler());
        this.onUpdate = onUpdate;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onUpdate.onUpdate(uri);
    }
}
