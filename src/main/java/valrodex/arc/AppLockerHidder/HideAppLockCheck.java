package valrodex.arc.AppLockerHidder;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

/**
 * The check in front of the hidden apps while their lock is on (AppHideActivity). It picks the
 * check screen the way LaunchApp does for a locked app: the fingerprint screen when the device has
 * a sensor, an enrolled finger and a secure keyguard, the pattern screen otherwise. Either screen
 * opens pname//lname once passed; "hidden_apps_show" stands for the hidden apps screen itself.
 */
public class HideAppLockCheck {

    public static void startActivity(Context context, String pname, String lname) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean fingerprint = fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints() && keyguardManager.isKeyguardSecure();
        Intent intent = new Intent(context, fingerprint ? FingerPrintActivity.class : PatternCheckApps.class);
        intent.putExtra("pNameAndlName", pname + "//" + lname);
        context.startActivity(intent);
    }
}
