/*
 * Lists the device's music from MediaStore in an alphabet-indexed list and plays a tapped track
 * through one static MediaPlayer, driving the controls that NewMusicFragment exposes as static
 * views. onCreateView wires the views, then a runnable one second later checks the storage
 * permission and either asks for it or starts LoadMusic. LoadMusic fills musicListMain on a worker
 * thread and then copies it into filteredList, the same list object the adapter displays;
 * CustomFilter later rewrites filteredList from musicListMain. Row clicks, next, previous and
 * track completion all share mediaplayer, songClicked and mediaFileLengthInMilliseconds. Each
 * track change replaces the player and restarts the once-a-second progress updater.
 */
package valrodex.arc.ArcUtilities;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.ArcThemes;
import valrodex.arc.CustomLists.Global_Search_Music;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.search.MusicList;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.wang.avi.AVLoadingIndicatorView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the audio focus listener so that the focus requests made on row clicks, next,
 * previous and completion call back into this fragment's onAudioFocusChange.
 */
public class AllSongs extends Fragment implements AudioManager.OnAudioFocusChangeListener{


    /**
     * Static views are reassigned on every onCreateView so that the static settingColors can reach
     * the current layout.
     */
    public   static RelativeLayout mainLaySongs;
    /**
     * Captured in onCreateView; settingColors and the detached branch of the delayed permission
     * check use it when getActivity() is not available.
     */
    public static Activity activity;
    View view;
    public static IndexFastScrollRecyclerView recyclerViewFastScroller;
    public static ArrayList<Global_Search_Music> musiclistitem;
    /**
     * The list the adapter displays. It is refilled in place by clear and addAll in onPostExecute
     * and publishResults, because the adapter keeps a reference to this exact object.
     */
    public  static ArrayList<Global_Search_Music> filteredList;
    public static ImageView refreshImage;
    /**
     * The full, unfiltered result of the last MediaStore scan, written on the LoadMusic worker
     * thread. onPostExecute and CustomFilter both read it as their source.
     */
    public ArrayList<Global_Search_Music> musicListMain;
    MusicList musicListtt;
    SwipeRefreshLayout pullToRefreshView;
    AVLoadingIndicatorView avLoadingIndicatorView;
    /**
     * Shown when the storage permission was refused; its button asks for the permission again.
     */
    public static LinearLayout permissionLay;
    public static TextView permissionButton;
    /**
     * Request code passed with every storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;
    /**
     * Posts the progress updater's one-second ticks on the thread that created the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Set from getDuration right after each new track starts, and read by the progress percentage
     * and by the seek bar's position math.
     */
    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class
    /**
     * Index of the current track in the adapter's list, which is filteredList. Next, previous and
     * completion step it by one.
     */
    int songClicked;
    /**
     * A single player shared across fragment instances. Every track change stops, releases and
     * nulls it before creating a new one.
     */
    public  static MediaPlayer mediaplayer;
    int flag = 0;
    AudioManager mAudioManager;

    Handler han = new Handler();

