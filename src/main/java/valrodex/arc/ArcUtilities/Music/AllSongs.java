/*
 * Lists the device's music tracks from MediaStore in a fast-scroll list sorted by title, and plays
 * the tapped track in one static MediaPlayer driven by the transport controls that MusicFragment
 * exposes as static views. onCreateView builds the views and, after a one-second delay, either
 * shows a permission prompt or starts LoadMusic. LoadMusic queries MediaStore on a worker thread
 * into musicListMain, then on the main thread copies, sorts and shows the rows through
 * filteredList. Every play path (row tap, next, back, track completion) releases the old player,
 * builds a new one, requests audio focus, starts it and restarts primarySeekBarProgressUpdater,
 * which reposts itself each second while playing. The index songClicked and the list filteredList
 * are shared by all of these paths, and CustomFilter rewrites filteredList from musicListMain.
 */
package valrodex.arc.ArcUtilities.Music;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.Global_Search_Music;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.search.MusicList;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Implements the focus listener so that requestAudioFocus calls can pass this fragment and receive
 * onAudioFocusChange for gains and losses of focus.
 */
public class AllSongs extends Fragment implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set in onCreateView and read by every adapter row bind, so rows bound before onCreateView
     * runs would get no font.
     */
    public static Typeface typeface;
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;
    /**
     * The view fields are static, so each onCreateView overwrites the references held from any
     * earlier instance of this fragment.
     */
    public static IndexFastScrollRecyclerView recyclerViewFastScroller;
    public static AudioManager mAudioManager;
    public static AllAppsAdapter allAppsAdapter;
    public static ArrayList<Global_Search_Music> musiclistitem;
    /**
     * The list the adapter actually shows, because the adapter is built with this same object.
     * LoadMusic and CustomFilter refill it, and songClicked and songPosition are indexes into it
     * in its current sorted or filtered order.
     */
    public static ArrayList<Global_Search_Music> filteredList;
    public static RelativeLayout mainLaySongs;
    // Used to play the audio
    public static MediaPlayer mediaplayer;
    /**
     * Records the row last tapped. Next, back and track completion move songClicked instead and
     * leave this value as it is.
     */
    public static int songPosition;
    public static ImageView refreshPlaylist;
    public static ImageView refreshImage;
    public static TextView permissionText;
    /**
     * Index into the adapter list of the track now loaded. A row tap sets it, next and back step
     * it or pick it at random, and the completion listener advances it unless repeat or shuffle is
     * on.
     */
    int songClicked = 0;
    View view;
    AVLoadingIndicatorView avLoadingIndicatorView;
    MusicList musicListtt;
    /**
     * Full, unfiltered result of the MediaStore query. CustomFilter searches this list, and
     * LoadMusic copies it into filteredList.
     */
    public ArrayList<Global_Search_Music> musicListMain;
    /**
     * Length of the current track, read from the player right after each start. The progress
     * updater and the seek-bar listeners convert between percent and milliseconds with it.
     */
    private int mediaFileLengthInMilliseconds;
    // Handler to update UI timer, progress bar etc,.
    private Handler handler = new Handler();
    Runnable run;
    int flag = 0;

    Handler han = new Handler();


    /**
     * Registered in onCreateView for MainActivity.MESSAGE_AUDIOUPDATE broadcasts and unregistered
     * in onDestroyView. On receipt it only writes a log line.
     */
    private BroadcastReceiver mMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("Receive to Update", "Audio");
                }
            };

    /**
     * Applies a fixed index-bar text and highlight color and the theme font, tints the refresh
     * icon, and lays the list out below refreshPlaylist. It needs refreshPlaylist already found,
     * because addRule takes its id, so onCreateView calls this last.
     */
    public void settingColors() {
        recyclerViewFastScroller.setIndexBarTextColor("#fbfbfb");
        recyclerViewFastScroller.setIndexbarHighLateTextColor("#fbfbfb");
        recyclerViewFastScroller.setTypeface(NewArcTheme.getFont(getActivity()));
        refreshImage.getDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, refreshPlaylist.getId());
        // Side and bottom margins are 3% of MainActivity.w. For example, a width of 1080 gives 3 *
        // 1080 / 100 = 32 px after integer division.
        layoutParams.setMargins(3 * MainActivity.w / 100, 0, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        recyclerViewFastScroller.setLayoutParams(layoutParams);

    }

    /**
     * Handles the result of the storage request made from the prompt. Only a grant reloads the
     * list and hides the prompt; a denial, or a cancelled request that returns empty arrays,
     * leaves the prompt showing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Drops the current child rows before LoadMusic refills the list and notifies
                    // the adapter.
                    recyclerViewFastScroller.removeAllViews();
                    new LoadMusic().execute();
                    permissionText.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure MainActivity's shared preferences exist before any later code reads them
        // through that static field.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the screen and wires its views, the permission flow and the refresh controls.
        // The first load is deferred to a posted runnable, and the static mediaplayer is kept if
        // it already exists, so playback survives the view being rebuilt.
        view = inflater.inflate(R.layout.all_songs_list, container, false);
        typeface = NewArcTheme.getFont(getActivity());
        mAudioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);

        // Create a new MediaPlayer to play the audio, unless the shared one still exists
        if (mediaplayer == null) {
            // Only created when none exists. A player left over from an earlier view keeps
            // playing, and the transport controls reattach to it on the next row bind.
            mediaplayer = new MediaPlayer();
        }
        mainLaySongs = (RelativeLayout) view.findViewById(R.id.mainLaySongs);
        // An empty click listener makes the root layout clickable, so taps on it are consumed here
        // and do not reach views beneath it.
        mainLaySongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Top and bottom padding of 5% of the width, for example 54 px when MainActivity.w is
        // 1080.
        mainLaySongs.setPadding(0, 5 * MainActivity.w / 100, 0, 5 * MainActivity.w / 100);

        recyclerViewFastScroller = (IndexFastScrollRecyclerView) view.findViewById(R.id.allSongsRecyler);
        musiclistitem = new ArrayList<>();
        filteredList = new ArrayList<>();
        refreshImage = (ImageView) view.findViewById(R.id.refreshIcon);
        // Stays hidden until a load finishes with zero tracks. LoadMusic.onPostExecute shows it so
        // the user can retry.
        refreshImage.setVisibility(View.GONE);

        musicListMain = new ArrayList<>();
        musicListtt = new MusicList();


        permissionText = (TextView) view.findViewById(R.id.permissionText);
        permissionText.setTypeface(NewArcTheme.getFont(getActivity()));
        permissionText.setPadding(3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        // An alpha of 50 out of 255 is about 20% opacity, giving the prompt a faint wash of the
        // primary color.
        int color_alpha = 50; //0 to 255

        int result = ColorUtils.setAlphaComponent(Color.parseColor(MainActivity.getColors.getPrimaryColor()), color_alpha);
        permissionText.setBackgroundColor(result);
        permissionText.setVisibility(View.GONE);

        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aviIndi);
        avLoadingIndicatorView.setVisibility(View.GONE);
        avLoadingIndicatorView.setIndicatorColor(Color.parseColor("#fbfbfb"));


        // Tells the sliding panel which child view scrolls, so the panel can decide between
        // dragging itself and letting the list scroll.
        if (MusicFragment.slidingUpPanelLayout != null) {
            MusicFragment.slidingUpPanelLayout.setScrollableView(recyclerViewFastScroller);
        }


        permissionText.setTextColor(Color.parseColor("#fbfbfb"));
        // Tapping the prompt asks for read access to storage. The answer arrives in
        // onRequestPermissionsResult with the same request code.
        permissionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
        });


        // Deferred by 1000 ms. refreshPlaylist is only assigned further down in onCreateView, and
        // this runnable uses it, so it must not run before onCreateView has finished.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            //Permissions Checking
                            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE);

                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                // Without read permission the list and both refresh controls are
                                // hidden and only the prompt is shown.
                                recyclerViewFastScroller.setVisibility(View.GONE);
                                refreshImage.setVisibility(View.GONE);
                                refreshPlaylist.setVisibility(View.GONE);
                                permissionText.setVisibility(View.VISIBLE);


                                // Bounces MusicFragment.allSongButton for 1 s at a time, starting
                                // after 3 s and repeating 50 times, to draw attention to the panel
                                // that holds the prompt.
                                final YoYo.YoYoString yoYoString = YoYo.with(Techniques.Bounce)
                                        .duration(1000)
                                        .delay(3000).repeat(50)
                                        .playOn(MusicFragment.allSongButton);

                                // Replaces that button's click behavior: it stops the bounce if it
                                // is still running and opens the sliding panel.
                                MusicFragment.allSongButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (yoYoString.isRunning()) {
                                            yoYoString.stop();
                                        }
                                        MusicFragment.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                                    }
                                });
                            } else {
                                // The load starts only on a fresh creation. When the fragment is
                                // restored from saved state, no LoadMusic is started here.
                                if (savedInstanceState == null) {
                                    new LoadMusic().execute();
                                    recyclerViewFastScroller.setVisibility(View.VISIBLE);
                                    refreshPlaylist.setVisibility(View.VISIBLE);
                                    refreshImage.setVisibility(View.GONE);
                                    permissionText.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                                        Manifest.permission.READ_EXTERNAL_STORAGE);

                                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                    if (savedInstanceState == null) {
                                        new LoadMusic().execute();
                                        refreshPlaylist.setVisibility(View.VISIBLE);
                                        recyclerViewFastScroller.setVisibility(View.VISIBLE);
                                        refreshImage.setVisibility(View.GONE);
                                        refreshImage.setVisibility(View.GONE);
                                        permissionText.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // The layout manager and adapter are attached on every path. LoadMusic was
                        // started above in this same runnable, but its onPostExecute is delivered
                        // on this main thread afterwards, so allAppsAdapter is already set when it
                        // calls notifyDataSetChanged.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerViewFastScroller.setLayoutManager(mLayoutManager);
                        recyclerViewFastScroller.setItemAnimator(new DefaultItemAnimator());
                        // The adapter wraps filteredList itself rather than a copy, so later clear
                        // and addAll calls show up after a notify.
                        allAppsAdapter = new AllAppsAdapter(filteredList);
                        recyclerViewFastScroller.setAdapter(allAppsAdapter);
                    }
                }, 1000);

        // Register receiver for music player
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mMessageReceiver, new IntentFilter(MainActivity.MESSAGE_AUDIOUPDATE));


        // Configures the alphabet index bar: 12 sp text, no margin and a width of 7% of the
        // screen. setIndexBarCornerRadius is called twice, and the later value of 5 is the one
        // that stays.
        recyclerViewFastScroller.setIndexTextSize(12);
        recyclerViewFastScroller.setIndexBarCornerRadius(0);
        recyclerViewFastScroller.setIndexBarTransparentValue(0);
        recyclerViewFastScroller.setIndexbarMargin(0);
        recyclerViewFastScroller.setIndexbarWidth(7 * MainActivity.w / 100);
        recyclerViewFastScroller.setPreviewPadding(0);
        recyclerViewFastScroller.setIndexBarCornerRadius(5);
        recyclerViewFastScroller.setIndexBarVisibility(true);
        recyclerViewFastScroller.setIndexBarHighLateTextVisibility(true);

        // The refresh icon is only visible after a load returned no tracks. Tapping it clears the
        // rows and runs the query again.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewFastScroller.removeAllViews();
                new LoadMusic().execute();
            }
        });

        refreshPlaylist = (ImageView) view.findViewById(R.id.refreshSongs);
        // A square of 10% of the width pinned to the top-right corner with a 2% right margin. At a
        // width of 1080 that is 108 px with a 21 px margin.
        RelativeLayout.LayoutParams updateImageLayout = new RelativeLayout.LayoutParams(10 * MainActivity.w / 100, 10 * MainActivity.w / 100);
        updateImageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        updateImageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        updateImageLayout.setMargins(0, 0, 2 * MainActivity.w / 100, 0);
        refreshPlaylist.setLayoutParams(updateImageLayout);

        IconDrawable myIcon = new IconDrawable(getActivity(), IoniconsIcons.ion_android_sync)
                .color(Color.parseColor("#fbfbfb"));

        refreshPlaylist.setImageDrawable(myIcon);
        refreshPlaylist.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);

        // Reloads the library on demand. musiclist clears both lists first, so the result replaces
        // the old rows rather than adding to them.
        refreshPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LoadMusic().execute();
            }
        });

        // Raises the icon above its RelativeLayout siblings, so the list placed below it cannot
        // draw over it.
        refreshPlaylist.bringToFront();


        settingColors();
        return view;
    }

    /**
     * Requests permanent focus on the music stream and returns true only when it is granted. The
     * play/pause resume path starts playback only on true, while the other play paths request
     * focus directly and ignore the result.
     */
    private boolean reqAudioFocus() {
        // First request the focus of the audio
        int audioFocusResult = mAudioManager.requestAudioFocus(
                this, // can use 'this` since class implements AudioManager.OnAudioFocusChangeListener
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        return audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Updates the progress bar and time labels, and repeats every second while playing.
     */
    public void primarySeekBarProgressUpdater() {
        // Once the fragment is detached the chain of reposts ends here, so no more updates touch
        // MusicFragment's views.
        if (!isAdded()) {
            Log.e("IN SEEKBAR UPDATE", "NOT ADDED");
            return;
        } else {
            if (mediaplayer == null) {
                return;
            }
            // Progress is a percentage. For example, 30000 ms into a 120000 ms track gives 30000 /
            // 120000 * 100 = 25.
            MusicFragment.arcProgress.setProgress((int) (((float) mediaplayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));

            // Splits the total length into h:m:s by subtracting the whole larger units. For
            // example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
            // shown as "01:02:05".
            MusicFragment.totalTime.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mediaFileLengthInMilliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mediaFileLengthInMilliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));

            int getCurrentDuration = (int) mediaplayer.getCurrentPosition();
            MusicFragment.updatingTime.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours((long) getCurrentDuration),
                    TimeUnit.MILLISECONDS.toMinutes((long) getCurrentDuration) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) getCurrentDuration)),
                    TimeUnit.MILLISECONDS.toSeconds((long) getCurrentDuration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) getCurrentDuration))));

            // Reposts itself only while playing, so a pause ends the loop. The resume path in the
            // play/pause button calls this method again to restart it.
            if (mediaplayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        }
    }


    /**
     * Called from onDestroy. Because the player is static, releasing it stops playback for the
     * whole screen, and the null value marks that no track is loaded.
     */
    private void releaseMediaPlayer() {
        // If the media player is not null, then it may be currently playing a sound.
        if (mediaplayer != null) {
            // Regardless of the current state of the media player, release its resources
            // because we no longer need it.
            mediaplayer.release();
            // Set the media player back to null. For our code, we've decided that
            // setting the media player to null is an easy way to tell that the media player
            // is not configured to play an audio file at the moment.
            mediaplayer = null;

            // Regardless of whether or not we were granted audio focus, abandon it. This also
            // unregisters the AudioFocusChangeListener so we don't get anymore callbacks.
            mAudioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Runs on LoadMusic's worker thread. It empties both lists and then fills musicListMain with
     * one entry per music row from MediaStore. filteredList is refilled later, in onPostExecute.
     */
    public void musiclist() {

        musicListMain.clear();
        filteredList.clear();

        if (musicListMain.isEmpty()) {

            String name = null;
            String artist = null;
            Cursor cursor = null;
            String path = null;
            String album_id = null;
            int art_artist = 0;
            int art_name = 0;
            int art_id = 0;
            String duration_list = null;
            int art_duration = 0;
            try {
                // Only rows with IS_MUSIC=1 are returned, and no sort order is given. Sorting by
                // title happens in LoadMusic.onPostExecute.
                cursor = getActivity().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.AudioColumns.ALBUM_ID,
                                MediaStore.Audio.Media.DURATION
                        },
                        MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);

                // With no cursor or no rows the method returns with both lists empty. The finally
                // block still closes any cursor that was returned.
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                // Column indexes are looked up once before the loop and reused for every row.
                art_artist = cursor
                        .getColumnIndex(MediaStore.Audio.Media.ARTIST);
                art_name = cursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE);
                art_id = cursor
                        .getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                art_duration = cursor
                        .getColumnIndex(MediaStore.Audio.Media.DURATION);


                do {
                    artist = cursor.getString(art_artist);
                    name = cursor.getString(art_name);
                    // The DATA column holds the track's file location and later becomes the
                    // player's data source. If the column is missing, the throw is caught by the
                    // outer catch, the loop stops, and the rows already added are kept.
                    path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    album_id = cursor.getString(art_id);
                    duration_list = cursor.getString(art_duration);
                    // A duration that is not a number keeps its raw text, because the catch below
                    // leaves duration_list unchanged.
                    if (duration_list != null) {
                        try {
                            // Processing of duration_list
                            long processedTime = Long.valueOf(duration_list) / 1000;
                            long processedMinute = processedTime / 60;
                            long processedSecond = processedTime % 60;
                            //Time
                            if (processedSecond < 10) {
                                duration_list = String.valueOf(processedMinute) + ":" + "0" + String.valueOf(processedSecond);
                            } else {
                                duration_list = String.valueOf(processedMinute) + ":" + String.valueOf(processedSecond);
                            }

                        } catch (NumberFormatException e) {
                            // Sent invalid number
                        }
                    } else {
                        // Rows with no duration are stored as "0".
                        duration_list = "0"; // set 0 duration_list
                    }
                    // The art URI is the album-art content URI with the album id appended. A null
                    // or non-numeric id makes parseLong throw, so mUri stays null and the adapter
                    // shows its default icon for that row.
                    Uri mUri = null;
                    try {
                        //Art Now
                        Long albumId = Long.parseLong(album_id);
                        mUri = ContentUris.withAppendedId(
                                Uri.parse("content://media/external/audio/albumart"),
                                albumId);
                    } catch (Exception e) {

                    }
                    Global_Search_Music musiclist1 = new Global_Search_Music(name, artist, path,
                            mUri, duration_list, "");

                    musicListMain.add(musiclist1);

                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * A transient loss that allows ducking falls through to the gain case, so it resumes or keeps
     * playing rather than lowering the volume.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, playback can "duck"; handled like a gain.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaplayer != null) {
                    // Start playback
                    mediaplayer.start();
                    if (getActivity() != null) {
                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));
                    }
                }
                break;
            // A permanent loss pauses playback and gives up focus. No gain callback will follow,
            // so playback resumes only when the user presses play, which requests focus again
            // through reqAudioFocus.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time. Pause playback and abandon focus
                if (mediaplayer != null) {
                    mediaplayer.pause();
                    if (getActivity() != null) {
                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPlayButton(getActivity()));
                    }
                    mAudioManager.abandonAudioFocus(this);
                }
                break;
            // A transient loss pauses playback but keeps the listener registered, so the later
            // gain callback restarts the same player.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop; playback. We don't release the media player
                // because playback will resume as soon as we get AUDIOFOCUS_GAIN notification.
                if (mediaplayer != null) {
                    mediaplayer.pause();
                    if (getActivity() != null) {
                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPlayButton(getActivity()));
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no broadcast reaches a fragment whose
        // view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback ends when the fragment is destroyed, not when only its view is torn down.
        releaseMediaPlayer();
    }

    /**
     * Each run is a fresh instance, because an AsyncTask can execute only once. onPreExecute shows
     * the spinner, doInBackground runs the MediaStore query, and onPostExecute publishes the
     * sorted rows on the main thread.
     */
    public class LoadMusic extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            musiclist();


            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Appends to filteredList, which musiclist already emptied, so the result is exactly
            // the fresh query.
            filteredList.addAll(musicListMain);
            // An empty library reveals the refresh icon so the user can run the query again.
            if (filteredList.size() == 0) {
                refreshImage.setVisibility(View.VISIBLE);
            }

            // Sorts by title ignoring case, so "abc" comes before "Bcd". This order defines the
            // index each row and songClicked refer to.
            Collections.sort(filteredList, new Comparator<Global_Search_Music>() {
                public int compare(final Global_Search_Music g1, final Global_Search_Music g2) {
                    return g1.Getcurrent_Title().compareToIgnoreCase(g2.Getcurrent_Title());
                }
            });

            // Redraws all rows from the sorted list. allAppsAdapter is set by the delayed runnable
            // in onCreateView before the first result arrives.
            allAppsAdapter.notifyDataSetChanged();
            allAppsAdapter.notifyDataSetChanged();

            recyclerViewFastScroller.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
            refreshPlaylist.setVisibility(View.VISIBLE);
            recyclerViewFastScroller.setVisibility(View.VISIBLE);


            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Hides the list and both refresh controls and shows the spinner while the query runs.
            refreshPlaylist.setVisibility(View.GONE);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            refreshImage.setVisibility(View.GONE);
            recyclerViewFastScroller.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Shows musicListAdapter, which is the shared filteredList, and offers CustomFilter for
     * searching. Each bind also reassigns the click listeners of MusicFragment's transport
     * buttons, so the most recent bind owns those controls.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements Filterable {
        private CustomFilter mFilter;
        private ArrayList<Integer> mSectionPositions;
        public ArrayList<Global_Search_Music> musicListAdapter;
        Drawable musicAno;

        public AllAppsAdapter(ArrayList<Global_Search_Music> musicListAdapter) {

            // Keeps the given list object itself, so contents changed through filteredList are
            // what getItemCount and onBindViewHolder read.
            this.musicListAdapter = musicListAdapter;
            // One filter per adapter, returned by every getFilter call.
            mFilter = new CustomFilter(AllAppsAdapter.this);
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.all_songs_single, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Fills title and artist, loads album art when a URI exists, and styles the row. It
            // then wires the row tap and the shared transport buttons.
            holder.appName.setText(musicListAdapter.get(position).Getcurrent_Title());
            holder.artistName.setText(musicListAdapter.get(position).Getcurr_artist());
            Uri uri = musicListAdapter.get(position).Getalbum_id();
            // The default icon is used only for rows whose art URI is null.
            Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.music_icon, null);

            if (uri != null) {
                if (getActivity() != null) {
                    // Art is requested at a square of 15% of the width, for example 162 px when
                    // MainActivity.w is 1080, matching the icon size set in MyViewHolder.
                    Glide.with(getActivity()).load(uri).override(15 * MainActivity.w / 100, 15 * MainActivity.w / 100).into(holder.appIcon);
                }
            } else {
                holder.appIcon.setImageDrawable(d);
            }
            holder.appName.setTypeface(typeface);
            holder.artistName.setTypeface(typeface);

            holder.appName.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
            holder.artistName.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The old player is stopped and released before a new one is made, so only one
                    // MediaPlayer holds resources at a time.
                    if (mediaplayer != null) {
                        // If the media player instance is currently playing an audio file, stop it and then set to null
                        mediaplayer.stop();
                        mediaplayer.release();
                        mediaplayer = null;

                    }

                    // Create and set up a new MediaPlayer for the selected song
                    mediaplayer = new MediaPlayer();
                    try {
                        // Errors from setDataSource are swallowed. The new player then stays
                        // unprepared, so the prepare below throws and the tap ends at its return
                        // with nothing playing, and songClicked is left unchanged.
                        mediaplayer.setDataSource(getActivity(), Uri.parse(musicListAdapter.get(position).Getplay()));
                        songClicked = position;
                        // Focus is requested here without checking the result, so playback starts
                        // whether or not it is granted.
                        mAudioManager.requestAudioFocus(AllSongs.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    } catch (Exception e) {
                    }
                    try {
                        mediaplayer.prepare();
                    } catch (Exception e) {
                        return;
                    }
                    mediaplayer.start();
                    // Read after start and used by the progress updater and the seek-bar listener
                    // below.
                    mediaFileLengthInMilliseconds = mediaplayer.getDuration();


                    // Displaying Song title
                    String current_title = musicListAdapter.get(position).Getcurrent_Title();
                    // Despite its name, play_url holds the artist name shown under the title.
                    String play_url = musicListAdapter.get(position).Getcurr_artist();
                    MusicFragment.trackTitle.setText(current_title);
                    MusicFragment.artistName.setText(play_url);

                    Uri album_url = musicListAdapter.get(position).Getalbum_id();
                    if(getActivity()!= null){
                        Glide.with(getActivity()).load(album_url).into(MusicFragment.musicArt);

                    }
                    if(getActivity()!= null){
                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));

                    }
                    MusicFragment.backButton.setEnabled(true);
                    // The arc's maximum is 99, while primarySeekBarProgressUpdater writes
                    // percentages from its own arithmetic.
                    MusicFragment.arcProgress.setMax(99);

                    songPosition = position;
                    // Updating progress bar
                    if (mediaplayer != null) {
                        primarySeekBarProgressUpdater();
                    }
                    // Each new player gets the adapter's completion listener, so the end of the
                    // track triggers repeat, shuffle or the next track.
                    mediaplayer.setOnCompletionListener(mCompletionListener);

                    //When clicked, updater starts
                    MusicFragment.arcProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {


                            //Now play the song from the current position
                            if (mediaplayer.isPlaying()) {
                                int totalDuration = mediaFileLengthInMilliseconds;
                                // Turns the arc's percent back into milliseconds with integer
                                // division first. For example, 200000 / 100 = 2000, and progress
                                // 50 gives 100000 ms. The seek only happens while playing.
                                int currentPositionso = Math.round(totalDuration / 100 * circularSeekBar.getProgress());

                                // forward or backward to certain seconds
                                mediaplayer.seekTo(currentPositionso);

                            }
                        }
                    });


                    // Collapses the sliding panel 200 ms after a tap, once the new track has
                    // started.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MusicFragment.slidingUpPanelLayout != null) {

                                MusicFragment.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }

                        }
                    }, 200);

                }
            });


            // Pausing also gives up audio focus. Resuming starts only if reqAudioFocus is granted,
            // and it restarts the progress loop, which stops on pause. With no player at all, the
            // panel expands so a track can be chosen.
            MusicFragment.playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaplayer != null) {
                        if (mediaplayer.isPlaying()) {
                            mAudioManager.abandonAudioFocus(AllSongs.this);
                            mediaplayer.pause();
                            if(getActivity()!= null){
                                MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPlayButton(getActivity()));

                            }
                        } else {
                            if (reqAudioFocus()) {
                                mediaplayer.start();
                                primarySeekBarProgressUpdater();
                                if(getActivity()!= null){
                                    MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));

                                }
                            }
                        }
                    } else {
                        //No songs 1st one
                        MusicFragment.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }
            });

            // Skips 5000 ms ahead, and only while a track is playing.
            MusicFragment.seekForwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaplayer != null) {
                        if (mediaplayer.isPlaying()) {
                            // get current song position
                            int currentPositionso = mediaplayer.getCurrentPosition();
                            // forward song
                            mediaplayer.seekTo(currentPositionso + 5000);
                        }
                    }
                }
            });

            // Steps 5000 ms back, and only while a track is playing.
            MusicFragment.seekBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaplayer != null) {
                        if (mediaplayer.isPlaying()) {
                            // get current song position
                            int currentPositionso = mediaplayer.getCurrentPosition();
                            // backward song
                            mediaplayer.seekTo(currentPositionso - 5000);
                        }
                    }
                }
            });


            // Shuffle picks an index in [0, size); otherwise the index advances by one. In a
            // 10-track list, index 9 becomes 10, which equals the size, so the current player is
            // left untouched. Any exception in this block is swallowed.
            MusicFragment.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mediaplayer != null) {
                            if (MusicFragment.shuffleOn)
                                songClicked = (int) (Math.random() * filteredList.size());
                            else
                                songClicked = songClicked + 1;

                            if (songClicked != filteredList.size()) {
                                if (songClicked <= filteredList.size()) {
                                    if (mediaplayer != null) {
                                        // If the media player instance is currently playing an audio file, stop it and then set to null
                                        mediaplayer.stop();
                                        mediaplayer.release();
                                        mediaplayer = null;

                                    }
                                    // Create and set up a new MediaPlayer for the selected song
                                    mediaplayer = new MediaPlayer();
                                    try {
                                        // Follows the same replace-and-start sequence as a row
                                        // tap, but indexes with songClicked instead of the tapped
                                        // position.
                                        mediaplayer.setDataSource(getActivity(), Uri.parse(musicListAdapter.get(songClicked).Getplay()));
                                        mAudioManager.requestAudioFocus(AllSongs.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        mediaplayer.prepare();
                                    } catch (Exception e) {
                                    }
                                    mediaplayer.start();
                                    mediaFileLengthInMilliseconds = mediaplayer.getDuration();

                                    // Displaying Song title
                                    String current_title = musicListAdapter.get(songClicked).Getcurrent_Title();
                                    String play_url = musicListAdapter.get(songClicked).Getcurr_artist();
                                    MusicFragment.trackTitle.setText(current_title);
                                    MusicFragment.artistName.setText(play_url);

                                    if(getActivity() != null){
                                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));
                                    }

                                    MusicFragment.arcProgress.setMax(99);

                                    // Updating progress bar
                                    if (mediaplayer != null) {
                                        primarySeekBarProgressUpdater();
                                    }

                                    //Change the Image here...
                                    Uri uri = musicListAdapter.get(songClicked).Getalbum_id();
                                    if(getActivity()!= null){
                                        Glide.with(getActivity()).load(uri).into(MusicFragment.musicArt);

                                    }
                                    // The new player gets the same completion listener, so
                                    // automatic advancing continues from this track.
                                    mediaplayer.setOnCompletionListener(mCompletionListener);

                                    //When clicked, updater starts
                                    MusicFragment.arcProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean b) {

                                        }

                                        @Override
                                        public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {


                                            //Now play the song from the current position
                                            if (mediaplayer.isPlaying()) {
                                                int totalDuration = mediaFileLengthInMilliseconds;
                                                // Same percent-to-milliseconds conversion as the
                                                // row-tap listener, for example progress 25 of a
                                                // 200000 ms track gives 2000 * 25 = 50000 ms.
                                                int currentPositionso = Math.round(totalDuration / 100 * circularSeekBar.getProgress());

                                                // forward or backward to certain seconds
                                                mediaplayer.seekTo(currentPositionso);
                                            }
                                        }

                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            });

            // Without shuffle the index steps back by one. From index 0 it becomes -1, is reset to
            // 0, and the current player is left as it is.
            MusicFragment.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mediaplayer != null) {

                            // The cast truncates toward zero. With 10 tracks, a random 0.05 gives
                            // 0.5 - 1 = -0.5, which becomes 0, and 0.95 gives 9.5 - 1 = 8.5, which
                            // becomes 8.
                            if (MusicFragment.shuffleOn)
                                songClicked = (int) ((Math.random() * filteredList.size() - 1) + 0);
                            else
                                songClicked = songClicked - 1;

                            if (songClicked == -1) {
                                songClicked = 0;
                            } else {
                                if (mediaplayer != null) {
                                    // If the media player instance is currently playing an audio file, stop it and then set to null
                                    mediaplayer.stop();
                                    mediaplayer.release();
                                    mediaplayer = null;

                                }
                                // Create and set up a new MediaPlayer for the selected song
                                mediaplayer = new MediaPlayer();
                                try {
                                    // Same replace-and-start sequence as next, using the
                                    // decremented or random songClicked.
                                    mediaplayer.setDataSource(getActivity(), Uri.parse(musicListAdapter.get(songClicked).Getplay()));
                                    mAudioManager.requestAudioFocus(AllSongs.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                                } catch (Exception e) {
                                }
                                try {
                                    mediaplayer.prepare();
                                } catch (Exception e) {
                                }
                                mediaplayer.start();
                                mediaFileLengthInMilliseconds = mediaplayer.getDuration();
                                // Displaying Song title
                                String current_title = musicListAdapter.get(songClicked).Getcurrent_Title();
                                String play_url = musicListAdapter.get(songClicked).Getcurr_artist();

                                MusicFragment.trackTitle.setText(current_title);
                                MusicFragment.artistName.setText(play_url);

                                if(getActivity() != null){
                                    MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));

                                }


                                Uri uri = musicListAdapter.get(songClicked).Getalbum_id();
                                if(getActivity() != null){
                                    Glide.with(getActivity()).load(uri).into(MusicFragment.musicArt);

                                }

                                MusicFragment.arcProgress.setMax(99);
                                // Updating progress bar
                                if (mediaplayer != null) {
                                    primarySeekBarProgressUpdater();
                                }

                                mediaplayer.setOnCompletionListener(mCompletionListener);

                                //When clicked, updater starts
                                MusicFragment.arcProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean b) {

                                    }

                                    @Override
                                    public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {


                                        //Now play the song from the current position
                                        if (mediaplayer.isPlaying()) {
                                            int totalDuration = mediaFileLengthInMilliseconds;
                                            int currentPositionso = Math.round(totalDuration / 100 * circularSeekBar.getProgress());

                                            // forward or backward to certain seconds
                                            mediaplayer.seekTo(currentPositionso);
                                        }
                                    }

                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });

        }

        // OnCompletionListener listener for mediaplayer
        private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
            // Picks the next track when the player finishes. Repeat replays songClicked, shuffle
            // draws a random index without moving songClicked, and otherwise both the next index
            // and songClicked move forward by one.
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                int nextSong;
                if (MusicFragment.repeatOn) {
                    nextSong = songClicked;
                } else if (MusicFragment.shuffleOn) {
                    // Shuffle picks the song without moving the current index
                    nextSong = (int) (Math.random() * filteredList.size());
                } else {
                    nextSong = songClicked + 1;
                    songClicked = songClicked + 1;
                }
                // For the non-negative indexes chosen above, this passes only when nextSong is
                // below the list size. For example, finishing index 4 of a 5-track list gives 5
                // and ends the list.
                if (nextSong != filteredList.size() && nextSong <= filteredList.size()) {


                    if (mediaplayer != null) {
                        // If the media player instance is currently playing an audio file, stop it and then set to null
                        mediaplayer.stop();
                        mediaplayer.release();
                        mediaplayer = null;

                    }
                    // Create and set up a new MediaPlayer for the selected song
                    mediaplayer = new MediaPlayer();
                    try {
                        mediaplayer.setDataSource(getActivity(), Uri.parse(musicListAdapter.get(nextSong).Getplay()));
                        // Focus is requested again for every new player, so a focus loss taken
                        // while the previous track played does not carry over.
                        mAudioManager.requestAudioFocus(AllSongs.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    } catch (Exception e) {
                    }
                    try {
                        mediaplayer.prepare();
                    } catch (Exception e) {
                    }
                    mediaplayer.start();
                    mediaFileLengthInMilliseconds = mediaplayer.getDuration();
                    // Displaying Song title
                    String current_title = musicListAdapter.get(nextSong).Getcurrent_Title();
                    String play_url = musicListAdapter.get(nextSong).Getcurr_artist();

                    //Change the image here.
                    MusicFragment.trackTitle.setText(current_title);
                    MusicFragment.artistName.setText(play_url);

                    Uri album_url = musicListAdapter.get(nextSong).Getalbum_id();
                    if(getActivity() != null){
                        Glide.with(getActivity()).load(album_url).into(MusicFragment.musicArt);
                        MusicFragment.playPauseButton.setImageDrawable(NewArcTheme.getPauseButton(getActivity()));

                    }
                    MusicFragment.arcProgress.setMax(99);


                    // Updating progress bar
                    if (mediaplayer != null) {
                        primarySeekBarProgressUpdater();
                    }

                    // Reattaches this same listener to the new player, so playback keeps advancing
                    // through the list track after track.
                    mediaplayer.setOnCompletionListener(mCompletionListener);

                    //When clicked, updater starts
                    MusicFragment.arcProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(CircularSeekBar circularSeekBar, float v, boolean b) {

                        }

                        @Override
                        public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {


                            //Now play the song from the current position
                            if (mediaplayer.isPlaying()) {
                                int totalDuration = mediaFileLengthInMilliseconds;
                                int currentPositionso = Math.round(totalDuration / 100 * circularSeekBar.getProgress());

                                // forward or backward to certain seconds
                                mediaplayer.seekTo(currentPositionso);
                            }
                        }

                    });

                } else {

                    // The toast shows the index that ran past the end, and the back button is
                    // disabled until the next row tap enables it again.
                    Toast.makeText(getActivity(), "PlayList Over " + songClicked, Toast.LENGTH_SHORT).show();

                    MusicFragment.backButton.setEnabled(false);

                }

            }
        };

        @Override
        public int getItemCount() {
            // The count comes from the shared list object, so it follows every LoadMusic and
            // filter update once the adapter is notified.
            return musicListAdapter.size();
        }

        /**
         * Holds one row's views and sizes them from the screen width when the row is created,
         * rather than in every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName, artistName;
            public RoundedImageView appIcon;

            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.appName);
                appIcon = (RoundedImageView) view.findViewById(R.id.appIcon);
                artistName = (TextView) view.findViewById(R.id.textView51);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);


                // The right padding of 10% of the width is wider than the 7% index bar set in
                // onCreateView.
                singleList.setPadding(3 * MainActivity.w / 100, 0, 10 * MainActivity.w / 100, 0);
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setMargins(0, 5 * MainActivity.w / 100, 0, 0);

                singleList.setLayoutParams(relativeLayout);

                // A 15% square icon centered vertically at the row's left edge. setOval draws it
                // as a circle.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(15 * MainActivity.w / 100, 15 * MainActivity.w / 100);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                appIcon.setLayoutParams(params);
                appIcon.setOval(true);
                appIcon.setCornerRadius(30);
                appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }


    /**
     * performFiltering runs on the Filter's worker thread and builds a separate list of matches.
     * publishResults copies results.values into filteredList and then notifies the adapter.
     */
    public class CustomFilter extends Filter {
        private AllAppsAdapter mAdapter;

        /**
         * Private, so instances come only from AllAppsAdapter's constructor, which passes itself
         * in.
         */
        private CustomFilter(AllAppsAdapter mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread and reads musicListMain without changing it.
            // Matches go into a new list, so filteredList is only touched later, in
            // publishResults.
            final ArrayList<Global_Search_Music> matches = new ArrayList<>();
            final FilterResults results = new FilterResults();

            // An empty query matches every track.
            if (constraint.length() == 0) {
                matches.addAll(musicListMain);
            } else {
                // Case and surrounding spaces are ignored. A title matches anywhere but an artist
                // only from its start: "be" matches the title "Maybe" and the artist "Ben X", but
                // not the artist "Abel".
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final Global_Search_Music mReg : musicListMain) {
                    // Filter based on title or artist
                    if (mReg.Getcurrent_Title().toLowerCase().contains(filterPattern)
                            || mReg.Getcurr_artist().toLowerCase().startsWith(filterPattern)) {
                        matches.add(mReg);
                    }
                }
            }
            // Logs how many tracks matched to standard output.
            System.out.println("Count Number " + matches.size());
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println("Count Number 2 " + ((List<Global_Search_Music>) results.values).size());
            // Replaces the contents of the shared list rather than the list object, so the
            // adapter's reference stays valid. songClicked then indexes into the filtered order.
            filteredList.clear();
            filteredList.addAll((List<Global_Search_Music>) results.values);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds SettingsList entries, each a name and a drawable, into rows of the
     * in_app_single_dialog layout.
     */
    public class InAppAdapter extends RecyclerView.Adapter<InAppAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName;
            public ImageView imageView;

            public LinearLayout singleList;


            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);

                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (LinearLayout) view.findViewById(R.id.singleList);

                // The icon is a square of 7% of the width with 2% margins. For example, 75 px with
                // 21 px margins at a width of 1080.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(7 * MainActivity.w / 100, 7 * MainActivity.w / 100);
                imageParams.setMargins(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                imageView.setLayoutParams(imageParams);

                //To change the view
                widgetName.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                widgetName.setGravity(Gravity.CENTER);
                singleList.setGravity(Gravity.CENTER_VERTICAL);
                singleList.setPadding(0, 2 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100);
                widgetName.setLayoutParams(linearLayout);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                // getDimension returns pixels, so the size is applied in pixel units to avoid
                // scaling it a second time.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            }
        }

        public InAppAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.in_app_single_dialog, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final SettingsList arcDialogList = arcDialogLists.get(position);

            holder.widgetName.setText(arcDialogList.getWidgetName());
            // getImageUrl yields a Drawable here, which is set straight on the image view.
            holder.imageView.setImageDrawable(arcDialogList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(getActivity()));

        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }
}
