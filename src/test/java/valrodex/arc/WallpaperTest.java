/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, of the appearance
 * screens reached from the settings hub. They cover the wallpaper gallery and the DIY screen's
 * presets, colours and arcs, plus a category screen and an arc picker started directly. Paths go
 * home, then the top settings button, the hub, a grid cell and a screen. Each step is built with
 * open from the intent the previous screen started. Results are read where they land: the shadow
 * WallpaperManager's system bitmap, the colours through GetColors, the arc file in the cache
 * directory, and the drawable in the middle of the home circle.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcResource.ArcResource;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcSettingRe.NewDiy;
import valrodex.arc.ArcSettingRe.NewWallpaperActivity;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.HomeDiy.CategoryClass;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.Settings.GetColors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Before
    public void setUp() throws Exception {
        Device.phone("com.example.mail");
        Device.pastFirstRun();
        stubserver.StubServer.start();
        // ApplyChanges' once-a-second guard is static; the runnable that lifts it may have been
        // dropped with an earlier test's looper.
        ReflectionHelpers.setStaticField(ApplyChanges.class, "waitNow", true);
    }

    /** Sets up the activity of this class that was started last (earlier starts of others skipped). */
    static <T extends Activity> T open(Class<T> cls) {
        // Device.started gives the intent; if none was started, the assertion message names the
        // missing class.
        Intent intent = Device.started(cls);
        assertNotNull(cls.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Home → the settings button on top of the home page → the settings hub → a cell of its grid. */
    static void hubCell(int position) {
        Device.home();
        HomeTop.buttonOne.performClick();
        Device.idle(100);
        MainSettingsActivity hub = open(MainSettingsActivity.class);
        Device.idle(500);
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        // The holder must already be bound, so only grid positions that are laid out can be
        // tapped.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.singleList).performClick();
        Device.idle(200);
    }

    /** The DIY screen (hub cell 1) on the page of its bottom tile 0 to 3, once that page's list has its items. */
    static Fragment diyPage(int tile, int items) {
        hubCell(1);
        NewDiy diy = open(NewDiy.class);
        Device.idle(1000);
        // The host fragment in container has a bottom bar of tiles. A tile click swaps in the page
        // tagged HOME_FRAG_DIY. With items 0 there is no list wait, which the colour page needs.
        Fragment host = diy.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ViewGroup) host.getView().findViewById(R.id.bottom_container)).getChildAt(tile).performClick();
        Device.idle(500);
        Fragment page = host.getChildFragmentManager().findFragmentByTag("HOME_FRAG_DIY");
        if (items > 0) {
            RecyclerView list = page.getView().findViewById(R.id.preset_rec);
            assertTrue(Device.await(() -> list.getAdapter().getItemCount() == items));
            Device.idle(500);
        }
        return page;
    }

    static void tapItem(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.preset_rec);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.presetImage).performClick();
    }

    static int pixel(Bitmap bitmap) {
        // The centre pixel stands for the image's colour in every pixel check here.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The same colour within what a 16-bit (RGB 565) decode keeps. */
    static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared. Five bits
            // keep red in steps of 8, so red 0x4d (77) comes back within 8 of 77.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 8);
        }
    }

    static Bitmap wallpaper() {
        // Null until some wallpaper has been set.
        return shadowOf(WallpaperManager.getInstance(Device.context())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** The bitmap in the middle of the home circle, or null. */
    static Bitmap homeMiddle() {
        Drawable middle = ((ImageView) HomeCircle.arc_the_one).getDrawable();
        // Null for any drawable that is not a BitmapDrawable.
        return middle instanceof BitmapDrawable ? ((BitmapDrawable) middle).getBitmap() : null;
    }

    /** The unpaid user's answer to the premium dialog: "go premium" opens the purchase screen. */
    static BillingActivity goPremium() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the "go premium" answer. open then asserts that BillingActivity
        // was started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(100);
        return open(BillingActivity.class);
    }

    static NetworkInfo mobileData(boolean on) {
        // The arguments are state, type, subtype, available and connected. mTypeName is set by
        // reflection so getTypeName returns MOBILE.
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, on, on);
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        return info;
    }

    @Test
    public void galleryListsTheServersWallpapersAndSetsTheChosenOne() {
        hubCell(2);
        NewWallpaperActivity gallery = open(NewWallpaperActivity.class);
        RecyclerView list = gallery.findViewById(R.id.recylerView);
        // Waits until all three rows are laid out and the third row's progress_bar2 is gone.
        assertTrue(Device.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3
                && list.getChildAt(2).findViewById(R.id.progress_bar2).getVisibility() == View.GONE));

        // The gallery has no premium check: every wallpaper of the list is set alike.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.singlelist).performClick();
        assertTrue(Device.await(() -> wallpaper() != null));
        // The colour the stub serves for wallpaper 1. Setting it finishes the gallery, and open
        // builds the home it started.
        assertEquals(0xff2e8b57, pixel(wallpaper()));
        Device.idle(500);
        assertTrue(gallery.isFinishing());
        open(MainActivity.class);
    }

    @Test
    public void aWallpaperTheServerFailsToSendIsNotSetNorReportedSet() throws Exception {
        // The wallpaper server answers 404 for the purple image.
        Map<String, StubServer.Handler> handlers = ReflectionHelpers.getField(StubServer.start(), "handlers");
        StubServer.Handler backend = handlers.get("content.example");
        StubServer.start().handle("content.example", request -> request.path.endsWith("/purple.png")
                ? new StubServer.Response(404, "text/plain", new byte[0]) : backend.handle(request));
        try {
            hubCell(2);
            NewWallpaperActivity gallery = open(NewWallpaperActivity.class);
            // Position 2 is the image that now fails: nothing is set and the gallery stays open.
            // Position 1 then succeeds.
            tapWallpaper(gallery, 2);
            assertNull(wallpaper());
            assertFalse(gallery.isFinishing());
            tapWallpaper(gallery, 1);
            assertTrue(Device.await(() -> gallery.isFinishing()));
            Bitmap green = wallpaper();
            open(MainActivity.class);

            // Again, with the green download in the cache: it is not set a second time.
            hubCell(2);
            NewWallpaperActivity again = open(NewWallpaperActivity.class);
            tapWallpaper(again, 2);
            // assertSame shows the bitmap object was not replaced, and no wallpaper_set toast was
            // the latest.
            assertSame(green, wallpaper());
            assertFalse(again.isFinishing());
            assertNotEquals(Device.context().getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start().handle("content.example", backend);
        }
    }

    /** Taps the gallery's wallpaper once its list shows; the header, hidden while it loads, shows again. */
    static void tapWallpaper(NewWallpaperActivity gallery, int position) {
        RecyclerView list = gallery.findViewById(R.id.recylerView);
        assertTrue(Device.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.singlelist).performClick();
        Device.idle(500);
        // headerlay is hidden while a download runs. Once it is visible again, the attempt has
        // ended, whether it worked or not.
        assertTrue(Device.await(() -> gallery.findViewById(R.id.headerlay).getVisibility() == View.VISIBLE));
        Device.idle(500);
    }

    @Test
    public void withoutNetworkTheGallerySaysSoAndLoadsOnceItIsBack() {
        ConnectivityManager cm = (ConnectivityManager) Device.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is reported down before the gallery opens, so not_internet shows. Once it is
        // up again, a click on the notice loads the list.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileData(false));
        hubCell(2);
        NewWallpaperActivity gallery = open(NewWallpaperActivity.class);
        TextView notice = gallery.findViewById(R.id.not_internet);
        assertEquals(View.VISIBLE, notice.getVisibility());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileData(true));
        notice.performClick();
        RecyclerView list = gallery.findViewById(R.id.recylerView);
        assertTrue(Device.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void aPaidPresetOrArcWhileUnpaidOpensThePurchaseScreen() {
        // Preset page, two items; item 1 is paid. Unpaid, the tap opens billing and the user stays
        // non-prime.
        tapItem(diyPage(0, 2), 1);
        goPremium();
        assertFalse(Constants.isUserPrime(Device.context()));

        // Arc page, three items; item 2 is locked, so no arc file is written to the cache.
        Fragment arcs = diyPage(2, 3);
        tapItem(arcs, 2);
        goPremium();
        assertFalse(new File(Device.context().getCacheDir() + MainActivity.ARC_REACTOR).exists());
    }

    @Test
    public void aPresetAppliesItsColoursArcAndWallpaper() {
        Fragment page = diyPage(0, 2);
        // Before: the bundled arc, tinted when it is read, takes no second tint.
        assertNull(((ImageView) HomeCircle.arc_the_one).getDrawable().getColorFilter());
        tapItem(page, 0);
        GetColors colors = new GetColors();
        Context context = Device.context();
        // Both the colours and the wallpaper are awaited. The wallpaper pixel must match exactly,
        // while the arc file and the home bitmap are only compared near.
        assertTrue(Device.await(() -> colors.getPrimaryColor(context).equals("#0d47a1") && wallpaper() != null));
        assertEquals("#4dd0e1", colors.getSecondaryColor(context));
        assertEquals("#80deea", colors.getPulsatorColor(context));
        assertEquals(0xff0d47a1, pixel(wallpaper()));
        assertNear(0xff4dd0e1, pixel(BitmapFactory.decodeFile(context.getCacheDir() + MainActivity.ARC_REACTOR)));
        // The home page takes the new arc into the middle of its circle.
        assertTrue(Device.await(() -> homeMiddle() != null && homeMiddle().getWidth() == 40));
        assertNear(0xff4dd0e1, pixel(homeMiddle()));
        // The stored arc is tinted with the arc colour as it is shown.
        assertNotNull(((ImageView) HomeCircle.arc_the_one).getDrawable().getColorFilter());
        // Gives work started by the preset time to run before the test ends.
        Device.idle(1000);
    }

    @Test
    public void pickedColoursAreStoredAndTheHomePageUsesThem() {
        Fragment page = diyPage(1, 0);
        // The wave colour: a tap on the right edge of the wheel picks a full red.
        int picked = pickColour(page, 3);
        // The pick is stored as "#" plus the int's hex, alpha included: full red 0xffff0000 is
        // stored as "#ffff0000".
        assertEquals("#" + Integer.toHexString(picked), new GetColors().getPulsatorColor(Device.context()));
        // The home circle's wave disc is a GradientDrawable filled with the picked colour.
        GradientDrawable disc = (GradientDrawable) ((ImageView) HomeCircle.pulsatorLayout).getDrawable();
        assertEquals(picked, disc.getColor().getDefaultColor());

        // The text colour is premium: unpaid, the pick offers the purchase screen and is not stored.
        int text = Constants.getFontColor(Device.context());
        // Swatch 4 is the text colour. Unpaid, billing opens and the stored colour stays as read
        // before.
        pickColour(page, 4);
        goPremium();
        assertEquals(text, Constants.getFontColor(Device.context()));
    }

    /** Taps the swatch, picks the wheel's right-edge colour and confirms; returns that colour. */
    static int pickColour(Fragment page, int swatch) {
        ((LinearLayout) page.getView().findViewById(R.id.cont_1)).getChildAt(swatch).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is the first ColorPickerView found in the dialog's view tree.
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is two pixels in from the right edge, and y is half the width, which is the
            // wheel's middle row when the view is square. Down and up share one timestamp.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, wheel.getWidth() - 2, wheel.getWidth() / 2f, 0));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(500);
        return wheel.getSelectedColor();
    }

    @Test
    public void pickingAnArcChangesTheMiddleOfTheHomeCircle() {
        // Item 0 of the arc page is free. Its arc is 48 pixels wide and its centre pixel is
        // checked below.
        tapItem(diyPage(2, 3), 0);
        assertTrue(Device.await(() -> homeMiddle() != null && homeMiddle().getWidth() == 48));
        assertEquals(0xff00bcd4, pixel(homeMiddle()));
    }

    @Test
    public void aCategoryListsItsSubAndMicroCategories() {
        // Nothing in the program opens this screen; it works when started.
        CategoryClass screen = Robolectric.buildActivity(CategoryClass.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.main_container);
        // Eight texts in tree order: the category, its sub and micro categories, and a closing "No
        // data found".
        assertTrue(Device.await(() -> texts(rows).size() == 8));
        assertEquals(List.of("Games", "Chess", "Puzzle", "Racing", "Reading", "News", "Music", "No data found"), texts(rows));
    }

    @Test
    public void aCategoryScreenClosedBeforeItsRowsArriveLoadsNothingForIt() throws Exception {
        ActivityController<CategoryClass> screen = Robolectric.buildActivity(CategoryClass.class).setup();
        LinearLayout rows = screen.get().findViewById(R.id.main_container);
        // The screen is destroyed at once. Twenty rounds of real sleep and idle then let any
        // pending loads come back.
        screen.pause().stop().destroy();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Device.idle(50);
        }
        // Its sub category titles may have come first; its rows of pictures never come.
        assertFalse(texts(rows).contains("Chess"));
    }

    @Test
    public void theOlderArcPickerSetsTheFreeReactorButNotALockedOne() {
        // Nothing in the program opens this screen; it works when started.
        Device.home();
        ArcResource picker = Robolectric.buildActivity(ArcResource.class).setup().get();
        // arrowRight moves to a locked reactor. Set stores nothing and the picker stays open.
        picker.findViewById(R.id.arrowRight).performClick();
        Device.idle(200);
        picker.findViewById(R.id.setButton).performClick();
        Device.idle(200);
        assertEquals("", Device.prefs().getString(MainActivity.SELECTED_ARC, ""));
        assertFalse(picker.isFinishing());

        // arrowLeft returns to the free reactor. Set stores REACTOR_0 and finishes the picker.
        picker.findViewById(R.id.arrowLeft).performClick();
        Device.idle(200);
        picker.findViewById(R.id.setButton).performClick();
        Device.idle(200);
        assertEquals(MainActivity.REACTOR_0, Device.prefs().getString(MainActivity.SELECTED_ARC, ""));
        assertTrue(picker.isFinishing());
    }

    static List<String> texts(View view) {
        // Collects texts depth-first with a parent before its children. Any TextView subclass,
        // such as a Button, counts.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static <T extends View> T find(View view, Class<T> cls) {
        // Gives the first match depth-first, the view itself before its children, or null if
        // nothing matches.
        if (cls.isInstance(view)) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }
}
