/*
 * Turns on the torch of the device's first camera when opened, provided the camera permission is
 * held and a flash exists, and shows a themed full-screen beam graphic. If permission is missing
 * it is requested, and onRequestPermissionsResult turns the torch on after a grant. Tapping the
 * screen or pressing back switches the torch off through flashLightOff and finishes after a short
 * delay; back also shows an ad for users who are not prime. flashLightStatus records whether this
 * activity switched the torch on, and cameraManager is only set once flashLightOn has run.
 */
package valrodex.arc.ArcCustom;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.NougatBootVOice;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import qw.greendroid.library.Toastest;

public class FlashLight extends AppCompatActivity {
            /**
             * Request code matched in onRequestPermissionsResult to recognise the camera
             * permission reply.
             */
            private static final int REQUEST_CAMERA = 101;
            SharedPreferences sharedPreferences;
            TextView flashLightText;
            ImageView beamImage;
            RelativeLayout mainLay;
            ProgressBar progressBar;
            /**
             * True only between a successful setTorchMode(true) and the next completed
             * flashLightOff.
             */
            private boolean flashLightStatus = false;
            private Camera camera;
            boolean hasCameraFlash;
            Camera.Parameters parameters;
            GetColors getColors;
                    /**
                     * Stays null until flashLightOn runs; flashLightOff does nothing while it is
                     * null.
                     */
                    CameraManager cameraManager = null;



            /**
             * Switches the first camera's torch off only if this activity turned it on; with no
             * camera ids only the flag is reset, and a CameraAccessException skips the reset.
             */
            private void flashLightOff() {


                if (cameraManager!=null) {
                    try {

                        String cameraId = null;
                        if (cameraManager.getCameraIdList().length > 0) {
                            cameraId = cameraManager.getCameraIdList()[0];

                            if (flashLightStatus) {
                                cameraManager.setTorchMode(cameraId, false);

                            }

                        }
                        flashLightStatus = false;


                    } catch (CameraAccessException e) {
                    }
                }
            }

            /**
             * Gets the camera service and turns on the torch of the first camera id; any failure,
             * including an empty id list where index 0 throws, is caught and leaves
             * flashLightStatus false.
             */
            private void flashLightOn() {

                try {
                    cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    try {
                        String cameraId = cameraManager.getCameraIdList()[0];
                        cameraManager.setTorchMode(cameraId, true);
                        flashLightStatus = true;



                    } catch (CameraAccessException e) {
                        beamImage.setVisibility(View.GONE);
                        Toastest.Companion.makeToast(this, "Flashlight unavailable", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    beamImage.setVisibility(View.GONE);
                    Toastest.Companion.makeToast(this, "Flashlight unavailable", Toast.LENGTH_SHORT).show();
                }

            }



                    /**
                     * The ad is requested before the torch goes off, and finish waits 200 ms.
                     */
                    @Override
                    public void onBackPressed() {
                            if (!Constants.isUserPrime(this)) {
                                    Constants.utilitiesAd(FlashLight.this);
                                }
                                flashLightOff();
                            new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                            finish();
                                        }
                                }, 200);
                        }

                        @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // On a device without a camera, finish and skip the setup below.
                if (!Constants.hasCamera(FlashLight.this)) {
                    finish();
                    return;
                }
                getColors = new GetColors();

                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }

                getWindow().setNavigationBarColor(Color.parseColor("#000000"));
                setContentView(R.layout.dialog_flashlight);
                sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The request is asynchronous; if not yet granted, the torch is turned on from
                // onRequestPermissionsResult instead of below.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

                }
mainLay = (RelativeLayout) findViewById(R.id.mainLay);
                progressBar = (ProgressBar) findViewById(R.id.progressBar);
                beamImage = (ImageView) findViewById(R.id.beam);
                flashLightText = (TextView) findViewById(R.id.flashLightText);
                progressBar.setVisibility(View.GONE);

                hasCameraFlash = getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                   if (hasCameraFlash){

                       flashLightOn();




                   }
                   else{
                     Toastest.Companion.makeToast(this, getResources().getString(R.string.no_flash) , Toast.LENGTH_SHORT).show();

                                        }
                   }


                // Replaces the #000000 navigation colour set earlier; the later call wins.
                getWindow().setNavigationBarColor(Color.parseColor("#222222"));
                // Primary colour at alpha 40 of 255 composited over black gives a dark tint:
                // #FF0000 becomes #280000, since 255 × 40 / 255 = 40 = 0x28.
                int statusColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40), Color.parseColor("#000000"));
                getWindow().setStatusBarColor(statusColor);

                int[] colors = {
                        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40), Color.parseColor("#000000")),
                Color.parseColor("#222222")};


                // Background fades from that tint at the top to #222222 at the bottom, matching
                // the status and navigation bars.
                GradientDrawable gd = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, colors);

                mainLay.setBackground(gd);
                // Progress ring is 80% of screen width, 864 px when w is 1080, with 10% (108 px)
                // padding; the beam image below is 60%, 648 px.
                RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(MainActivity.w * 80 / 100, MainActivity.w * 80 / 100);
                progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                NougatBootVOice notificationsProgressDrawable = new NougatBootVOice();

                progressBar.setIndeterminateDrawable(notificationsProgressDrawable);
                progressBar.setLayoutParams(progressParam);
                progressBar.setPadding(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100, MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
                // Tapping anywhere switches the torch off and closes after 300 ms.
                mainLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flashLightOff();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 300);
                    }
                });
                RelativeLayout.LayoutParams beamParam = new RelativeLayout.LayoutParams(MainActivity.w * 60 / 100, MainActivity.w * 60 / 100);

                beamParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                flashLightText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 1/ 100, MainActivity.w * 3 / 100,MainActivity.w * 1/ 100);

                flashLightText.setTypeface(NewArcTheme.getFont(FlashLight.this));
                flashLightText.setTextColor(Color.parseColor(getColors.getSecondaryColor(this)));
                flashLightText.setBackgroundResource(R.drawable.arc_top);
                // MULTIPLY combines the label background with the secondary colour, as the beam
                // image does below.
                flashLightText.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(this)), PorterDuff.Mode.MULTIPLY);
                beamImage.setLayoutParams(beamParam);
                progressBar.setVisibility(View.VISIBLE);

                beamImage.setImageResource(R.drawable.flashlight_beam);
                beamImage.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(this)), PorterDuff.Mode.MULTIPLY);


             Constants.addRateDialog(FlashLight.this);


            }



            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {

                // Only the first result is checked, matching the single CAMERA permission
                // requested.
                if (grantResults != null && permissions != null) {

                    // Result for Camera Permission
                    if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toastest.Companion.makeToast(this, getResources().getString(R.string.granted_text) , Toast.LENGTH_SHORT).show();

                        if (hasCameraFlash){

                            flashLightOn();


                        }
                        else {
                            Toastest.Companion.makeToast(this, "No flash available on your device" , Toast.LENGTH_SHORT).show();

                            }



                    } else {
                        Toastest.Companion.makeToast(this, getResources().getString(R.string.not_granted) , Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onResume() {

                super.onResume();

            }

            /**
             * The torch is switched off only by the back press and screen tap paths; stopping the
             * activity leaves it as it is.
             */
            @Override
            public void onStop() {



                super.onStop();

            }
        }
