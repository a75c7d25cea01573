package valrodex.arc.AppLockerHidder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

/**
 * Asks for the lock pattern before a locked app opens. The extra "pNameAndlName" names the app as
 * package + "//" + activity (LaunchApp.whereToGo, MainActivity.lockClearance, HideAppLockCheck).
 * The stored pattern (Constants.getLockKey) opens it and closes this screen; a wrong one shakes
 * the grid and the app stays closed.
 */
public class PatternCheckApps extends AppCompatActivity {
    Context context;
    LinearLayout main_container;
    TextView create_pattern;
    int w, h;
    String patternLockStr = "";
    String pNameAndlName = "";

    /**
     * Opens what a passed check guarded. "hidden_apps_show" is the hidden-apps screen, which gets
     * one clearance to open; anything else is package//activity, started as a launcher start, or
     * through the package's launch intent when that activity cannot start.
     */
    static void openLockedApp(Context context, String pNameAndlName) {
        String[] names = pNameAndlName.split("//");
        if (names[0].equalsIgnoreCase("hidden_apps_show")) {
            Constants.lockClearance = true;
            context.startActivity(new Intent(context, AppHideActivity.class));
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(new ComponentName(names[0], names[1]));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(names[0]);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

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
        pNameAndlName = getIntent().getStringExtra("pNameAndlName");
        create_pattern = (TextView) findViewById(R.id.create_pattern);
        main_container = (LinearLayout) findViewById(R.id.main_container);
        create_pattern.setTypeface(NewArcTheme.getFont(context));
        create_pattern.setText(getString(R.string.enter_pattern));

        final PatternLockView patternLockView = new PatternLockView(context);
        // Same size as in CheckLocker: 70% of the width and 60% of the height.
        patternLockView.setLayoutParams(new LinearLayout.LayoutParams(w * 70 / 100, h * 60 / 100));
        main_container.addView(patternLockView);
        patternLockView.setCorrectStateColor(Color.GREEN);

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
                if (PatternLockUtils.patternToString(patternLockView, pattern).equalsIgnoreCase(patternLockStr)) {
                    // correct: the green path shows for 500 ms before the app opens
                    patternLockView.setViewMode(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLockView.clearPattern();
                            openLockedApp(context, pNameAndlName);
                            finish();
                        }
                    }, 500);
                } else {
                    // wrong: the app stays closed and the grid clears for another try
                    patternLockView.setViewMode(2);
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(patternLockView);
                    Constants.makeText(context, getString(R.string.wrong_pattern));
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
