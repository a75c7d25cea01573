/*
 * Shows the gestures settings screen: six gesture names from string resources, in a fixed order,
 * are handed to GestureAdapter for display. Before the layout is inflated it applies the
 * fullscreen preference and the settings theme. Afterwards it styles the header, then tints the
 * status bar and a top-to-bottom background gradient with the user's primary color.
 */
package valrodex.arc.Settings.SubSettings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import java.util.ArrayList;

public class GestureActivity extends Activity {

    TextView headerText;

    RecyclerView recyclerView;
    ArrayList<String> gestureNames;

    GestureAdapter gestureAdapter;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "MyPrefs" file the other settings screens use; only the fullscreen key is read
        // here.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        getColors = new GetColors();
        if (prefs.getString(MainActivity.FULLSCREENMODE, "").equalsIgnoreCase("on")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//   this is for full screen mode
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.Theme_HomeScreen_Settings);
        setContentView(R.layout.gesture_activity);

        headerText = (TextView) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The order of these additions is the row order the adapter receives.
        gestureNames = new ArrayList<>();
        gestureNames.add(getString(R.string.arc_single_tap));
        gestureNames.add(getString(R.string.arc_double_tap));
        gestureNames.add(getString(R.string.arc_long_press));
        gestureNames.add(getString(R.string.home_double_tap));
        gestureNames.add(getString(R.string.home_long_press));
        gestureNames.add(getString(R.string.home_swipe_up));

        gestureAdapter = new GestureAdapter(this, gestureNames);
        recyclerView.setAdapter(gestureAdapter);

        settingCOlors();

        getWindow().setNavigationBarColor(Color.parseColor("#222222"));


        int mainColor = Color.parseColor(getColors.getPrimaryColor(this));

        // The primary color at alpha 40 of 255 is composited over black, so each channel becomes
        // about 40/255 of its value; a channel of 255 ends near 40, a very dark tint.
        int statusColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(mainColor, 40), Color.parseColor("#000000"));

        getWindow().setStatusBarColor(statusColor);

        // The gradient starts at the same dark tint as the status bar and ends at the #222222 of
        // the navigation bar, so both bars meet matching background colors.
        int[] colors = {ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40), Color.parseColor("#000000")),  Color.parseColor("#222222")};

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                colors);

        LinearLayout mainLayout = findViewById(R.id.mainlay);
        mainLayout.setBackground(drawable);

    }

    /**
     * Styles the header only when the layout provides it, setting the gestures title, the theme
     * font color and the typeface.
     */
    void settingCOlors() {
        new GetColors();
        if (headerText != null) {
            headerText.setText(R.string.gestures_text);
            headerText.setTextColor(Constants.getFontColor(this));
            headerText.setTypeface(NewArcTheme.getFont(this));
        }
    }
}
