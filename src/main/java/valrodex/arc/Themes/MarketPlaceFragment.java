package valrodex.arc.Themes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;

import java.util.ArrayList;

/**
 * The theme store's grid as a page for the home screen. It lists the same server themes as
 * MarketPlace, keeps its own marketPlaceLists and tappedInt, and opens a theme in MarketPlaceSingle
 * with comingFromHome set, so that the theme is read from here.
 */
public class MarketPlaceFragment extends Fragment {

    public static ArrayList<MarketPlaceList> marketPlaceLists;
    public static int tappedInt;

    RecyclerView themeRecycler;
    TextView noteText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_from_play_store, container, false);
        view.findViewById(R.id.removetheme).setVisibility(View.GONE);
        noteText = view.findViewById(R.id.comingSoonLay);
        noteText.setTypeface(NewArcTheme.getFont(getActivity()));
        noteText.setTextColor(Color.parseColor("#fbfbfb"));
        noteText.setVisibility(View.GONE);

        marketPlaceLists = new ArrayList<>();
        MarketPlace.ThemeAdapter themeAdapter = new MarketPlace.ThemeAdapter(getActivity(), marketPlaceLists, true);
        themeRecycler = view.findViewById(R.id.theme_play_recyler);
        themeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        themeRecycler.setAdapter(themeAdapter);

        if (Constants.haveNetworkConnection(getActivity())) {
            new MarketPlace.GetThemes(marketPlaceLists, themeAdapter, null, noteText).execute(MarketPlace.THEMES_URL);
        } else {
            noteText.setText(R.string.no_internet_connection);
            noteText.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
