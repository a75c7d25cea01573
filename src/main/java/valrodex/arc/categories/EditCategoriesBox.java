/*
 * Shows a grid of launcher apps that are not yet in one stored category, and lets the user pick
 * apps to add to it. onCreate finds the category's storage key by index and loads its package list
 * into array. It then starts LongOperation2, which queries launcher activities off the UI thread,
 * drops hidden apps and apps already in the category, and sorts the rest by label into finalList
 * for AllAppsAdapter. Taps toggle package names in appToAdd. The picks are saved only when
 * onBackPressed runs, after which the category fragment is reloaded and the activity finishes.
 */
package valrodex.arc.categories;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.PInfo;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EditCategoriesBox extends AppCompatActivity {
    String THE_NAME;
    String which_one;
    /**
     * Package names already stored under THE_NAME; apps whose package is in this list are left out
     * of the grid.
     */
    ArrayList<String> array;
    ArrayHelper arrayHelper;
    int w, h;
    ArrayList<PInfo> finalList;
    ProgressBar prBar;
    String iconPackStr="";
    RecyclerView all_apps_recyler;
    AllAppsAdapter allAppsAdapter;
    /**
     * Package names the user has tapped but not yet saved; they are written only by onBackPressed.
     */
    ArrayList<String> appToAdd;

    /**
     * Background of a tapped tile; unSelectedColor is fully transparent, so an untapped tile shows
     * no highlight.
     */
    int selectedColor;
    int unSelectedColor;

    Typeface typeface;

    @Override
    public void onBackPressed() {
        // With no pending picks the activity just finishes. Otherwise it appends the picks, saves
        // the whole list under THE_NAME, and clears appToAdd. Taps toggle, and apps already in
        // array never appear in the grid, so the appended names are not already stored.
        if(appToAdd.size()>0)
        {
            prBar.setVisibility(View.VISIBLE);
            array.addAll(appToAdd);
            arrayHelper.saveArray(THE_NAME, array);
            appToAdd.clear();

            // The progress bar stays visible for 300 ms before the fragment reload and finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment is reloaded only if an instance exists; otherwise the activity
                    // just finishes.
                    if(CategoryFirebaseFragment.getInstance()!=null)
                    {
                        CategoryFirebaseFragment.getInstance().loadingFrag();
                    }
                    finish();
                }
            },300);
        }else {
            finish();
        }
    }

    TextView headerText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().hide();
        }

       selectedColor= Constants.getBoldColor(this, 255);
        unSelectedColor=Color.parseColor("#00000000");

        getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        iconPackStr = MainActivity.getSelectedIconPack(this);
        // Sizes in this class are percentages of the screen width. For example, on a 1080 px wide
        // screen, w * 20 / 100 is 216 px.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.edit_category_box);
         typeface=NewArcTheme.getFont(EditCategoriesBox.this);

        prBar=(ProgressBar)findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The progress bar is a square 20% of the screen width, centered in the layout.
        RelativeLayout.LayoutParams prBarParam = new  RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
        prBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(prBarParam);

        headerText = (TextView) findViewById(R.id.headerText);

        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            finish();
        }else{
             // WHICH_ONE must be a numeric string. It is the box's index, counted as
             // CategoriesFragment counts its boxes: the FIREBASE_ADDED_FRAGMENTS list without the
             // most-used entry. parseInt throws on non-numeric text, and get throws if the index
             // is out of range.
             which_one= extras.getString("WHICH_ONE");
            String cat_name= extras.getString("CAT_NAME");
            int positionNum = Integer.parseInt(which_one);

            arrayHelper = new ArrayHelper(this);
            finalList=new ArrayList<>();

            ArrayList<String> firebaseArray=arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
            firebaseArray.remove(CategoriesFragment.MOST_USED_APPS);

            appToAdd=new ArrayList<>();


             // THE_NAME is the preference key whose list holds this category's package names. It
             // is used for both the load here and the save in onBackPressed.
             THE_NAME = firebaseArray.get(positionNum);
            array= arrayHelper.getArray(THE_NAME);

            headerText.setText(cat_name);
            headerText.setTypeface(typeface);
            // With w = 1080 this pads the header by 54 px at the sides, 21 px at the top and 54 px
            // at the bottom.
            headerText.setPadding(w * 5 / 100, w * 2 / 100, w * 5 / 100, w * 5 / 100);

            all_apps_recyler=(RecyclerView)findViewById(R.id.all_apps_recyler);
            all_apps_recyler.setLayoutManager(new GridLayoutManager(EditCategoriesBox.this,4));
            // The adapter holds finalList itself. The background task loads the apps, and
            // onPostExecute fills the list and refreshes the grid.
            allAppsAdapter = new AllAppsAdapter(EditCategoriesBox.this,finalList);
            all_apps_recyler.setAdapter(allAppsAdapter);

            // The task shows the progress bar on the UI thread before it loads in the background.
            LongOperation2 _test = new LongOperation2(EditCategoriesBox.this);
            _test.execute();


        }

    }



    /**
     * Binds PInfo entries to tiles. Whether a tile is picked is tracked only in appToAdd, by
     * package name, and not in the list itself.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private List<PInfo> arcDialogLists;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public RelativeLayout singleList;
            public RelativeLayout container_lay;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.text1);
                appIcon = (ImageView) view.findViewById(R.id.icon1);

                singleList = (RelativeLayout) view.findViewById(R.id.mainlay);
               container_lay = (RelativeLayout) view.findViewById(R.id.container_lay);

                // The icon is a centered square 13% of the screen width with 2% margins, for
                // example 140 px with 21 px margins when w = 1080.
                RelativeLayout.LayoutParams appIconParceled = new RelativeLayout.LayoutParams(w * 13 / 100, w * 13 / 100);
                appIconParceled.addRule(RelativeLayout.CENTER_HORIZONTAL);
                appIconParceled.setMargins(w * 2 / 100,w * 2 / 100, w * 2 / 100, w * 2 / 100);
                appIcon.setLayoutParams(appIconParceled);

                appName.setPadding(0,0,0,w*2/100);
                appName.setTypeface(typeface);


                RelativeLayout.LayoutParams contLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The 1% margin leaves a gap around the highlight that the tile's background color
                // draws.
                contLp.setMargins(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
                container_lay.setLayoutParams(contLp);

            }
        }

        public AllAppsAdapter(Context context,List<PInfo> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context=context;
        }

        @Override
        public AllAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View itemView;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.add_app_single, parent, false);
                return new AllAppsAdapter.MyViewHolder(itemView);


        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever rebound to the same
            // position. That keeps the highlight set on container_lay with the right app, even
            // though binding never resets the color.
            return position;
        }

        @Override
        public void onBindViewHolder(final AllAppsAdapter.MyViewHolder holder, final int position) {
            PInfo arcum = arcDialogLists.get(position);

            holder.appName.setText(arcum.getAppname());
            String packagePnameFull = arcum.getPname();
            String packageClassFull = arcum.getLaunchName();

            // The icon is resolved by package and activity name through the selected icon pack
            // string.
            holder.appIcon.setImageDrawable(Constants.getAppIcon(context,packagePnameFull,packageClassFull,iconPackStr));
            final String pName= arcum.getPname();

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The tile shrinks to 98% as press feedback. The selection toggle runs in the
                    // runnable 100 ms later, after the tile is restored to full size.
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            v.setScaleX(1f);
                            v.setScaleY(1f);

                            // The toggle is by package name, so two launcher activities from one
                            // package share a single pick.
                            if(appToAdd.contains(pName))
                            {
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);

                            }else{
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
                            }


                        }
                    }, 100);


                }
            });



        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }

    }



    /**
     * The list is built into loaded on a background thread. It is handed to finalList only in
     * onPostExecute on the UI thread, so the adapter's list changes only there. The parameter and
     * result strings are unused, and doInBackground returns null.
     */
    public class LongOperation2 extends AsyncTask<String, Void, String> {
        Context context;
        ArrayList<PInfo> loaded = new ArrayList<>();
        //constructor
        private LongOperation2(Context context){
            this.context=context;
        }
        @Override
        protected void onPreExecute() {

            prBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        @Override
        protected String doInBackground(String... params) {
            ArrayList<PInfo> apps = new ArrayList<>();

            // Matches every activity with MAIN and LAUNCHER. A package with several launcher
            // activities yields several entries.
            final Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory(Intent.CATEGORY_LAUNCHER);

            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> availableActivities = manager.queryIntentActivities(main, 0);

            // Hidden entries are stored as package names, for example "com.example.app".
            final ArrayList<String> hideApps = arrayHelper.getArray(MainActivity.hideAppsList);

            for (int iw = 0; iw < availableActivities.size(); iw++) {
                ResolveInfo ri = availableActivities.get(iw);

                PInfo newInfo = new PInfo();
                newInfo.setAppname(ri.activityInfo.loadLabel(context.getPackageManager()).toString());
                newInfo.setPname(ri.activityInfo.packageName);
                newInfo.setLaunchName(ri.activityInfo.name);
                try {
                    // The install date comes from the package's firstInstallTime. If the package
                    // can't be found, it falls back to the epoch.
                    newInfo.setInstallDate(new Date(context.getPackageManager().getPackageInfo(newInfo.getPname(), 0).firstInstallTime));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newInfo.setInstallDate(new Date(0));
                }

                if (!hideApps.contains(newInfo.getPname())) {
                    apps.add(newInfo);
                }
            }


            // This second pass keeps only apps whose package is not in the category's stored list.
            // It reads array from the background thread.
            for(int m=0; m<apps.size(); m++ )
            {
                String checkPname=apps.get(m).getPname();
                if(!array.contains(checkPname))
                {
                    loaded.add(apps.get(m));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            prBar.setVisibility(View.GONE);
            finalList.addAll(loaded);
            // Sorts case-insensitively by label, so "apple" comes before "Banana".
            Collections.sort(finalList, new Comparator<PInfo>() {
                public int compare(PInfo one, PInfo other) {
                    return one.getAppname().compareToIgnoreCase(other.getAppname());
                }
            });

            // The whole list was filled at once, so the entire grid is refreshed.
            allAppsAdapter.notifyDataSetChanged();

        }

    }


}
