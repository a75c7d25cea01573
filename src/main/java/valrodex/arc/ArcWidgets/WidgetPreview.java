/*
 * Shows a HomeTop fragment on its own in a container 30% of MainActivity.h tall, with top and
 * bottom margins of 3% of MainActivity.w.
 */
package valrodex.arc.ArcWidgets;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

public class WidgetPreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.widget_preview);

        RelativeLayout fragmentContainer = findViewById(R.id.fragment_container);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.h*30/100);
        params2.setMargins(0,MainActivity.w*3/100,0,MainActivity.w*3/100);
        fragmentContainer.setLayoutParams(params2);

        // On recreation the FragmentManager restores the earlier HomeTop itself, so the fragment
        // is added only on a fresh start, which keeps a second copy from appearing.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            HomeTop fragment1 = new HomeTop();
            transaction.add(fragmentContainer.getId(),fragment1,"topwidget");
            transaction.commitAllowingStateLoss();
        }

    }
}
