/*
 * Builds the music-player panel. It inflates a layout and sizes each control as a percentage of
 * MainActivity.w, with the panel itself 25% of MainActivity.h tall. It then applies theme colors
 * and fonts from MainActivity.getColors and wires the playlist button. onCreateView assigns the
 * static view fields and then runs settingviews, onClicks and settingColors in that order. Because
 * the views and activity are static, every instance shares them, and each new view creation
 * overwrites them. Tapping the playlist icon adds an AllSongs fragment under the tag "allsongfrag"
 * if none exists, slides MainActivity.playlistContainer in and then sets the system bar colors.
 */
package valrodex.arc.ArcUtilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.ArcThemes;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import static valrodex.arc.MainActivity.getColors;
import static valrodex.arc.MainActivity.w;

public class NewMusicFragment extends Fragment {


    /**
     * Static references shared by every instance of the fragment; they stay null until
     * onCreateView assigns them, and the static settingColors depends on that.
     */
    public static ImageView arcMusic;
    public static ImageView arcLoop;
    public static ImageView arcPrevious;
    public static ImageView arcSeekBack;
    public static ImageView arcPlayPause;
    public static ImageView arcSeekForward;
    public static ImageView arcNext;
    public static ImageView arcShuffle;
    public static ImageView arcPlaylist;
    public static SeekBar seekBar;
    public static Activity activity;
    public static TextView songNameText, timeTextLeft, timeTextRight;
    /**
     * The panel's root layout; unlike the controls it is an instance field, used only inside
     * onCreateView and settingviews.
     */
    RelativeLayout mainLay;
    public static LinearLayout musicLinearLay;

    public NewMusicFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills MainActivity's shared preferences from the hosting activity when they have not
        // been set yet, so code reading them through this screen does not start from null.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_music_fragment, container, false);
        activity = getActivity();
        arcMusic = (ImageView) view.findViewById(R.id.arc_music);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        musicLinearLay = (LinearLayout) view.findViewById(R.id.musiclinearlay);
        arcLoop = (ImageView) view.findViewById(R.id.arc_loop);
        arcPrevious = (ImageView) view.findViewById(R.id.arc_previous);
        arcSeekBack = (ImageView) view.findViewById(R.id.arc_seekback);
        arcPlayPause = (ImageView) view.findViewById(R.id.arc_playpause);
        arcSeekForward = (ImageView) view.findViewById(R.id.arc_seekforward);
        arcNext = (ImageView) view.findViewById(R.id.arc_next);
        arcShuffle = (ImageView) view.findViewById(R.id.arc_shuffle);
        arcPlaylist = (ImageView) view.findViewById(R.id.arc_playlist);
        songNameText = (TextView) view.findViewById(R.id.song_name_text);
        timeTextLeft = (TextView) view.findViewById(R.id.timeTextleft);
        timeTextRight = (TextView) view.findViewById(R.id.timeTextRight);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        // Panel height is 25% of the screen height held in MainActivity.h, multiplied before
        // dividing so integer division truncates only once, e.g. h=2000 gives 500 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (MainActivity.h * 25) / 100);
        mainLay.setLayoutParams(params);
        // settingviews must run before settingColors, because it installs custom_seekbar as the
        // progress drawable that settingColors casts to a LayerDrawable and searches for its
        // layers.
        settingviews();
        onClicks();
        settingColors();
        seekBar.setProgress(0);


