/*
 * Shows the device's song list in a RecyclerView and a sliding-up now-playing panel, and sends
 * playback commands through the static Controls helpers and SongService. onCreateView writes
 * default filter, repeat and shuffle preferences. init then sizes the views, registers three local
 * broadcast receivers and loads PlayerConstants.SONGS_LIST, a static list shared with the playback
 * side. The receivers refresh title, art and play/pause visibility, and
 * PlayerConstants.PROGRESSBAR_HANDLER takes progress messages to move the time labels and seek
 * bar. Picking a different sort in the filter dialog stops SongService, resets SONG_NUMBER to -1,
 * stores the filter and reloads the list.
 */
package valrodex.arc.ArcUtilities.ArcMusic;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcUtilities.ArcMusic.adapter.MusicAdapter;
import valrodex.arc.ArcUtilities.ArcMusic.controls.Controls;
import valrodex.arc.ArcUtilities.ArcMusic.service.SongService;
import valrodex.arc.ArcUtilities.ArcMusic.util.MediaItem;
import valrodex.arc.ArcUtilities.ArcMusic.util.PlayerConstants;
import valrodex.arc.ArcUtilities.ArcMusic.util.UtilFunctions;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Objects;

import qw.greendroid.library.Toastest;

/**
 * The fragment is its own seek bar listener, so releasing a drag seeks playback. It is also the
 * refresh listener, so a swipe reloads the song list with the stored filter.
 */
public class ArcMusic2 extends Fragment implements SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Public static and assigned in onCreateView from the "MyPrefs" store. It stays null until the
     * first view of this fragment has been created.
     */
    public static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Static handles to the progress widgets. init writes them and the progress handler reads
     * them, and each newly created view replaces the previous references.
     */
    public static SeekBar seekBar;
    public static TextView updatingTime,totalTime;
    /**
     * Preference keys and values: FILTER_PREF holds one of LIST_ATOZ, LIST_RECENT_DOWLOAD or
     * LIST_BY_DURATION. REPEAT_SONG and SHUFFLE_SONG hold "on" or "off", and the click listeners
     * only ever write those two strings.
     */
    public static String LIST_ATOZ="list_a_to_z";
    public static String REPEAT_SONG="repeat_song";
    public static String LIST_RECENT_DOWLOAD="list_recent_download";
    public static String LIST_BY_DURATION="list_by_duration";
    public static String FILTER_PREF="filter_prefrence";
    public static String SHUFFLE_SONG="shufflesong";
    public static EditText globalSearch;
    public static LinearLayout proLay;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the storage read request.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ= 111;
    public static SwipeRefreshLayout swipeRefreshLayout;
ImageView pauseButton,playButton,arrowDown;
View view;
    String LOG_CLASS="MainActivity";
    MusicAdapter customAdapter=null;
    ImageView lockImage;
    Context context;
    Button btnPlayer,btnPlay,
            btnPause, btnNext, btnPrevious,btnStop;
    RecyclerView mediaListView;
    LinearLayout trackArtistLay,controlLay;
    GetColors getColors;
    FastScroller fastScroller;
    TextView arc_music_text,proText;
    TextView permissionText;
    ImageView backButton, nextButton, filterIcon;
    TextView textBufferDuration,textDuration,trackTitle, artistName,bottomTitle,bottomArtist;
    LinearLayout dragview,bottomTextLay;
    LinearLayout repeatShuffleLay,playPauseBackNextLay,mediaLayout;
    RoundedImageView imageViewAlbumArt,musicArt;
    ImageView playPauseButton;
    RelativeLayout topView, sliding_bottom, musicMainView, mainLay, playerLay;
    SlidingUpPanelLayout slidingPaneLayout;
    Button repeatButton,btnShuffle;
    LinearLayout timeLay;
    /**
     * Collapsed height of the sliding panel in pixels. onCreateView computes it before init uses
     * it to size dragview, and updateUI applies it to show the mini player. It is zero before
     * that.
     */
    int heightOfPanel=0;
     /**
      * Registered in init for MainActivity.MESSAGE_CHANGE_UI. It refreshes track text, art and
      * play/pause state together through changeUI.
      */
     private BroadcastReceiver updateUiBroadcast=new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
             changeUI();
         }
     };
     /**
      * Registered for MESSAGE_CHANGE_BUTTON. It only flips play/pause visibility from
      * PlayerConstants.SONG_PAUSED and leaves track details as they are.
      */
     private BroadcastReceiver updateButton=new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
             changeButton();
         }
     };
     /**
      * Registered for MESSAGE_SONG_STOPPED. It hides the mini player by zeroing the panel height
      * and, if the full player is expanded, collapses it as well so no empty player stays on
      * screen.
      */
     private BroadcastReceiver songStoppped=new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
             slidingPaneLayout.setPanelHeight(0);
             if( slidingPaneLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                 slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
             }
         }
     };
     @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
         musicFrag=true;
