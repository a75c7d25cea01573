/*
 * Sets up a new unlock pattern in two stages. The first finished pattern must have a string form
 * at least four characters long; it is then kept in patternLockStr and isRecreatring turns true.
 * The second pattern must match it, ignoring case. On a match the key is saved, the locker is
 * marked active, and AppLocker opens after a further delay. A failed confirmation keeps the first
 * pattern and asks again, while a too-short first pattern is cleared so the user can redraw.
 */
package valrodex.arc.AppLockerHidder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class CreateLock extends AppCompatActivity {
    /**
     * False during the first drawing and true once a first pattern is accepted; it is never reset,
     * so failed confirmations keep comparing against the same first pattern.
     */
    boolean isRecreatring = false;
    Context context;
    LinearLayout main_container;
    TextView create_pattern;
    int w, h;
    Typeface typeface;
    /**
     * First pattern, held only in memory until the confirmation matches; only then is it saved
     * with setLockKey.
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
        LinearLayout.LayoutParams relativeLayout = new LinearLayout.LayoutParams(w * 70 / 100, h * 60 / 100);

        patternLockView.setLayoutParams(relativeLayout);
        main_container.addView(patternLockView);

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
                // Converted once and made final so the delayed Runnables below can use it.
                final String patternStr = PatternLockUtils.patternToString(patternLockView, pattern);

                if (isRecreatring) {
                    if (patternStr.equalsIgnoreCase(patternLockStr)) {
                        Constants.makeText(context, getString(R.string.pattern_done));

                        // After one second the view is hidden and the key and active flag are
                        // saved, then AppLocker opens 500 ms later, about 1.5 s after the match.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // correct
                                patternLockView.setViewMode(0);
                                patternLockView.clearPattern();
                                patternLockView.setVisibility(View.GONE);
                                create_pattern.setVisibility(View.GONE);
                                // Both settings are written before AppLocker starts, so its
                                // onResume finds the locker active.
                                Constants.setAppLockerActive(context, true);
                                Constants.setLockKey(context, patternStr);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(CreateLock.this, AppLocker.class));
                                        finish();
                                    }
                                }, 500);
                            }
                        }, 1000);
                    } else {
                        // wrong
                        patternLockView.setViewMode(2);

                        YoYo.with(Techniques.Shake)
                                .duration(1000)
                                .playOn(patternLockView);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternLockView.clearPattern();
                            }
                        }, 1000);
                    }
                } else {
                    // The limit applies to the length of the pattern's string form.
                    if (patternStr.length() >= 4) {

                        // correct
                        patternLockView.setViewMode(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The stage changes only inside this delayed Runnable, so a
                                // pattern finished within these 500 ms is still handled as a first
                                // pattern.
                                isRecreatring = true;
                                patternLockStr = patternStr;
                                patternLockView.clearPattern();
                                create_pattern.setText(getString(R.string.re_create_pattern));
                                YoYo.with(Techniques.FadeIn)
                                        .duration(500)
                                        .playOn(patternLockView);
                                Constants.makeText(context,getString(R.string.re_create_pattern));
                            }
                        }, 500);
                    } else {
                        // A too-short pattern does not change the stage; it shakes, shows a
                        // message and clears after one second for a new try.
                        YoYo.with(Techniques.Shake)
                                .duration(1000)
                                .playOn(patternLockView);

                        Constants.makeText(context,"Add more dots");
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
            }

            @Override
            public void onCleared() {
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        });

    }
}