        return view;
    }

    void settingviews() {
        // Square album-art box 35% of the screen width with a 2% left margin, e.g. w=1080 gives
        // 378 px sides and a 21 px margin (21.6 truncated).
        RelativeLayout.LayoutParams arcmusicparams = new RelativeLayout.LayoutParams(
                (MainActivity.w * 35) / 100, (MainActivity.w * 35) / (100));
        arcmusicparams.addRule(RelativeLayout.CENTER_VERTICAL);
        arcmusicparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        arcmusicparams.setMargins(MainActivity.w * 2 / 100, 0, 0, 0);
        // The seek bar is 85% wide and 3% tall with a 15% left margin, so margin plus width reach
        // the full screen width, e.g. w=1080 gives 918 by 32 px at offset 162.
        RelativeLayout.LayoutParams seektParam = new RelativeLayout.LayoutParams((MainActivity.w * 85) / 100, ((MainActivity.w * 3) / 100));
        seektParam.addRule(RelativeLayout.CENTER_VERTICAL);
        seektParam.setMargins((MainActivity.w * 15) / 100, 0, 0, 0);
        seekBar.setLayoutParams(seektParam);
        // Removing the thumb leaves only the track and its progress layer drawn.
        seekBar.setThumb(null);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.custom_seekbar, null);
        seekBar.setProgressDrawable(drawable);

        arcMusic.setLayoutParams(arcmusicparams);
        // One 6% square params object is shared by loop and shuffle, which are hidden at the end
        // of this method anyway.
        LinearLayout.LayoutParams larcloopparams = new LinearLayout.LayoutParams(
                (w * 6 / 100), (w * 6 / 100));
        larcloopparams.setMargins((w * 1 / 100), (w * 1 / 100), 0, 0);
        arcLoop.setLayoutParams(larcloopparams);
        arcShuffle.setLayoutParams(larcloopparams);

        // Seek, next and previous buttons get 8% squares and play/pause gets 10%, each with 1% top
        // and left margins; at w=1080 that is 86 px, 108 px and 10 px.
        LinearLayout.LayoutParams arcSwipeParams = new LinearLayout.LayoutParams(
                (w * 8 / 100), (w * 8 / 100));
        arcSwipeParams.setMargins((w * 1 / 100), (w * 1 / 100), 0, 0);

        arcSeekForward.setLayoutParams(arcSwipeParams);
        arcSeekBack.setLayoutParams(arcSwipeParams);
        arcNext.setLayoutParams(arcSwipeParams);
        arcPrevious.setLayoutParams(arcSwipeParams);
        LinearLayout.LayoutParams playpauseparams = new LinearLayout.LayoutParams(
                (w * 10 / 100), (w * 10 / 100));
        playpauseparams.setMargins((w * 1 / 100), (w * 1 / 100), 0, 0);

        arcPlayPause.setLayoutParams(playpauseparams);

        // The playlist icon is anchored to arcMusic's top and right edge by view id, so arcMusic
        // must keep a valid id in the layout.
        RelativeLayout.LayoutParams playlistparams = new RelativeLayout.LayoutParams(
                (w * 10 / 100), (w * 10 / 100));
        playlistparams.addRule(RelativeLayout.ALIGN_TOP, arcMusic.getId());
        playlistparams.addRule(RelativeLayout.RIGHT_OF, arcMusic.getId());
        playlistparams.setMargins(0, (w * 2 / 100), 0, 0);

        arcPlaylist.setLayoutParams(playlistparams);
        // A 3% padding on every side of a 10% box leaves the icon 4% of the width, e.g. 108 px box
        // minus 2×32 px gives 44 px at w=1080.
        arcPlaylist.setPadding((w * 3 / 100), (w * 3 / 100), (w * 3 / 100), (w * 3 / 100));
        // The title matches the seek bar's 85% width and 15% left margin, so it sits centered
        // directly over the bar.
        RelativeLayout.LayoutParams songtextparam = new RelativeLayout.LayoutParams((w * 85 / 100), (RelativeLayout.LayoutParams.WRAP_CONTENT));
        songtextparam.addRule(RelativeLayout.ABOVE, seekBar.getId());
        songtextparam.setMargins((w * 15 / 100), 0, 0, (w * 2 / 100));
        songNameText.setGravity(Gravity.CENTER);
        songNameText.setLayoutParams(songtextparam);
        // Placeholder text shown until song information replaces it.
        songNameText.setText("--");
        timeTextLeft.setText("--:--");
        timeTextRight.setText("--:--");
        songNameText.setSingleLine(true);
        songNameText.setEllipsize(TextUtils.TruncateAt.END);
        // The black set here is replaced by the theme text color in settingColors, which runs
        // right after this method.
        timeTextRight.setTextColor(Color.parseColor("#000000"));
        timeTextLeft.setTextColor(Color.parseColor("#000000"));

        RelativeLayout.LayoutParams paramslefttxt = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramslefttxt.addRule(RelativeLayout.CENTER_VERTICAL);
        // Each time label is pinned to one edge of the seek bar and inset 5% of the width from it.
        paramslefttxt.addRule(RelativeLayout.ALIGN_LEFT, seekBar.getId());
        paramslefttxt.setMargins((w * 5 / 100),0,0,0);
        timeTextLeft.setLayoutParams(paramslefttxt);

        RelativeLayout.LayoutParams paramsrighttxt = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsrighttxt.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsrighttxt.addRule(RelativeLayout.ALIGN_RIGHT, seekBar.getId());
        paramsrighttxt.setMargins(0,0,(w * 5 / 100),0);
        timeTextRight.setLayoutParams(paramsrighttxt);

        songNameText.setTypeface(getColors.getTypeface(getColors.getFont()));
        timeTextLeft.setTypeface(getColors.getTypeface(getColors.getFont()));
        timeTextRight.setTypeface(getColors.getTypeface(getColors.getFont()));

        // The button row sits below the seek bar and right of the album art, 15% of the width
        // tall.
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (w * 15) / 100);
        llParams.addRule(RelativeLayout.BELOW, seekBar.getId());
        llParams.addRule(RelativeLayout.RIGHT_OF, arcMusic.getId());
        musicLinearLay.setLayoutParams(llParams);

        arcLoop.setVisibility(View.GONE);
        arcShuffle.setVisibility(View.GONE);
    }


    /**
     * Static so it can be rerun to re-theme the panel. It reads only the static fields, so it
     * needs onCreateView to have run first.
     */
    public static void settingColors() {

        arcMusic.setImageDrawable(ArcThemes.arcMusic(activity));
        // MULTIPLY tints each icon drawable toward the theme's secondary color.
        arcPrevious.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        arcNext.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        arcSeekBack.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        arcSeekForward.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        arcPlayPause.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        arcPlaylist.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        songNameText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        timeTextLeft.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        timeTextRight.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        // These casts require custom_seekbar to be a layer list with a ClipDrawable layer
        // progressshape and a GradientDrawable layer background_Draw; any other structure throws a
        // ClassCastException or a NullPointerException.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        ClipDrawable bgDrawable = (ClipDrawable) progressDrawable.findDrawableByLayerId(R.id.progressshape);
        GradientDrawable shape = (GradientDrawable) progressDrawable.findDrawableByLayerId(R.id.background_Draw);
        // SRC_IN keeps each layer's shape but replaces its color, so the filled part takes the
        // secondary color and the track a fixed color.
        bgDrawable.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.SRC_IN);
        shape.setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.SRC_IN);
    }

    void onClicks() {
        arcPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                // Looking the fragment up by its tag first keeps repeated taps from stacking a
                // second AllSongs fragment in the container.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("allsongfrag");
                if (fragment == null) {
                    AllSongsFragmentload();
                }
                // The container is made visible before the 300 ms slide-in, so the animation plays
                // on a shown view.
                MainActivity.playlistContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInRight)
                        .duration(300)
                        .playOn(MainActivity.playlistContainer);
                settingAlpha();
            }
        });
    }


    void AllSongsFragmentload() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment allSongs = new AllSongs();
        // The tag given here is the one onClicks looks up to decide whether the fragment already
        // exists.
        fragmentTransaction.add(MainActivity.playlistContainer.getId(), allSongs, "allsongfrag");
        fragmentTransaction.commit();

    }

    void settingAlpha() {

        // Below Lollipop, setStatusBarColor and setNavigationBarColor do not exist, so nothing is
        // changed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Bar colors take effect only when the window draws the system bar backgrounds and the
            // status bar is not translucent, hence this flag change.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Log.e("Color", "#000000");
            try {
                window.setStatusBarColor(Color.parseColor("#000000"));
                window.setNavigationBarColor(Color.parseColor("#000000"));
            } catch (IllegalArgumentException i) {
                window.setStatusBarColor(Color.parseColor("#00000000"));
                window.setNavigationBarColor(Color.parseColor("#00000000"));
            }
        }
    }


}
