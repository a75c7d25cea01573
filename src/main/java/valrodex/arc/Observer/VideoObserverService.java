/*
 * Mirrors the audio service for the external video table. It registers a VideoObserver while the
 * service lives and turns each reported change into a local broadcast carrying MainActivity's
 * video-update action. Registration happens in onCreate and is removed in onDestroy.
 */
package valrodex.arc.Observer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.MainActivity;

public class VideoObserverService extends Service implements VideoObserver.OnUpdate {
    private VideoObserver mediaObserver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Call the VideoObserver class and interface all in one
        mediaObserver = new VideoObserver(this);
        // The observer is registered with notifyForDescendants false, so only notifications on the
        // video table URI itself reach it, not ones on child item URIs.
        Log.e("Service", "Video Started");

        //Add the observer
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Sticky restart recreates the service and, through onCreate, a fresh observer
        // registration.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in onCreate so the content resolver stops calling this
        // observer once the service is gone.
        getContentResolver().unregisterContentObserver(mediaObserver);
        super.onDestroy();
    }

    @Override
    public void onUpdate(Uri uri) {
        // Every change, whatever its URI, produces one identical broadcast with no extras.
        sendMessageHome(this);
        Log.e("Video Updated","Observer react");
    }
    private void sendMessageHome(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_VIDEOUPDATE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
