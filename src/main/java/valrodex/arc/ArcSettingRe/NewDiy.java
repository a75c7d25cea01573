package valrodex.arc.ArcSettingRe;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.HomeDiy.DiyModeFrag;
import valrodex.arc.R;

/**
 * The do-it-yourself screen of the settings hub: it hosts DiyModeFrag, whose tiles switch between
 * the preset styles, the colours, the arc and the wallpapers, over the home wallpaper.
 */
public class NewDiy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DiyModeFrag()).commit();
        }
    }
}