view=inflater.inflate(R.layout.arc_music_2, container, false);
        getColors = new GetColors();
        sharedPreferences = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // An empty string means the key was never stored, so a first launch gets alphabetical
        // order. commit writes synchronously, so the value is already in place for the reads in
        // init.
        if (sharedPreferences.getString(ArcMusic2.FILTER_PREF, "").equalsIgnoreCase("")) {
            editor.putString(ArcMusic2.FILTER_PREF, ArcMusic2.LIST_ATOZ);
            editor.commit();
        }
        // Repeat and shuffle both start as "off". Afterwards the toggles in setListeners switch
        // only between "on" and "off".
        if (sharedPreferences.getString(REPEAT_SONG, "").equalsIgnoreCase("")) {
            editor.putString(REPEAT_SONG, "off");
            editor.commit();
        }
        if (sharedPreferences.getString(SHUFFLE_SONG, "").equalsIgnoreCase("")) {
            editor.putString(SHUFFLE_SONG, "off");
            editor.commit();
        }
        // Panel height is 12 percent of MainActivity.h with integer division. For example, h =
        // 1920 gives 23040 / 100 = 230 pixels.
        heightOfPanel = (12 * (MainActivity.h)) / 100;
init(view);
        // The lock banner is sized from percentages of MainActivity.w and opens BillingActivity
        // when tapped. It is set to GONE just below and again in onResume.
        proLay=view.findViewById(R.id.lockLay);
        proText=view.findViewById(R.id.pro_feature);
        lockImage=view.findViewById(R.id.lockImage);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(-2 ,-2);
        param.setMargins(2* (MainActivity.w)/100, 2, 2* (MainActivity.w)/100, 2* (MainActivity.w)/100);
        proLay.setLayoutParams(param);
        proLay.setPadding(0,0,1* (MainActivity.w)/100,0);
        proText.setTypeface(NewArcTheme.getFont(context));

        LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams(4* (MainActivity.w)/100 ,4* (MainActivity.w)/100);
        param2.setMargins(1* (MainActivity.w)/100, 1* (MainActivity.w)/100, 1* (MainActivity.w)/100, 1* (MainActivity.w)/100);
        lockImage.setLayoutParams(param2);
        IconDrawable lock=new IconDrawable(context, IoniconsIcons.ion_ios_locked).color(Color.parseColor("#333333"));
        lockImage.setImageDrawable(lock);

        GradientDrawable cc=new GradientDrawable();
        cc.setColor(Color.parseColor("#fbfbfb"));
        cc.setCornerRadius(20);
        proLay.setBackground(cc);
        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, BillingActivity.class));
            }
        });

            proLay.setVisibility(View.GONE);
        // isAdded guards the service check and handler setup. When SongService is running,
        // updateUI fills the panel from the current song. Otherwise the panel is kept at zero
        // height so no mini player appears.
        if (isAdded()) {
            try {
                if (UtilFunctions
                        .isServiceRunning(SongService.class.getName(),
                                context.getApplicationContext())) {
                    updateUI();
                } else {
                    slidingPaneLayout.setPanelHeight(0);
                }
                // Play/pause state is synced from PlayerConstants.SONG_PAUSED whether or not the
                // service is running.
                changeButton();
                // Message carries current position, total duration and progress
                PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The handler is stored in a static slot, so each new view replaces the
                        // handler of the previous one. musicFrag is false after onDestroy, so late
                        // messages are dropped instead of writing to views. msg.obj must be an
                        // Integer array of at least three entries: item[0] and item[1] are
                        // formatted by UtilFunctions.getDuration, and item[2] goes straight into
                        // the seek bar, whose max updateUI sets from the song duration.
                        if(musicFrag){
                        Integer[] item = (Integer[]) msg.obj;
                        updatingTime.setText(UtilFunctions
                                .getDuration(item[0]));
                        totalTime.setText(UtilFunctions
                                .getDuration(item[1]));
                        seekBar.setProgress(item[2]);
                    }
                    }
                };
            } catch (Exception e) {
            }
        }

