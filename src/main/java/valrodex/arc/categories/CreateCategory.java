/*
 * Lets the user build a new app category from the installed launcher apps. LongOperation2 loads
 * those apps in the background into finalList, which AllAppsAdapter shows as a four-column grid
 * while setImage tasks fetch each cell's icon off the main thread. Tapping cells toggles their
 * package names in appToAdd, and the add button shows only while that selection is non-empty. The
 * naming panel opened from that button saves the category: it appends the name to the
 * FIREBASE_ADDED_FRAGMENTS list, stores the selected packages under that name, asks
 * CategoryFirebaseFragment to reload if it exists, and closes the activity.
 */
package valrodex.arc.categories;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CreateCategory extends AppCompatActivity {

    RecyclerView all_apps_recyler;

    EditText edittext;

    RelativeLayout mainLay;

    LinearLayout add_apps_lay;

    TextView save_button;

    ArrayHelper arrayHelper;

    ArrayList<PInfo> finalList;

    TextView headerText;

    int w, h;

    Typeface typeface;

    /**
     * Icon pack name, set by the AllAppsAdapter constructor and passed to every setImage task.
     */
    String iconPackStr = "";

    AllAppsAdapter allAppsAdapter;

    ProgressBar prBar;

    TextView add_button;

    /**
     * Package names the user has selected. They drive each cell's background and the add button's
     * visibility, and they are what gets saved under the new name.
     */
    ArrayList<String> appToAdd;

    /**
     * Background of a selected cell: the bold theme color at alpha 255.
     */
    int selectedColor;

    /**
     * Fully transparent, so unselected cells show whatever lies behind them.
     */
    int unSelectedColor;

    @Override
    public void onBackPressed() {
        // Back first closes the naming panel if it is showing, and only a later press finishes the
        // activity.
        if (add_apps_lay.getVisibility() == View.VISIBLE) {
            add_apps_lay.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        selectedColor = Constants.getBoldColor(this, 255);
        unSelectedColor = Color.parseColor("#00000000");

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.edit_category_box);

        mainLay = findViewById(R.id.mainlay);
        add_apps_lay = findViewById(R.id.add_apps_lay);
        edittext = findViewById(R.id.edittext);
        save_button = findViewById(R.id.save_button);
        add_button = findViewById(R.id.add_button);

        typeface = NewArcTheme.getFont(this);

        prBar = findViewById(R.id.prBar);
        prBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // The spinner is a centred square 20% of the screen width, 216 px at 1080 px wide.
        RelativeLayout.LayoutParams llL = new RelativeLayout.LayoutParams(w * 20 / 100
                , w * 20 / 100);
        llL.addRule(RelativeLayout.CENTER_IN_PARENT);
        prBar.setLayoutParams(llL);

        headerText = findViewById(R.id.headerText);
        arrayHelper = new ArrayHelper(this);
        finalList = new ArrayList<>();
        appToAdd = new ArrayList<>();

        headerText.setText(R.string.select_collection);
        headerText.setTypeface(typeface);
        headerText.setPadding(w * 5 / 100, w * 2 / 100, w * 5 / 100, w * 5 / 100);


        all_apps_recyler = findViewById(R.id.all_apps_recyler);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        all_apps_recyler.setLayoutManager(mLayoutManager);
        // The adapter shares finalList with the background loader. The apps are gathered off the main
        // thread and added to the list in onPostExecute, which sorts it and notifies the adapter.
        allAppsAdapter = new AllAppsAdapter(this, finalList);
        all_apps_recyler.setAdapter(allAppsAdapter);

        // Up to 20 off-screen cell views are kept bound before recycling, so scrolling back to
        // them does not rebind them and restart their icon loads.
        all_apps_recyler.setItemViewCacheSize(20);
        all_apps_recyler.setDrawingCacheEnabled(true);
        all_apps_recyler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Started before the add button is set up. The spinner stays visible until the task's
        // onPostExecute runs.
        new LongOperation2(this).execute();


        // OR-ing with 0xff000000 sets the alpha byte to 255, so the button color is opaque
        // whatever alpha getBoldColor returned.
        int shadow = Constants.getBoldColor(this, 255) | 0xff000000;

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(shadow);
        add_button.setBackground(shape);
        add_button.setPadding(0, w * 3 / 100, 0, w * 3 / 100);
        add_button.setTypeface(typeface);


        // Hidden until the first app is selected. The grid's tap handler shows and hides it after
        // that.
        add_button.setVisibility(View.GONE);


        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addApps();
            }
        });
    }


    /**
     * Styles and shows the naming panel, then wires the save button. It runs on each tap of the
     * add button, and setting the listener again replaces the earlier one rather than adding a
     * second.
     */
    void addApps() {
        RelativeLayout.LayoutParams llRR = new RelativeLayout.LayoutParams(w * 90 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llRR.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The panel is 90% of the screen width (972 px at 1080) and centred, and its height
        // follows its content.
        add_apps_lay.setLayoutParams(llRR);
        add_apps_lay.setPadding(w * 5 / 100, w * 7 / 100, w * 5 / 100, w * 5 / 100);


        GradientDrawable drr = new GradientDrawable();
        drr.setCornerRadius(20);
        drr.setColor(Color.BLACK);
        // The stroke width is w / 300, so 1080 / 300 gives 3 px after integer division.
        drr.setStroke(w / 300, Constants.getBoldColor(this, 255));
        add_apps_lay.setBackground(drr);

        GradientDrawable drr2 = new GradientDrawable();
        drr2.setCornerRadius(40);
        drr2.setColor(Color.BLACK);
        drr2.setStroke(w / 300, Constants.getBoldColor(this, 255));
        edittext.setBackground(drr2);
        edittext.setHint("Enter Category Name");
        edittext.setHintTextColor(Color.parseColor("#fbfbfb"));
        edittext.setTypeface(typeface);

        save_button.setTypeface(typeface);

        LinearLayout.LayoutParams llLLL = new LinearLayout.LayoutParams(w * 40 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llLLL.setMargins(0, w * 5 / 100, 0, 0);
        save_button.setLayoutParams(llLLL);


        int shadow = Constants.getBoldColor(this, 255) | 0xff000000;

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(shadow);
        save_button.setBackground(shape);

        save_button.setPadding(0, w * 3 / 100, 0, w * 3 / 100);


        add_apps_lay.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.SlideInUp)
                .duration(300)
                .playOn(add_apps_lay);


        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or already listed name is rejected with a shake. A name of spaces passes.
                if (edittext.getText().toString().equalsIgnoreCase("")) {
                    YoYo.with(Techniques.Shake)
                            .duration(300)
                            .playOn(edittext);
                } else if (arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(edittext.getText().toString())) {
                    YoYo.with(Techniques.Shake)
                            .duration(300)
                            .playOn(edittext);
                } else {
                    // Dims the panel and shows the spinner during the short wait before the
                    // activity closes.
                    add_apps_lay.setAlpha(0.5f);
                    prBar.setVisibility(View.VISIBLE);
                    // Register the new category and store its apps under the category name
                    ArrayList<String> fragementList = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                    // Names already listed are refused above, so no saved apps are overwritten.
                    fragementList.add(edittext.getText().toString());
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, fragementList);
                    // The selection holds package names only, not launch activities.
                    arrayHelper.saveArray(edittext.getText().toString(), appToAdd);

                    // After 200 ms the category screen reloads so the new name appears, but only
                    // if an instance exists. This activity then closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(CategoryFirebaseFragment.getInstance()!=null) {
                                CategoryFirebaseFragment.getInstance().loadingFrag();
                            }

                            finish();
                        }
                    }, 200);


                }


            }
        });
    }


    /**
     * Grid adapter over the shared finalList. It reads the activity's w, typeface, appToAdd,
     * colors and add button, so it depends on being an inner class of this activity.
     */
    public class AllAppsAdapter
            extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private List<PInfo> arcDialogLists;

        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView appName;
            public ImageView appIcon;
            public RelativeLayout singleList, container_lay;

            public MyViewHolder(View view) {
                super(view);
                appName = view.findViewById(R.id.text1);
                appIcon = view.findViewById(R.id.icon1);
                singleList = view.findViewById(R.id.mainlay);
                container_lay = view.findViewById(R.id.container_lay);


                // The app icon is 13% of the screen width, 140 px at 1080, with 2% (21 px) margins
                // on each side.
                RelativeLayout.LayoutParams llL = new RelativeLayout.LayoutParams(w * 13 / 100
                        , w * 13 / 100);
                llL.addRule(RelativeLayout.CENTER_HORIZONTAL);
                llL.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                appIcon.setLayoutParams(llL);


                appName.setPadding(0, 0, 0, w * 2 / 100);

                appName.setTypeface(typeface);


                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // A 1% inset on the container leaves a gap between neighbours, so a selected
                // cell's colored background stays separate.
                llp.setMargins(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 1 / 100);
                container_lay.setLayoutParams(llp);

            }
        }

        public AllAppsAdapter(Context context, List<PInfo> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;

            iconPackStr = MainActivity.getSelectedIconPack(context);

        }

        // One view type per position, so rows keep their selection background
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_app_single, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final PInfo app = arcDialogLists.get(position);

            holder.appName.setText(app.getAppname());

            String className = app.getPname();
            String launchCn = app.getLaunchName();

            // Each bind starts its own icon task. AsyncTask.execute runs such tasks one at a time
            // on a shared background thread, so icons can appear after the labels.
            new setImage(context, className, launchCn, iconPackStr, holder.appIcon).execute();

            final String pName = app.getPname();
            // The background is set from appToAdd on every bind, so a rebound cell always shows
            // its current selection state.
            holder.container_lay.setBackgroundColor(appToAdd.contains(pName) ? selectedColor : unSelectedColor);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Press effect: the cell shrinks to 98%, and the toggle runs 100 ms later when
                    // the cell is restored.
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);

                            // Selection is keyed by package name. Two launcher activities from one
                            // package share a single entry, so every cell of the package is
                            // redrawn.
                            if (appToAdd.contains(pName)) {
                                appToAdd.remove(pName);
                                holder.container_lay.setBackgroundColor(unSelectedColor);
                            } else {
                                appToAdd.add(pName);
                                holder.container_lay.setBackgroundColor(selectedColor);
                            }
                            for (int j = 0; j < arcDialogLists.size(); j++) {
                                if (arcDialogLists.get(j).getPname().equals(pName)) {
                                    notifyItemChanged(j);
                                }
                            }

                            // The add button follows the selection count: shown at 1 or more,
                            // hidden at 0.
                            if (appToAdd.size() > 0) {
                                add_button.setVisibility(View.VISIBLE);
                            } else {
                                add_button.setVisibility(View.GONE);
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
     * Loads the launcher apps. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker thread.
     */
    public class LongOperation2 extends AsyncTask<String, Void, String> {

        Context context;

        ArrayList<PInfo> loadedApps = new ArrayList<>();


        private LongOperation2(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<PInfo> applist = new ArrayList<>();

            // ACTION_MAIN with CATEGORY_LAUNCHER yields one ResolveInfo per launcher activity, so
            // a package with two such activities appears twice.
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = context.getPackageManager().queryIntentActivities(i, 0);


            // Hidden apps are stored by package name
            ArrayList<String> arrIg = arrayHelper.getArray(MainActivity.hideAppsList);
            for (int i2 = 0; i2 < availableActivities.size(); i2++) {
                ResolveInfo ri = availableActivities.get(i2);

                PInfo info = new PInfo();
                info.setAppname(ri.activityInfo.loadLabel(context.getPackageManager()).toString());
                info.setPname(ri.activityInfo.packageName);
                info.setLaunchName(ri.activityInfo.name);
                try {
                    // The install date comes from firstInstallTime. If the package cannot be
                    // found, the epoch (Date(0)) is used instead, so the entry still has a date.
                    info.setInstallDate(new Date(context.getPackageManager().getPackageInfo(info.getPname(), 0).firstInstallTime));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    info.setInstallDate(new Date(0));
                }

                // Hidden entries are package names, so hiding an app drops all of its activities.
                if (!arrIg.contains(info.getPname())) {
                    applist.add(info);
                }
            }
            // The gathered apps are handed to onPostExecute, which adds them to the shared list.
            loadedApps = applist;
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            prBar.setVisibility(View.GONE);
            // Within this file, finalList changes only here, on the main thread after the
            // background work, so the adapter never sees it change during a bind.
            finalList.addAll(loadedApps);
            // Sorted by label ignoring case, so "alpha" comes before "Beta" even though uppercase
            // letters sort first in plain comparison.
            Collections.sort(finalList, new Comparator<PInfo>() {
                @Override
                public int compare(PInfo obj1, PInfo obj2) {
                    String s1 = obj1.getAppname().toString();
                    String s2 = obj2.getAppname().toString();
                    return s1.compareToIgnoreCase(s2);
                }
            });

            // A full refresh, since the whole list arrived at once.
            allAppsAdapter.notifyDataSetChanged();
        }


        @Override
        protected void onPreExecute() {
            prBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Loads one app's icon in the background, given its package, launch activity and icon pack
     * name, and sets it on the given ImageView when done.
     */
    private class setImage extends AsyncTask<String, Void, String> {

        Context context;
        String pname, lname, iconPackStr;
        ImageView imageView;
        Drawable icon;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected String doInBackground(String... params) {
            // The result is kept in a field so that onPostExecute, on the main thread, can apply
            // it.
            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread, where touching the view is allowed.
            imageView.setImageDrawable(icon);
        }


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
