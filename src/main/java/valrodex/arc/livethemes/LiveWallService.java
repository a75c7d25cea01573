/*
 * Each engine owns one MediaPlayer that lives as long as the wallpaper surface. onSurfaceCreated
 * builds and starts it, onVisibilityChanged pauses and resumes it, and onSurfaceDestroyed releases
 * it. A null player means playback failed or the surface is gone, and the other callbacks then do
 * nothing.
 */
package valrodex.arc.livethemes;

import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import valrodex.arc.ArcCustom.Constants;

import java.io.IOException;

/**
 * The live wallpaper of a live theme: plays the video that LiveFullActivity downloaded and stored
 * with Constants.saveGifPath, looped and muted, and pauses while the wallpaper is hidden.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each call gets its own engine and player, so several wallpaper instances play
        // independently.
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Read anew for every surface, so a newly saved video is used the next time a surface
            // is created.
            String path = Constants.getGifPath(LiveWallService.this);
            L.d("surface created, playing %s", path);
            mediaPlayer = new MediaPlayer();
            // The surface is set before prepare so frames are drawn straight onto the wallpaper.
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            try {
                mediaPlayer.setDataSource(LiveWallService.this, Uri.parse(path));
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                L.d("cannot play %s: %s", path, e.getMessage());
                // Released and nulled so the visibility and destroy callbacks skip a player that
                // never started.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