return view;
    }
     @Override
    public void onDestroy(){
         super.onDestroy();
         musicFrag=false;

         try {
             if(updateUiBroadcast!=null){
                 LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).unregisterReceiver(updateUiBroadcast);
             }   } catch(IllegalArgumentException e) {
             e.printStackTrace();
         }
         try {

             if(updateButton!=null){
                 LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).unregisterReceiver(updateButton);
             }   } catch(IllegalArgumentException e) {
             e.printStackTrace();
         }
         try {
             if(songStoppped!=null){
                 LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).unregisterReceiver(songStoppped);
             }   } catch(IllegalArgumentException e) {
             e.printStackTrace();
         }
     }

    /**
     * Looks up the layout's views and sizes most of them as whole-number percentages of
     * MainActivity.w or MainActivity.h. It then registers the receivers, wires the listeners,
     * loads the list and handles the missing-permission state. It relies on context, getColors,
     * sharedPreferences and heightOfPanel already being set.
     */
    private void init(View view) {
        permissionText=view.findViewById(R.id.permissionText);
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh_layout);
        arc_music_text=view.findViewById(R.id.arc_music_text);
        btnPlayer = view.findViewById(R.id.btnMusicPlayer);
        mediaListView = view.findViewById(R.id.listViewMusic);
        fastScroller=view.findViewById(R.id.fastscroll);
        controlLay=view.findViewById(R.id.controlLay);
        filterIcon=view.findViewById(R.id.filterIcon);
        // Percentage sizing used throughout: 3 * w / 100 with MainActivity.w = 1080 gives 3240 /
        // 100 = 32 pixels of side padding. Multiplying before dividing keeps the truncation to a
        // single step.
        mediaListView.setPadding(3* (MainActivity.w)/100,0,3* (MainActivity.w)/100,3* (MainActivity.w)/100);
        mediaLayout = view.findViewById(R.id.linearLayoutMusicList);
        btnPause = (Button) view.findViewById(R.id.btnPause);
        btnPlay = (Button) view.findViewById(R.id.btnPlay);
        btnStop= (Button) view.findViewById(R.id.btnStop);
        textBufferDuration = (TextView) view.findViewById(R.id.textBufferDuration);
        textDuration = (TextView) view.findViewById(R.id.textDuration);
        imageViewAlbumArt = (RoundedImageView) view.findViewById(R.id.imageViewAlbumArt);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
        playButton=(ImageView) view.findViewById(R.id.playButton);
        pauseButton=(ImageView) view.findViewById(R.id.pauseButton);
        arrowDown=(ImageView) view.findViewById(R.id.arrowDown);
        RelativeLayout.LayoutParams param3=new RelativeLayout.LayoutParams( 8* (MainActivity.w)/100 , 8* (MainActivity.w)/100 );
        param3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param3.setMargins(0,5* (MainActivity.w)/100,0,0);
        arrowDown.setLayoutParams(param3);
        IconDrawable arrow= new IconDrawable(context, IoniconsIcons.ion_android_arrow_dropdown).color(Color.parseColor("#fbfbfb"));
        arrowDown.setImageDrawable(arrow);
        arrowDown.setAlpha(.7f);
        topView = (RelativeLayout) view.findViewById(R.id.topView);
        sliding_bottom = (RelativeLayout) view.findViewById(R.id.sliding_bottom);
        musicMainView = (RelativeLayout) view.findViewById(R.id.music_main_view);
        slidingPaneLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        dragview = (LinearLayout) view.findViewById(R.id.dragview);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        playerLay = (RelativeLayout) view.findViewById(R.id.playerLay);
        musicArt = (RoundedImageView) view.findViewById(R.id.musicArt);
        playPauseBackNextLay = (LinearLayout) view.findViewById(R.id.playPauseNextBackLay);
        playPauseButton = (ImageView) view.findViewById(R.id.pausePlayButton);
        backButton = (ImageView) view.findViewById(R.id.backButton);
        nextButton = (ImageView) view.findViewById(R.id.nextButton);
        seekBar = (SeekBar) view.findViewById(R.id.progressSeek);
        trackArtistLay = (LinearLayout) view.findViewById(R.id.trackArtistLay);
        trackTitle = (TextView) view.findViewById(R.id.songTitle);
        artistName = (TextView) view.findViewById(R.id.arctistName);
        timeLay = (LinearLayout) view.findViewById(R.id.timeLay);
        updatingTime = (TextView) view.findViewById(R.id.updatingTime);
        totalTime = (TextView) view.findViewById(R.id.totalTime);
        bottomArtist = (TextView) view.findViewById(R.id.bottomArtist);
        bottomTextLay=(LinearLayout)view.findViewById(R.id.bottomTextLay);
        bottomTitle=(TextView)view.findViewById(R.id.bottomTitle);
        repeatShuffleLay = (LinearLayout) view.findViewById(R.id.repeatShuffleLay);
        repeatButton = (Button) view.findViewById(R.id.btnRepeat);
        btnShuffle = (Button) view.findViewById(R.id.btnShuffle);
        globalSearch=(EditText)view.findViewById(R.id.search);
        // With no themed search box, the default drawable is tinted. The primary colour at alpha
        // 50 of 255 is composited over translucent black #99000000, giving a dark wash of the
        // theme colour. The cast requires R.drawable.search_back_global to inflate as a
        // GradientDrawable.
        if(MyTheme.getSearchBox(context)==null){
            globalSearch.setBackgroundResource(R.drawable.search_back_global);
            int cc= ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(context)),50);
            int cc2= Color.parseColor("#99000000");
            int dd= ColorUtils.compositeColors(cc,cc2);
            GradientDrawable background = (GradientDrawable) globalSearch.getBackground();
            background.setColor(dd);
            // Stroke width is w / 400. For example, 1080 / 400 truncates to 2 pixels; any value of
            // MainActivity.w below 400 gives a width of 0.
            background.setStroke(1*(MainActivity.w)/400,Color.parseColor("#50fbfbfb"));
            background.setCornerRadius(40);
        }else{
            globalSearch.setBackground(MyTheme.getSearchBox(context));
        }
        globalSearch.setTextColor(Constants.getFontColor(context));
        globalSearch.setHintTextColor(Color.parseColor("#fbfbfb"));
        globalSearch.setTypeface(NewArcTheme.getFont(context));
        RelativeLayout.LayoutParams param88=new RelativeLayout.LayoutParams(80*(MainActivity.w)/100 , 10*(MainActivity.w)/100);
        param88.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param88.addRule(RelativeLayout.BELOW,arc_music_text.getId());
        param88.setMargins(0,0,0,1*(MainActivity.w)/100);
        globalSearch.setLayoutParams(param88);
        globalSearch.setPadding(3*(MainActivity.w)/100,2*(MainActivity.w)/100,0,2*(MainActivity.w)/100);
        // The search field is styled and positioned below the title but starts hidden.
        globalSearch.setVisibility(View.GONE);
        // dragview always gets the collapsed height, while the panel itself starts at zero height.
        // The mini player therefore only shows once updateUI sets heightOfPanel.
        RelativeLayout.LayoutParams paraMIcon = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightOfPanel);
        dragview.setLayoutParams(paraMIcon);
        slidingPaneLayout.setPanelHeight(0);
        slidingPaneLayout.setShadowHeight(1*(MainActivity.w)/100);
        arc_music_text.setPadding(3*(MainActivity.w)/100,5*(MainActivity.w)/100,0,3*(MainActivity.w)/100);
        arc_music_text.setTypeface(NewArcTheme.getFont(context));
        musicArt.setOval(true);
        musicArt.setCornerRadius(30);
        musicArt.setScaleType(ImageView.ScaleType.FIT_XY);
        musicArt.setPadding(3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(8*(MainActivity.w)/100, 8*(MainActivity.w)/100);
        LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams(16*(MainActivity.w)/100, 16*(MainActivity.w)/100);
        LinearLayout.LayoutParams param25=new LinearLayout.LayoutParams(8*(MainActivity.w)/100, 8*(MainActivity.w)/100);
        param2.setMargins(3*(MainActivity.w)/100,0,3*(MainActivity.w)/100,0);
        playPauseButton.setLayoutParams(param2);
        backButton.setLayoutParams(param);
        nextButton.setLayoutParams(param25);
        playPauseButton.setPadding(5*(MainActivity.w)/100,5*(MainActivity.w)/100,5*(MainActivity.w)/100,5*(MainActivity.w)/100);
        backButton.setPadding(4*(MainActivity.w)/100,4*(MainActivity.w)/100,4*(MainActivity.w)/100,4*(MainActivity.w)/100);
        nextButton.setPadding(4*(MainActivity.w)/100,4*(MainActivity.w)/100,4*(MainActivity.w)/100,4*(MainActivity.w)/100);
        playPauseBackNextLay.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams param4=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        param4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param4.setMargins(0,7*(MainActivity.h)/100,0,0);
        trackArtistLay.setLayoutParams(param4);
        // Small phones get a player area of 30 percent of MainActivity.w instead of 50 percent. At
        // w = 1080 that is 324 versus 540 pixels square, placed under trackArtistLay in both
        // cases.
        if(Constants.isSmallPhone(context)){
            RelativeLayout.LayoutParams param5=new RelativeLayout.LayoutParams(30*(MainActivity.w)/100, 30*(MainActivity.w)/100);
            param5.addRule(RelativeLayout.BELOW,trackArtistLay.getId());
            param5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param5.setMargins(0,5*(MainActivity.w)/100,0,0);
            playerLay.setLayoutParams(param5);
        }else{
            RelativeLayout.LayoutParams param5=new RelativeLayout.LayoutParams(50*(MainActivity.w)/100, 50*(MainActivity.w)/100);
            param5.addRule(RelativeLayout.BELOW,trackArtistLay.getId());
            param5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param5.setMargins(0,5*(MainActivity.w)/100,0,0);
            playerLay.setLayoutParams(param5);
        }
        playerLay.setBackgroundResource(R.drawable.music_play_back);
        trackTitle.setPadding(3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100,2*(MainActivity.w)/100);
        artistName.setPadding(3*(MainActivity.w)/100,0,3*(MainActivity.w)/100,2*(MainActivity.w)/100);
        LinearLayout.LayoutParams param6=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,9*(MainActivity.h)/100);
        trackTitle.setLayoutParams(param6);
        trackTitle.setGravity(Gravity.CENTER);
        trackTitle.setTypeface(NewArcTheme.getFont(context));
        artistName.setTypeface(NewArcTheme.getFont(context));
        bottomTitle.setPadding(3*(MainActivity.w)/100,1*(MainActivity.w)/100,1*(MainActivity.w)/100,1*(MainActivity.w)/100);
        bottomArtist.setPadding(3*(MainActivity.w)/100,0 ,3*(MainActivity.w)/100,1*(MainActivity.w)/100);
        bottomTitle.setTypeface(NewArcTheme.getFont(context));
        bottomArtist.setTypeface(NewArcTheme.getFont(context));
        // Placeholders stay visible until updateUI reads a song successfully.
        trackTitle.setText("--");
        artistName.setText("--");
        // The title allows two lines and the artist one, and both are ellipsized at the end so
        // long tags do not push the player area down.
        trackTitle.setMaxLines(2);
        trackTitle.setEllipsize(TextUtils.TruncateAt.END);
        artistName.setMaxLines(1);
        artistName.setEllipsize(TextUtils.TruncateAt.END);
        trackTitle.setTextColor(Constants.getFontColor(context));
        artistName.setTextColor(Constants.getFontColor(context));
        trackTitle.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        artistName.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        bottomArtist.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        bottomTitle.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        updatingTime.setTextColor(Constants.getFontColor(context));
        totalTime.setTextColor(Constants.getFontColor(context));
        updatingTime.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        totalTime.setShadowLayer(1.0f,1.0f,1.0f,Color.parseColor("#333333"));
        updatingTime.setText("--:--");
        totalTime.setText("--:--");
        RelativeLayout.LayoutParams param7=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        param7.addRule(RelativeLayout.BELOW,playerLay.getId());
        param7.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param7.setMargins(0,4*(MainActivity.w)/100,0,2*(MainActivity.w)/100);
        timeLay.setLayoutParams(param7);
        RelativeLayout.LayoutParams param8=new RelativeLayout.LayoutParams( 8*(MainActivity.h)/100 , 8*(MainActivity.h)/100);
        param8.addRule(RelativeLayout.CENTER_VERTICAL);
        param8.addRule(RelativeLayout.ALIGN_PARENT_START);
        param8.setMargins(3*(MainActivity.w)/100,0,0,0);
        imageViewAlbumArt.setLayoutParams(param8);
        RelativeLayout.LayoutParams param9=new RelativeLayout.LayoutParams( 5*(MainActivity.h)/100 , 5*(MainActivity.h)/100);
        param9.addRule(RelativeLayout.ALIGN_PARENT_END);
        param9.addRule(RelativeLayout.CENTER_VERTICAL);
        param9.setMargins(0,0,3*(MainActivity.w)/100,0);
        // Play and pause share one set of layout params and so sit in the same spot. changeButton
        // keeps only one of them visible at a time.
        playButton.setLayoutParams(param9);
        pauseButton.setLayoutParams(param9);
        playButton.setImageDrawable(MyTheme.getPlayButton(context));
        pauseButton.setImageDrawable(MyTheme.getPauseButton(context));
        bottomTextLay.setPadding(0,0,12*(MainActivity.w)/100,0);
        updatingTime.setTypeface(NewArcTheme.getFont(context));
        totalTime.setTypeface(NewArcTheme.getFont(context));
        RelativeLayout.LayoutParams param10=new RelativeLayout.LayoutParams(MainActivity.w, 5*MainActivity.h/100);
        param10.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param10.addRule(RelativeLayout.BELOW,timeLay.getId());
        param10.setMargins(10*(MainActivity.w)/100,5*(MainActivity.w)/100,10*(MainActivity.w)/100,0);
        // The fragment handles seek events itself. Only onStopTrackingTouch sends a command, so
        // dragging does not seek on every step.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setLayoutParams(param10);
        btnPrevious.setBackground(MyTheme.getPreviousButton(context));
        btnNext.setBackground(MyTheme.getNextButton(context));
        btnPause.setBackground(MyTheme.getPauseButton(context));
        btnPlay.setBackground(MyTheme.getPlayButton(context));
        LinearLayout.LayoutParams param11=new LinearLayout.LayoutParams(12*(MainActivity.w)/100, 12*(MainActivity.w)/100);
        param11.setMargins(5*(MainActivity.w)/100,5*(MainActivity.w)/100,5*(MainActivity.w)/100,2*(MainActivity.w)/100);
        btnPlay.setLayoutParams(param11);
        btnNext.setLayoutParams(param11);
        btnPause.setLayoutParams(param11);
        btnPrevious.setLayoutParams(param11);
        LinearLayout.LayoutParams param12=new LinearLayout.LayoutParams(8*(MainActivity.w)/100, 8*(MainActivity.w)/100);
        param12.setMargins(4*(MainActivity.w)/100,0,5*(MainActivity.w)/100,0*(MainActivity.w)/100);
        repeatButton.setLayoutParams(param12);
        btnShuffle.setLayoutParams(param12);
        RelativeLayout.LayoutParams param06=new RelativeLayout.LayoutParams( 5*(MainActivity.w)/100 , 5*(MainActivity.w)/100);
        param06.addRule(RelativeLayout.ALIGN_PARENT_END);
        param06.setMargins(0,5*(MainActivity.w)/100,3*(MainActivity.w)/100,0);
        filterIcon.setLayoutParams(param06);
        IconDrawable filter= new IconDrawable(context, FontAwesomeIcons.fa_filter).color(Color.parseColor("#fbfbfb"));
        filterIcon.setImageDrawable(filter);
        trackTitle.setSelected(true);
        // Progress and thumb are tinted white with SRC_IN, which keeps the drawables' shapes and
        // replaces only their colour.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        ColorUtils.setAlphaComponent(Color.parseColor(getColors.getSecondaryColor(context)),50);
        fastScroller.setBubbleColor(Color.parseColor("#fbfbfb"));
        fastScroller.setHandleColor(Color.parseColor("#fbfbfb"));
        fastScroller.setBubbleTextAppearance(R.style.BubbleText);
        RelativeLayout.LayoutParams param05=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        param05.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param05.addRule(RelativeLayout.BELOW,controlLay.getId());
        param05.setMargins(0,5*(MainActivity.w)/100,0,0);
        repeatShuffleLay.setLayoutParams(param05);
        repeatButton.setBackground(MyTheme.getRepeatButton(context));
        btnShuffle.setBackground(MyTheme.getShuffleButton(context));
        // Button alpha mirrors the stored state: 0.5 when the value is "off" and full for any
        // other value. The click listeners keep the alpha in step after each toggle.
        if (sharedPreferences.getString(REPEAT_SONG,"").equalsIgnoreCase("off")) {
            repeatButton.setAlpha(.50f);
        } else {
            repeatButton.setAlpha(1.0f);
        }


        if (sharedPreferences.getString(SHUFFLE_SONG,"").equalsIgnoreCase("off")) {

            btnShuffle.setAlpha(.5f);
        } else {

            btnShuffle.setAlpha(1.0f);
        }
        // All three receivers use LocalBroadcastManager with action strings from MainActivity, and
        // onDestroy removes them. Because init runs once per onCreateView, each view creation
        // registers them again.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(updateUiBroadcast, new IntentFilter(MainActivity.MESSAGE_CHANGE_UI));
        LocalBroadcastManager.getInstance(context).registerReceiver(updateButton, new IntentFilter(MainActivity.MESSAGE_CHANGE_BUTTON));
        LocalBroadcastManager.getInstance(context).registerReceiver(songStoppped, new IntentFilter(MainActivity.MESSAGE_SONG_STOPPED));
        // Cross-fades the two views as the panel slides. At offset 0 (collapsed) dragview is
        // opaque and musicMainView invisible; at 0.5 both are half visible; at 1 (expanded) the
        // reverse.
        slidingPaneLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                dragview.setAlpha(1 - slideOffset);
               musicMainView.setAlpha(slideOffset);

            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                }

        });
        // Starts transparent, matching the collapsed state at slide offset 0.
        musicMainView.setAlpha(0.0f);
        setListeners();
        // The list is queried only when the shared static list is empty. A list loaded earlier is
        // reused, so SONG_NUMBER keeps pointing into the same list.
        if (PlayerConstants.SONGS_LIST.size() <= 0) {
            PlayerConstants.SONGS_LIST = UtilFunctions
                    .listOfSongs(context.getApplicationContext(),sharedPreferences.getString(FILTER_PREF, ""));
        }
        setListItems();
        permissionText.setVisibility(View.GONE);
        // Without read permission, the list, filter icon and swipe refresh are hidden or disabled,
        // and the permission text is shown on top. Tapping it sends the request that
        // onRequestPermissionsResult handles.
        if(ContextCompat.checkSelfPermission(Objects.requireNonNull(context), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            filterIcon.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
            permissionText.setVisibility(View.VISIBLE);
            permissionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ);

                }
            });
            mediaListView.setVisibility(View.GONE);
            permissionText.bringToFront();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ) {
            if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                filterIcon.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
                mediaListView.setVisibility(View.VISIBLE);
                permissionText.setVisibility(View.GONE);
                setListeners();
                if (PlayerConstants.SONGS_LIST.size() <= 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions
                            .listOfSongs(context.getApplicationContext(),sharedPreferences.getString(FILTER_PREF, ""));
                }
                setListItems();
            }
        }
    }

    /**
     * Builds a new adapter over the current PlayerConstants.SONGS_LIST, so it must run again
     * whenever that static reference is replaced. It also reattaches the fast scroller and the
     * refresh listener to the list.
     */
    private void setListItems(){
        customAdapter = new MusicAdapter(context,PlayerConstants.SONGS_LIST);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(context);
        mediaListView.setLayoutManager(layoutManager2);
        mediaListView.setAdapter(customAdapter);
        fastScroller.setRecyclerView(mediaListView);
        swipeRefreshLayout.setOnRefreshListener(this);

    }
    /**
     * Playback buttons forward to the static Controls helpers. The full-player Buttons and the
     * mini-panel ImageViews (playButton, pauseButton) send the same commands, so both sets control
     * one shared player.
     */
    private void setListeners() {
         btnPlayer .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Controls.playControl(context.getApplicationContext());
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    Controls.playControl(context);
                }
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                    Controls.pauseControl(context);
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                    Controls.pauseControl(context);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                    Controls.nextControl(context);
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }
                    Controls.previousControl(context);
            }
        });
        // Stop ends SongService directly with stopService rather than going through Controls.
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) {
                    return;
                }

                    Intent svc = new Intent(context, SongService.class);
                    context.stopService(svc);
            }
        });

        // Toggles REPEAT_SONG. Only "off" counts as off, so any other stored value is treated as
        // on and is overwritten with "off". The alpha and toast follow the new value.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString(REPEAT_SONG,"").equalsIgnoreCase("off")) {
                    editor.putString(REPEAT_SONG,"on");
                    editor.commit();
                    repeatButton.setAlpha(1.0f);
                    Toastest.Companion.makeToast(context, getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();

                } else {
                    editor.putString(REPEAT_SONG,"off");
                    editor.commit();
                    Toastest.Companion.makeToast(context, getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
                    repeatButton.setAlpha(.5f);
                }
            }
        });
        // Same toggle pattern for SHUFFLE_SONG: alpha 1.0 when on and 0.5 when off, with a
        // matching toast.
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString(SHUFFLE_SONG,"").equalsIgnoreCase("off")) {
                    editor.putString(SHUFFLE_SONG,"on");
                    editor.commit();
                    Toastest.Companion.makeToast(context, getString(R.string.shuffle_on), Toast.LENGTH_SHORT).show();
                    btnShuffle.setAlpha(1.0f);

                } else {
                    editor.putString(SHUFFLE_SONG,"off");
                    editor.commit();
                    Toastest.Companion.makeToast(context, getString(R.string.shuffle_off), Toast.LENGTH_SHORT).show();
                    btnShuffle.setAlpha(.5f);
                }
            }
        });
        imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
