package valrodex.arc.MainFragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

/**
 * Pages every visible app into FragmentSingle grids behind a circle indicator, building the pages
 * on a background task.
 */
public class ViewPagerAppDrawer extends Fragment {
    ViewPager viewPager;
    ArrayList<Fragment> fragments;
    ArrayList<AppInfoModel> allApps;
    ArrayList<AppInfoModel> allAppsAfterHidden;
    ProgressBar progressBar;
    CircleIndicator  indicator ;
    RelativeLayout mainLay;
    double screenInch;


    /**
     * Replaced in onCreateView from the screen size; a page holds howManyApps + 1 apps.
     */
    int howManyApps = 19; //A PAGE HOLDS (howManyApps + 1) APPS



    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.reloadHori){
            // The flag is cleared first, so each request rebuilds only once.
            MainActivity.reloadHori = false;

            if (viewPager!=null){
                viewPager.removeAllViews();
                viewPager.setAdapter(null);
                indicator.removeAllViews();
            }

            new LongOperation2().execute();
        }
    }

    public class LongOperation2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... params) {

            doStuff();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        @Override
        protected void onPostExecute(String s) {

            progressBar.setVisibility(View.GONE);

            try {
                mainLay.removeView(progressBar);
            } catch (Exception  e) {

            }

            // A detached fragment has no child fragment manager, so nothing is attached to the
            // pager.
            if (!isAdded())
                return;

                 myAdapter = new MyAdapter(getChildFragmentManager());

            viewPager.setAdapter(myAdapter);
            indicator.setViewPager(viewPager);
            // The limit equals the page count, so every page stays created, e.g. 4 pages gives a
            // limit of 4.
            viewPager.setOffscreenPageLimit(fragments.size());


            RelativeLayout.LayoutParams indiparms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MainActivity.h * 3 / 100);
            indiparms.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indiparms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indiparms.setMargins(0, MainActivity.w * 1/100,0, MainActivity.w * 3 / 100);
            indicator.setLayoutParams(indiparms);
        }
    }



    public static MyAdapter myAdapter;


    public class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Rebuilds allAppsAfterHidden as MainActivity.allAppsList minus hidden package names, compared
     * ignoring case and sorted by name ignoring case. Without an activity, the full list is
     * appended unfiltered and unsorted.
     */
    public void hideapps(){

        if (getActivity()!=null) {
            ArrayHelper arrayHelper = new ArrayHelper(getActivity());

            final ArrayList<String> hideapps = new ArrayList<>(arrayHelper.getArray(MainActivity.hideAppsList));


            if (allAppsAfterHidden != null) {

                // With no app list loaded yet, the previous filtered list is kept.
                if (MainActivity.allAppsList==null)
                    return;

                allApps.clear();
                allAppsAfterHidden.clear();

                allApps.addAll(MainActivity.myAppList);


                // Each hidden name takes a full pass over the apps.
                for (int i = 0; i < hideapps.size(); i++) {
                    Iterator<AppInfoModel> iterator = allApps.iterator();
                    while (iterator.hasNext()) {
                        AppInfoModel model = iterator.next();

                        if (model.pname.equalsIgnoreCase(hideapps.get(i))) {
                            iterator.remove();

                        }

                        System.out.println(model.toString());
                    }
                }

                Collections.sort(allApps, new Comparator<AppInfoModel>() {
                    @Override
                    public int compare(AppInfoModel o1, AppInfoModel o2) {
                        return o1.appname.compareToIgnoreCase(o2.appname);
                    }
                });


                allAppsAfterHidden.addAll(allApps);

            }
        }else {
            if (MainActivity.allAppsList==null)
                return;

            allAppsAfterHidden.addAll(MainActivity.myAppList);
        }

    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.all_apps_viewpager_drawer, container, false);

        fragments = new ArrayList<>();
        allApps = new ArrayList<>();
        allAppsAfterHidden = new ArrayList<>();

        indicator = (CircleIndicator) root.findViewById(R.id.indicator);
        mainLay = (RelativeLayout ) root.findViewById(R.id.mainlay);



        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);

        if(progressBar!=null) {

            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.SRC_ATOP);
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // One density is used for both axes, giving the diagonal in inches.
        int dpi = displayMetrics.densityDpi;

        // Compute screen size
        screenInch = Math.sqrt(Math.pow(width / (double) dpi, 2) +
                Math.pow(height / (double) dpi, 2));


        // The cast truncates before multiplying. 1080x2340 at 420 dpi is about 6.14 in, so 6*4=24,
        // then 23 after the subtraction, giving 24 apps (six rows of four) per page.
        howManyApps = (int)screenInch * 4;


        //HOW MANY APPS IN SINGLE FRAGMENT MINUS 1

        howManyApps = howManyApps - 1;



        // Runs in the background so the drawer shows its progress bar while pages are built.
        new LongOperation2().execute();
        return root;
    }

    void doStuff() {

        hideapps();


        ArrayList<AppInfoModel> appInfoModels = new ArrayList<>();

        appInfoModels.clear();
        fragments.clear();

        Iterator<AppInfoModel> iterator = allAppsAfterHidden.iterator();
        while (iterator.hasNext()) {
            AppInfoModel app = iterator.next();

            appInfoModels.add(app);

            if (iterator.hasNext()){
                // A page is cut at howManyApps + 1 apps, and only when more apps follow, so the
                // last page is always added after the loop. For example, 50 apps at 24 per page
                // gives 24, 24 and 2; an empty list still yields one empty page.
                if (appInfoModels.size() > howManyApps ) {

                    ArrayList<AppInfoModel> fargArr = new ArrayList<>();
                    // Copied because appInfoModels is cleared and reused for the next page.
                    fargArr.addAll(appInfoModels);

                    Bundle mbundle = new Bundle();
                    mbundle.putParcelableArrayList("valuesArray", fargArr);

                    FragmentSingle mfragment = new FragmentSingle();
                    mfragment.setArguments(mbundle);
                    fragments.add(mfragment);

                    appInfoModels.clear();
                }
            }


        }

        ArrayList<AppInfoModel> fargArr = new ArrayList<>();
        fargArr.addAll(appInfoModels);

        Bundle mbundle = new Bundle();
        mbundle.putParcelableArrayList("valuesArray", fargArr);

        FragmentSingle mfragment = new FragmentSingle();
        mfragment.setArguments(mbundle);
        fragments.add(mfragment);

        appInfoModels.clear();

    }



}
