/*
 * Hosts two swipeable tabs, the installed themes and the market, in a ViewPager tied to a
 * TabLayout that uses the app font and colors. While its view exists it listens for the local
 * "newTheme" broadcast. An intent with installed=true adds its "message" package id to
 * MainActivity.packageNameList and rebuilds the pager, so the market tab refetches without that
 * theme. If the fragment is stopped, the update waits until onResume.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

public class MarketMain extends Fragment {
    private InstalledThemesFragment intalledThemesFragment;
    private MarketFragment marketFragment;
    TabLayout tabLayout;
    ViewPager viewPager;

    SimpleFragmentPagerAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_main, container, false);
        intalledThemesFragment = new InstalledThemesFragment();
        marketFragment = new MarketFragment();
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Pages are nested inside this fragment, so they go through the child fragment manager.
        adapter = new SimpleFragmentPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Builds the tabs from getPageTitle, so the loop below sees exactly two tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#fbfbfb"),Color.parseColor("#fbfbfb"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        tabLayout.setBackgroundColor(Color.parseColor("#000000"));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv= (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_text,null);
            tv.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
            tabLayout.getTabAt(i).setCustomView(tv);
        }
        // Registered here and unregistered in onDestroyView, so broadcasts are handled only while
        // this fragment's view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("newTheme"));
        return view;
    }
    /**
     * True between onResume and onStop; it starts false until the first onResume.
     */
    boolean marketVisible;
    @Override
    public void onResume() {
        super.onResume();
        marketVisible = true;
        // Applies an update that arrived while stopped; only the last package id is kept, so if
        // two installs arrive in that time, only the later one is added.
        if(iamBack){
            MainActivity.packageNameList.add(messageToRemovePack);
            refreshTab();
            iamBack = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        marketVisible = false;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }
    /**
     * Overwritten by every "newTheme" broadcast, including ones whose installed flag is false.
     */
    String messageToRemovePack;
    boolean iamBack = false;
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            // A broadcast without the "installed" extra defaults to false and only records the
            // message.
            boolean reload = intent.getBooleanExtra("installed", false);
            messageToRemovePack = message;

            if (reload) {
                if(marketVisible) {
                    MainActivity.packageNameList.add(messageToRemovePack);
                    refreshTab();
                }else{
                    iamBack = true;
                }
            }
        }
    };

    /**
     * Recreates both tabs, the installed tab selected, then clears and reattaches the same adapter
     * so the pager tears down and rebuilds its pages; this runs MarketFragment's fetch again with
     * the updated filter.
     */
    void refreshTab() {
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.installed_text), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.market_text));
        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
    }


    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        // This determines the fragment for each tab
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position; after that it reuses the one it already has.
            if (position == 0) {
                return new InstalledThemesFragment();
            } else if (position == 1) {
                return new MarketFragment();
            } else {
                return null;
            }
        }

        // This determines the title for each tab
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            switch (position) {
                case 0:
                    return getString(R.string.installed_theme_text);
                case 1:
                    return getString(R.string.market_text);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the positions getItem and getPageTitle handle, so the null branches are
            // never reached.
            return 2;
        }
    }


}
