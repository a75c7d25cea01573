package valrodex.arc.AppLockerHidder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

/**
 * Asks for a fingerprint before a locked app opens. LaunchApp and HideAppLockCheck send here when
 * the device has a sensor, an enrolled finger and a secure keyguard, with the same
 * "pNameAndlName" extra as PatternCheckApps. A recognised finger opens the app and closes this
 * screen; an unrecognised one shakes the icon and the app stays closed. When the sensor gives up
 * (too many tries, a hardware error), the pattern check takes over.
 */
public class FingerPrintActivity extends AppCompatActivity {
    Context context;
    LinearLayout main_container;
    TextView create_pattern;
    ImageView fingerImage;
    int w;
    String pNameAndlName = "";
    CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_lock);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        w = getResources().getDisplayMetrics().widthPixels;
        pNameAndlName = getIntent().getStringExtra("pNameAndlName");
        create_pattern = (TextView) findViewById(R.id.create_pattern);
        main_container = (LinearLayout) findViewById(R.id.main_container);
        create_pattern.setTypeface(NewArcTheme.getFont(context));
        create_pattern.setText(getString(R.string.touch_fingerprint_sensor));

        // The icon is a square of 25% of the width, 270 px on a 1080 px screen.
        fingerImage = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w * 25 / 100, w * 25 / 100);
        layoutParams.setMargins(0, w * 20 / 100, 0, 0);
        fingerImage.setLayoutParams(layoutParams);
        fingerImage.setImageDrawable(new IconDrawable(context, MaterialCommunityIcons.mdi_fingerprint)
                .color(Constants.getBoldColor(context, 255)));
        main_container.addView(fingerImage);
    }

    /**
     * The sensor listens only while the screen is in front; onPause cancels it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                PatternCheckApps.openLockedApp(context, pNameAndlName);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                YoYo.with(Techniques.Shake)
                        .duration(1000)
                        .playOn(fingerImage);
                Constants.makeText(context, getString(R.string.fingerprint_not_recognised));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Our own cancel from onPause is no reason to switch to the pattern.
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    Intent intent = new Intent(context, PatternCheckApps.class);
                    intent.putExtra("pNameAndlName", pNameAndlName);
                    startActivity(intent);
                    finish();
                }
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
