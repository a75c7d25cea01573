/*
 * Asks for the saved unlock pattern before opening AppLocker. A PatternLockView is built in code
 * and added to the container, and the stored key is read once. Each finished pattern is turned
 * into a string and compared, ignoring case. On a match the view shows its correct state, and
 * after 500 ms AppLocker opens and this activity finishes. On a mismatch the view shakes, a
 * message is shown, and the pattern clears after one second so the user can try again.
 */
package valrodex.arc.AppLockerHidder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class CheckLocker extends AppCompatActivity {
    Context context;
    LinearLayout main_container;
    TextView create_pattern;
    int w, h;
    Typeface typeface;
    /**
     * Stored key, read once in onCreate before any pattern can be completed.
     */
    String patternLockStr = "";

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
        typeface = NewArcTheme.getFont(context);
        create_pattern = (TextView) findViewById(R.id.create_pattern);
        main_container = (LinearLayout) findViewById(R.id.main_container);
        create_pattern.setTypeface(typeface);

        PatternLockView patternLockView = new PatternLockView(context);
        // The pattern area is 70% of the width and 60% of the height; a 1080x1920 screen gives
        // 756x1152 px.
        LinearLayout.LayoutParams relativeLayout = new LinearLayout.LayoutParams(w * 70 / 100, h * 60 / 100);

        patternLockView.setLayoutParams(relativeLayout);
        main_container.addView(patternLockView);

        patternLockStr = Constants.getLockKey(context);
        create_pattern.setText(getString(R.string.enter_pattern));

        patternLockView.setCorrectStateColor(Color.GREEN);

        patternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                Log.d(getClass().getName(), "Pattern drawing started");
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                Log.d(getClass().getName(), "Pattern progress: " +
                        progressPattern.size() + " dots");
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {


                // Both sides are strings from the same conversion, compared ignoring case.
                if (PatternLockUtils.patternToString(patternLockView, pattern).equalsIgnoreCase(patternLockStr)) {
                    // correct
                    patternLockView.setViewMode(0);
                    // The 500 ms delay leaves the correct state visible; finish drops this screen,
                    // so Back from AppLocker does not come back here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternLockView.clearPattern();
                            startActivity(new Intent(CheckLocker.this, AppLocker.class));
                            finish();
                        }
                    },500);
                } else {
                    // The shake lasts 1000 ms, the same delay as the clear below, so the wrong
                    // pattern stays on screen while the view shakes.
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(patternLockView);

                    Constants.makeText(context,getString(R.string.mismatch_pattern));
                    // wrong
                    patternLockView.setViewMode(2);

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
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        });

    }
}
