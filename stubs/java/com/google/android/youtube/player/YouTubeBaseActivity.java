/* Stand-in for the YouTube Android Player API (not available here): the player can't be had, so
 * initialization always fails with SERVICE_MISSING; written from the project's calls. */
package com.google.android.youtube.player;

import android.app.Activity;

/** Base activity for screens holding a YouTubePlayerView; a plain Activity here. */
public class YouTubeBaseActivity extends Activity {
}
