/*
 * Shows a pattern-lock screen whose job is chosen by the removelock extra: "1" creates a pattern,
 * "2" removes the stored one, "3" verifies and then locks an app or switches the hide-apps lock,
 * and "4" verifies and then unlocks an app. onCreate colours the window, lays out the header and
 * the PatternLockView, and calls exactly one mode method. That method attaches a single listener
 * whose onComplete does the work. The pattern is kept in MyPrefs under MainActivity.LOCK_KEY as
 * the string from PatternLockUtils.patternToString. Every check compares such strings ignoring
 * case, and each successful path commits its changes and finishes the activity.
 */
package valrodex.arc.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import valrodex.arc.ArcCustom.PatternLock.PatternLockView;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockViewListener;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockUtils;

import java.util.List;

public class SetLockActivity extends Activity {
    PatternLockView patternLockView;
    TextView setUpHeader;
    /**
     * patternString holds the first pattern drawn during createLock; while it is empty, the next
     * completed pattern is treated as the first draw. appName comes from the appname extra and may
     * be null.
     */
    String patternString = "", appName;
    /**
     * One editor is shared by all modes, and each put is followed by its own commit.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lock_view);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();

        editor = sharedPreferences.edit();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            // Blends the theme's primary colour at alpha 40 of 255 (about 16%) over opaque black.
            // For example, primary #FF0000 gives a red channel of 255*40/255 = 40, so the colour
            // is #280000.
            int primaryDarkColor = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(SetLockActivity.this)), 40);
            int blackPrimaryDark = Color.parseColor("#000000");
            int overlayPrimaryDark = ColorUtils.compositeColors(primaryDarkColor, blackPrimaryDark);
            getWindow().setStatusBarColor(overlayPrimaryDark);
        }

        // The same dark colour is recomputed outside the version check so that it can top a
        // gradient fading to #222222, which matches the navigation bar at the bottom.
        int primaryDarkColor = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(SetLockActivity.this)), 40);
        int blackPrimaryDark = Color.parseColor("#000000");
        int overlayPrimaryDark = ColorUtils.compositeColors(primaryDarkColor, blackPrimaryDark);
        int color1 = overlayPrimaryDark;
        int color2 = Color.parseColor("#222222");
        int[] colors = new int[]{color1, color2};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        RelativeLayout relativeLayout = findViewById(R.id.mainlay);
        relativeLayout.setBackground(gradientDrawable);

        // The launching intent must carry removelock. appname may be missing, and each mode then
        // skips its per-app step because of its null check.
        Bundle bundle = getIntent().getExtras();
        String check = bundle.getString("removelock");
        appName = bundle.getString("appname");

        patternLockView = findViewById(R.id.pattern_lock_view);
        setUpHeader = findViewById(R.id.setupheader);
        // The header is centred just above the pattern view, with a bottom margin of 5% of
        // MainActivity.h. For example, h = 2000 gives 100 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ABOVE, patternLockView.getId());
        lp.setMargins(0,0,0,MainActivity.h*5/100);
        setUpHeader.setTextColor(Color.parseColor("#fbfbfb"));
        setUpHeader.setTypeface(NewArcTheme.getFont(SetLockActivity.this));

        // The pattern view is 65% of the screen width and half its height, and is pinned to the
        // bottom. For example, w = 1080 and h = 2000 give 702 x 1000 px.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(65*MainActivity.w/100, MainActivity.h/2);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.setMargins(0,0,0,MainActivity.h*5/100);
        patternLockView.setLayoutParams(lp2);
        setUpHeader.setLayoutParams(lp);
        if (check.equalsIgnoreCase("2")) {
            removeLock();

        } else if (check.equalsIgnoreCase("1")) {
            createLock();
        } else if (check.equalsIgnoreCase("3")) {
            addAppToLockList();
        } else if (check.equalsIgnoreCase("4")) {
            removeAppFromList();
        } else if (check.equalsIgnoreCase("5")) {
        }

    }

    /**
     * Uses two draws. The first is stored in patternString, and the second must produce the same
     * string before anything is saved.
     */
    void createLock() {
        setUpHeader.setText(R.string.create_pattern_settings);
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                Log.d(getClass().getName(), "Pattern drawing started");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                Log.d(getClass().getName(), "Pattern progress");
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                Log.d(getClass().getName(), "Pattern complete");
                if (patternString.equalsIgnoreCase("")) {
                    patternString = PatternLockUtils.patternToString(patternLockView, pattern);
                    setUpHeader.setText(R.string.re_create_pattern);
                    // Clears the dots so that the user can draw the confirmation pattern on an
                    // empty grid.
                    patternLockView.clearPattern();
                } else if (patternString.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    setUpHeader.setText(R.string.pattern_done);
                    // Saves the pattern, then sets PREF_LOCKVIEW to "on" to mark the lock as
                    // enabled; each value is committed synchronously before the activity finishes.
                    editor.putString(MainActivity.LOCK_KEY, patternString);
                    editor.commit();
                    editor.putString(MainActivity.PREF_LOCKVIEW, "on");
                    editor.commit();
                    patternLockView.clearPattern();
                    if (appName != null) {
                        // "lock_on_and_hide" switches on the hide-apps lock instead of locking one
                        // app. Any other non-empty name is passed to MainActivity.lockThisApp.
                        if (appName.equalsIgnoreCase("lock_on_and_hide")) {
                            editor.putString(MainActivity.HIDEAPPSLOCK, "hideLockOn");
                            editor.commit();
                        } else if (appName != null && !appName.equalsIgnoreCase("")) {
                            MainActivity.lockThisApp(appName, SetLockActivity.this);
                        }
                    }
                    finish();
                } else {
                    patternLockView.clearPattern();
                    // A mismatch discards the first draw, so the user restarts from step one
                    // rather than retrying only the confirmation.
                    patternString = "";
                    setUpHeader.setText(R.string.mismatch_pattern);

                    // The Handler posts to the thread that created it, here the UI thread, and
                    // after 1500 ms restores the first-step prompt over the mismatch message.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUpHeader.setText(R.string.create_pattern_settings);
                        }
                    }, 1500);
                }
            }

            @Override
            public void onCleared() {
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        });
    }

    /**
     * Requires the current pattern. The stored value is read once, when the mode starts, and is
     * then compared on every attempt.
     */
    void removeLock() {
        setUpHeader.setText(R.string.previous_pattern);

        final String previousPatter = sharedPreferences.getString(MainActivity.LOCK_KEY, "");

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (previousPatter.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.clearPattern();
                    // Clearing stores an empty string rather than removing the key, and
                    // PREF_LOCKVIEW becomes "off".
                    editor.putString(MainActivity.LOCK_KEY, "");
                    editor.commit();
                    editor.putString(MainActivity.PREF_LOCKVIEW, "off");
                    editor.commit();
                    finish();
                } else {
                    // A wrong pattern keeps the screen open, and attempts are not counted or
                    // limited.
                    setUpHeader.setText(R.string.wrong_pattern);
                    patternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    /**
     * Verifies the stored pattern first; appName then chooses what changes after a match.
     */
    void addAppToLockList() {
        setUpHeader.setText(R.string.enter_pattern);
        String previousPatter = sharedPreferences.getString(MainActivity.LOCK_KEY, "");
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (previousPatter.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.clearPattern();
                    if (appName != null) {
                        // "lock_on" and "lock_off" set or empty the HIDEAPPSLOCK value. Any other
                        // non-empty name locks that app, while a null or empty name just closes
                        // the screen.
                        if (appName.equalsIgnoreCase("lock_on")) {
                            editor.putString(MainActivity.HIDEAPPSLOCK, "hideLockOn");
                            editor.commit();
                        } else if (appName.equalsIgnoreCase("lock_off")) {
                            editor.putString(MainActivity.HIDEAPPSLOCK, "");
                            editor.commit();
                        } else if (!appName.equalsIgnoreCase("")) {
                            MainActivity.lockThisApp(appName, SetLockActivity.this);
                        }
                    }
                    finish();
                } else {
                    setUpHeader.setText(R.string.wrong_pattern);
                    patternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {

            }
        });
    }

    /**
     * Verifies the stored pattern; on a match it removes the named app from the lock list through
     * MainActivity.removeThisAppFromLock.
     */
    void removeAppFromList() {
        setUpHeader.setText(R.string.enter_pattern_tounlock);
        String previousPatter = sharedPreferences.getString(MainActivity.LOCK_KEY, "");
        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {

            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                if (previousPatter.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.clearPattern();
                    // With a null or empty appName, a correct pattern only clears the grid and
                    // finishes.
                    if (appName != null && !appName.equalsIgnoreCase("")) {
                        MainActivity.removeThisAppFromLock(appName, SetLockActivity.this);
                    }
                    finish();
                } else {
                    setUpHeader.setText(R.string.wrong_pattern);
                    patternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {

            }

        });
    }
}
