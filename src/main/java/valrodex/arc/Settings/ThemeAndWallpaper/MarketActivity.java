package valrodex.arc.Settings.ThemeAndWallpaper;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;

/**
 * "Get more themes" of the installed theme apps screen (NewThemeActivity): the market of theme
 * apps on the store, shown by MarketFragment under a header.
 */
public class MarketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        setContentView(R.layout.market_activity);

        TextView headerText = findViewById(R.id.header_text);
        headerText.setTypeface(NewArcTheme.getFont(this));
        int padding = getResources().getDisplayMetrics().widthPixels * 3 / 100;
        headerText.setPadding(padding, padding, padding, padding);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.market_container, new MarketFragment()).commit();
        }
    }
}
