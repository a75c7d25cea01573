/* Stand-in for the YouTube Android Player API (not available here): the player can't be had, so
 * initialization always fails with SERVICE_MISSING; written from the project's calls. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Why a player could not be set up. */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID;

    /** Nothing the user does can bring the player here. */
    public boolean isUserRecoverableError() {
        return false;
    }

    /** A dialog telling the user the video player is not available. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Video player not available")
                .setMessage("The YouTube video player is not available on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
