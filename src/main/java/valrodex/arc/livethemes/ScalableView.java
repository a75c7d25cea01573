/*
 * setVideoPath replaces any earlier player, prepares the new one and attaches it to the surface if
 * one is ready; otherwise onSurfaceTextureAvailable attaches it later. The crop transform is
 * recomputed when the video size becomes known and when the view's surface changes size. The
 * caller starts playback with start. Detaching from the window releases the player, and the
 * Surface wrapper is released when the texture goes away.
 */
package valrodex.arc.livethemes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file scaled to cover the whole view, cutting off what sticks out (the preview of a
 * live theme in LiveFullActivity). The video is prepared in setVideoPath and drawn as soon as the
 * view's surface is there.
 */
public class ScalableView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    /**
     * Kept so a listener set before setVideoPath is given to each new player.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private Surface videoSurface;

    public ScalableView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public ScalableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // Frees the previous video's player before a new one replaces it.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Called once the player knows the frame size, which may be after the surface is
                // already attached.
                scaleVideo(width, height);
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            L.d("video %s: %s", path, e.getMessage());
        }
        // If the texture already exists no availability callback will come, so the player is
        // attached here.
        if (isAvailable()) {
            attachSurface(getSurfaceTexture());
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    /** Centre crop: the video's smaller side fills the view. */
    private void scaleVideo(int videoWidth, int videoHeight) {
        // Before layout the view measures 0, and a 0 size would divide by zero below.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // TextureView stretches the frame to the view, so the matrix undoes that and applies the
        // cover scale. View 1080x1920, video 1920x1080: scale = max(0.5625, 1.778) = 1.778; x =
        // 1.778 * 1920 / 1080 = 3.16, y = 1.0, centred, so equal strips are cut from left and
        // right.
        float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale * videoWidth / getWidth(), scale * videoHeight / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    private void attachSurface(SurfaceTexture texture) {
        // The old Surface wraps a texture that is no longer used and is released before a new one
        // is made.
        if (videoSurface != null) {
            videoSurface.release();
        }
        videoSurface = new Surface(texture);
        // Callers only reach this with a non-null player.
        mediaPlayer.setSurface(videoSurface);
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            attachSurface(surface);
            // The view now has a size, so a crop that was skipped earlier while its size was 0 is
            // done here.
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player when the view leaves the screen; a later setVideoPath builds a new one.
        release();
    }
}
