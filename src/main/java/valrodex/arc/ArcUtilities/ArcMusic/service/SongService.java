package valrodex.arc.ArcUtilities.ArcMusic.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcUtilities.ArcMusic.ArcMusic2;
import valrodex.arc.ArcUtilities.ArcMusic.controls.Controls;
import valrodex.arc.ArcUtilities.ArcMusic.receiver.NotificationBroadcast;
import valrodex.arc.ArcUtilities.ArcMusic.receiver.NotificationBroadcastMusicPlayer;
import valrodex.arc.ArcUtilities.ArcMusic.util.MediaItem;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;
import valrodex.arc.ArcUtilities.ArcMusic.util.UtilFunctions;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.io.IOException;

/**
 * Plays PlayerConstants.SONGS_LIST at SONG_NUMBER with one MediaPlayer. While it runs it owns the
 * song-change, play/pause and seek handlers that Controls posts to, reports the position to the
 * player screen every second, and shows a media notification whose buttons go to the receivers.
 */
public class SongService extends Service {
    private static final String NOTIFY_PREVIOUS = "valrodex.arc.ArcUtilities.ArcMusic.previous";
    private static final String NOTIFY_PLAY = "valrodex.arc.ArcUtilities.ArcMusic.play";
    private static final String NOTIFY_PAUSE = "valrodex.arc.ArcUtilities.ArcMusic.pause";
    private static final String NOTIFY_NEXT = "valrodex.arc.ArcUtilities.ArcMusic.next";
    private static final String NOTIFY_DELETE = "valrodex.arc.ArcUtilities.ArcMusic.delete";
    private static final int NOTIFICATION_ID = 1111;
    private static final String CHANNEL_ID = "arc_music";

    private MediaPlayer mp;
    private final Handler progressHandler = new Handler();

    /**
     * Sends position, duration and progress (the position, as the seek bar's maximum is the
     * duration) once a second while a song plays.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mp != null && mp.isPlaying() && PlayerConstants.PROGRESSBAR_HANDLER != null) {
                Integer[] item = new Integer[]{mp.getCurrentPosition(), mp.getDuration(), mp.getCurrentPosition()};
                PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, item));
            }
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        // At the end of a song the repeat setting replays it; otherwise the next one follows.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                String repeat = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(ArcMusic2.REPEAT_SONG, "off");
                if (!repeat.equalsIgnoreCase("off")) {
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                } else {
                    Controls.nextControl(getApplicationContext());
                }
            }
        });
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                playSong();
            }
        };
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if ("play".equals(msg.obj)) {
                    mp.start();
                    PlayerConstants.SONG_PAUSED = false;
                } else {
                    mp.pause();
                    PlayerConstants.SONG_PAUSED = true;
                }
                showNotification();
                sendUpdate(MainActivity.MESSAGE_CHANGE_BUTTON);
            }
        };
        PlayerConstants.SEEKTO_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mp.seekTo((Integer) msg.obj);
            }
        };
        progressHandler.post(progressRunnable);
    }

    /**
     * Each start plays the song at SONG_NUMBER; the list is read first when no screen has loaded
     * it yet.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PlayerConstants.SONGS_LIST.size() <= 0) {
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getApplicationContext(),
                    getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(ArcMusic2.FILTER_PREF, ""));
        }
        playSong();
        return START_NOT_STICKY;
    }

    /**
     * A song that cannot be played leaves the player stopped and paused.
     */
    private void playSong() {
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size()) {
            return;
        }
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        try {
            mp.reset();
            mp.setDataSource(item.getPath());
            mp.prepare();
            mp.start();
            PlayerConstants.SONG_PAUSED = false;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            PlayerConstants.SONG_PAUSED = true;
        }
        showNotification();
        sendUpdate(MainActivity.MESSAGE_CHANGE_UI);
    }

    /**
     * Title and artist of the current song with previous, play or pause, next and close buttons.
     * The transport buttons go to NotificationBroadcast; close and swiping the notification away
     * go to NotificationBroadcastMusicPlayer, which stops this service.
     */
    private void showNotification() {
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.arc_music), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.music_notification)
                .setContentTitle(item.getTitle())
                .setContentText(item.getArtist())
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(pendingIntent(NotificationBroadcastMusicPlayer.class, NOTIFY_DELETE))
                .addAction(R.drawable.music_previous, getString(R.string.music_previous), pendingIntent(NotificationBroadcast.class, NOTIFY_PREVIOUS));
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(R.drawable.music_play, getString(R.string.music_play), pendingIntent(NotificationBroadcast.class, NOTIFY_PLAY));
        } else {
            builder.addAction(R.drawable.pause, getString(R.string.music_pause), pendingIntent(NotificationBroadcast.class, NOTIFY_PAUSE));
        }
        builder.addAction(R.drawable.music_next, getString(R.string.music_next), pendingIntent(NotificationBroadcast.class, NOTIFY_NEXT))
                .addAction(R.drawable.ui_close, getString(R.string.music_close), pendingIntent(NotificationBroadcastMusicPlayer.class, NOTIFY_DELETE));
        startForeground(NOTIFICATION_ID, builder.build());
        // A paused song's notification may be swiped away.
        if (PlayerConstants.SONG_PAUSED) {
            stopForeground(false);
        }
    }

    private PendingIntent pendingIntent(Class<?> receiver, String action) {
        Intent intent = new Intent(this, receiver);
        intent.setAction(action);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Releases the player, removes the notification and the handlers, and tells the player screen
     * that playback stopped.
     */
    @Override
    public void onDestroy() {
        progressHandler.removeCallbacks(progressRunnable);
        mp.release();
        mp = null;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PLAY_PAUSE_HANDLER = null;
        PlayerConstants.SEEKTO_HANDLER = null;
        PlayerConstants.SONG_PAUSED = true;
        stopForeground(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        sendUpdate(MainActivity.MESSAGE_SONG_STOPPED);
        super.onDestroy();
    }
}
