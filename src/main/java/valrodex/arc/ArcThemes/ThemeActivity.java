/*
 * Shows the new-theme screen and makes sure the app-wide shared preferences handle is set, opening
 * the private "MyPrefs" store if nothing has set it yet.
 */
package valrodex.arc.ArcThemes;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

public class ThemeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_activity);

        if(MainActivity.sharedPreferences==null) MainActivity.sharedPreferences=getSharedPreferences("MyPrefs",MODE_PRIVATE);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            bundle.getString("theme");
        }
    }
}
