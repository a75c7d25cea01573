/*
 * Shows one YouTube video, whose id comes in the launching intent's "videoid" extra, in a themed
 * layout sized from MainActivity's screen values. onCreate reads the id, styles the title text,
 * sizes the player view and starts its initialization with this activity as the listener. On
 * success the video is loaded unless the player restored its own state. On a recoverable failure
 * an error dialog is shown, and when it returns, onActivityResult starts initialization again
 * through getYouTubePlayerProvider.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code passed to the recovery dialog and checked in onActivityResult to recognise the
     * return from it.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    /**
     * Assigned in onCreate before initialize is called, so the success callback loads the id from
     * the extra.
     */
    String videoId="";

    YouTubePlayer mplayer;
    TextView name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        videoId=extras.getString("videoid");

        // Fills the shared static preferences when they are still unset, for code that reads
        // MainActivity.sharedPreferences.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }

        name = (TextView) findViewById(R.id.name);
        name.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        name.setTypeface(NewArcTheme.getFont(VideoPlayerActivity.this));

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        // Player height is 65% of MainActivity.h and margins are 3% of MainActivity.w; with w =
        // 1080 each margin is 3240 / 100 = 32 px after integer division.
        RelativeLayout.LayoutParams youtubeLayoutParams=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,MainActivity.h*65/100);
        youtubeLayoutParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        youtubeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        youtubeLayoutParams.addRule(RelativeLayout.BELOW, name.getId());
        youTubeView.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        youTubeView.setLayoutParams(youtubeLayoutParams);

    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its current video and position, so loading again would restart
        // playback.
        if (!wasRestored) {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

            // loadVideo() will auto play video
            // Use cueVideo() method, if you don't want to play it automatically
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Errors the user can fix get the library's dialog; all others get only a toast.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format("Something Went Wrong", result.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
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
     * The player view itself is the provider, so a retry reuses the same view and listener.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }
}
