/*
 * Robolectric tests for the icon customisation flow. Each test installs a pack, either reaches the
 * icon screen through the settings hub or builds the screen directly, clicks a row in the pack
 * chooser dialog and saves. The helpers keep no state of their own: they read the latest dialog
 * and the static MainActivity.myAppList. That list only exists after Device.home(), so each test
 * calls it before a screen is opened. Where purchase matters, paid() runs before home.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.Activity.CheckBillingActivity;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.Icons.CustomiseIconActivity;
import valrodex.arc.Icons.IconPackActivity;

@RunWith(RobolectricTestRunner.class)
public class IconPacksTest {

    /**
     * Package under which the pack is installed; after a paid save it is also the value read back
     * as the selected pack.
     */
    private static final String PACK = "com.example.iconpack";

    @Before
    public void setUp() {
        Device.phone("com.example.mail", "com.example.camera");
        // The single mapping entry gives only Mail a pack icon (ic_pro), so the apply test can
        // expect ic_pro for Mail and not for Camera.
        ThemePack.install(PACK, "Round icons", "org.adw.launcher.THEMES", Map.of("mail_icon", R.drawable.ic_pro), Map.of());
        Device.pastFirstRun();
    }

    /** Paid, as the billing check stores it once the billing stand-in owns the product. */
    private static void paid() {
        Device.context().getSharedPreferences("billing_standin_purchases", Context.MODE_PRIVATE).edit()
                .putBoolean("arc.adfree", true).commit();
        // The stored flag has to be written before the billing check is built, or the check would
        // not find the product owned.
        Robolectric.buildActivity(CheckBillingActivity.class).setup();
        Device.idle(100);
    }

    /** The icon screen, opened from the settings hub's icon row. */
    private static CustomiseIconActivity iconScreen() {
        MainSettingsActivity hub = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        Device.idle(500);
        RecyclerView list = hub.findViewById(R.id.recylerView2);
        // Adapter position 2 is the icon row. The click only records a started intent, so the
        // screen is then built from that intent, keeping whatever extras the hub put in it.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.singleList).performClick();
        Device.idle(200);
        Intent next = Device.started(CustomiseIconActivity.class);
        CustomiseIconActivity screen = Robolectric.buildActivity(CustomiseIconActivity.class, next).setup().get();
        Device.idle(500);
        return screen;
    }

    /** Opens the pack chooser and returns the labels of its rows. */
    private static List<TextView> packRows(Activity screen) {
        screen.findViewById(R.id.iconPackLay).performClick();
        Device.idle(100);
        List<TextView> rows = new ArrayList<>();
        // Every TextView in the whole decor view of the latest dialog is gathered, titles
        // included, so callers must match labels exactly.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rows);
        return rows;
    }

    /**
     * Depth-first, pre-order walk; a view is added before its children.
     */
    private static void collect(View view, List<TextView> into) {
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    private static void pickAndSave(Activity screen, String label) {
        for (TextView row : packRows(screen)) {
            // Clicks the view holding a matching label. If no label matches, nothing is clicked
            // and the save below still runs.
            if (row.getText().toString().equals(label)) ((View) row.getParent()).performClick();
        }
        Device.idle(300);
        screen.findViewById(R.id.saveButton).performClick();
        // The long idle gives the save time to finish before the caller checks stored values and
        // icons.
        Device.idle(1500);
    }

    private static Drawable iconOf(String name) {
        // The first app whose display name matches wins; null if none matches, which then fails
        // inside resId.
        for (AppInfoModel app : MainActivity.myAppList) if (app.appname.equals(name)) return app.icon;
        return null;
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from, so icons can be
        // compared by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void iconPackListShowsTheInstalledPack() {
        Device.home();
        List<String> labels = new ArrayList<>();
        for (TextView row : packRows(iconScreen())) labels.add(row.getText().toString());
        assertTrue(labels.contains("System default"));
        assertTrue(labels.contains("Round icons"));
    }

    @Test
    public void applyingThePackDrawsItsIconForTheMappedAppOnly() {
        paid();
        Device.home();
        CustomiseIconActivity screen = iconScreen();
        pickAndSave(screen, "Round icons");

        assertEquals(PACK, MainActivity.getSelectedIconPack(screen));
        // Polled with await, since the icon list may be rebuilt after the save returns.
        assertTrue(Device.await(() -> resId(iconOf("Mail")) == R.drawable.ic_pro));
        assertNotEquals(R.drawable.ic_pro, resId(iconOf("Camera")));
        assertNotNull(Device.started(MainActivity.class));
    }

    @Test
    public void goingBackToTheDefaultRestoresTheAppsIcons() {
        paid();
        // The pack is stored before home loads the list, so the list starts with Mail already
        // drawn from the pack, as the next assertion checks.
        MainActivity.setIconPack(Device.context(), PACK);
        Device.home();
        assertEquals(R.drawable.ic_pro, resId(iconOf("Mail")));

        pickAndSave(iconScreen(), "System default");
        // An empty string is what is read back when no pack is selected.
        assertEquals("", MainActivity.getSelectedIconPack(Device.context()));
        assertTrue(Device.await(() -> resId(iconOf("Mail")) != R.drawable.ic_pro));
    }

    @Test
    public void unpaidSaveOffersThePurchaseAndStoresNothing() {
        Device.home();
        // Opened directly and without paid(), so the save offers the purchase instead of storing
        // the pack.
        IconPackActivity screen = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        Device.idle(500);
        pickAndSave(screen, "Round icons");

        assertEquals("", MainActivity.getSelectedIconPack(screen));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(100);
        assertNotNull(Device.started(BillingActivity.class));
    }

    @Test
    public void iconBackgroundChoiceIsStoredAndDrawnInTheDrawer() {
        paid();
        Device.home();
        IconPackActivity screen = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        Device.idle(500);
        RecyclerView backs = screen.findViewById(R.id.appBacks);
        // The second tile is the built-in app_back_1.
        backs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView8).performClick();
        screen.findViewById(R.id.saveButton).performClick();
        Device.idle(1500);

        // The stored background is the package name, "//", then the drawable's resource id, for
        // example "valrodex.arc//" followed by the id of app_back_1.
        assertEquals(screen.getPackageName() + "//" + R.drawable.app_back_1,
                Device.prefs().getString(MainActivity.CUSTOM_APP_BACK, ""));
        RecyclerView drawer = MainActivity.getInstance().findViewById(R.id.fast_scroller);
        assertTrue(Device.await(() -> {
            RecyclerView.ViewHolder first = drawer.findViewHolderForAdapterPosition(0);
            // The view holder is null until the drawer has laid out its first row, so the check
            // waits for it before reading the icon background.
            return first != null && resId(first.itemView.findViewById(R.id.imageView).getBackground()) == R.drawable.app_back_1;
        }));
    }
}
