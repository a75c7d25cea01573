/*
 * Drives the splash activity under Robolectric through three outcomes: a first run that shows the
 * consent layout and, on agreeing, stores the consent and moves to MainActivity; a start with
 * stored consent that goes straight to MainActivity; and the unpacking of the base theme, whose
 * name and colours are then saved. Each test builds a fresh activity and advances the main looper
 * before it checks views, preferences or files.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import valrodex.SplashActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.Settings.GetColors;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Device.phone runs before each test, and the consent preference is only present when a
        // test writes it after this.
        Device.phone();
    }

    @Test
    public void firstRunShowsConsentAndAgreeingOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2500 ms of looper time lets the splash's delayed steps run, so the consent layout is
        // visible by the time it is checked.
        Device.idle(2500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.eula_lay).getVisibility());

        splash.findViewById(R.id.enable_text).performClick();
        Device.idle(200);

        // Agreeing stores the same SKIP_SPLASH_SCREEN value that storedConsentGoesStraightToHome
        // writes up front.
        assertEquals("yesyes", Device.prefs().getString(Constants.SKIP_SPLASH_SCREEN, ""));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedConsentGoesStraightToHome() {
        // commit writes the value at once, so it is already there when setup() starts the
        // activity.
        Device.prefs().edit().putString(Constants.SKIP_SPLASH_SCREEN, "yesyes").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No theme is unpacked on this path.
        assertFalse(new File(splash.getCacheDir(), ".ArcThemes").exists());
    }

    @Test
    public void baseThemeIsUnpackedAndSavedAsCurrentTheme() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idle(1000);
        // The unzip runs in the background and ends on the main looper.
        File theme = new File(splash.getCacheDir(), ".ArcThemes/.arc_base_theme");
        // Polls until a theme name is saved, since checking the files any earlier could race the
        // unzip.
        assertTrue(Device.await(() -> !Constants.getThemeName(splash).isEmpty()));
        assertTrue(new File(theme, "main_arc.png").isFile());
        assertTrue(new File(theme, "wallpaper.jpg").isFile());
        assertEquals(".arc_base_theme", Constants.getThemeName(splash));
        GetColors colors = new GetColors();
        assertEquals("#85D0D6", colors.getPrimaryColor(splash));
        assertEquals("#85D0D6", colors.getSecondaryColor(splash));
        assertEquals("#fbfbfb", colors.getArcColor(splash));
    }
}
