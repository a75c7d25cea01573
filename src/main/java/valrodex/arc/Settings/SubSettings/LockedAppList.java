/*
 * Lists the packages stored under LOCKED_APPS_LIST, using PackageManager to get each one's label
 * and icon, and shows them sorted by label. A pattern prompt is shown as the screen opens.
 * onCreate builds the header and rows, looks up the pattern views, then calls lockClearance.
 * lockClearance makes the pattern overlay visible and turns each drawn pattern into a string with
 * PatternLockUtils. It compares that string with the one stored under LOCK_KEY. A match hides the
 * overlay and lightens the system bars. A mismatch shows a wrong-pattern message and clears the
 * grid for another try.
 */
package valrodex.arc.Settings.SubSettings;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import valrodex.arc.ArcCustom.PatternLock.PatternLockView;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockViewListener;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockUtils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LockedAppList extends AppCompatActivity {

    RecyclerView recyclerView;

    public static LockedAppsAdapter settingsAdapter;
    public static RelativeLayout settingsMainLay;
    public static RelativeLayout patternVIew;
    public static PatternLockView patternLockView;
    public static TextView setupheader;
    /**
     * Screen size in pixels, used only for the header. lockClearance sizes its views from
     * MainActivity.w and MainActivity.h instead.
     */
    int w;
    int h;
    AppCompatTextView headerText;
    SharedPreferences sharedPreferences;
    AppCompatImageView backArrowImage;
    RelativeLayout headerlay;
    Typeface typeface;
    GetColors getColors;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        // The action bar is hidden because the layout has its own header row with a back arrow.
        if (getSupportActionBar() != null) {

            getSupportActionBar().hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#111111"));
        }
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getColors = new GetColors();
        // Same fullscreen rule as the settings screen: only "on", in any case, enables it.
        if (sharedPreferences.getString(MainActivity.FULLSCREENMODE, "").equalsIgnoreCase("on")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.locked_app_list);
        settingsMainLay = (RelativeLayout) findViewById(R.id.settingsMainLay);
        typeface = NewArcTheme.getFont(this);
        recyclerView = (RecyclerView) findViewById(R.id.settings_recycler);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<SettingsList> settingsLists = new ArrayList<>();
        // One check-mark drawable is shared as the right-hand icon by every row.
        Drawable appLockerIcon = new IconDrawable(LockedAppList.this
                , FontAwesomeIcons.fa_check).color(Color.parseColor(getColors.getSecondaryColor(this)));

        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerParam);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerlay.setLayoutParams(layoutParam);
        // At a width of 1080 px, the back arrow is 108 px square with a 43 px left margin and 10
        // px padding on every side.
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
        backParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backParam.setMargins(w * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(backParam);
        Drawable backicon = new IconDrawable(this
                , MaterialIcons.md_reply).color(Color.parseColor("#d4d4d4"));

        backArrowImage.setImageDrawable(backicon);
        backArrowImage.setPadding(w/100,w/100,w/100,w/100);
        // Back closes only this screen and returns to the app-locker settings list.
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockedAppList.this.finish();
            }
        });

        List<String> lockedList = new ArrayList<>();
        ArrayHelper arrayHelper = new ArrayHelper(this);
        // Copies the stored package names into a local list before iterating.
        lockedList.addAll(arrayHelper.getArray(MainActivity.LOCKED_APPS_LIST));
        for (int i = 0; i < lockedList.size(); i++) {
            Log.e("Locked Apps List", lockedList.get(i));
          // The name starts empty, so a package that can no longer be found still yields a row.
          // Such a row has a blank label and a null icon.
          String appname="";
            String packname = lockedList.get(i);
            Drawable appicon = null;
            final PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                // Resolves the installed app for this package. The label is only read if this
                // lookup succeeds.
                ai = pm.getApplicationInfo(packname, PackageManager.GET_META_DATA);
               appname = String.valueOf(pm.getApplicationLabel(ai));
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Separate try block, so a failed icon lookup does not discard a label already
                // found, and the reverse.
                appicon = this.getPackageManager().getApplicationIcon(packname);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(appname);
            settingsList.setPackName(packname);
            settingsList.setImageUrl(appicon);
            settingsList.setHideUnhide(appLockerIcon);
            settingsList.setDesc("");
            settingsLists.add(settingsList);
        }
        // Orders rows by label, ignoring case. For example, "camera", "Browser" and an unresolved
        // "" sort as "", "Browser", "camera", because the empty string sorts first.
        Collections.sort(settingsLists, new Comparator<SettingsList>() {

            @Override
            public int compare(SettingsList appInfo, SettingsList appInfo1) {
                return appInfo.getWidgetName().compareToIgnoreCase(appInfo1.getWidgetName());
            }
        });


        // Static so the adapter is reachable from outside the Activity. It is replaced on each
        // onCreate.
        settingsAdapter = new LockedAppsAdapter(this, settingsLists);
        recyclerView.setAdapter(settingsAdapter);
        patternLockView = (PatternLockView) findViewById(R.id.pattern_lock_view);
        setupheader = (TextView) findViewById(R.id.setupheader);
        patternVIew = (RelativeLayout) findViewById(R.id.pattern_lay);
        // Runs last because it needs the pattern views found on the three lines above.
        lockClearance();
    }

    /**
     * Shows the pattern overlay, positions its prompt and grid, and registers the listener that
     * checks each completed pattern. It paints the system bars opaque black while the overlay is
     * up.
     */
    void lockClearance() {
        patternVIew.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerParam.addRule(RelativeLayout.ABOVE, patternLockView.getId());
        // The prompt sits centred horizontally above the grid, with a gap of 5% of screen height.
        headerParam.setMargins(0, 0, 0, MainActivity.h * 5 / 100);

        setupheader.setTextColor(Color.parseColor("#fbfbfb"));
        setupheader.setTypeface(NewArcTheme.getFont(this));
        setupheader.setText(getString(R.string.enter_pattern));
        // The grid is half the screen's width and height, centred and pinned to the bottom. At
        // 1080 × 1920 it is 540 × 960 px with a 96 px bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w / 2, MainActivity.h / 2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, MainActivity.h * 5 / 100);
        patternLockView.setLayoutParams(layoutParams);
        setupheader.setLayoutParams(headerParam);
        // Read once when the listener is registered. A pattern saved while this screen stays open
        // is not seen.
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
                // Compares the drawn pattern's string form with the stored one, ignoring case.
                if (previousPatter.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                    patternLockView.clearPattern();
                    // On a match the grid is cleared and the overlay hidden. There is no limit on
                    // failed attempts before this.
                    patternVIew.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = LockedAppList.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        try {
                            // After unlocking, the status and navigation bars become
                            // semi-transparent black (alpha 0x90).
                            window.setStatusBarColor(Color.parseColor("#90000000"));
                            window.setNavigationBarColor(Color.parseColor("#90000000"));
                        } catch (IllegalArgumentException e) {
                            window.setStatusBarColor(Color.parseColor("#90000000"));
                            window.setNavigationBarColor(Color.parseColor("#90000000"));
                        }
                    }
                } else {
                    // On a mismatch the prompt shows the wrong-pattern text, which stays until the
                    // screen is recreated. The grid is cleared for another try.
                    setupheader.setText(R.string.wrong_pattern);
                    patternLockView.clearPattern();
                }
            }

            @Override
            public void onCleared() {
            }
        });
        // Runs at once during lockClearance, so the bars are opaque black while the overlay is
        // visible, until a match lightens them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                window.setStatusBarColor(Color.parseColor("#000000"));
                window.setNavigationBarColor(Color.parseColor("#000000"));
            } catch (IllegalArgumentException e) {
                window.setStatusBarColor(Color.parseColor("#000000"));
                window.setNavigationBarColor(Color.parseColor("#000000"));
            }
        }
    }
}
