/*
 * Robolectric tests that drive the home activity's widget page and the torch features against
 * shadowed system services. setUp registers two installed widget providers, the app's torch widget
 * and a clock from another package, and a back camera "0" with a flash whose torch starts off, so
 * each test begins from the same shadow state. Widget tests open the page, tap the add button,
 * pick a row from the provider dialog, then check the stored list, the hosted views and the add
 * hint. Torch tests tap the widget's or the home circle's button and read the torch mode back from
 * the camera shadow.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valrodex.arc.ArcCustom.FlashLight;
import valrodex.arc.Widgets.WidgetPage;
import valrodex.arc.Widgets.WidgetView;
import valrodex.arc.widget.TorchWidget;

@RunWith(RobolectricTestRunner.class)
public class WidgetPageTest {

    /**
     * Shadow of the app widget manager. Tests switch bind permission on it and create hosted torch
     * widgets through it.
     */
    private ShadowAppWidgetManager widgets;
    /**
     * Kept so tests can read camera "0"'s torch mode after a tap.
     */
    private ShadowCameraManager camera;

    @Before
    public void setUp() {
        // The second package matches the clock provider registered below.
        Device.phone("com.example.mail", "com.example.clock");
        Device.pastFirstRun();
        widgets = shadowOf(AppWidgetManager.getInstance(Device.context()));
        // Torch is registered first, yet the first test expects Clock as row 0, so the dialog's
        // order does not follow registration order.
        widgets.addInstalledProvider(provider(new ComponentName(Device.context(), TorchWidget.class), "Torch"));
        widgets.addInstalledProvider(provider(new ComponentName("com.example.clock", "com.example.clock.Widget"), "Clock"));
        // A back camera with a flash.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Marks this camera as having a flash, so torch code finds one.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        camera = shadowOf((CameraManager) Device.context().getSystemService(Context.CAMERA_SERVICE));
        camera.addCamera("0", back);
        // Turns the torch off explicitly so every test starts with getTorchMode("0") false. The
        // checked CameraAccessException is rethrown as an AssertionError so that setUp fails.
        try {
            ((CameraManager) Device.context().getSystemService(Context.CAMERA_SERVICE)).setTorchMode("0", false);
        } catch (CameraAccessException e) {
            throw new AssertionError(e);
        }
        // Declares both camera and flash features so package manager feature checks pass.
        shadowOf(Device.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(Device.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    /**
     * Builds provider info by hand. nonLocalizedLabel is the text the dialog rows show, and
     * initialLayout names a dummy layout so hosted views have something to inflate.
     */
    private static AppWidgetProviderInfo provider(ComponentName component, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = component.getPackageName();
        info.providerInfo.name = component.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = Device.context().getApplicationInfo();
        info.initialLayout = R.layout.arc_dummy_widget_layout;
        return info;
    }

    /** The home activity on the widget page. */
    private static MainActivity widgetPage() {
        MainActivity home = Device.home().get();
        // Page 0 is the widget page. The idle lets the page change settle before views are read.
        MainActivity.viewPager.setCurrentItem(0);
        Device.idle(500);
        return home;
    }

    private static ViewGroup hosted(Activity home) {
        return home.findViewById(R.id.home_widget_lay);
    }

    /** Taps the add button; returns the rows of the provider list it shows. */
    private static ViewGroup addButtonList() {
        WidgetPage.add_image.performClick();
        Device.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Expects the dialog content frame to hold a scroll view whose first child is the row
        // container. A different dialog layout breaks these casts.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) scroll.getChildAt(0);
    }

    private static List<String> labels(ViewGroup rows) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Reads each row's second child as its label TextView.
            labels.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return labels;
    }

    private static ArrayList<String> stored() {
        // Widgets are saved under the page's homeName key.
        return new ArrayHelper(Device.context()).getArray(WidgetPage.homeName);
    }

    @Test
    public void addedWidgetIsHostedStaysAfterReloadAndCanBeRemoved() {
        // With binding allowed, picking a provider binds at once and no system bind screen starts.
        widgets.setAllowedToBindAppWidgets(true);
        MainActivity home = widgetPage();
        ViewGroup rows = addButtonList();
        assertEquals(List.of("Clock", "Torch"), labels(rows));
        // Row 1 is Torch, given the order asserted just above.
        rows.getChildAt(1).performClick();
        Device.idle(500);

        assertEquals(1, stored().size());
        // The id is the part after the first "//". An entry like "…//42" yields 42, which must
        // resolve to a TorchWidget provider.
        int id = Integer.parseInt(stored().get(0).split("//")[1]);
        assertEquals(TorchWidget.class.getName(), AppWidgetManager.getInstance(home).getAppWidgetInfo(id).provider.getClassName());
        assertEquals(1, hosted(home).getChildCount());
        assertTrue(((ViewGroup) hosted(home).getChildAt(0)).getChildAt(0) instanceof WidgetView);
        // The add hint is hidden while a widget is hosted.
        assertEquals(View.GONE, home.findViewById(R.id.add_desc).getVisibility());

        // Reopening the page must rebuild the hosted widget with the same id, so hosting comes
        // back from what was stored.
        home.finish();
        home = widgetPage();
        ViewGroup widget = (ViewGroup) hosted(home).getChildAt(0);
        assertEquals(id, ((WidgetView) widget.getChildAt(0)).getAppWidgetId());

        // A long press shows the edit frame; its top corner button removes the widget.
        widget.performLongClick();
        ((ViewGroup) widget.getChildAt(1)).getChildAt(0).performClick();
        // After removal, storage is empty, no widget is hosted and the add hint is visible again.
        Device.idle(300);
        assertTrue(stored().isEmpty());
        assertEquals(0, hosted(home).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_desc).getVisibility());
    }

    /** Picks Clock from the add button's list; returns the bind screen that this starts. */
    private static ShadowActivity.IntentForResult bindScreen(MainActivity home) {
        // Row 0 is Clock. Without bind permission the pick starts an activity for result instead
        // of binding.
        addButtonList().getChildAt(0).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    @Test
    public void withoutBindPermissionTheSystemBindScreenDecides() {
        // Bind permission is never set in this test, so the shadow's default applies.
        MainActivity home = widgetPage();
        ShadowActivity.IntentForResult bind = bindScreen(home);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals("com.example.clock", ((ComponentName) bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER)).getPackageName());
        // A cancelled bind shows the "not given" toast and stores nothing.
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        assertEquals("not given", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());

        bind = bindScreen(home);
        // The OK result echoes the widget id from the request's EXTRA_APPWIDGET_ID. The -1 is used
        // only if that extra is absent.
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        Device.idle(300);
        assertEquals(1, stored().size());
        assertEquals(1, hosted(home).getChildCount());
    }

    @Test
    public void unpaidUsersGetThePremiumDialogForASecondWidget() {
        widgets.setAllowedToBindAppWidgets(true);
        MainActivity home = widgetPage();
        // Adds Torch as the first widget, with binding allowed.
        addButtonList().getChildAt(1).performClick();
        Device.idle(300);

        // Reset so the latest alert dialog below can only come from the second tap.
        ShadowDialog.reset();
        WidgetPage.add_image.performClick();
        Device.idle(300);
        AlertDialog premium = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.arc_pro_feature), shadowOf(premium).getMessage().toString());
        // The second tap adds nothing: one widget is still stored.
        assertEquals(1, stored().size());
    }

    /** The torch widget as the phone's home screen hosts it: its button, after the update. */
    private View torchButton() {
        // createWidget runs the provider for a new id. getViewFor returns the view hosted for it,
        // where imageView1 is the torch button.
        int id = widgets.createWidget(TorchWidget.class, R.layout.arc_dummy_widget_layout);
        return widgets.getViewFor(id).findViewById(R.id.imageView1);
    }

    @Test
    public void torchWidgetButtonTogglesTheTorch() {
        // Grants the camera permission at application level before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View button = torchButton();
        button.performClick();
        Device.idle(300);
        // The first tap turns the torch on, and the second turns it off.
        assertTrue(camera.getTorchMode("0"));
        button.performClick();
        Device.idle(300);
        assertFalse(camera.getTorchMode("0"));
    }

    @Test
    public void torchWidgetWithoutCameraPermissionSaysSoAndStaysOff() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        torchButton().performClick();
        Device.idle(300);
        // Compares the exact toast text, spelling included.
        assertEquals("Please Grand Camera Permission to Activate FlashLight", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.getTorchMode("0"));
    }

    /** Taps the torch button of the home circle and opens what it starts. */
    private static ActivityController<FlashLight> flashLightFromHome() {
        MainActivity home = Device.home().get();
        home.findViewById(R.id.torchImage).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Skips other activities the tap started until it finds the FlashLight one. If none is
        // found, intent ends as null.
        while (intent != null && !FlashLight.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        // setup takes the screen through create, start and resume. The idle lets the torch switch
        // on.
        ActivityController<FlashLight> screen = Robolectric.buildActivity(FlashLight.class, intent).setup();
        Device.idle(300);
        return screen;
    }

    @Test
    public void flashLightScreenLightsUntilTapped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FlashLight screen = flashLightFromHome().get();
        assertTrue(camera.getTorchMode("0"));
        // A tap on the main layout must turn the torch off and finish the screen.
        screen.findViewById(R.id.mainLay).performClick();
        Device.idle(500);
        assertFalse(camera.getTorchMode("0"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flashLightScreenAsksForTheCameraAndLightsOnlyWhenGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FlashLight screen = flashLightFromHome().get();
        // The shadow records the permission request instead of showing a system dialog, so results
        // are fed by calling onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(camera.getTorchMode("0"));

        // Same request code twice. Denied gives the not_granted toast with the torch still off,
        // then granted lights it.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.not_granted), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.getTorchMode("0"));
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(camera.getTorchMode("0"));
    }
}
