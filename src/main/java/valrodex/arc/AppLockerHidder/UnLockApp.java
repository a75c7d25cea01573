/*
 * Draws a pattern grid under a prompt and checks each finished pattern against the key from
 * Constants.getLockKey. A match takes the package off the ArrayHelper list under
 * Constants.LOCKED_APPS_LIST, the list that Constants.isThisAppLocked reads and lockThisApp fills,
 * then shows a toast and closes after 500 ms. A mismatch shakes the grid, shows a toast and clears
 * the grid after 1000 ms for another try.
 */
package valrodex.arc.AppLockerHidder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.PatternLock.PatternLockView;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockUtils;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockViewListener;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes one app off the lock list, from the app options ("pname", "lname", "appname" extras). The
 * stored pattern has to be drawn first; a wrong one leaves the app locked.
 */
public class UnLockApp extends AppCompatActivity {
    Context context;
    LinearLayout main_container;
    TextView create_pattern;
    int w, h;
    String patternLockStr = "";
    String pname = "", appname = "";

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
        h = getResources().getDisplayMetrics().heightPixels;
        // This is the value removed from the lock list, so it must equal the package name that
        // lockThisApp stored.
        pname = getIntent().getStringExtra("pname");
        appname = getIntent().getStringExtra("appname");
        create_pattern = (TextView) findViewById(R.id.create_pattern);
        main_container = (LinearLayout) findViewById(R.id.main_container);
        create_pattern.setTypeface(NewArcTheme.getFont(context));
        create_pattern.setText(getString(R.string.enter_pattern_tounlock));

        final PatternLockView patternLockView = new PatternLockView(context);
        // Same size as on PatternCheckApps: on a 1080 x 1920 screen the grid is 756 x 1152 px.
        patternLockView.setLayoutParams(new LinearLayout.LayoutParams(w * 70 / 100, h * 60 / 100));
        main_container.addView(patternLockView);
        patternLockView.setCorrectStateColor(Color.GREEN);

        // Read once here, so a key changed while this screen is open is not seen until it is
        // opened again.
        patternLockStr = Constants.getLockKey(context);

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The match ignores letter case, as PatternCheckApps does.
                if (PatternLockUtils.patternToString(patternLockView, pattern).equalsIgnoreCase(patternLockStr)) {
                    // correct
                    patternLockView.setViewMode(0);
                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> lockList = arrayHelper.getArray(Constants.LOCKED_APPS_LIST);
                    // ArrayList.remove drops only the first equal entry. That is enough, because
                    // lockThisApp never adds a package twice.
                    lockList.remove(pname);
                    // Saved at once, before the delay, so the app is unlocked even if the screen
                    // goes away within the 500 ms.
                    arrayHelper.saveArray(Constants.LOCKED_APPS_LIST, lockList);
                    Constants.makeText(context, getString(R.string.app_unlocked, appname));
                    // The wait keeps the green path on screen before the screen closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLockView.clearPattern();
                            finish();
                        }
                    }, 500);
                } else {
                    // wrong
                    patternLockView.setViewMode(2);
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(patternLockView);
                    Constants.makeText(context, getString(R.string.wrong_pattern));
                    // The 1000 ms matches the shake, so the red path stays until the shake ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLockView.clearPattern();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onCleared() {
            }
        });
    }
}
