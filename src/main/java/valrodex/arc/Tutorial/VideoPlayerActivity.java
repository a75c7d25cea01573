/*
 * Plays one tutorial video with the YouTube Android Player API and shows its description
 * underneath. onCreate reads the "videoid" and "desc" extras, starts player initialisation with
 * this activity as listener, and places the player below the name label. On success the video is
 * loaded. On a recoverable failure the library's error dialog is shown, and its result returns to
 * onActivityResult, which initialises again through getYouTubePlayerProvider().
 */
package valrodex.arc.Tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Extends YouTubeBaseActivity because that library's YouTubePlayerView must be hosted by that
 * activity type.
 */
public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    YouTubePlayer mplayer;
    String videoId="";
    String desc="";

    /**
     * Request code given to the error dialog and matched in onActivityResult to recognise its
     * result.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    TextView descText;
    TextView name;
    GetColors getColors;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // getExtras() is used directly, so the Intent must carry extras; a missing key leaves
        // videoId or desc null.
        Bundle bundle=getIntent().getExtras();
        videoId=bundle.getString("videoid");
        desc=bundle.getString("desc");

        descText=(TextView)findViewById(R.id.desc);
        getColors= new GetColors();
        sharedPreferences= getSharedPreferences("MyPrefs",MODE_PRIVATE);

        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }

        name=(TextView)findViewById(R.id.name);
        name.setTextColor(Color.parseColor("#fbfbfb"));
        name.setTypeface(NewArcTheme.getFont(this));


        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        // Initializing video player with developer key
        try {
            // An IllegalArgumentException from initialize is caught and dropped, leaving the
            // player empty while the rest of the screen is still laid out.
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        }
        catch (IllegalArgumentException e)
        {

        }


        // The player is 65 percent of MainActivity.h tall and full width minus margins, placed
        // below the name label by its id; margins are 3 and padding 2 percent of MainActivity.w.
        RelativeLayout.LayoutParams youTubeParam= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(MainActivity.h*65)/100);
        youTubeParam.setMargins((MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100);
        youTubeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        youTubeParam.addRule(RelativeLayout.BELOW,name.getId());
        youTubeView.setPadding((MainActivity.w*2)/100,(MainActivity.w*2)/100,(MainActivity.w*2)/100,(MainActivity.w*2)/100);
        youTubeView.setLayoutParams(youTubeParam);

        descText.setText(desc);
        descText.setPadding((MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100,(MainActivity.w*3)/100);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {


        // When wasRestored is true the player resumes its own saved state, so the video is not
        // reloaded over it.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            // loadVideo() will auto play video
            // Use cueVideo() method, if you don't want to play it automatically
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // Recoverable errors get the library's own dialog, whose outcome arrives in
        // onActivityResult under RECOVERY_REQUEST; any other error only shows a long toast.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, RECOVERY_REQUEST).show();

        } else {
            String errorMessage = String.format(
                    "Something Went Wrong", error.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the view itself, since YouTubePlayerView is the Provider used to retry
     * initialisation.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }


}
