/*
 * Fragment whose onCreate only calls the superclass, adding no state or view.
 */
package valrodex.arc.ArcCustom;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class CustomizeFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
