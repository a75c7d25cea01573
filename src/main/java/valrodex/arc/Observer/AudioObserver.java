package valrodex.arc.Observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the media store's external audio and passes every change to its OnUpdate listener
 * (AudioObserverService), on the thread that created it.
 */
public class AudioObserver extends ContentObserver {
    private final OnUpdate onUpdate;

    public interface OnUpdate {
        void onUpdate(Uri uri);
    }

    public AudioObserver(OnUpdate onUpdate) {
        super(new Handler());
        this.onUpdate = onUpdate;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        onUpdate.onUpdate(uri);
    }
}