    /**
     * Stays null until the delayed runnable in onCreateView builds it, which is why onPostExecute
     * checks it before notifying.
     */
    public AllAppsAdapter allAppsAdapter;
    Runnable run;
    /**
     * Applies the current theme colors and font to the list background, the index bar and the
     * refresh icon. It requires onCreateView to have assigned activity, mainLaySongs,
     * recyclerViewFastScroller and refreshImage first.
     */
    public   static   void settingColors()
    {

        mainLaySongs.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(),R.color.back_black,null));
        recyclerViewFastScroller.setIndexBarTextColor(MainActivity.getColors.getPrimaryColor());
        recyclerViewFastScroller.setIndexbarHighLateTextColor(MainActivity.getColors.getSecondaryColor());
        IconDrawable right = new IconDrawable(activity, SimpleLineIconsIcons.icon_close)
                .color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        recyclerViewFastScroller.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        // MULTIPLY tints the existing icon drawable with the secondary color rather than replacing
        // it.
        refreshImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);



    }



    /**
     * Handles the answer to the storage permission request. A grant clears the list's child views,
     * reloads the music and hides the permission panel; a refusal or cancel shows the panel so the
     * user can ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    recyclerViewFastScroller.removeAllViews();
                    LoadMusic loadMusic = new LoadMusic();
                    loadMusic.execute();
                    permissionLay.setVisibility(View.GONE);
                } else {
                    permissionLay.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    /**
     * Creates the shared "MyPrefs" preferences in private mode only if MainActivity has not
     * already set them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }

    }
    /**
     * Inflates the list layout, allocates the lists, wires the permission button, pull-to-refresh,
     * refresh icon and broadcast receiver, and configures the index bar. Loading and adapter
     * creation are deferred to a runnable that runs one second later.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.all_songs_list,container,false);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        activity = getActivity();
        // Keeps a player that survived from an earlier instance, so playback is not cut off when
        // the view is recreated.
        if (mediaplayer == null) {
            mediaplayer = new MediaPlayer();
        }
        mainLaySongs = (RelativeLayout) view.findViewById(R.id.mainLaySongs);
        recyclerViewFastScroller = (IndexFastScrollRecyclerView) view.findViewById(R.id.allSongsRecyler);
        musiclistitem = new ArrayList<>();
        filteredList = new ArrayList<>();
        refreshImage = (ImageView) view.findViewById(R.id.refreshIcon);
        refreshImage.setVisibility(View.GONE);
        musicListMain = new ArrayList<>();
        musicListtt = new MusicList();

        pullToRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.pulltoRefreshMusic);
        avLoadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.aviIndi);
        avLoadingIndicatorView.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException if the theme's color string is not a
        // valid color, so the theme colors must be well formed.
        avLoadingIndicatorView.setIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        permissionLay = (LinearLayout) view.findViewById(R.id.permissionlay);
        permissionButton = (TextView) view.findViewById(R.id.button5);
        permissionLay.setVisibility(View.GONE);

        // Asks for the storage permission only when it is not already granted; the result arrives
        // in onRequestPermissionsResult.
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                }

            }
        });


        // Runs after 1000 ms. If the fragment is attached and the permission is missing, it
        // requests the permission, hides the list and shows the refresh icon. If the permission is
        // granted, it starts LoadMusic. If the fragment is detached, it falls back to the static
        // activity and loads only when the permission is already granted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() !=null) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        permissionLay.setVisibility(View.GONE);
                        recyclerViewFastScroller.setVisibility(View.GONE);
                        refreshImage.setVisibility(View.VISIBLE);
                    } else {

                        LoadMusic loadMusic = new LoadMusic();
                        loadMusic.execute();
                        permissionLay.setVisibility(View.GONE);
                        recyclerViewFastScroller.setVisibility(View.VISIBLE);
                        refreshImage.setVisibility(View.GONE);
                    }
                }else {
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        LoadMusic loadMusic = new LoadMusic();
                        loadMusic.execute();
                        permissionLay.setVisibility(View.GONE);
                        recyclerViewFastScroller.setVisibility(View.VISIBLE);
                        refreshImage.setVisibility(View.GONE);
                    }
                }
                // The adapter is built after LoadMusic.execute in this same main-thread run, and
                // onPostExecute is posted to the main thread. The adapter therefore exists before
                // onPostExecute notifies it.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerViewFastScroller.setLayoutManager(linearLayoutManager);
                recyclerViewFastScroller.setItemAnimator(new DefaultItemAnimator());
                allAppsAdapter = new AllAppsAdapter(filteredList);
                recyclerViewFastScroller.setAdapter(allAppsAdapter);
            }
        },1000);

        // A pull-down gesture reloads the whole library; onPostExecute turns the refresh spinner
        // off again.
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerViewFastScroller.removeAllViews();
                LoadMusic loadMusic = new LoadMusic();
                loadMusic.execute();
            }
        });
        // Reloads the list whenever a MESSAGE_AUDIOUPDATE broadcast arrives; onDestroyView removes
        // this registration so each view has one receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(MainActivity.MESSAGE_AUDIOUPDATE));

        recyclerViewFastScroller.setIndexTextSize(12);
        recyclerViewFastScroller.setIndexBarCornerRadius(0);
        recyclerViewFastScroller.setIndexBarTransparentValue(0);
        recyclerViewFastScroller.setIndexbarMargin(0);
        // Index bar width is 7% of MainActivity.w with integer division, for example 7*1080/100 =
        // 75.
        recyclerViewFastScroller.setIndexbarWidth(7*MainActivity.w/100);
        recyclerViewFastScroller.setPreviewPadding(0);
        // This second corner-radius call overrides the 0 set above, so the bar ends up with radius
        // 5.
        recyclerViewFastScroller.setIndexBarCornerRadius(5);
        recyclerViewFastScroller.setIndexBarVisibility(true);
        recyclerViewFastScroller.setIndexBarHighLateTextVisibility(true);
        // Must follow the findViewById assignments above, since settingColors reads those static
        // views.
        settingColors();

        // Tapping the refresh icon, which is shown when the list is empty or access was refused,
        // runs a fresh scan.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewFastScroller.removeAllViews();
                LoadMusic loadMusic = new LoadMusic();
                loadMusic.execute();
            }
        });





        return view;
    }
    /**
     * Refreshes the shared seek bar and both time labels from the player, then schedules itself
     * again one second later while playback continues. The chain ends at the first tick that finds
     * the player paused or stopped; play, next, previous and completion start it again. isAdded
     * stops it once the fragment is detached.
     */
    private void primarySeekBarProgressUpdater() {

        if(!isAdded())
        {
            return;
        }

        // The float division means a zero length does not throw: with position 0 the result is
        // NaN, which the int cast turns into 0. For example, position 61250 of 245000 gives 25.
        NewMusicFragment.seekBar.setProgress((int)(((float)mediaplayer.getCurrentPosition()/mediaFileLengthInMilliseconds)*100)); // This math construction give a percentage of "was playing"/"song length"
        // Splits a millisecond count into hours, leftover minutes and leftover seconds. For
        // example, 3725000 ms gives 1 h, 62-60 = 2 min and 3725-3720 = 5 s, which prints
        // "01:02:05".
        NewMusicFragment.timeTextRight.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(mediaFileLengthInMilliseconds),
                TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mediaFileLengthInMilliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(mediaFileLengthInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaFileLengthInMilliseconds))));
        long currentPosition = mediaplayer.getCurrentPosition();
        NewMusicFragment.timeTextLeft.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(currentPosition),
                TimeUnit.MILLISECONDS.toMinutes(currentPosition) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentPosition)),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))));

        if (mediaplayer.isPlaying() && mediaplayer != null) {
            Runnable notification = new Runnable() {
                public void run() {
                    primarySeekBarProgressUpdater();

                }
            };
            handler.postDelayed(notification, 1000);
        }
    }
    /**
     * Background loader. onPreExecute shows the spinner and hides the refresh icon, doInBackground
     * rebuilds musicListMain through musiclist, and onPostExecute publishes the result to
     * filteredList and the list view.
     */
    public class LoadMusic extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            musiclist();
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Here, on the main thread, filteredList is cleared, refilled from musicListMain and
            // sorted by title. String.compareTo is case-sensitive,
            // so "Zoo" sorts before "apple". A null title would throw.
            filteredList.clear();
            // Copying rather than sharing keeps musicListMain intact as the source that
            // CustomFilter rebuilds from.
            filteredList.addAll(musicListMain);
            // An empty scan, which also happens when the query failed, shows the refresh icon so
            // the user can retry.
            if(filteredList.size()== 0)
            {
                refreshImage.setVisibility(View.VISIBLE);
            }
            Collections.sort(filteredList, new Comparator<Global_Search_Music>() {
                @Override
                public int compare(Global_Search_Music lhs, Global_Search_Music rhs) {
                    return lhs.Getcurrent_Title().compareTo(rhs.Getcurrent_Title());
                }
            });

            if (allAppsAdapter != null) {
                allAppsAdapter.notifyDataSetChanged();
            }

            // Ends the pull-to-refresh spinner, whether or not the reload started from a swipe.
            pullToRefreshView.setRefreshing(false);
            if (pullToRefreshView != null) {
                pullToRefreshView.setRefreshing(false);
            }

            if (allAppsAdapter != null) {
                allAppsAdapter.notifyDataSetChanged();
            }
            // Hands the list back from the loading spinner to the list view.
            recyclerViewFastScroller.setVisibility(View.VISIBLE);
            avLoadingIndicatorView.setVisibility(View.GONE);
            super.onPostExecute(aVoid);
        }


        @Override
        protected void onPreExecute() {

            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            refreshImage.setVisibility(View.GONE);
            super.onPreExecute();
        }
    }
    /**
     * Clears musicListMain and refills it with one entry per MediaStore row flagged IS_MUSIC=1, in
     * the provider's order; sorting happens later in onPostExecute. It runs on the LoadMusic
     * worker thread and needs the fragment attached for getActivity().
     */
    public void musiclist() {
        musicListMain.clear();
        if (musicListMain.isEmpty()) {
            String title;
            String artist;
            String path;
            Uri img;
            Cursor musicCursor = null;
            try {
                ContentResolver musicResolver = getActivity().getContentResolver();
                Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // The null sort order leaves row order to the provider, and the selection keeps
                // only rows whose IS_MUSIC column equals 1.
                musicCursor = musicResolver.query(musicUri,
                        new String[]{MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.ARTIST,
                                MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.ALBUM_ID,
                                MediaStore.Audio.Media.DURATION
                        }, MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
                // moveToFirst returns false on an empty result, so no entries are added and the
                // list stays empty.
                if (musicCursor != null && musicCursor.moveToFirst()) {
                    // Column indexes are looked up once, before the loop, and reused for every
                    // row.
                    int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                    int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    int imageColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    int durationcolum = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    do {
                        artist = musicCursor.getString(artistColumn);
                        title = musicCursor.getString(titleColumn);
                        // DATA holds the file path, which the playback code later passes to
                        // Uri.parse for setDataSource.
                        path = musicCursor.getString(musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                        String albumId = musicCursor.getString(imageColumn);

                        String duration = musicCursor.getString(durationcolum);
                        if (String.valueOf(duration) != null) {
                            // convert the duration to minutes and seconds
                            try {
                                // DURATION is in milliseconds; the variable named minutes actually
                                // holds whole seconds. For example, "245000" gives 245 s, which
                                // splits into 4 min and 5 s and becomes "4:05"; seconds under 10
                                // get a leading zero. A null or non-numeric value makes
                                // Long.valueOf throw NumberFormatException, and the raw value is
                                // kept.
                                long millisecond = Long.valueOf(duration);
                                long minutes = millisecond / 1000;
                                long minutes_left = minutes / 60;
                                long seconds_left = minutes % 60;
                                if (seconds_left < 10) {
                                    duration = String.valueOf(minutes_left) + ":0" + String.valueOf(seconds_left);
                                } else {
                                    duration = String.valueOf(minutes_left) + ":" + String.valueOf(seconds_left);
                                }

                            } catch (NumberFormatException e) {
                            }

                        } else {
                            duration = "0";
                        }
                        // Every row gets the same placeholder image, as a resource Uri, and
                        // artUri stays empty.
                        img = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.drawable.music_anonymous);
                        String artUri = "";
                        Global_Search_Music contact = new Global_Search_Music(title,artist,path, img,duration,artUri);
                        musicListMain.add(contact);

                    }
                    while (musicCursor.moveToNext());

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on both the normal and the failing path.
                if (musicCursor != null) {
                    musicCursor.close();
                }
            }

        }
    }


    /**
     * Reacts to audio focus changes for the shared player and keeps the play/pause icon in step. A
     * short duckable loss falls through to the GAIN branch, so it also resumes at full volume.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (mediaplayer != null) {
                    mediaplayer.start();
                    Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                    play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                    NewMusicFragment.arcPlayPause.setImageDrawable(play);
                }
                break;
            // A permanent loss pauses playback and gives up the focus request, so no GAIN callback
            // will resume it later.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback and abandon audio focus
                if (mediaplayer != null) {
                    mediaplayer.pause();

                    Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_play, null);
                    play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                    NewMusicFragment.arcPlayPause.setImageDrawable(play);
                    mAudioManager.abandonAudioFocus(this);
                }
                break;
            // A transient loss pauses but keeps the request, so the later GAIN callback restarts
            // playback.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                if (mediaplayer != null) {
                    mediaplayer.pause();

                    Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_play, null);
                    play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                    NewMusicFragment.arcPlayPause.setImageDrawable(play);
                }
                break;
        }
    }

    /**
     * Request audio focus
     * @return True if audio focus was granted or False otherwise
     */
    private boolean reqAudioFocus() {
        // request audio focus for playback
        int result = mAudioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
    /**
     * Frees the shared player and nulls the static field, so the next onCreateView creates a fresh
     * one.
     */
    private void releaseMediaPlayer() {
        if (mediaplayer != null) {
            mediaplayer.release();
            mediaplayer = null;
            // and the audio focus release
            mAudioManager.abandonAudioFocus(this);
        }
    }
    /**
     * Undoes the receiver registration made in onCreateView, before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Called after super.onDestroy, so playback outlives onDestroyView and stops only when the
        // fragment itself is destroyed.
        releaseMediaPlayer();
    }


    /**
     * Listener for MainActivity.MESSAGE_AUDIOUPDATE that rescans the library on each broadcast.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Receive to Update", "Audio");
            recyclerViewFastScroller.removeAllViews();
            LoadMusic loadMusic = new LoadMusic();
            loadMusic.execute();

        }
    };
    /**
     * Binds the list it is given (filteredList) to rows. It also supplies a Filter for search and
     * a SectionIndexer for the alphabet index bar. Binding a row also installs the handlers for
     * NewMusicFragment's player controls.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements Filterable,SectionIndexer {


        public ArrayList<Global_Search_Music> musicListAdapter;
        private CustomFilter mFilter;

        private ArrayList<Integer> mSectionPositions;

        public AllAppsAdapter(ArrayList<Global_Search_Music> musicListAdapter) {
            this.musicListAdapter = musicListAdapter;
            mFilter = new CustomFilter(AllAppsAdapter.this);
        }
        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Rebuilds both arrays on every call: one section per distinct upper-cased first letter of
         * the title, in list order, paired with the first position holding it. Because the sort is
         * case-sensitive, "Avocado", "Zoo", "apple", "banana" yields A at 0, Z at 1 and B at 3. An
         * empty title makes charAt(0) throw.
         */
        @Override
        public Object[] getSections() {
            List < String > sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            for (int i = 0, size = musicListAdapter.size(); i < size; i++) {
                String section = String.valueOf(musicListAdapter.get(i).Getcurrent_Title().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        /**
         * Reads the positions saved by the last getSections call, so that call must come first and
         * sectionIndex must be within its range.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            return mSectionPositions.get(sectionIndex);
        }

        /**
         * Every position reports section 0.
         */
        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Row holder. Its paddings are percentages of MainActivity.w; for example, with 1080 the
         * row gets 32 left, 54 top and 108 right, and the title gets 10 top.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName,artistName;
            public ImageView appIcon;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.appName);
                appIcon = (ImageView) view.findViewById(R.id.appIcon);
                artistName = (TextView) view.findViewById(R.id.textView51);
                singleList = (RelativeLayout)view.findViewById(R.id.singleList);
                appName.setPadding(0,1*MainActivity.w/100,0,0);
                singleList.setPadding(3*MainActivity.w/100,5*MainActivity.w/100,10*MainActivity.w/100,0);
                appIcon.setBackground(ArcThemes.arcAppBack(getActivity()));

            }
        }


        /**
         * Each new holder also rebuilds the shared placeholder drawable, tinted with the secondary
         * color, and the last one built is reused by every placeholder row.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_songs_single, parent, false);
            musicAno = ResourcesCompat.getDrawable(getResources(), R.drawable.music_anonymous, null);
            musicAno.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
            return new MyViewHolder(itemView);
        }
        Drawable musicAno ;
        /**
         * Besides filling the row, this installs the row's click handler and the shared control
         * handlers on NewMusicFragment. The control handlers capture no row data and read
         * songClicked, so re-installing them on each bind leaves the same behavior; only the row
         * click captures position.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.appName.setText(musicListAdapter.get(position).Getcurrent_Title());
            // A null Getalbum_id shows the tinted placeholder; otherwise the row's image is
            // shown, tinted with the primary color.
            if (musicListAdapter.get(position).Getalbum_id() == null) {
                holder.appIcon.setImageDrawable(musicAno);
            } else {
                holder.appIcon.setImageURI(musicListAdapter.get(position).Getalbum_id());
                holder.appIcon.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
            }



            holder.artistName.setText(musicListAdapter.get(position).Getcurr_artist());
            holder.appName.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
            holder.artistName.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
            holder.appName.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
            holder.artistName.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

            holder.appIcon.setPadding(3*MainActivity.w/100,3*MainActivity.w/100,3*MainActivity.w/100,3*MainActivity.w/100);

            // Plays the tapped row. It releases the old player, loads the row's path, records
            // songClicked, requests focus, prepares synchronously, starts playback and stores the
            // duration. It then updates NewMusicFragment, starts the progress updater, slides the
            // playlist out and attaches completion and seek handlers. A failure in setDataSource
            // or prepare returns with the new player unstarted.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mediaplayer != null) {
                        mediaplayer.stop();
                        mediaplayer.release();
                        mediaplayer = null;
                    }
                    mediaplayer = new MediaPlayer();

                    try {
                        mediaplayer.setDataSource(getActivity(), Uri.parse(musicListAdapter.get(position).Getplay()));
                        // Set only after setDataSource succeeds. Because it is a position in the
                        // filtered list, next and previous then walk the filtered list.
                        songClicked=position;
                        mAudioManager.requestAudioFocus(AllSongs.this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                    } catch (Exception e)
                    {
                        return;
                    }

                    try{
                        // prepare blocks the main thread until the file is ready.
                        mediaplayer.prepare();
                    }catch (Exception e){
                        return;
                    }
                    mediaplayer.start();
                    mediaFileLengthInMilliseconds = mediaplayer.getDuration();

                    NewMusicFragment.songNameText.setText(musicListAdapter.get(position).Getcurrent_Title()+", "+musicListAdapter.get(position).Getcurr_artist());
                    final Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                    play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                    NewMusicFragment.arcPlayPause.setImageDrawable(play);
                    NewMusicFragment.arcPrevious.setEnabled(true);
                    NewMusicFragment.seekBar.setMax(99); // It means 100% .0-99
                    if (mediaplayer != null) {
                        primarySeekBarProgressUpdater();
                    }

                    // Slides the playlist container out over 300 ms. Only when the animation ends
                    // does it hide the container and call MainActivity.settingALpha.
                    YoYo.with(Techniques.SlideOutRight)
                            .duration(300)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                    MainActivity.playlistContainer.setVisibility(View.INVISIBLE);
                                    MainActivity.settingALpha();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(MainActivity.playlistContainer);
                    // Attached to each new player so that finishing a track advances to the next
                    // one.
                    mediaplayer.setOnCompletionListener(mCompletionListener);
                    // Applies a seek only when the user lets go of the thumb, and only while the
                    // player is playing.
                    NewMusicFragment.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {


                            if(mediaplayer.isPlaying()){
                                // The length is divided by 100 before multiplying, so up to 99 ms
                                // are dropped. For example, 245000 / 100 = 2450, and progress 40
                                // seeks to 98000 ms.
                                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                mediaplayer.seekTo(playPositionInMillisecconds);
                            }
                        }
                    });
                }
            });
            // Toggles playback. Pausing gives up audio focus first. Resuming needs the focus
            // granted, otherwise it does nothing, and on success it restarts the progress updater.
            NewMusicFragment.arcPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mediaplayer !=null ) {
                        if (mediaplayer.isPlaying()) {
                            mAudioManager.abandonAudioFocus(AllSongs.this);
                            mediaplayer.pause();
                            Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_play, null);
                            play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                            NewMusicFragment.arcPlayPause.setImageDrawable(play);

                        } else {
                            if (!reqAudioFocus()) {
                                return;
                            }
                            mediaplayer.start();
                            primarySeekBarProgressUpdater();
                            Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                            play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                            NewMusicFragment.arcPlayPause.setImageDrawable(play);
                        }
                    }
                }
            });

            // Jumps 5000 ms ahead, only while the player is playing.
            NewMusicFragment.arcSeekForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaplayer !=null) {
                        if (mediaplayer.isPlaying()) {
                            mediaplayer.seekTo(mediaplayer.getCurrentPosition() + 5000);
                        }
                    }
                }
            });

            // Jumps 5000 ms back, only while the player is playing.
            NewMusicFragment.arcSeekBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mediaplayer !=null ) {
                        if (mediaplayer.isPlaying()) {
                            mediaplayer.seekTo(mediaplayer.getCurrentPosition() - 5000);
                        }
                    }
                }
            });

            // Advances songClicked before checking bounds. When it reaches filteredList.size() or
            // beyond, nothing plays, and songClicked keeps the advanced value. Otherwise it
            // replays the row-click sequence for the new index, ignoring setDataSource and prepare
            // failures.
            NewMusicFragment.arcNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if(mediaplayer != null) {
                       songClicked = songClicked + 1;
                       if (songClicked == filteredList.size() || songClicked > filteredList.size()) {

                       } else {
                           if (mediaplayer != null) {

                               mediaplayer.stop();
                               mediaplayer.release();
                               mediaplayer = null;

                           }
                           mediaplayer = new MediaPlayer();
                           try {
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
                           NewMusicFragment.songNameText.setText(musicListAdapter.get(songClicked).Getcurrent_Title() + ", " + musicListAdapter.get(songClicked).Getcurr_artist());
                           final Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                           play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                           NewMusicFragment.arcPlayPause.setImageDrawable(play);
                           NewMusicFragment.seekBar.setMax(99); // It means 100% .0-99
                           if (mediaplayer != null) {
                               primarySeekBarProgressUpdater();
                           }

                           mediaplayer.setOnCompletionListener(mCompletionListener);
                           NewMusicFragment.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                               }

                               public void onStartTrackingTouch(SeekBar seekBar) {
                               }

                               public void onStopTrackingTouch(SeekBar seekBar) {


                                   if (mediaplayer.isPlaying()) {
                                       int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                       mediaplayer.seekTo(playPositionInMillisecconds);
                                   }
                               }
                           });
                       }
                   }

                }

            });

            // Steps back one track. From index 0 the decrement gives -1, which is reset to 0
            // without replaying, so previous on the first track does nothing.
            NewMusicFragment.arcPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mediaplayer != null) {
                        songClicked = songClicked - 1;
                        if (songClicked == -1) {
                            songClicked = 0;

                        }
                        else {
                            if (mediaplayer != null) {
                                mediaplayer.stop();
                                mediaplayer.release();
                                mediaplayer = null;
                            }
                            mediaplayer = new MediaPlayer();
                            try {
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
                            NewMusicFragment.songNameText.setText(musicListAdapter.get(songClicked).Getcurrent_Title() + ", " + musicListAdapter.get(songClicked).Getcurr_artist());
                            final Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                            play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                            NewMusicFragment.arcPlayPause.setImageDrawable(play);
                            NewMusicFragment.seekBar.setMax(99);
                            if (mediaplayer != null) {
                                primarySeekBarProgressUpdater();
                            }

                            mediaplayer.setOnCompletionListener(mCompletionListener);
                            NewMusicFragment.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                }

                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                public void onStopTrackingTouch(SeekBar seekBar) {


                                    if (mediaplayer.isPlaying()) {
                                        int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                        mediaplayer.seekTo(playPositionInMillisecconds);
                                    }
                                }
                            });
                        }
                    }

                }

            });



        }

        @Override
        public int getItemCount() {
            return musicListAdapter.size();
        }

        /**
         * Auto-advance on track end, re-attached to every new player. Past the last index it shows
         * a toast and disables the previous button; for example, finishing index 9 of 10 shows
         * "PlayList Over 10". Otherwise it loads and starts the next track the same way the next
         * button does.
         */
        private MediaPlayer.OnCompletionListener mCompletionListener =
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {

                        songClicked = songClicked+1;
                        if(songClicked == filteredList.size() || songClicked > filteredList.size()){
                            Toast.makeText(getActivity(),"PlayList Over "+songClicked,Toast.LENGTH_SHORT).show();

                            NewMusicFragment.arcPrevious.setEnabled(false);
                        } else {

                            if (mediaplayer != null) {

                                mediaplayer.stop();
                                mediaplayer.release();
                                mediaplayer = null;
                            }
                            mediaplayer = new MediaPlayer();
                            try {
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
                            NewMusicFragment.songNameText.setText(musicListAdapter.get(songClicked).Getcurrent_Title() + ", " + musicListAdapter.get(songClicked).Getcurr_artist());
                            final Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_music_pause, null);
                            play.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
                            NewMusicFragment.arcPlayPause.setImageDrawable(play);
                            NewMusicFragment.seekBar.setMax(99); // It means 100% .0-99
                            if (mediaplayer != null) {
                                primarySeekBarProgressUpdater();
                            }

                            mediaplayer.setOnCompletionListener(mCompletionListener);
                            NewMusicFragment.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                }

                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                public void onStopTrackingTouch(SeekBar seekBar) {


                                    if (mediaplayer.isPlaying()) {
                                        int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
                                        mediaplayer.seekTo(playPositionInMillisecconds);
                                    }
                                }
                            });
                        }
                    }

                };




    }

    /**
     * Search filter over musicListMain. Its results replace the contents of filteredList, so they
     * come out in scan order and not in the title order that onPostExecute applies.
     */
    public class CustomFilter extends Filter {

        private AllAppsAdapter mAdapter;

        private CustomFilter(AllAppsAdapter mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The matches are collected in a new list here; publishResults copies them into
            // filteredList, the object the adapter holds, on the main thread.
            final ArrayList<Global_Search_Music> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty constraint keeps every song. The constraint must be non-null, since
            // length() is called on it.
            if (constraint.length() == 0) {
                filtered.addAll(musicListMain);
            } else {
                // The pattern is lower-cased and trimmed after the length check, so an all-space
                // query becomes "" and matches every title.
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final Global_Search_Music gs : musicListMain) {
                    // A song matches when its title contains the pattern or its artist starts with
                    // it, both compared in lower case. For example, "be" matches the title "Maybe"
                    // and the artist "Beatles". Title and artist must be non-null.
                    if (gs.Getcurrent_Title().toLowerCase().contains(filterPattern) || gs.Getcurr_artist().toLowerCase().startsWith(filterPattern) ) {
                        filtered.add(gs);
                    }
                }
            }
            System.out.println("Count Number "+filtered.size());
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        /**
         * Runs on the main thread. songClicked is not adjusted, so after a new search it indexes
         * whatever now sits at that position.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            System.out.println("Count Number 2 " + ((List<Global_Search_Music>) results.values).size());
            filteredList.clear();
            filteredList.addAll((List<Global_Search_Music>) results.values);
            mAdapter.notifyDataSetChanged();
        }
    }

}
