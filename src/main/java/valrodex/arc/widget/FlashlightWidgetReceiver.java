/*
 * Toggles the device torch once per incoming broadcast and keeps the on/off state in a static
 * flag, so the state outlives each receiver instance. onReceive first pushes a layout update, then
 * fetches the CameraManager. It then turns the torch off, or turns it on if camera permission and
 * a flash are present, and otherwise shows a toast. Both torch helpers address only the first
 * camera id that the system lists.
 */
package valrodex.arc.widget;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import qw.greendroid.library.Toastest;

public class FlashlightWidgetReceiver extends BroadcastReceiver {

    /**
     * Static so the toggle state carries across broadcasts; it is set after each helper call
     * whether or not the torch call succeeded, because the helpers swallow their exceptions.
     */
    private static boolean isLightOn;
    private static Camera camera;
    boolean hasCameraFlash;
    Camera.Parameters parameters;
    CameraManager cameraManager = null;
    private final static int REQUEST_CAMERA = 101;
    Context context;

    /**
     * Switches the torch off on the first listed camera, only when the flag says it is on; a
     * CameraAccessException is caught and ignored.
     */
    private void flashLightOff() {
        try {
            if(cameraManager!=null){
                String cameraId;
                cameraId = cameraManager.getCameraIdList()[0];
                if (isLightOn)
                    cameraManager.setTorchMode(cameraId, false);

            }}catch (CameraAccessException e) {
        }

    }

    /**
     * Unlike flashLightOff, it does not check cameraManager for null and catches every Exception,
     * so a null manager or an empty camera id list ends silently.
     */
    private void flashLightOn() {


        try {
            String cameraId;
            cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, true);
        } catch (Exception e){}
    }

    @Override
    public void onReceive(Context context, Intent intent) {

          this.context = context;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        AppWidgetManager instance = AppWidgetManager.getInstance(context);

        ComponentName componentName = new ComponentName(context, MainActivity.class);
        // This update runs on every broadcast, before the toggle, and targets a component built
        // from MainActivity.
        instance.updateAppWidget(componentName, remoteViews);


        hasCameraFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Fetched on each broadcast because both helpers read this field and a fresh receiver
        // instance starts with it null.
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);


        // Each broadcast toggles the torch state
        if(isLightOn) {

            flashLightOff();
            isLightOn = false;

        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (hasCameraFlash) {
            flashLightOn();
            isLightOn = true;
            }else{
                Toastest.Companion.makeToast(context, context.getResources().getString(R.string.no_flash), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toastest.Companion.makeToast(context, "Please Grand Camera Permission to Activate FlashLight", Toast.LENGTH_LONG).show();
        }
    }
}
