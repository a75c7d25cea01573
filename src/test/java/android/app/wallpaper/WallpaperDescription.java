/*
 * Host shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in its method
 * signatures, and android-all for SDK 35 lacks it, so WallpaperManager could not load. The type
 * only has to exist; nothing here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