// Dims the icon for 300 ms as tap feedback, then restores it and opens the sort dialog. The
// Handler is created inside onClick on the main thread, so the Runnable also runs there.
filterIcon.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
        view.setAlpha(.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha(1f);
                showFilterDialog();
            }
        }, 300);

    }
});
    }

    /**
     * Reads the song at PlayerConstants.SONG_NUMBER from the shared list and fills both the
     * expanded and collapsed views. An index outside the list, such as -1 after a sort change,
     * makes get throw. The catch then skips all the updates, including the panel height, so the
     * panel keeps its previous height.
     */
    void updateUI(){
        try {
            final MediaItem items = PlayerConstants.SONGS_LIST .get(PlayerConstants.SONG_NUMBER);
                // The full and bottom titles both read "Title Artist-Album". The leading "" turns
                // the expression into string concatenation.
                trackTitle.setText("" +items.getTitle()+" "+items.getArtist()+"-"+items.getAlbum());
                bottomTitle.setText("" +items.getTitle()+" "+items.getArtist()+"-"+items.getAlbum());
                artistName.setText(items.getArtist());
                bottomArtist.setText(items.getArtist());
                // The seek bar max is the song duration cast to int. A released progress passed to
                // Controls.seekTo is therefore in the same units as getDuration.
                seekBar.setMax((int)items.getDuration());
                Bitmap albumArt = UtilFunctions
                        .getAlbumart(context , items.getAlbumId());
                // Falls back to the default album art when UtilFunctions.getAlbumart returns null
                // for the song's album id.
                if (albumArt != null) {
                    imageViewAlbumArt.setImageBitmap(albumArt);
                } else {
                    imageViewAlbumArt.setImageBitmap(UtilFunctions
                            .getDefaultAlbumArt(context ));
                }
            // The mini player appears here: the panel grows from zero to heightOfPanel only after
            // a song has been read successfully.
            slidingPaneLayout.setPanelHeight(heightOfPanel);
            // Glide loads the thumbnail asynchronously into a square target of 50 percent of
            // MainActivity.w. If the load fails, musicArt shows the theme's big music icon
            // instead.
            Glide.with(context).load(items.getThumnailUri()).asBitmap().into(new SimpleTarget<Bitmap>(50*(MainActivity.w)/100,50*(MainActivity.w)/100) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    musicArt.setImageBitmap(resource);
                }
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable){
                    musicArt.setImageDrawable(MyTheme.getMusicIconBig(context));
                }
            });

                // Notifies the adapter after the song change so the list rows are redrawn.
                customAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }
    @Override
    public void onResume(){
        super.onResume();
        ContextCompat.checkSelfPermission(Objects.requireNonNull(context), Manifest.permission.READ_EXTERNAL_STORAGE);
            proLay.setVisibility(View.GONE);
    }
