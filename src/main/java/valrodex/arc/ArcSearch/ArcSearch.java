/*
 * Fragment whose view is the search layout, inflated without attaching it to the container so the
 * host adds it; it keeps no state and handles no input.
 */
package valrodex.arc.ArcSearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import valrodex.arc.R;

public class ArcSearch extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.arc_search_fragment, container, false);

        return v;
    }


}
