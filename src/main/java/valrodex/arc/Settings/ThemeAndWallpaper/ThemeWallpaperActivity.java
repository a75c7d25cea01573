/*
 * Hosts a two-page swipeable theme customization screen: a view pager shows a do-it-yourself page
 * at index 0 and a theme market page at index 1, with tabs bound to it. onCreate first creates the
 * shared state that MainActivity keeps in static fields (preferences, editor, color helper) if it
 * is missing. It then opens the page named by the "GoTo" intent extra, styles the tabs from that
 * color helper, and offers a storage permission dialog when read access is not granted. onResume
 * closes the screen once MainActivity.comeToHome is set, and the back key first hides the DIY
 * page's overlay layout before closing.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.HomeWatcher.LauncherUtil;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

public class ThemeWallpaperActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static preferences, editor and color helper may be null if this screen starts before
        // MainActivity sets them, so they are created here before the tabs read colors and fonts
        // from them.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            MainActivity.editor = MainActivity.sharedPreferences.edit();
        }
        if (MainActivity.getColors == null) {
            MainActivity.getColors = new GetColors();
        }
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
        setContentView(R.layout.theme_activity);
        // Cleared on entry so that onResume finishes this screen only when something sets the flag
        // after this point.
        MainActivity.comeToHome = false;

        // getExtras() must be non-null; if the bundle has no "GoTo" int, getInt returns 0, which
        // opens the DIY page.
        int GoTo = getIntent().getExtras().getInt("GoTo");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Create an adapter that knows which fragment should be shown on each page
        ThemeWallpaperActivity.SimpleFragmentPagerAdapter adapter = new ThemeWallpaperActivity.SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);
        // Valid pages are 0 and 1, matching getCount.
        viewPager.setCurrentItem(GoTo);
        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so the loop
        // below sees two tabs.
        tabLayout.setupWithViewPager(viewPager);
        // Selected and unselected text share one color, so only the indicator, in the secondary
        // color, marks the current tab.
        tabLayout.setTabTextColors(Color.parseColor("#fbfbfb"), Color.parseColor("#fbfbfb"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        tabLayout.setBackgroundColor(Color.parseColor("#000000"));

        // Each tab gets an inflated text view so that its typeface follows the font chosen in the
        // color helper.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_text, null);
            tv.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));

            tabLayout.getTabAt(i).setCustomView(tv);
        }

        LauncherUtil.isLauncherDefault(getApplication());
        // The left button only dismisses the dialog. The right one dismisses it and starts the
        // system permission request, whose answer comes back in onRequestPermissionsResult under
        // request code 111.
        if (!checkReadExternalPermission()) {
            ArcDialog.showButton(ThemeWallpaperActivity.this,
                    getString(R.string.permission_customization),
                    getString(R.string.later_text),
                    getString(R.string.grant_permission), true);

            // The listeners go on the static buttons of the dialog just shown, so they must be set
            // after showButton.
            ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArcDialog.dismissDialog(ThemeWallpaperActivity.this);
                }
            });
            ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArcDialog.dismissDialog(ThemeWallpaperActivity.this);

                    ActivityCompat.requestPermissions(ThemeWallpaperActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            });

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity.comeToHome) {
            finish();
        }
    }

    /**
     * Links the permission request made in onCreate to its result callback.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 111;

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is granted to this app.
     */
    public boolean checkReadExternalPermission() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only this screen's request code is handled, and an empty result array skips reading the
        // first result.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int val = grantResults[0];
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // When the DIY page's static overlay layout exists and is visible, the back press hides it
        // instead of closing the activity.
        if (DoitYourSelfAgainSimple.adMainLay != null) {
            if (DoitYourSelfAgainSimple.adMainLay.getVisibility() == View.VISIBLE) {
                DoitYourSelfAgainSimple.adMainLay.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    /**
     * Supplies the fixed two pages; FragmentPagerAdapter calls getItem only when a page's fragment
     * does not exist yet in the manager.
     */
    public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            // Any position other than 0 or 1 returns null; with getCount at 2, the pager does not
            // ask for other positions.
            if (position == 0) {
                return new DoitYourSelfAgainSimple();
            } else if (position == 1) {
                return new MarketMain();
            }
            return null;
        }


        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index order as getItem, and the tabs take their labels from
            // here.
            switch (position) {
                case 0:
                    return getString(R.string.diy_text);
                case 1:
                    return getString(R.string.themes_text);
                default:
                    return null;
            }
        }
    }

}
