/*
 * Fills a horizontal RecyclerView with three fixed entries, Settings, Customization and
 * Wallpapers. Each entry gets the same play drawable and a null hide drawable, and the list is
 * handed to CarModeAppsAdapter.
 */
package valrodex.arc.CarMode;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.List;

public class CarModeApps extends Fragment {
    RecyclerView quickSettingsRecyler;
    /**
     * Public static, so it points at the adapter from the most recently created view.
     */
    public static CarModeAppsAdapter quickSettingsAdapter;
    /**
     * The drawable arrays in onCreateView are indexed in parallel with this array, so they must be
     * at least as long as it.
     */
    String[] widgetNames = {"Settings", "Customization", "Wallpapers"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_settings, container, false);
        quickSettingsRecyler = (RecyclerView) view.findViewById(R.id.quickSettingsRecyclers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        quickSettingsRecyler.setLayoutManager(linearLayoutManager);

        Drawable playDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.music_play, null);
        // All three entries share one drawable instance.
        Drawable[] imageDrawables = {playDrawable, playDrawable, playDrawable};
        Drawable[] hideUnhideDrawables = {null, null, null};

        List<SettingsList> lists = new ArrayList<SettingsList>();
        for (int i = 0; i < widgetNames.length; i++) {
            SettingsList listItem = new SettingsList();
            listItem.setWidgetName(widgetNames[i]);
            listItem.setImageUrl(imageDrawables[i]);
            listItem.setHideUnhide(hideUnhideDrawables[i]);
            lists.add(listItem);
        }
        quickSettingsAdapter = new CarModeAppsAdapter(getActivity(), lists);
        quickSettingsRecyler.setAdapter(quickSettingsAdapter);

        return view;
    }
}
