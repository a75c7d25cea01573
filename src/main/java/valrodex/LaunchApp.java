/*
 * Launches an app chosen in the launcher, routing it through an app-lock check first when locking
 * is turned on. startActivity is the only public entry. The voice assistant package opens an
 * in-app activity, locked packages go to whereToGo, and every other package reaches
 * launcheActivity. whereToGo picks a fingerprint or pattern unlock screen from the device's
 * fingerprint and keyguard state, and hands it the target as a single "package//class" extra.
 * launcheActivity starts the component through LauncherApps for a user profile, with a clip-reveal
 * animation from the tapped view, and falls back to a plain launcher intent.
 */
package valrodex;

import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import valrodex.arc.AppLockerHidder.FingerPrintActivity;
import valrodex.arc.AppLockerHidder.PatternCheckApps;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.MainActivity;
import valrodex.arc.Widgets.ArcVoiceAssistantActivity;

public class LaunchApp {

    /**
     * Turns the view's on-screen position and size into a Rect, or returns null for a null view.
     * For example, a view at (100, 200) that is 50 wide and 80 high gives left 100, top 200, right
     * 150 and bottom 280.
     */
    private static Rect getViewBounds(View view) {

        if (view != null)
        {
            // screen bounds of the view

            int[] pos = new int[2];
            view.getLocationOnScreen(pos);

            Rect bounds = new Rect();
            bounds.left = pos[0];
            bounds.top = pos[1];
            bounds.right = bounds.left + view.getWidth();
            bounds.bottom = bounds.top + view.getHeight();

            return bounds;
        }

        return null;
    }

    private static void launcheActivity(Context context, String pkg_name, String class_name, UserHandle profile, View view)
    {

        // A missing profile defaults to the calling process's own user, so apps in the current
        // user launch without a caller-supplied handle.
        if (profile == null) {
            profile = Process.myUserHandle();
        }

        if (profile != null) {
            try {
                LauncherApps mLauncherApps = (LauncherApps) context.getSystemService( Context.LAUNCHER_APPS_SERVICE);
                Rect bounds = null;
                Bundle opts = null;
                // Without a view, bounds and options stay null and are passed on that way, so the
                // launch has no source rect and no animation.
                if (view != null)
                {
                    bounds = getViewBounds(view);
                    // The reveal grows from the view's top-left corner over its full measured
                    // size, so the new window appears to expand out of the tapped item.
                    opts = ActivityOptions.makeClipRevealAnimation(view, 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()).toBundle();
                }

                ComponentName cn = new ComponentName(pkg_name, class_name);
                try{

                    // LauncherApps starts the main activity for the given user profile, which a
                    // plain intent sent from this context does not do.
                    mLauncherApps.startMainActivity(cn, profile, bounds, opts);

                }catch (java.lang.IllegalStateException e) {

                    // fall back to a plain launcher intent
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.setComponent(new ComponentName(pkg_name, class_name));
                    // NEW_TASK lets a context that is not an activity start the activity, and
                    // RESET_TASK_IF_NEEDED lets the system reset an existing task of that app as a
                    // home-screen launch would.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // With a null view, getViewBounds returns null, so the intent carries no
                    // source bounds.
                    intent1.setSourceBounds(getViewBounds(view));
                    context.startActivity(intent1);

                }

            } catch (ActivityNotFoundException anf) {
            } catch (NullPointerException npe) {
            }
            catch (SecurityException e) {
            }

        } else {

            try {
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                intent1.setComponent(new ComponentName(pkg_name, class_name));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent1);
            } catch (Exception e) {
                try {
                    // If the explicit component cannot be started, the package's own default
                    // launch intent is tried instead, and a second failure is ignored.
                    Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(pkg_name);
                    context.startActivity(intent2);

                } catch (Exception e2) {

                }
            }

        }
    }
    /**
     * Package names are compared without regard to case to detect the voice assistant. prof and
     * view may be null and are used only on the direct launch path.
     */
    public static void startActivity(Context context, String pkg_name, String className, UserHandle prof, View view)
    {

        if(pkg_name.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)){

            context.startActivity(new Intent(context, ArcVoiceAssistantActivity.class));

        }else {

            if (Constants.isAppLockerActive(context)) {

                // Joins package and class with "//" into the one string extra the unlock screens
                // receive, for example "a.b//a.b.Main".
                String pNameAndlName = pkg_name + "//" + className;
                // Only the package is checked, so locking applies to every activity of that
                // package.
                if (Constants.isThisAppLocked(pkg_name, context)) {

                    whereToGo(context, pNameAndlName);

                } else {

                    launcheActivity(context, pkg_name, className, prof, view);
                }

            } else {

                launcheActivity(context, pkg_name, className, prof, view);
            }
        }
    }

    /**
     * The pattern screen is used in every case except one: a device with fingerprint hardware, at
     * least one enrolled fingerprint and a secure keyguard gets the fingerprint screen.
     */
    private static void whereToGo(Context context, String pNameAndlName) {

        KeyguardManager myKM = (KeyguardManager) context.getSystemService( Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService( Context.FINGERPRINT_SERVICE);

        // A null fingerprint service means fingerprint unlock cannot be offered, so the pattern
        // screen is used.
        if(fingerprintManager == null){

            Intent fingerint_intent = new Intent(context, PatternCheckApps.class);
            fingerint_intent.putExtra("pNameAndlName",pNameAndlName);
            context.startActivity(fingerint_intent);

        }else {

            if(fingerprintManager.isHardwareDetected()) {

                // Let's see if user have fingerprint registred
                if(fingerprintManager.hasEnrolledFingerprints()){
                    // Now check if keyguard screen is secure with either password, pin or pattern.
                    if(myKM.isKeyguardSecure()){

                        // Unlock with the fingerprint scanner
                        Intent fingerint_intent = new Intent(context, FingerPrintActivity.class);
                        fingerint_intent.putExtra("pNameAndlName",pNameAndlName);
                        context.startActivity(fingerint_intent);
                    }else {
                        // Keyguard not secure, use the pattern check
                        Intent fingerint_intent = new Intent(context, PatternCheckApps.class);
                        fingerint_intent.putExtra("pNameAndlName",pNameAndlName);
                        context.startActivity(fingerint_intent);

                    }

                }else {
                    // No fingerprint enrolled, use the pattern check
                    Intent fingerint_intent = new Intent(context, PatternCheckApps.class);
                    fingerint_intent.putExtra("pNameAndlName",pNameAndlName);
                    context.startActivity(fingerint_intent);
                }
            }else {
                // Finger Print Not Found
                Intent fingerint_intent = new Intent(context, PatternCheckApps.class);
                fingerint_intent.putExtra("pNameAndlName",pNameAndlName);
                context.startActivity(fingerint_intent);
            }
        }
    }
}
