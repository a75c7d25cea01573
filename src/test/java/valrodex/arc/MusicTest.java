/*
 * Robolectric tests for the music features. They cover the chooser dialog that lists apps taking
 * media buttons, and the remote shown after a paid choice, fed by the notification listener and
 * sending keys to the chosen player. They also cover the built-in player with SongService and its
 * notification actions, and AudioObserverService broadcasting when the media store changes. setUp
 * resets PlayerConstants' static playback state, collects every MediaPlayer shadow created in the
 * test into players, and fills a media table with three songs.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcUtilities.ArcMusic.ArcMusic2;
import valrodex.arc.ArcUtilities.ArcMusic.service.SongService;
import valrodex.arc.ArcUtilities.ArcMusic.util.MyNotificationService;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.Observer.AudioObserverService;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private final Context context = Device.context();
    private final Application app = (Application) Device.context();
    /**
     * Filled by the create listener set in setUp, so its last entry is the most recently created
     * MediaPlayer.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        Device.phone("com.example.mail");
        Device.pastFirstRun();
        // These statics live as long as the test process, so they are reset to an empty list, -1
        // and paused before each test.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = -1;
        PlayerConstants.SONG_PAUSED = true;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The media store holds three songs, each playable by Robolectric's MediaPlayer.
        TableProvider.register("media", "external_audio_media(_id INTEGER PRIMARY KEY, title, artist,"
                + " album, _data, duration INTEGER, album_id INTEGER, date_added INTEGER, is_music INTEGER)");
        // Inserted as Charlie, Alpha, Bravo. The built-in player test expects Alpha, Bravo,
        // Charlie, so the shown order comes from sorting, not from insertion.
        song("Charlie", "Cee", 3000);
        song("Alpha", "Ay", 1000);
        song("Bravo", "Bee", 2000);
    }

    private void song(String title, String artist, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, "Album");
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers the song's path and duration with Robolectric's MediaPlayer, so setting that
        // path as a data source can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/" + title + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** An installed app whose receiver takes media buttons, as music players have. */
    private static void player(String packageName, String label) {
        Device.install(packageName, label);
        // A receiver named after the package is added with a media-button filter, which is what
        // lets the chooser list the app.
        ComponentName receiver = new ComponentName(packageName, packageName + ".MediaButton");
        shadowOf(Device.context().getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(Device.context().getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Returns the first TextView, in pre-order, whose text equals the given text exactly, or null
     * if there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Home, then the music tab of the utilities page: the chooser dialog. */
    private MainActivity openChooser() {
        MainActivity activity = Device.home().get();
        // In the default page order, position 2 is the utilities page that holds the music button.
        MainActivity.viewPager.setCurrentItem(2);
        Device.idle(500);
        ArcUtilitiesRedone.musicButton.performClick();
        Device.idle(500);
        return activity;
    }

    @Test
    public void chooserListsThePlayersAndUnpaidChoiceOpensThePurchase() {
        player("com.example.player", "Player");
        player("com.example.radio", "Radio");
        MainActivity activity = openChooser();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> rows = new ArrayList<>();
        texts(dialog.findViewById(R.id.dialog_main), rows);
        // The first row is the built-in player's name from resources, then the installed players.
        assertEquals(List.of(context.getString(R.string.arc_music), "Player", "Radio"), rows);

        ((View) withText(dialog.getWindow().getDecorView(), "Radio").getParent()).performClick();
        Device.idle(100);
        Intent next;
        // Drains started activities until a BillingActivity intent appears. If none was started,
        // next ends as null and the assertion fails.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !BillingActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        // An unpaid choice leaves the stored player empty.
        assertEquals("", Constants.getSelectedMusicPlayer(context));
    }
    @Test
    public void paidChoiceShowsTheRemoteWithTheSessionsTrackAndSendsTheKeys() throws Exception {
        player("com.example.player", "Player");
        // Enabling the notification listener in secure settings is what makes the music tab hide
        // its permission request, checked a few lines below.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, MyNotificationService.class).flattenToString());
        Device.paid();
        MainActivity activity = openChooser();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) withText(dialog.getWindow().getDecorView(), "Player").getParent()).performClick();
        FragmentManager tabs = ArcUtilitiesRedone.getInstance().getChildFragmentManager();
        assertTrue(Device.await(() -> tabs.findFragmentByTag(MainActivity.MUSIC_TAG) != null));
        assertEquals("com.example.player", Constants.getSelectedMusicPlayer(context));
        View view = tabs.findFragmentByTag(MainActivity.MUSIC_TAG).getView();
        assertEquals(View.GONE, view.findViewById(R.id.permission_req).getVisibility());

        // The player's media session posts its notification; the listener passes the track on.
        MyNotificationService listener = Robolectric.buildService(MyNotificationService.class).create().get();
        MediaSession session = new MediaSession(context, "player");
        session.setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build());
        session.setActive(true);
        Notification notification = new Notification.Builder(context, "media").setSmallIcon(R.drawable.music_icon)
                .setContentTitle("Song").setContentText("Singer")
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build();
        // Posted under the chosen player's package. The tab shows the title and text joined by a
        // newline, here "Song\nSinger".
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 1, null,
                0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
        Device.idle(100);
        assertEquals("Song\nSinger", ((TextView) view.findViewById(R.id.text)).getText().toString());
        // A styled title is passed on as its words too.
        SpannableString styled = new SpannableString("Next Song");
        // Bolds the first four characters, "Next"; the tab still shows the plain words.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 2, null,
                0, 0, new Notification.Builder(context, "media").setSmallIcon(R.drawable.music_icon)
                .setContentTitle(styled).setContentText("Band").build(), Process.myUserHandle(), null, System.currentTimeMillis()));
        Device.idle(100);
        assertEquals("Next Song\nBand", ((TextView) view.findViewById(R.id.text)).getText().toString());

        view.findViewById(R.id.next_img).performClick();
        // The play/pause button sends KEYCODE_MEDIA_PLAY, as the expected key list shows.
        view.findViewById(R.id.play_pause_img).performClick();
        // Each key goes to the chosen player as a down and up pair of media-button broadcasts.
        List<Integer> keys = new ArrayList<>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                // Every media-button broadcast must be addressed to the chosen player's package.
                assertEquals("com.example.player", intent.getPackage());
                keys.add(((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
            }
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_NEXT,
                KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY), keys);
    }

    @Test
    public void builtInPlayerListsPlaysPausesAndSkipsFromItsNotification() throws Exception {
        // Storage read permission is granted so the fragment can query the media table.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Device.home().get();
        ArcMusic2 music = new ArcMusic2();
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, music).commitNow();
        Device.idle(500);
        View view = music.getView();
        RecyclerView list = view.findViewById(R.id.listViewMusic);
        List<String> titles = new ArrayList<>();
        // Reads the attached rows only; all three songs fit on screen here.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewSongName)).getText().toString());
        }
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), titles);

        // Tapping Bravo starts the song service, which the system then runs.
        list.getChildAt(1).performClick();
        // Drains started services until SongService; home may start others first, such as
        // AudioObserverService.
        Intent start = shadowOf(app).getNextStartedService();
        while (!SongService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // Runs the service the way the system would: create, then onStartCommand with flags 0 and
        // start id 1.
        SongService service = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1).get();
        Device.idle(100);
        // The newest player is kept in mp, and the later checks expect the next song to play on
        // this same player.
        ShadowMediaPlayer mp = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        assertEquals(DataSource.toDataSource("/sdcard/Music/Bravo.mp3"), mp.getDataSource());
        // The bottom title reads title, space, artist, "-", album, here "Bravo Bee-Album".
        assertEquals("Bravo Bee-Album", ((TextView) view.findViewById(R.id.bottomTitle)).getText().toString());

        view.findViewById(R.id.pauseButton).performClick();
        Device.idle(100);
        assertEquals(ShadowMediaPlayer.State.PAUSED, mp.getState());
        assertTrue(Device.await(() -> view.findViewById(R.id.playButton).getVisibility() == View.VISIBLE));

        // The notification's Next button goes through the receiver to the next song.
        notificationButton(service, R.string.music_next).send();
        Device.idle(100);
        // Next moves from Bravo to Charlie, the following song in title order.
        assertEquals(DataSource.toDataSource("/sdcard/Music/Charlie.mp3"), mp.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, mp.getState());
        assertEquals("Charlie Cee-Album", ((TextView) view.findViewById(R.id.bottomTitle)).getText().toString());

        // Its Close button goes through the other receiver, which stops the service.
        notificationButton(service, R.string.music_close).send();
        Device.idle(100);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A pull on the list spins the layout's spinner and calls onRefresh, which reads the songs
        // again and then stops the spinner.
        SwipeRefreshLayout refresh = view.findViewById(R.id.swipe_refresh_layout);
        refresh.setRefreshing(true);
        music.onRefresh();
        Device.idle(300);
        assertFalse(refresh.isRefreshing());
    }

    private PendingIntent notificationButton(SongService service, int title) {
        // Action titles are CharSequences, so they are compared with contentEquals against the
        // resource string.
        for (Notification.Action action : shadowOf(service).getLastForegroundNotification().actions) {
            if (context.getString(title).contentEquals(action.title)) return action.actionIntent;
        }
        return null;
    }

    @Test
    public void songAddedToTheMediaStoreIsBroadcastByTheObserverService() {
        Device.home();
        // Home starts the observer service; started services are drained until its intent is
        // found, and that intent is used to build the service.
        Intent start = shadowOf(app).getNextStartedService();
        while (!AudioObserverService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(AudioObserverService.class, start).create().startCommand(0, 1);
        List<Intent> heard = new ArrayList<>();
        // The receiver is registered before the song is inserted, so the broadcast that follows
        // the insert is caught.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(MainActivity.MESSAGE_AUDIOUPDATE));
        song("Delta", "Dee", 4000);
        Device.idle(100);
        // One inserted song must give exactly one broadcast.
        assertEquals(1, heard.size());
    }
}
