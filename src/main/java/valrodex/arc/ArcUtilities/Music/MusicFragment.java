/*
 * Builds a music player screen: onCreateView inflates the layout, sizes most controls as a
 * percentage of MainActivity.w or MainActivity.h, hosts an AllSongs child fragment in a sliding-up
 * panel, ties a seek bar to the music stream volume and toggles shuffle and repeat flags. The
 * views, the host activity and both flags sit in public static fields, so the static methods
 * fadeInStyle and changeColor can restyle the screen without an instance. onCreateView fills those
 * fields, and both methods test one of them for null first. The volume controls depend on the
 * AudioManager fetched in onCreate, which the fragment lifecycle runs before onCreateView.
 */
package valrodex.arc.ArcUtilities.Music;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcCustom.ProTextView;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class MusicFragment extends Fragment {
    /**
     * Being static, these references are overwritten by each onCreateView and point at the views
     * of the most recently created instance.
     */
    public static LinearLayout playPauseBackNextLay, trackArtistLay, timeLay,bottomButtonLay;
    public static RoundedImageView musicArt;
    public static TextView trackTitle,artistName,updatingTime,totalTime,volumeText,intoText;
    public static ImageView shuffleButton, playPauseButton, backButton, nextButton,repeatButton,seekBackButton,allSongButton, seekForwardButton, lowVolumeIcon,highVolumeIcon;
    public static SlidingUpPanelLayout slidingUpPanelLayout;
    public static RelativeLayout allSongsContainer,main;
    public static RelativeLayout mainLay;
    public static SeekBar volumeSeekBar;
    public static CircularSeekBar arcProgress;
    public static Activity activity;
    /**
     * The flags outlive any single instance; changeColor reads shuffleOn to pick the shuffle icon,
     * while repeatOn is only flipped by the repeat button.
     */
    public static boolean shuffleOn,repeatOn;
    /**
     * Stays null when onCreate runs without an attached activity, which disables the volume wiring
     * in onCreateView.
     */
    AudioManager audioManager;
    ProTextView fontTextView;
    RelativeLayout playerLay,volumeSeekBarLay;
    LinearLayout volumeLayMain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActivity() != null) {
            audioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View inflatedView = inflater.inflate(R.layout.music_fragment, container, false);
        // Stored statically so fadeInStyle and changeColor have a context for fonts and icons.
        activity = getActivity();
        mainLay = (RelativeLayout) inflatedView.findViewById(R.id.mainLay);
        slidingUpPanelLayout =(SlidingUpPanelLayout) inflatedView.findViewById(R.id.sliding_layout);
        playerLay = (RelativeLayout) inflatedView.findViewById(R.id.playerLay);
        arcProgress = (CircularSeekBar) inflatedView.findViewById(R.id.arc_progress);
        musicArt = (RoundedImageView) inflatedView.findViewById(R.id.musicArt);
        musicArt.setOval(true);
        musicArt.setCornerRadius(30.0f);
        musicArt.setScaleType(ImageView.ScaleType.FIT_XY);
        // Padding is 3% of the width on each side, with integer math: w = 1080 gives 3240/100 = 32
        // px.
        musicArt.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
        playPauseBackNextLay = (LinearLayout) inflatedView.findViewById(R.id.playPauseNextBackLay);
        playPauseButton = (ImageView) inflatedView.findViewById(R.id.pausePlayButton);
        backButton =(ImageView) inflatedView.findViewById(R.id.backButton);
        nextButton = (ImageView) inflatedView.findViewById(R.id.nextButton);
        trackArtistLay = (LinearLayout) inflatedView.findViewById(R.id.trackArtistLay);
        trackTitle =(TextView) inflatedView.findViewById(R.id.songTitle);
        artistName = (TextView) inflatedView.findViewById(R.id.arctistName);
        allSongsContainer = (RelativeLayout) inflatedView.findViewById(R.id.allSongsContainer);
        timeLay = (LinearLayout) inflatedView.findViewById(R.id.timeLay);
        updatingTime = (TextView) inflatedView.findViewById(R.id.updatingTime);
        totalTime = (TextView) inflatedView.findViewById(R.id.totalTime);
        volumeLayMain = (LinearLayout) inflatedView.findViewById(R.id.volumeSeekbarLay);
        volumeText = (TextView) inflatedView.findViewById(R.id.volumeText);
        volumeSeekBarLay = (RelativeLayout) inflatedView.findViewById(R.id.volumeControlLay);
        lowVolumeIcon = (ImageView) inflatedView.findViewById(R.id.lowVolumeIcon);
        highVolumeIcon =(ImageView) inflatedView.findViewById(R.id.highVolumeIcon);
        volumeSeekBar = (SeekBar) inflatedView.findViewById(R.id.volumeSeekbar);
        // The player is a square 60% of the width (648 px at w = 1080); the next line adds its
        // centering rule to the params just set, so the order matters.
        playerLay.setLayoutParams(new RelativeLayout.LayoutParams(MainActivity.w * 60/100, MainActivity.w * 60/100 ));
        ((RelativeLayout.LayoutParams)playerLay.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        playerLay.setBackgroundResource(R.drawable.music_play_back);
        arcProgress.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Fully transparent background and fill leave only the track ring and pointer visible.
        arcProgress.setBackgroundColor(Color.parseColor("#00000000"));
        arcProgress.setCircleColor(Color.parseColor("#333333"));
        arcProgress.setCircleFillColor(Color.parseColor("#00000000"));
        arcProgress.setCircleProgressColor(Color.parseColor("#fbfbfb"));
        arcProgress.setPointerColor(Color.parseColor("#fbfbfb"));
        arcProgress.setPointerHaloColor(Color.parseColor("#fbfbfb"));
        // Ring stroke is 1% of the width and the pointer 3%, so the pointer stands out over the
        // track.
        arcProgress.setCircleStrokeWidth(MainActivity.w * 1/100);
        arcProgress.setPointerStrokeWidth(MainActivity.w * 3/100);
        arcProgress.setProgress(0);
        arcProgress.setNegativeEnabled(false);
        // The play button is twice the size of back and next: at w = 1080 that is 172 px against
        // 86 px, with 32 px margins on its sides.
        LinearLayout.LayoutParams backNextParams = new LinearLayout.LayoutParams(MainActivity.w * 8 / 100, MainActivity.w * 8 / 100);
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(MainActivity.w * 8 / 100, MainActivity.w * 8 / 100);
        playParams.setMargins(MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100, 0);
        playPauseButton.setLayoutParams(playParams);
        backButton.setLayoutParams(backNextParams);
        nextButton.setLayoutParams(nextParams);
        // Padding of 5% per side on a 16% button leaves the icon 172 - 2*54 = 64 px at w = 1080.
        playPauseButton.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        int newBackPadding = MainActivity.w * 4 / 100;
        backButton.setPadding(newBackPadding, newBackPadding, newBackPadding, newBackPadding);
        nextButton.setPadding(newBackPadding,newBackPadding,newBackPadding,newBackPadding);
        playPauseBackNextLay.setGravity(Gravity.CENTER);
        // The title/artist block spans the full width and sits 1% of the width below the element
        // above it.
        RelativeLayout.LayoutParams trackArtParams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        trackArtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        trackArtParams.setMargins(0,MainActivity.w*1/100,0,0);
        trackArtistLay.setLayoutParams(trackArtParams);
        trackTitle.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*1/100);
        artistName.setPadding(MainActivity.w*3/100,0,MainActivity.w*3/100,MainActivity.w*2/100);
        trackTitle.setTypeface(NewArcTheme.getFont(getActivity()));
        artistName.setTypeface(NewArcTheme.getFont(getActivity()));
        // Placeholder text stays until a track is shown.
        trackTitle.setText("--");
        artistName.setText("--");
        // Title and artist are each held to one line and cut with an ellipsis at the end, so long
        // names cannot push the layout.
        trackTitle.setMaxLines(1);
        trackTitle.setEllipsize(TextUtils.TruncateAt.END);
        artistName.setMaxLines(1);
        artistName.setEllipsize(TextUtils.TruncateAt.END);
        trackTitle.setTextColor(Color.parseColor("#fbfbfb"));
        artistName.setTextColor(Color.parseColor("#fbfbfb"));
        trackTitle.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        artistName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        updatingTime.setTextColor(Color.parseColor("#fbfbfb"));
        totalTime.setTextColor(Color.parseColor("#fbfbfb"));
        updatingTime.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        totalTime.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        updatingTime.setText("--:--");
        totalTime.setText("--:--");
        // The time row is placed below playerLay by id, so playerLay must carry an id from the
        // layout.
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.BELOW,playerLay.getId());
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.setMargins(0, MainActivity.w*1/100,0, MainActivity.w*2/100);
        timeLay.setLayoutParams(timeParams);
        updatingTime.setTypeface(NewArcTheme.getFont(getActivity()));
        totalTime.setTypeface(NewArcTheme.getFont(getActivity()));
        bottomButtonLay = (LinearLayout) inflatedView.findViewById(R.id.bottomButtons);
        repeatButton= (ImageView) inflatedView.findViewById(R.id.repeatButton);
        seekBackButton=(ImageView) inflatedView.findViewById(R.id.seekBackButton);
        allSongButton=(ImageView) inflatedView.findViewById(R.id.allSongList);
        seekForwardButton= (ImageView) inflatedView.findViewById(R.id.seekForwardButton);
        shuffleButton= (ImageView) inflatedView.findViewById(R.id.suffleButton);
        repeatButton =(ImageView) inflatedView.findViewById(R.id.repeatButton);
        seekBackButton=(ImageView) inflatedView.findViewById(R.id.seekBackButton);
        allSongButton=(ImageView) inflatedView.findViewById(R.id.allSongList);
        seekForwardButton= (ImageView) inflatedView.findViewById(R.id.seekForwardButton);
        shuffleButton= (ImageView) inflatedView.findViewById(R.id.suffleButton);
        // Repeat and shuffle share one params object: 6% squares with 3% margins all round.
        LinearLayout.LayoutParams shuffleRepeatParams = new LinearLayout.LayoutParams(MainActivity.w*6/100,MainActivity.w*6/100);
        shuffleRepeatParams.setMargins(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
        repeatButton.setLayoutParams(shuffleRepeatParams);
        shuffleButton.setLayoutParams(shuffleRepeatParams);
        // Seek buttons are 8% squares with 5% margins; the all-songs button is larger at 12%.
        LinearLayout.LayoutParams seekParams =new LinearLayout.LayoutParams(MainActivity.w*8/100,MainActivity.w*8/100);
        seekParams.setMargins(MainActivity.w*5/100,MainActivity.w*5/100,MainActivity.w*5/100,MainActivity.w*5/100);
        seekBackButton.setLayoutParams(seekParams);
        seekForwardButton.setLayoutParams(seekParams);
        LinearLayout.LayoutParams allSongsParams = new LinearLayout.LayoutParams(MainActivity.w*12/100,MainActivity.w*12/100);
        allSongsParams.setMargins(MainActivity.w*5/100,MainActivity.w*5/100,MainActivity.w*5/100,MainActivity.w*5/100);
        allSongButton.setLayoutParams(allSongsParams);
        // The bottom padding of 10% of the width lifts the button row above the collapsed panel.
        bottomButtonLay.setPadding(0,0,0,MainActivity.w*10/100);
        // The collapsed panel height is 15% of the screen height (for example 288 px at h = 1920).
        slidingUpPanelLayout.setPanelHeight(MainActivity.h*15/100);
        // The tag lookup prevents adding a second AllSongs when the child fragment manager already
        // holds one, such as after the view is rebuilt.
        if (getChildFragmentManager().findFragmentByTag("allSongsFrag") == null) {
            FragmentTransaction childFragTransaction = getChildFragmentManager().beginTransaction();
            childFragTransaction.add(R.id.allSongsContainer, new AllSongs(), "allSongsFrag");
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of that transaction being missing from a later restore.
            childFragTransaction.commitAllowingStateLoss();
        }
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Zero alpha matches slide offset 0 of the collapsed state, so the list starts hidden.
        allSongsContainer.setAlpha(0.0f);
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The offset runs from 0 when collapsed to 1 when expanded; at 0.25 the list shows
                // at 0.25 alpha and the bottom buttons at 0.75, cross-fading them.
                allSongsContainer.setAlpha(slideOffset);
                bottomButtonLay.setAlpha(1.0f-slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        // Raised so the bottom buttons draw above overlapping siblings in the same parent.
        bottomButtonLay.bringToFront();
        volumeText.setTextColor(Color.parseColor("#fbfbfb"));
        volumeText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        volumeText.setTypeface(NewArcTheme.getFont(getActivity()));
        volumeText.setPadding(MainActivity.w*3/100,MainActivity.w*1/100,MainActivity.w*3/100,MainActivity.w*1/100);
        // Volume icons are 5% squares pinned to the left and right edges, with 5% outer and 2%
        // inner margins.
        RelativeLayout.LayoutParams lowParams = new RelativeLayout.LayoutParams(MainActivity.w * 5/100, MainActivity.w * 5/100);
        RelativeLayout.LayoutParams highParams = new RelativeLayout.LayoutParams(MainActivity.w * 5/100, MainActivity.w * 5/100);
        lowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        highParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lowParams.setMargins(MainActivity.w *5/100,0,MainActivity.w *2/100,0);
        highParams.setMargins(MainActivity.w *2/100,0,MainActivity.w *5/100,0);
        lowVolumeIcon.setLayoutParams(lowParams);
        highVolumeIcon.setLayoutParams(highParams);
        // The seek bar is 70% of the width and centered between the two icons.
        RelativeLayout.LayoutParams seekLayParams = new RelativeLayout.LayoutParams(MainActivity.w * 70/100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        volumeSeekBar.setLayoutParams(seekLayParams);


        // This white tint is replaced by the secondary color when changeColor runs at the end of
        // onCreateView.
        volumeSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);
        volumeSeekBar.getThumb().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.SRC_ATOP);
        // The volume listener and the all-songs click listener are installed only inside this
        // branch, so both need the AudioManager from onCreate.
        if(audioManager!=null){
            // The range is 0 to the stream's maximum index, so seek bar progress equals the volume
            // index directly.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The initial progress is set before the listener is attached, so this sync does not
            // write the volume back.
            volumeSeekBar.setProgress(volume);
            volumeText.setText(getString(R.string.volume_music)+" : "+volume);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    volumeText.setText(getString(R.string.volume_music)+" : "+ progress);
                    // Flags 0 change the volume without showing the system volume UI or playing a
                    // sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            allSongButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding the panel drives the same slide callback, fading the song list in
                    // and the bottom buttons out.
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            });
        }
        // Both views are bound before fadeInStyle, which does nothing while intoText is null.
        intoText=(TextView) inflatedView.findViewById(R.id.introText);
        main=(RelativeLayout)inflatedView.findViewById(R.id.main);
        intoText.setTypeface(NewArcTheme.getFont(getActivity()));
        fadeInStyle();
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inverts shuffleOn; the icon is white when off and the secondary color
                // when on, matching what changeColor picks.
                if(shuffleOn){
                    shuffleOn=false;
                    IconDrawable shuffleButtonIcon = new IconDrawable(getActivity(), IoniconsIcons.ion_ios_shuffle_strong)
                            .color(Color.parseColor("#fbfbfb"));
                    shuffleButton.setImageDrawable(shuffleButtonIcon);
                    Toast.makeText(getActivity(),"Shuffle Off",Toast.LENGTH_SHORT).show();

                }else{
                    shuffleOn=true;
                    Toast.makeText(getActivity(),"Shuffle On",Toast.LENGTH_SHORT).show();
                    IconDrawable shuffleButtonIcon = new IconDrawable(getActivity(), IoniconsIcons.ion_ios_shuffle_strong)
                            .color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
                    shuffleButton.setImageDrawable(shuffleButtonIcon);
                }
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag flips; the repeat icon is left unchanged.
                if(repeatOn){
                    repeatOn=false;
                }else{
                    repeatOn=true;
                }
            }
        });
        // Runs last so theme fonts, icons and colors override the fixed white values set above.
        changeColor();
        return inflatedView;
    }
    // Fades the intro text in and out, then reveals the player.
    public static void fadeInStyle(){
        if(intoText!=null) {
            intoText.setTypeface(NewArcTheme.getFont(activity));
            main.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    YoYo.with(Techniques.FadeOut).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            main.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(500).playOn(main);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).duration(500).playOn(intoText);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).duration(500).playOn(intoText);
        }
    }
    /**
     * Reapplies theme fonts, button icons and accent colors to the shared views; nextButton being
     * non-null serves as the sign that onCreateView has bound them.
     */
    public static void changeColor(){
        if(nextButton!=null) {
            // The AllSongs font is refreshed only when AllSongs has already set one.
            if(AllSongs.typeface!=null){
                AllSongs.typeface=NewArcTheme.getFont(activity);
            }
            trackTitle.setTypeface(NewArcTheme.getFont(activity));
            artistName.setTypeface(NewArcTheme.getFont(activity));
            totalTime.setTypeface(NewArcTheme.getFont(activity));
            updatingTime.setTypeface(NewArcTheme.getFont(activity));
            volumeText.setTypeface(NewArcTheme.getFont(activity));
            nextButton.setBackgroundResource(R.drawable.blackfill_rounded_rectangle);
            backButton.setBackgroundResource(R.drawable.blackfill_rounded_rectangle);
            playPauseButton.setBackgroundResource(R.drawable.blackfill_rounded_rectangle);
            playPauseButton.setImageDrawable(NewArcTheme.getPlayButton(activity));
            backButton.setImageDrawable(NewArcTheme.getPreviousButton(activity));
            nextButton.setImageDrawable(NewArcTheme.getNextButton(activity));
            seekForwardButton.setImageDrawable(NewArcTheme.getForwardButton(activity));
            // Seek-back reuses the forward icon turned 180 degrees rather than a separate
            // drawable.
            seekBackButton.setImageDrawable(NewArcTheme.getForwardButton(activity));
            seekBackButton.setRotation(180f);
            allSongButton.setImageDrawable(NewArcTheme.getAllSongButton(activity));
            repeatButton.setImageDrawable(NewArcTheme.getRepeatButton(activity));
            // The shuffle icon follows the static flag, so a restyle keeps the on or off look.
            if (shuffleOn) {
                shuffleButton.setImageDrawable(new IconDrawable(activity, IoniconsIcons.ion_ios_shuffle_strong)
                        .color(Color.parseColor(MainActivity.getColors.getSecondaryColor())));
            } else {
                shuffleButton.setImageDrawable(NewArcTheme.getShuffleButton(activity));
            }
            lowVolumeIcon.setImageDrawable(NewArcTheme.getVolumeLow(activity));
            highVolumeIcon.setImageDrawable(NewArcTheme.getVolumeHigh(activity));
            // Seek bar and ring progress take the theme's secondary color, replacing the white set
            // in onCreateView.
            volumeSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
            volumeSeekBar.getThumb().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
            arcProgress.setCircleProgressColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
            arcProgress.setPointerColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
