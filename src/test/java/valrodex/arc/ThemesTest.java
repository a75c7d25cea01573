/*
 * Runs the program's theme features end to end under Robolectric: the store and a theme's page,
 * downloading and applying free, premium and already unpacked themes, theme apps installed on the
 * phone, the recommended theme, and live video themes. setUp gives each test a phone with two
 * apps, marks the first run as done and starts the local server that answers the program's URL
 * calls. Tests move between screens by clicking, taking the started intent from Device.started and
 * building that activity themselves. Wherever work ends in the background, they wait with
 * Device.await.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.ArcThemes;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcThemes.NewThemeActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.ThemeAndWallpaper.ThemeWallpaperActivity;
import valrodex.arc.Themes.MarketPlace;
import valrodex.arc.Themes.MarketPlaceSingle;
import valrodex.arc.livethemes.LiveFullActivity;
import valrodex.arc.livethemes.LiveWallService;
import valrodex.arc.newnotifications.ArcRecommendTheme;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Before
    public void setUp() throws Exception {
        Device.phone("com.example.mail", "com.example.camera");
        Device.pastFirstRun();
        // Started before any activity is built, because the store and the recommended-theme screen
        // fetch their data by URL as soon as they start.
        stubserver.StubServer.start();
    }

    private static File themeDir(String name) {
        // Themes unpack into the cache's .ArcThemes folder, one folder per theme name. Tests check
        // these folders to tell whether a download or a removal took place.
        return new File(Device.context().getCacheDir(), ".ArcThemes/" + name);
    }

    private static String primary() {
        return new GetColors().getPrimaryColor(Device.context());
    }

    /** The store, opened from the settings hub's theme cell, with the served list in. */
    private static MarketPlace store() {
        MainSettingsActivity hub = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        Device.idle(500);
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        // Position 3 of the settings grid is the theme cell. The click only starts an intent, so
        // MarketPlace is built from the intent that Device.started returns.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.singleList).performClick();
        Device.idle(200);
        MarketPlace store = Robolectric.buildActivity(MarketPlace.class, Device.started(MarketPlace.class)).setup().get();
        // marketPlaceLists is read statically. Two entries means the served list has loaded: a
        // free theme at position 0 and a premium one at position 1.
        assertTrue(Device.await(() -> MarketPlace.marketPlaceLists.size() == 2));
        return store;
    }

    private static View card(RecyclerView list, int position) {
        // The await result is ignored here, so a holder that never appears makes the next line
        // throw rather than fail an assertion.
        Device.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The store's theme at position, opened. */
    private static MarketPlaceSingle open(MarketPlace store, int position) {
        // Building MarketPlaceSingle from the started intent gives it the extras the card put in,
        // which pick the theme the page shows.
        card(store.findViewById(R.id.theme_play_recyler), position).findViewById(R.id.singlelist).performClick();
        MarketPlaceSingle single = Robolectric.buildActivity(MarketPlaceSingle.class,
                Device.started(MarketPlaceSingle.class)).setup().get();
        Device.idle(200);
        return single;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void storeListsTheServedThemesWithThumbnails() {
        MarketPlace store = store();
        RecyclerView grid = store.findViewById(R.id.theme_play_recyler);
        assertEquals("Ocean", text(card(grid, 0), R.id.themeName));
        // Position 1 is the premium theme, marked by its PRO label.
        assertEquals("PRO", text(card(grid, 1), R.id.textView15));
        ImageView thumb = card(grid, 0).findViewById(R.id.imageView16);
        // loading is the placeholder drawable, so any other drawable means the thumbnail has been
        // fetched and set.
        assertTrue(Device.await(() -> thumb.getDrawable() != null
                && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.loading));
        RecyclerView live = store.findViewById(R.id.live_recycler);
        // The live list fills separately from the theme grid and is awaited on its own.
        assertTrue(Device.await(() -> live.getAdapter().getItemCount() == 2));
    }

    @Test
    public void openingAThemeShowsIt() {
        MarketPlaceSingle single = open(store(), 0);
        assertEquals("Ocean", text(single.getWindow().getDecorView(), R.id.theme_name));
        assertEquals("Stub Studio", text(single.getWindow().getDecorView(), R.id.desginer_name));
        assertEquals(single.getString(R.string.download_theme), text(single.getWindow().getDecorView(), R.id.dloadButton));
    }

    @Test
    public void downloadingAFreeThemeUnpacksItAndTheHomePageShowsIt() {
        MarketPlaceSingle single = open(store(), 0);
        single.findViewById(R.id.dloadButton).performClick();
        // The saved theme name changes only after the background download and unzip finish. By
        // then MainActivity has been started.
        assertTrue(Device.await(() -> Constants.getThemeName(single).equals("Ocean")));
        assertNotNull(Device.started(MainActivity.class));

        assertEquals(69, themeDir("Ocean").list().length - 1);
        assertEquals("#1E88E5", primary());
        // The theme's font.ttf, not the asset font zek.ttf that stands in without a theme font.
        assertEquals("font.ttf", shadowOf(NewArcTheme.getFont(single)).getFontDescription().getFamilyName());
        // Opening home makes HomeCircle set its static dialer image from the theme folder's
        // home_dialer.png, which the next lines check by path.
        Device.home();
        BitmapDrawable dialer = (BitmapDrawable) ((ImageView) HomeCircle.dialerImage).getDrawable();
        assertTrue(shadowOf(dialer.getBitmap()).getCreatedFromPath().endsWith("Ocean/home_dialer.png"));
        assertNotNull(shadowOf(WallpaperManager.getInstance(single)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void premiumThemeWhileUnpaidOpensThePurchaseScreen() {
        MarketPlaceSingle single = open(store(), 1);
        single.findViewById(R.id.dloadButton).performClick();
        Device.idle(400);
        // The premium theme asks first in a dialog, and its positive button leads to
        // BillingActivity. Nothing is downloaded, so no Ember folder appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(100);
        assertNotNull(Device.started(BillingActivity.class));
        assertFalse(themeDir("Ember").exists());
    }

    @Test
    public void anUnpackedThemeAppliesWithoutDownloadAndRemovingItRestoresTheDefault() {
        // An empty folder with the theme's name is enough for the page to treat the theme as
        // unpacked, so its button offers apply instead of download.
        assertTrue(themeDir("Ocean").mkdirs());
        MarketPlaceSingle single = open(store(), 0);
        assertEquals(single.getString(R.string.apply_themes), text(single.getWindow().getDecorView(), R.id.dloadButton));
        single.findViewById(R.id.dloadButton).performClick();
        Device.idle(400);
        assertEquals("Ocean", Constants.getThemeName(single));
        assertEquals("#1E88E5", primary());

        // The page is opened again so it reflects the applied theme. Removing deletes the folder,
        // clears the saved name and brings the primary colour back to its default.
        single = open(store(), 0);
        single.findViewById(R.id.remove_icon).performClick();
        Device.idle(2000);
        assertFalse(themeDir("Ocean").exists());
        assertEquals("", Constants.getThemeName(single));
        assertEquals("#0ea3ed", primary());
    }

    /**
     * The theme app's package name, sent as the theme extra and later saved as the selected icon
     * pack.
     */
    private static final String VIOLET = "com.example.arctheme.valrodex.violet";

    /** A theme app: its colours as strings, the program's back.png as its wallpaper. */
    private static void installThemeApp() {
        // mail_icon is the name the appfilter gives Mail. Both wallpaper resource names map to
        // back.png, so either lookup finds an image. The string keys are the names the colours are
        // read under.
        ThemePack.install(VIOLET, "Violet", "com.arc.launcher.themes",
                Map.of("mail_icon", R.drawable.ic_pro, NewThemeActivity.RES_WALLPAPER, R.drawable.back,
                        ArcThemes.RES_WALLPAPER, R.drawable.back),
                Map.of("app_name", "Violet", "primarycolor", "#5E35B1", "secondrycolor", "#B39DDB", "pulsatorcolor", "#7E57C2"));
    }

    @Test
    public void aThemeAppsIntentAppliesThatTheme() {
        installThemeApp();
        Device.home();
        // Granted before NewThemeActivity is built, so the permission is already held while the
        // theme is applied.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent fromThemeApp = new Intent().setComponent(new ComponentName(Device.context(), NewThemeActivity.class))
                .putExtra("theme", VIOLET);
        // An explicit intent carrying the theme extra, as a theme app would send it. The theme is
        // applied after setup, which is why the next line awaits it.
        Robolectric.buildActivity(NewThemeActivity.class, fromThemeApp).setup();

        assertTrue(Device.await(() -> MainActivity.getSelectedIconPack(Device.context()).equals(VIOLET)));
        assertEquals("#5E35B1", primary());
        assertEquals("#B39DDB", new GetColors().getSecondaryColor(Device.context()));
    }

    @Test
    public void installedThemeAppsAreListedAndOneApplies() {
        installThemeApp();
        Device.home();
        // With the GoTo extra set to 1, the screen shows the installed_recyler list read below.
        ThemeWallpaperActivity screen = Robolectric.buildActivity(ThemeWallpaperActivity.class,
                new Intent().putExtra("GoTo", 1)).setup().get();
        Device.idle(500);
        RecyclerView installed = screen.findViewById(R.id.installed_recyler);
        // Position 1 holds the Violet app. The 2500 ms after the click cover applying the theme,
        // setting the wallpaper and finishing the screen.
        assertEquals("Violet", text(card(installed, 1), R.id.themeName));
        card(installed, 1).findViewById(R.id.singlelist).performClick();
        Device.idle(2500);

        assertEquals(VIOLET, ArcThemes.getSelectedThemePackage());
        assertEquals("#5E35B1", primary());
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recommendedThemeShowsAndApplies() {
        ArcRecommendTheme recommend = Robolectric.buildActivity(ArcRecommendTheme.class).setup().get();
        TextView title = recommend.findViewById(R.id.textView15);
        // The title comes from the server and is awaited. The button then unpacks the theme under
        // the name .recommended and starts MainActivity.
        assertTrue(Device.await(() -> title.getText().toString().equals("Forest")));
        recommend.findViewById(R.id.button2).performClick();
        assertTrue(Device.await(() -> Constants.getThemeName(recommend).equals(".recommended")));
        assertTrue(new File(themeDir(".recommended"), "wallpaper.jpg").exists());
        assertEquals("#43A047", primary());
        assertNotNull(Device.started(MainActivity.class));
    }

    @Test
    public void liveThemeDownloadsAndIsSetThroughLiveWallService() {
        MarketPlace store = store();
        RecyclerView live = store.findViewById(R.id.live_recycler);
        assertTrue(Device.await(() -> live.getAdapter().getItemCount() == 2));
        // The live video downloads into this cache file. Registering media info for its path lets
        // ShadowMediaPlayer prepare it, since Robolectric's player fails on sources it has no info
        // for.
        File video = new File(Device.context().getCacheDir(), "hhcc212");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        String colorBefore = primary();
        card(live, 0).findViewById(R.id.singlelist).performClick();
        LiveFullActivity preview = Robolectric.buildActivity(LiveFullActivity.class,
                Device.started(LiveFullActivity.class)).setup().get();
        View apply = preview.findViewById(R.id.apply_button);
        assertTrue(Device.await(() -> apply.getVisibility() == View.VISIBLE));
        // Matching the served video's length shows the whole file came down before the apply
        // button appeared.
        assertEquals(new File("stubs/server/data/themes-backend.example/apps/live/waves.mp4").length(), video.length());
        // The preview alone stores no colors; applying does.
        assertEquals(colorBefore, primary());

        apply.performClick();
        Device.idle(1200);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        while (chooser.getComponent() != null) chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(preview, LiveWallService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The saved path is a file URI of the downloaded video, and the service's engine later
        // plays from it.
        assertEquals("file://" + video.getPath(), Constants.getGifPath(preview));
        assertEquals("#00897B", primary());

        // The system's wallpaper host then shows the service's engine, which plays that video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview, Uri.parse(Constants.getGifPath(preview))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        WallpaperService.Engine engine = Robolectric.buildService(LiveWallService.class).create().get().onCreateEngine();
        // onSurfaceCreated is given a proxy holder that answers every call with null. The test
        // then reads the engine's private mediaPlayer field to check that playback started.
        engine.onSurfaceCreated((SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> null));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(engine, "mediaPlayer")).isPlaying());
    }
}
