/*
 * Shows a full-screen dialog that lists launcher apps so the user can pick some to add to the home
 * screen. The app list is copied from MainActivity.allAppsList when that is set. Otherwise
 * LoadShitUp queries the package manager, sorts the entries by label, drops hidden packages and
 * appends the rest to the same list the adapter already shows. AllAppsAdapter filters that list by
 * label prefix from the search box and feeds the alphabet index bar. Taps toggle a package in two
 * selection lists, and Back appends the selected keys to HomeCircle.homeappslist, saves them, then
 * returns to the main activity.
 */
package valrodex.arc.ArcCustom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class DialogAllApps extends DialogFragment {

    RelativeLayout mainlay;
    GetColors getColors;
    EditText searchApp;
    Context context;
    /**
     * Static so that LoadShitUp.onPostExecute and the search listener reach the current list and
     * adapter; each onCreateView replaces them.
     */
    public static IndexFastScrollRecyclerView recyclerView;
    public static AllAppsAdapter allAppsAdapter;
    Typeface typefaceToSet;
    /**
     * The adapter is built with this same list object, so the later addAll in LoadShitUp shows up
     * after notifyDataSetChanged without building a new adapter.
     */
    ArrayList<ResolveInfo> allAppsList;
    /**
     * Package names only, used for the selection marker, so every row from a selected package
     * shows as selected.
     */
    ArrayList<String> packageToShowSelectedList;
    /**
     * Package names read through ArrayHelper; only LoadShitUp uses it to split hidden from visible
     * apps, and the cached MainActivity list is used without this check.
     */
    ArrayList<String> hiddenAppList;
    ArrayList<ResolveInfo> hiddenAppsResolve = new ArrayList<>();
    /**
     * Entries have the form "package//activity", the same key format appended to
     * HomeCircle.homeappslist on Back.
     */
    ArrayList<String> selectedAppsList;
    SharedPreferences sharedPreferences;
    String iconPackStr = "";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onCreateDialog, onCreateView and every inner class read this field,
        // and the fragment is attached before either method runs.
        this.context = context;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's own theme and overrides Back so that leaving the dialog commits the
        // selection instead of just closing it.
        return new Dialog(context, getTheme()) {
            // Back adds the selected apps to the home screen and returns to the main activity
            @Override
            public void onBackPressed() {
                ArcDialog.showLoadingDialog(getActivity(), "Adding Apps", true);
                // The keys are appended in tap order, and saveHomeapps persists the updated list
                // before any view is refreshed.
                HomeCircle.homeappslist.addAll(selectedAppsList);
                HomeCircle.saveHomeapps();

                // The Handler is created on the main thread, so the refresh, navigation and
                // dismissal run there 300 ms after the loading dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The home fragment may not exist at this point; it is refreshed only when
                        // an instance is registered.
                        if(HomeCircle.getInstance()!=null)
                        HomeCircle.getInstance().settingViews();

                        ArcDialog.dismissDialog(context);

                        Constants.gotoMainActivtiy(context);

                        // Dismissed last, after navigation has been started, so the loading dialog
                        // is gone before this one closes.
                        DialogAllApps.this.dismiss();
                    }
                }, 300);

            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_app_fragment, container,
                false);

        getColors = new GetColors();
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        recyclerView = (IndexFastScrollRecyclerView) view.findViewById(R.id.fast_scroller);


        typefaceToSet = NewArcTheme.getFont(context);
        recyclerView.setHasFixedSize(true);

        searchApp = (EditText) view.findViewById(R.id.search_app);

        iconPackStr = MainActivity.getSelectedIconPack(context);
        mainlay = (RelativeLayout) view.findViewById(R.id.mainlay);

        allAppsList = new ArrayList<>();
        selectedAppsList = new ArrayList<>();
        packageToShowSelectedList = new ArrayList<>();

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are percentages of MainActivity.w with integer division; at w = 1080, the side and
        // top margins are 54 px and the bottom margin is 1080*2/100 = 21 px.
        lp1.setMargins(MainActivity.w*5/100, MainActivity.w*5/100, MainActivity.w*5/100, MainActivity.w*2/100);
        searchApp.setLayoutParams(lp1);
        searchApp.setPadding(MainActivity.w*5/100, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100);

        hiddenAppList = new ArrayList<>();
        ArrayHelper arrayHelper = new ArrayHelper(context);
        hiddenAppList = arrayHelper.getArray(MainActivity.hideAppsList);

        // A cached list is copied into this fragment's own list; without one, the load is
        // asynchronous and the adapter starts empty.
        if (MainActivity.allAppsList != null) {
            allAppsList.addAll(MainActivity.allAppsList);
        } else {


            // onPreExecute runs right here, inside execute(). onPostExecute is posted to the main
            // thread and runs after onCreateView returns, so allAppsAdapter (set just below)
            // exists by then.
            new LoadShitUp().execute();
        }

        // The adapter keeps a reference to allAppsList rather than a copy, so it sees every later
        // change to that list.
        allAppsAdapter = new AllAppsAdapter(allAppsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(allAppsAdapter);
        recyclerView.setTypeface(NewArcTheme.getFont(context));

        recyclerView.setIndexTextSize(15);
        // Both the index bar's colour and its alpha are set to zero, so only the letters show.
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue((float) 0);
        recyclerView.setIndexbarMargin(0);
        // The index bar takes a tenth of the screen width, e.g. 108 px when w = 1080.
        recyclerView.setIndexbarWidth(MainActivity.w*10/100);
        recyclerView.setPreviewPadding(0);
        // This replaces the radius of 0 set a few lines above, so the bar ends with a radius of 5.
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarHighLightTextVisibility(true);
        recyclerView.setPadding(0, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*5/100);

        searchApp.setTextColor(Constants.getFontColor(context));
        searchApp.setTypeface(NewArcTheme.getFont(context));
        searchApp.setHintTextColor(Color.parseColor("#fbfbfb"));
        searchApp.setBackground(MyTheme.getSearchBox(context));


        searchApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke starts a new filter pass; Filter runs performFiltering off the
                // main thread and publishResults back on it.
                allAppsAdapter.getFilter().filter(charSequence.toString());
                // While a query is typed, the index letters are made fully transparent, because
                // the sections no longer match a full list; clearing the query restores the light
                // text.
                if(charSequence.length()>0) {
                    recyclerView.setIndexBarTextColor("#00000000");
                }else{
                    recyclerView.setIndexBarTextColor("#fbfbfb");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (context != null) {
            Objects.requireNonNull(getActivity()).getWindow().setNavigationBarColor(Color.parseColor("#111111"));
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#111111"));
            mainlay.setBackgroundColor(Color.parseColor("#111111"));
        }

        return view;
    }

    @Override
    public void onResume() {
        // The dialog window is only available once the dialog exists, so it is stretched to the
        // full MainActivity.w by MainActivity.h here and not in onCreateView.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(MainActivity.w,
                MainActivity.h);
        super.onResume();
    }


    /**
     * Serves the app rows, the section letters for the fast-scroll index bar, and the prefix
     * search.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer, Filterable {
        private Filter mFilter;
        /**
         * allAppsList is the full list and mDisplayedValues is what is shown; both start as the
         * same object, and an empty query sets mDisplayedValues back to it.
         */
        private List<ResolveInfo> allAppsList;
        private List<ResolveInfo> mDisplayedValues;
        /**
         * Filled only by getSections, where entry n holds the first row index of section n.
         */
        private ArrayList<Integer> mSectionPositions;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appicon;
            public RelativeLayout singleList;
            public RoundedImageView selectedImageView;

            public MyViewHolder(View view) {
                super(view);
                appicon = view.findViewById(R.id.imageView);
                appName = view.findViewById(R.id.textView);
                singleList = view.findViewById(R.id.singlelist);
                selectedImageView = (RoundedImageView) view.findViewById(R.id.selected_image);

                // The selection marker is a dot of 2% of the width, drawn as an oval in the
                // secondary colour.
                selectedImageView.setOval(true);
                selectedImageView.setCornerRadius(30);

                singleList.setPadding(MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100);

                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.back_ui_black, null);
                appicon.setBackground(drawable);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appicon.setCornerRadius(30);
                appicon.setOval(true);
                appicon.mutateBackground(true);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        MainActivity.w* 16/100, MainActivity.w* 16/100);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                appicon.setLayoutParams(lp);
                int pad = MainActivity.w* 2/100;
                appicon.setPadding(pad, pad, pad, pad);


                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        MainActivity.w* 2/100, MainActivity.w* 2/100);
                lp1.addRule(RelativeLayout.CENTER_VERTICAL);
                // The marker is placed just to the right of the app name text view.
                lp1.addRule(RelativeLayout.RIGHT_OF, appName.getId());
                lp1.setMargins(MainActivity.w* 3/100, 0, MainActivity.w* 3/100, 0);
                selectedImageView.setLayoutParams(lp1);
                selectedImageView.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            }
        }

        public AllAppsAdapter(List<ResolveInfo> allAppsList) {
            this.allAppsList = allAppsList;
            this.mDisplayedValues = allAppsList;
        }

        @Override
        public Filter getFilter() {
            // Created once and reused, so all keystrokes go through one Filter instance.
            if (mFilter != null) return mFilter;
            mFilter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence charSequence,
                                              FilterResults filterResults) {

                    // The result replaces the displayed list; it is either the full list itself or
                    // a new list of matches.
                    mDisplayedValues = (ArrayList<ResolveInfo>) filterResults.values;

                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    FilterResults filterResults = new FilterResults();

                    ArrayList<ResolveInfo> objects = new ArrayList<>();

                    // The constructor already sets this list, so the copy is made only when it is
                    // null.
                    if (allAppsList == null) {
                        allAppsList = new ArrayList<>(mDisplayedValues); // keeps the original data
                    }

                    // An empty or null query returns the full list object itself, not a copy.
                    if (charSequence == null || charSequence.length() == 0) {

                        filterResults.count = allAppsList.size();
                        filterResults.values = allAppsList;
                    } else {
                        // The match is a case-insensitive prefix test: "ca" matches "Calendar" and
                        // "Camera" but not "Google Calendar".
                        charSequence = charSequence.toString().toLowerCase();

                        for (int i = 0; i < allAppsList.size(); i++) {

                            // The filter reads the ResolveInfo label, while onBindViewHolder shows
                            // the application label, so the two texts can differ for some
                            // activities.
                            String label = "" + allAppsList.get(i).loadLabel(context.getPackageManager());

                            if (label.toLowerCase().startsWith(charSequence.toString()))
                                objects.add(allAppsList.get(i));
                        }

                        filterResults.count = objects.size();
                        filterResults.values = objects;
                    }
                    return filterResults;
                }
            };
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return mDisplayedValues.size();
        }


        @Override
        public Object[] getSections() {
            // Each section is the upper-cased first character of an activity label, recorded at
            // its first row. Labels Apple, Amazon, Bank give sections A and B at positions 0 and
            // 2. Letters are grouped only because LoadShitUp sorts by label.
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            for (int i = 0, size = mDisplayedValues.size(); i < size; i++) {
                String section = String.valueOf(mDisplayedValues.get(i).activityInfo.loadLabel(context.getPackageManager()).charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Reads the positions stored by the last getSections call, so that call has to come
            // first.
            return mSectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position is mapped to section 0.
            return 0;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            ResolveInfo resolveInfo = mDisplayedValues.get(position);
            // Built from the application's label, not the activity's, so rows from the same
            // package show the same name.
            String appName = "" + resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager());

            final String pName = resolveInfo.activityInfo.packageName;
            final String lName = resolveInfo.activityInfo.name;

            // Each bind starts its own icon task; the placeholder background is set right away and
            // the icon arrives when the task ends.
            new setImage(context, pName, lName, iconPackStr, holder.appicon).execute();
            holder.appicon.setBackground(MyTheme.getAppback(context));
            holder.appName.setText(appName);
            holder.appName.setTextColor(Constants.getFontColor(context));
            holder.appName.setTypeface(typefaceToSet);


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The row is dimmed to half opacity at once, then restored 50 ms later, when
                    // the selection is toggled.
                    view.setAlpha(.5f);
                    ArcVoiceCommands.playSoundOnClick(context);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setAlpha(1f);
                            String k = pName+"//"+lName;


                            // Selection is tracked per package: tapping any row of a selected
                            // package clears it, and every "pName//" key is removed, not only this
                            // activity's key.
                            if (packageToShowSelectedList.contains(pName)) {
                                packageToShowSelectedList.remove(pName);



                                // The loop runs backwards so that removing an entry does not shift
                                // the indexes still to be checked.
                                for (int j = selectedAppsList.size() - 1; j >= 0; j--) {
                                    if (selectedAppsList.get(j).startsWith(pName + "//")) {
                                        selectedAppsList.remove(j);
                                    }
                                }

                            } else {
                                // Only the tapped activity's key is stored, though the marker then
                                // shows on every row of this package.
                                packageToShowSelectedList.add(pName);
                                selectedAppsList.add(k);
                            }

                            // The whole list is refreshed because the marker can change on several
                            // rows that share this package.
                            notifyDataSetChanged();
                        }
                    }, 50);



                }
            });

            // INVISIBLE keeps the marker's space, so the row layout does not move when it is
            // toggled.
            if (packageToShowSelectedList.contains(pName)) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_all_apps_single, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    /**
     * Loads one icon through Constants.getAppIcon on a background thread, then sets it on the
     * given view on the main thread in onPostExecute.
     */
    private class setImage extends AsyncTask<String, Void, String> {
        Context context;
        String pname, lname, iconPackStr;
        ImageView imageView;
        Drawable d;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        protected void onPreExecute() {

        }

        protected String doInBackground(String... params) {
            d = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(d);
        }
    }


    /**
     * Builds the app list when no cached list exists. onPreExecute queries launcher activities on
     * the calling thread, doInBackground sorts them and splits off hidden packages, and
     * onPostExecute appends the visible ones.
     */
    public class LoadShitUp extends AsyncTask<String, Void, String> {

        List<ResolveInfo> applist;
        /**
         * This list is filled off the main thread and handed to allAppsList only in onPostExecute.
         */
        List<ResolveInfo> visibleApps = new ArrayList<>();

        protected void onPreExecute() {
            PackageManager pm = context.getPackageManager();

            // Both lists are cleared before the query, so a repeated load does not add the same
            // entries twice.
            allAppsList.clear();
            hiddenAppsResolve.clear();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            applist = pm.queryIntentActivities(i, 0);
        }

        protected String doInBackground(String... params1) {


            // Sorts by activity label without regard to case, e.g. "apple" before "Bank" before
            // "camera"; getSections relies on this order.
            Collections.sort(applist, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo a, ResolveInfo b) {
                    return a.activityInfo.loadLabel(context.getPackageManager()).toString().compareToIgnoreCase(b.activityInfo.loadLabel(context.getPackageManager()).toString());
                }
            });


            for (int i = 0; i < applist.size(); i++) {
                String packageName = applist.get(i).activityInfo.packageName;
                // Hiding works by package name, so every launcher activity of a hidden package is
                // left out.
                if (hiddenAppList.contains(packageName)) {
                    hiddenAppsResolve.add(applist.get(i));
                } else {
                    visibleApps.add(applist.get(i));
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the background results are added to allAppsList in place.
            allAppsList.addAll(visibleApps);
            allAppsAdapter.notifyDataSetChanged();
        }
    }
}
