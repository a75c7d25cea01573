/*
 * Builds the app-locker settings screen and gives its three rows to AppLockerAdapter. The row
 * order is lock toggle, locked-app list, forgot PIN, and the adapter's position checks rely on it.
 * onCreate applies the fullscreen preference, builds the themed icons and parallel title,
 * description and icon arrays, and fills the RecyclerView. It also tints the system bars and
 * background from the theme's primary colour. The locked-app row's description comes from the size
 * of the LOCKED_APPS_LIST array read through ArrayHelper. onResume rebinds the list, so toggle
 * state and row visibility follow preference changes made in SetLockActivity. The description
 * texts stay as built in onCreate.
 */
package valrodex.arc.Settings.SubSettings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

public class AppLokerSettings extends Activity {

    RecyclerView recyclerView;

    GetColors getColors;
    GetColors getcolors;
    /**
     * Static, so it always points at the adapter of the most recently created instance of this
     * screen.
     */
    public static AppLockerAdapter settingsAdapter;
    public static RelativeLayout settingsMainLay;
    public static TextView headerText;
    SharedPreferences sharedPreferences;

    /**
     * Acts only when the header view exists. The solid background it sets is replaced by the
     * gradient applied at the end of onCreate.
     */
    void settingCOlors() {
        if (headerText != null) {
            headerText.setText(R.string.app_locker);
            headerText.setTextColor(Color.parseColor("#fbfbfb"));
            headerText.setTypeface(NewArcTheme.getFont(this));
            settingsMainLay.setBackgroundColor(getResources().getColor(R.color.setting_dull));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getColors = new GetColors();
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Only the value "on", in any case, turns fullscreen on. Any other value, including the
        // empty default, clears the flag.
        if (sharedPreferences.getString(MainActivity.FULLSCREENMODE, "").equalsIgnoreCase("on")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getcolors = new GetColors();
        setContentView(R.layout.effect_settings);
        settingsMainLay = (RelativeLayout) findViewById(R.id.settingsMainLay);
        recyclerView = (RecyclerView) findViewById(R.id.settings_recycler);
        headerText = (TextView) findViewById(R.id.header);

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<SettingsList> settingsLists = new ArrayList<>();


        //initiate the icons
        Drawable removeIcon = new IconDrawable(AppLokerSettings.this
                , FontAwesomeIcons.fa_key).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        // Every icon is tinted with the current secondary colour from GetColors.
        Drawable appLockerIcon = new IconDrawable(AppLokerSettings.this
                , FontAwesomeIcons.fa_align_left).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        Drawable clearIcon = new IconDrawable(AppLokerSettings.this
                , FontAwesomeIcons.fa_times_circle_o).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        Drawable arrowRight = new IconDrawable(AppLokerSettings.this
                , FontAwesomeIcons.fa_angle_right).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        Drawable iconOnOff = new IconDrawable(AppLokerSettings.this
                , IoniconsIcons.ion_toggle).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        Drawable iconOnOff1 = new IconDrawable(AppLokerSettings.this
                , IoniconsIcons.ion_toggle_filled).color(Color.parseColor(getcolors.getSecondaryColor(this)));
        ArrayHelper arrayHelper = new ArrayHelper(this);

        // Title, description, icon and right-icon arrays are parallel: index i of each forms row
        // i.
        String SettingsTitle[] = {getString(R.string.app_locker), getString(R.string.locked_app_list), getString(R.string.forgot_pin)};
        // With 0 locked apps the text is app_lock_list on its own. With 3 it is "3" followed by
        // the app_currently_locked string. The count is read once here and not refreshed on
        // resume.
        int lockedSize = arrayHelper.getArray(MainActivity.LOCKED_APPS_LIST).size();
        String napText = lockedSize + getString(R.string.app_locked);
        if (lockedSize == 0)
            napText = getString(R.string.app_lock_list);
        if (lockedSize == 1)
            napText = lockedSize + getString(R.string.app_currently_locked);
        if (lockedSize > 1)
            napText = lockedSize + getString(R.string.app_currently_locked);
        String SettingsDesc[] = {getString(R.string.turn_applocker_onoff), napText, getString(R.string.reset_password)};
        Drawable SettingsIcon[] = {removeIcon, appLockerIcon, clearIcon};
        // Row 0 starts with the outlined toggle, but the adapter swaps in the state-matching
        // toggle on every bind. Rows 1 and 2 get the right arrow.
        Drawable SettingsICONONOFF[] = {iconOnOff, arrowRight, arrowRight};

        // Bounded by the title array's length, so each parallel array needs at least that many
        // entries.
        for (int i = 0; i < SettingsTitle.length; i++) {
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(SettingsTitle[i]);
            settingsList.setImageUrl(SettingsIcon[i]);
            settingsList.setHideUnhide(SettingsICONONOFF[i]);
            settingsList.setDesc(SettingsDesc[i]);
            settingsLists.add(settingsList);

        }
        // Kept in a static field so it is reachable from outside this Activity.
        settingsAdapter = new AppLockerAdapter(this, settingsLists);
        recyclerView.setAdapter(settingsAdapter);
        settingCOlors();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            // Blends the theme's primary colour at alpha 40/255 over black to get a dark tint. For
            // example, pure red #FF0000 becomes about #280000, since 255 × 40 / 255 = 40 = 0x28.
            int bgColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40), Color.parseColor("#000000"));
            getWindow().setStatusBarColor(bgColor);

        }
        // Recomputed outside the version check because the gradient is needed on every version. It
        // fades from the dark tint at the top to #222222 at the bottom, the same colour as the
        // navigation bar.
        int bgColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40), Color.parseColor("#000000"));
        int[] colors = {bgColor, Color.parseColor("#222222")};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        settingsMainLay.setBackground(gradientDrawable);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows on return from SetLockActivity or LockedAppList, so the toggle icon and
        // row visibility reflect the preference as it is now.
        settingsAdapter.notifyDataSetChanged();
    }
}