/**
 * Shows exactly one of play or pause in both the full controls and the mini panel: when paused the
 * play button shows, otherwise the pause button.
 */
void changeButton() {
    if (PlayerConstants.SONG_PAUSED) {
        btnPause.setVisibility(View.GONE);
        btnPlay.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    } else {
        btnPause.setVisibility(View.VISIBLE);
        btnPlay.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }
}
/**
 * Target of MESSAGE_CHANGE_UI: refreshes the track details first, then the button state.
 */
void changeUI(){
        updateUI();
        changeButton();

}
    /**
     * True while a view of this fragment exists and false after onDestroy. The progress handler
     * checks it before writing to the views.
     */
    boolean musicFrag=true;
    /**
     * Intermediate progress is ignored; seeking happens once, when the drag is released.
     */
    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser){
    }
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends the released position to Controls.seekTo, on the scale set by the seek bar max in
     * updateUI.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        Controls.seekTo(seekBar.getProgress());
    }

    @Override
    public void onRefresh() {
        mediaListView.removeAllViews();
        PlayerConstants.SONGS_LIST = UtilFunctions
                .listOfSongs(Objects.requireNonNull(context).getApplicationContext(),sharedPreferences.getString(FILTER_PREF, ""));
        setListItems();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds a plain dialog with three text options: alphabetic, date added and duration. The
     * option matching FILTER_PREF is drawn at full alpha and the others at 0.5. If the stored
     * value matches none of the three, all three stay at full alpha.
     */
    void  showFilterDialog(){
        final Dialog dialog=new Dialog(context);
        LinearLayout lay=new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(lay);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        final TextView list_name=new TextView(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100);
        list_name.setLayoutParams(params);
        list_name.setTypeface(NewArcTheme.getFont(context));
        list_name.setTextColor(Constants.getFontColor(context));
        list_name.setText(getString(R.string.alphabetic_order));
        lay.addView(list_name);
        TextView listName=new TextView(context);
        params.setMargins(3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100);
        listName.setLayoutParams(params);
        listName.setTypeface(NewArcTheme.getFont(context));
        listName.setTextColor(Constants.getFontColor(context));
        listName.setText(getString(R.string.by_date_added));
        lay.addView(listName);
        TextView listName2=new TextView(context);
        params.setMargins(3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100,3*(MainActivity.w)/100);
        listName2.setLayoutParams(params);
        listName2.setTypeface(NewArcTheme.getFont(context));
        listName2.setTextColor(Constants.getFontColor(context));
        listName2.setText(getString(R.string.by_duration));
        lay.addView(listName2);
        if (sharedPreferences.getString(FILTER_PREF,"").equalsIgnoreCase(LIST_ATOZ)) {
            list_name.setAlpha(1);
            listName.setAlpha(.5f);
            listName2.setAlpha(.5f);
        } else if(sharedPreferences.getString(FILTER_PREF,"").equalsIgnoreCase(LIST_RECENT_DOWLOAD)){
            listName.setAlpha(1);
            list_name.setAlpha(.5f);
            listName2.setAlpha(.5f);
        }else if(sharedPreferences.getString(FILTER_PREF,"").equalsIgnoreCase(LIST_BY_DURATION)){
            listName.setAlpha(.5f);
            list_name.setAlpha(.5f);
            listName2.setAlpha(1f);
        }
        // Background is the secondary colour at alpha 50 of 255, drawn over the dialog window's
        // black.
        lay.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getSecondaryColor(context)),50));
        // The current filter is captured when the dialog opens. Tapping it again only dismisses
        // the dialog. Choosing a different one stops SongService, resets SONG_NUMBER to -1,
        // commits the new filter, reloads and rebinds the list, and hides the panel.
        final String theOneAdded= sharedPreferences.getString(FILTER_PREF,"");
        list_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                if(theOneAdded.equalsIgnoreCase(LIST_ATOZ)){
                    dialog.dismiss();
                }
                else {
                    // SONG_NUMBER is reset before the list is replaced, because the old index
                    // would point at a different song in the re-sorted list. With -1, the updateUI
                    // call below fails at get and changes nothing, so the explicit zero height
                    // leaves the mini player hidden.
                    Intent svc = new Intent(context.getApplicationContext(), SongService.class);
                    context.stopService(svc);
                    PlayerConstants.SONG_NUMBER = -1;
                    editor.putString(FILTER_PREF, LIST_ATOZ);
                    editor.commit();
                    mediaListView.removeAllViews();
                    PlayerConstants.SONGS_LIST = UtilFunctions
                            .listOfSongs(Objects.requireNonNull(context).getApplicationContext(), sharedPreferences.getString(FILTER_PREF, ""));
                    setListItems();
                    updateUI();
                    slidingPaneLayout.setPanelHeight(0);
                    dialog.dismiss();
                }
            }
        });
        listName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                if(theOneAdded.equalsIgnoreCase(LIST_RECENT_DOWLOAD)){
                    dialog.dismiss();
                }
                else {
                    // Same sequence for date-added order: stop the service, reset the index,
                    // commit LIST_RECENT_DOWLOAD, reload, rebind and hide the panel.
                    Intent svc = new Intent(context.getApplicationContext(), SongService.class);
                    context.stopService(svc);
                    PlayerConstants.SONG_NUMBER = -1;
                    editor.putString(FILTER_PREF, LIST_RECENT_DOWLOAD);
                    editor.commit();
                    mediaListView.removeAllViews();
                    PlayerConstants.SONGS_LIST = UtilFunctions
                            .listOfSongs(Objects.requireNonNull(context).getApplicationContext(), sharedPreferences.getString(FILTER_PREF, ""));
                    setListItems();
                    updateUI();
                    slidingPaneLayout.setPanelHeight(0);
                    dialog.dismiss();
                }
            }
        });

        listName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                if(theOneAdded.equalsIgnoreCase(LIST_BY_DURATION)){
                    dialog.dismiss();
                }
                else {
                    // Same sequence for duration order. Here the panel is zeroed before updateUI,
                    // but with SONG_NUMBER = -1 updateUI fails before it could set heightOfPanel,
                    // so the result matches the other two options.
                    Intent svc = new Intent(context.getApplicationContext(), SongService.class);
                    context.stopService(svc);
                    PlayerConstants.SONG_NUMBER = -1;
                    editor.putString(FILTER_PREF, LIST_BY_DURATION);
                    editor.commit();
                    mediaListView.removeAllViews();
                    PlayerConstants.SONGS_LIST = UtilFunctions
                            .listOfSongs(Objects.requireNonNull(context).getApplicationContext(), sharedPreferences.getString(FILTER_PREF, ""));
                    slidingPaneLayout.setPanelHeight(0);
                    setListItems();
                    updateUI();
                    dialog.dismiss();
                }
            }
        });
        // Shows the dialog. Each option dismisses it itself, whether or not the filter changes.
        dialog.show();
    }

}
