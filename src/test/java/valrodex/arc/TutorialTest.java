/*
 * Robolectric tests of the tutorial paths. The first test covers the guided tour that a first
 * start through the splash screen lays over the home activity. The second covers the tutorial
 * pager reached from a row of the settings hub, with its video player. The third covers two
 * first-run launch screens started on their own. Each test starts from a phone holding two stub
 * packages. The tour is read through GuideView's private fields by reflection, and its overlay is
 * found as a direct child of the home window's decor view.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import valrodex.SplashActivity;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.MainFragments.ArcUtilitiesRedone;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.Tutorial.TutorialPager;
import valrodex.arc.Tutorial.VideoPlayerActivity;
import valrodex.arc.Widgets.WidgetPage;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera");
    }

    /** The overlay of the guided tour on the home activity, if one shows. */
    private static GuideView overlay(MainActivity home) {
        // Only direct children of the decor view are searched, so an overlay nested deeper also
        // gives null. Null is also how the first test knows the tour has ended.
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        }
        return null;
    }

    /**
     * Reads GuideView's private target field, which holds the view the current step points at. If
     * the library renames that field, getDeclaredField throws NoSuchFieldException.
     */
    private static View target(GuideView overlay) throws Exception {
        Field target = GuideView.class.getDeclaredField("target");
        target.setAccessible(true);
        return (View) target.get(overlay);
    }

    /** Home as a first start opens it: the splash's consent, then its intent. */
    private static MainActivity firstStart() {
        // The splash is created and resumed, and its consent text is clicked. The intent it starts
        // next is handed to a fresh MainActivity, so home runs as it does right after consent
        // rather than from a plain launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idle(1000);
        splash.findViewById(R.id.enable_text).performClick();
        Device.idle(1000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // This last wait gives the tour's first overlay time to attach before the caller looks for
        // it.
        Device.idle(1500);
        return home;
    }

    @Test
    public void firstStartShowsTheTourStepByStepAndOnlyOnce() throws Exception {
        MainActivity home = firstStart();
        // The completion flag is already stored while the first overlay shows. A later start reads
        // that flag, which is why the tour shows only once.
        assertEquals("complete", Device.prefs().getString(MainActivity.TUTORIAL_COMPLETE, ""));
        // Each row is one step, in order: the view the overlay must point at (or the marker
        // "search"), the main pager page that must show, and the start of the step's message. For
        // example, the third step points at WidgetPage.add_image with page 0 showing.
        Object[][] steps = {{HomeTop.buttonOne, 1, "Settings"}, {HomeCircle.dialerImage, 1, "Dialer"},
                {WidgetPage.add_image, 0, "System widgets"}, {ArcUtilitiesRedone.bottomSelectLay, 2, "Arc utilities"},
                {HomeCircle.arc_the_one, 1, "Pull the home screen down to search"}, {"search", 1, "Search"},
                {HomeCircle.arc_the_one, 1, "Swipe up from the home screen to see all your apps."}};
        Field message = GuideView.class.getDeclaredField("message");
        message.setAccessible(true);
        for (Object[] step : steps) {
            GuideView overlay = overlay(home);
            View target = target(overlay);
            assertTrue(((TextView) message.get(overlay)).getText().toString().startsWith((String) step[2]));
            // The search icon is found afresh inside the sliding panel's search container. It must
            // carry the searchIcon id and be that very instance.
            if (step[0].equals("search")) {
                assertEquals(R.id.searchIcon, target.getId());
                assertTrue(MainHomeSlidingPanel.search_drag_layout.findViewById(R.id.search_container)
                        .findViewById(R.id.searchIcon) == target);
            } else {
                assertSame(step[0], target);
            }
            // step[1] is a boxed Integer, and assertEquals(Object, Object) compares it with the
            // boxed current item.
            assertEquals(step[1], MainActivity.viewPager.getCurrentItem());
            assertTrue(target.isAttachedToWindow());
            overlay.dismiss();
            // Ten short waits after each dismiss let the next step switch pages and attach its
            // overlay before the loop reads it.
            for (int i = 0; i < 10; i++) Device.idle(100);
        }
        assertNull(overlay(home));
        // The panel slides in the drawing passes of the frames that follow, as a phone draws them.
        for (int i = 0; i < 30; i++) {
            MainHomeSlidingPanel.slidingPaneLayout.computeScroll();
            Device.idle(20);
        }
        // The panel state is read only after those thirty manual scroll passes.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, MainHomeSlidingPanel.slidingPaneLayout.getPanelState());

        // A new home is built after this one finishes; with the stored flag, it must show no
        // overlay.
        home.finish();
        MainActivity again = Device.home().get();
        Device.idle(1500);
        assertNull(overlay(again));
    }

    @Test
    public void hubTutorialRowOpensTheTutorialsAndAVideoShowsThePlayerError() {
        Device.pastFirstRun();
        // Row 14 of the hub's recylerView2 list is the tutorials row. The pager is built from the
        // intent that the tap sends.
        TutorialPager tutorials = SettingsTest.start(SettingsTest.tap(SettingsTest.hub(), R.id.recylerView2, 14),
                TutorialPager.class);
        TextView title = tutorials.findViewById(R.id.titleText);
        TextView desc = tutorials.findViewById(R.id.descriptionText);
        // The pager opens on the all-apps page, and next moves it to search.
        assertEquals("All apps", title.getText().toString());
        assertTrue(desc.getText().toString().startsWith("Swipe up"));
        tutorials.findViewById(R.id.next).performClick();
        Device.idle(300);
        assertEquals("Search", title.getText().toString());
        assertTrue(desc.getText().toString().startsWith("Pull the home screen down"));

        tutorials.findViewById(R.id.videoText).performClick();
        // The video link's intent carries the page's video id in the "videoid" extra. The player
        // built from it shows tutorial_desc_2 and reports its failure with the toast text checked
        // below.
        Intent play = shadowOf(tutorials).getNextStartedActivity();
        assertEquals("7vnFhr3sSkU", play.getStringExtra("videoid"));
        VideoPlayerActivity player = SettingsTest.start(play, VideoPlayerActivity.class);
        assertEquals(tutorials.getString(R.string.tutorial_desc_2),
                ((TextView) player.findViewById(R.id.desc)).getText().toString());
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());

        // The title and description start of each later page, in the order next shows them.
        String[][] pages = {{"Widgets on home", "Long-press the top of your home screen"},
                {"App options", "Long-press an app in search to open its options"}};
        for (String[] page : pages) {
            tutorials.findViewById(R.id.next).performClick();
            Device.idle(300);
            assertEquals(page[0], title.getText().toString());
            assertTrue(desc.getText().toString().startsWith(page[1]));
        }
        // On the last page the next button's label becomes tutorial_finish, and one more click
        // finishes the pager.
        assertEquals(tutorials.getString(R.string.tutorial_finish), ((TextView) tutorials.findViewById(R.id.next)).getText().toString());
        tutorials.findViewById(R.id.next).performClick();
        assertTrue(tutorials.isFinishing());
    }

    @Test
    public void olderFirstRunScreensStartWhenStartedDirectly() {
        // Two different classes named LaunchActivity, so both are written with their full package
        // names.
        valrodex.arc.Activity.LaunchActivity newer = Robolectric.buildActivity(valrodex.arc.Activity.LaunchActivity.class).setup().get();
        Device.idle(500);
        assertFalse(newer.isFinishing());
        assertEquals(View.VISIBLE, newer.findViewById(R.id.mainLay).getVisibility());
        valrodex.arc.FirstLaunch.LaunchActivity older = Robolectric.buildActivity(valrodex.arc.FirstLaunch.LaunchActivity.class).setup().get();
        Device.idle(500);
        assertFalse(older.isFinishing());
        assertEquals(View.VISIBLE, older.findViewById(R.id.mainLay).getVisibility());

        // On both, the agreement's accept is off again once its box is unchecked.
        for (View start : new View[]{newer.findViewById(R.id.startButton), older.findViewById(R.id.startButton)}) {
            // Each start button shows an agreement dialog, taken as the latest dialog. The first
            // click on checkBox4 enables textView33; the second disables it again.
            start.performClick();
            Device.idle(300);
            Dialog agreement = ShadowDialog.getLatestDialog();
            View box = agreement.findViewById(R.id.checkBox4);
            box.performClick();
            assertTrue(agreement.findViewById(R.id.textView33).isEnabled());
            box.performClick();
            assertFalse(agreement.findViewById(R.id.textView33).isEnabled());
        }
    }
}
