package valrodex.arc.MainFragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import valrodex.arc.ArcCustom.DragTopLayout;
import valrodex.arc.Listeners.BatteryBroadcasrReceiver;
import valrodex.arc.Listeners.WifiReceiver;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.search.GlobalSearchFragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Page 1 of MainActivity's pager, the home page. A SlidingUpPanelLayout holds the home screen
 * (HomeFragmentDragSearch) under a pull-down search area (GlobalSearchFragment, opened by dragging
 * the home screen down), and as its panel the dock with the app drawer (AllAppsFragment) behind
 * it: collapsed, only the dock shows; swiping it up brings the drawer in.
 */
public class MainHomeSlidingPanel extends Fragment {

    public static DragTopLayout search_drag_layout;
    public static SlidingUpPanelLayout slidingPaneLayout;
    private static FrameLayout dockContainer;

    private final BatteryBroadcasrReceiver batteryReceiver = new BatteryBroadcasrReceiver();
    private final WifiReceiver wifiReceiver = new WifiReceiver();

    /**
     * Fits the collapsed panel to the dock: its full height while it holds apps, only the drag
     * handle (the dock's bottom strip) while it is empty.
     */
    public static void checkDock() {
        if (slidingPaneLayout == null || dockContainer == null) {
            return;
        }
        int height = DockFragment.homeappslist.size() > 0 ? MainActivity.w * 20 / 100 : MainActivity.w * 8 / 100;
        dockContainer.getLayoutParams().height = height;
        dockContainer.requestLayout();
        slidingPaneLayout.setPanelHeight(height);
    }

    /**
     * The band on top of home shows the battery level and the Wi-Fi network while home is in
     * front. Registering in onResume, when the band exists, hands the receiver the last battery
     * broadcast again (it is sticky).
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter wifiFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(wifiReceiver, wifiFilter);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(wifiReceiver);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_home_sliding_panel, container, false);
        slidingPaneLayout = view.findViewById(R.id.sliding_layout);
        search_drag_layout = view.findViewById(R.id.search_drag_layout);
        dockContainer = view.findViewById(R.id.dock_container);
        final View allAppsContainer = view.findViewById(R.id.all_apps_container);

        // The search area comes down over 80% of the screen; the strip of home left below it
        // closes it again.
        View searchContainer = view.findViewById(R.id.search_container);
        searchContainer.getLayoutParams().height = MainActivity.h * 80 / 100;

        slidingPaneLayout.setShadowHeight(0);
        allAppsContainer.setAlpha(0f);
        // The dock fades out as the drawer slides in over the screen, and back in as it closes.
        slidingPaneLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                dockContainer.setAlpha(1f - slideOffset);
                allAppsContainer.setAlpha(slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                boolean collapsed = newState == SlidingUpPanelLayout.PanelState.COLLAPSED;
                dockContainer.setAlpha(collapsed ? 1f : 0f);
                dockContainer.setVisibility(newState == SlidingUpPanelLayout.PanelState.EXPANDED ? View.GONE : View.VISIBLE);
                allAppsContainer.setAlpha(collapsed ? 0f : 1f);
            }
        });
        // Pulled down, the search lists the apps again, shows the recent panel (added once, then
        // refreshed) and takes the typing.
        search_drag_layout.setOnOpenListener(new Runnable() {
            @Override
            public void run() {
                GlobalSearchFragment search = GlobalSearchFragment.getInstance();
                search.loadGlobalSearch();
                Fragment recent = search.getChildFragmentManager().findFragmentByTag("recentfrag");
                if (recent == null) {
                    search.showRecentSearchFrag();
                } else {
                    ((RecentSearchesFragment) recent).updateRecentSearches(getActivity());
                    ((RecentSearchesFragment) recent).Contactlist();
                }
                GlobalSearchFragment.globalSearch.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(GlobalSearchFragment.globalSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        checkDock();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added once; after a restore the child FragmentManager brings them back itself.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.search_container, new GlobalSearchFragment(), "globalsearch");
            ft.add(R.id.home_container, new HomeFragmentDragSearch(), "homefragment");
            ft.add(R.id.dock_container, new DockFragment(), "dockfragment");
            ft.add(R.id.all_apps_container, new AllAppsFragment(), "allappsfragment");
            ft.commitAllowingStateLoss();
        }
    }
}
