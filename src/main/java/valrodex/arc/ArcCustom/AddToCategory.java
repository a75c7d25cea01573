/*
 * Shows a dialog listing the launcher's apps, minus the hidden packages, in a fast-scroll list
 * with a letter index and a name search, and lets the user tick apps to add to a category. The
 * fragment fills its own allAppsList from MainActivity.allAppsList in hideapps, and the inner
 * AllAppsAdapter shows that same list object, or a filtered list once a search runs. Taps toggle a
 * package name in packageToShowSelectedList and the matching AppInfoModel in selectedAppsList.
 * Pressing back appends selectedAppsList to CategoryFirebaseFragment.categoryList, refreshes that
 * list, and dismisses the dialog after a brief loading dialog.
 */
package valrodex.arc.ArcCustom;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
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
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddToCategory extends DialogFragment{

    /**
     * Static, so each new dialog instance overwrites the view and adapter held here; hideapps and
     * the search listener reach them through these fields.
     */
    public static IndexFastScrollRecyclerView recyclerView;
    public static AllAppsAdapter allAppsAdapter;
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Package names currently ticked; onBindViewHolder reads it to show or hide each row's marker,
     * and the click handler uses it to choose between adding and removing.
     */
    ArrayList<String> packageToShowSelectedList;
    GetColors getColors;
    String iconPackStr = "";
    Typeface typefaceToSet;
    EditText searchApp;
    /**
     * AppInfoModel entries picked by the user, in tap order; this is what the back press hands to
     * the category list.
     */
    ArrayList<AppInfoModel> selectedAppsList;
    /**
     * Backing list shared by reference with allAppsAdapter, so hideapps can rebuild it in place
     * and then only needs to notify the adapter.
     */
    ArrayList<ResolveInfo> allAppsList;
    TextView categoryName;

    /**
     * Rebuilds allAppsList from MainActivity.allAppsList, then for each hidden package name walks
     * the list with an iterator and drops every app whose package matches it, ignoring case.
     * Removing through the iterator avoids a ConcurrentModificationException. Does nothing while
     * allAppsList is null, and needs allAppsAdapter already built, which onCreateView ensures by
     * calling this last.
     */
    void hideapps() {
        if (allAppsList != null) {
            allAppsList.clear();
            allAppsList.addAll(MainActivity.allAppsList);
            ArrayHelper arrayHelper = new ArrayHelper(context);
            ArrayList<String> hiddenList = new ArrayList<>(arrayHelper.getArray(MainActivity.hideAppsList));
            // With no hidden names this loop never runs and the full app list stays.
            for (int i = 0; i < hiddenList.size(); i++) {
                Iterator<ResolveInfo> iterator = allAppsList.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo app = iterator.next();
                    if (app.activityInfo.packageName.equalsIgnoreCase(hiddenList.get(i))) {
                        iterator.remove();
                    }
                    System.out.println(app.toString());
                }
            }
            allAppsAdapter.notifyDataSetChanged();
        }
    }

    /** The entry of MainActivity.myAppList for the package; the rows hold ResolveInfos. */
    AppInfoModel appModel(String packageName) {
        // Linear scan that returns the first model whose pname equals the package exactly,
        // case-sensitively; returns null when none matches, and the click handler then adds or
        // looks up that null.
        for (AppInfoModel model : MainActivity.myAppList) {
            if (model.pname.equals(packageName)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        // Kept for every later step: onCreateDialog, onCreateView and the adapter all use this
        // stored context.
        context = context1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the fragment's theme whose back key commits the selection instead of
        // just closing.
        return new Dialog(context, getTheme()) {
            @Override
            public void onBackPressed() {
                ArcDialog.showLoadingDialog(getActivity(), getString(R.string.cat_adding_apps), true);
                // Appends the picked models in tap order; an empty selection adds nothing but
                // still shows the loading dialog, refreshes and dismisses.
                CategoryFirebaseFragment.categoryList.addAll(selectedAppsList);
                CategoryFirebaseFragment.updateList();
                // The 300 ms delay keeps the loading dialog on screen briefly before both it and
                // this fragment are dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArcDialog.dismissDialog(context);
                        AddToCategory.this.dismiss();
                    }
                }, 300);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_app_fragment_category, container, false);
        sharedPreferences = context.getSharedPreferences("MyPrefs", 0);
        getColors = new GetColors();
        //Initialize the views
        recyclerView = (IndexFastScrollRecyclerView) view.findViewById(R.id.fast_scroller);
        typefaceToSet = NewArcTheme.getFont(context);
        recyclerView.setHasFixedSize(true);
        searchApp = (EditText) view.findViewById(R.id.search_app);
        categoryName = (TextView) view.findViewById(R.id.categoryName);
        // Read once here; onBindViewHolder passes it to Constants.getAppIcon for every row.
        iconPackStr = MainActivity.getSelectedIconPack(context);
        //Initialize
        getArguments().getParcelableArrayList("appskey");
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle holding the category name under catname.
        String categoryCustomName = getArguments().getString("catname");
        allAppsList = new ArrayList<>();
        selectedAppsList = new ArrayList<>();
        categoryName.setText(categoryCustomName);
        // Sizes come from MainActivity.w with integer division: for w = 1080, w * 3 / 100 is 32 px
        // and w * 2 / 100 is 21 px.
        categoryName.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
        categoryName.setTypeface(NewArcTheme.getFont(context));
        packageToShowSelectedList = new ArrayList<>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 2 / 100);
        searchApp.setLayoutParams(layoutParams);
        searchApp.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);

        // The cast expects the search box background from the layout to be a GradientDrawable; its
        // fill is cleared so only the stroke shows.
        GradientDrawable gradientDrawable = (GradientDrawable) searchApp.getBackground();
        gradientDrawable.setColor(Color.TRANSPARENT);
        // Stroke width is w / 100 / 3 in integer steps: w = 1080 gives 10, then 3 px; any width
        // under 300 gives 0.
        gradientDrawable.setStroke(MainActivity.w / 100 / 3, Color.parseColor(getColors.getSecondaryColor(context)));


        // The adapter must exist before hideapps runs at the end of this method, since hideapps
        // notifies it.
        allAppsAdapter = new AllAppsAdapter(allAppsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(allAppsAdapter);
        recyclerView.setTypeface(NewArcTheme.getFont(context));
        recyclerView.setIndexTextSize(15);
        // A fully transparent bar colour, so only the index letters show.
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(0);
        recyclerView.setIndexbarMargin(0);
        // Index bar width is 10% of screen width, e.g. 108 px for w = 1080.
        recyclerView.setIndexbarWidth(MainActivity.w * 10 / 100);
        recyclerView.setPreviewPadding(0);
        // This later call replaces the radius of 0 set above, leaving 5.
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarHighLightTextVisibility(true);
        recyclerView.setPadding(0, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 5 / 100);

        searchApp.setTextColor(Constants.getFontColor(context));
        searchApp.setTypeface(NewArcTheme.getFont(context));

        searchApp.setHintTextColor(Color.parseColor("#fbfbfb"));
        searchApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke re-filters asynchronously; the result comes back through
                // publishResults.
                allAppsAdapter.getFilter().filter(charSequence.toString());
                // While a search is active the index letters are painted transparent, hiding the
                // bar's labels; clearing the box brings them back.
                if (charSequence.length() > 0) {
                    recyclerView.setIndexBarTextColor("#00000000");
                } else {
                    recyclerView.setIndexBarTextColor("#fbfbfb");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Until this call the list is empty; it runs after the adapter is attached so the notify
        // reaches it.
        hideapps();

        return view;
    }

    @Override
    public void onResume() {
        // Runs on each resume, stretching the dialog window to MainActivity.w by MainActivity.h
        // and pinning it to the bottom; the cast back holds because getAttributes returns
        // WindowManager.LayoutParams.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = MainActivity.w;
        params.height = MainActivity.h;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        //noinspection ConstantConditions
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onResume();
    }

    /**
     * Adapter over app entries that also supplies letter sections for the fast-scroll index and a
     * name filter. allAppsList keeps the unfiltered entries and mDisplayedValues the ones shown;
     * both start as the same list object.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer, Filterable {
        private Filter mFilter;

        private List<ResolveInfo> allAppsList;
        private List<ResolveInfo> mDisplayedValues;
        private ArrayList<Integer> mSectionPositions;

        public AllAppsAdapter(List<ResolveInfo> allAppsList) {
            this.allAppsList = allAppsList;
            // Sharing the reference lets changes to the fragment's list show until a non-empty
            // search swaps in a new list; an empty search sets it back to allAppsList itself.
            this.mDisplayedValues = allAppsList;

        }

        @Override
        public Filter getFilter() {
            // The Filter is built once and reused by later calls.
            if (mFilter != null) return mFilter;
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<ResolveInfo> FilteredArrayNames = new ArrayList<ResolveInfo>();

                    if (allAppsList == null) {
                        allAppsList = new ArrayList<>(mDisplayedValues); // saves the original data
                    }

                    // An empty or null query yields the unfiltered list itself, not a copy.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = allAppsList.size();
                        results.values = allAppsList;
                    } else {
                        // Matching is a case-insensitive prefix test on the label: query "ca"
                        // keeps "Camera" and "Calendar" but not "My Camera".
                        CharSequence seq = constraint.toString().toLowerCase();
                        for (int i = 0; i < allAppsList.size(); i++) {
                            // loadLabel runs for every entry on each keystroke, on the filter's
                            // worker thread.
                            final String AppName = allAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()) + "";
                            if (AppName.toLowerCase().startsWith(seq.toString())) {
                                FilteredArrayNames.add(allAppsList.get(i));
                            }
                        }

                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Both branches of performFiltering store an ArrayList, so this cast holds.
                    mDisplayedValues = (ArrayList<ResolveInfo>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }
            };
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return mDisplayedValues.size();
        }

        @Override
        public int getPositionForSection(int section) {
            // Relies on getSections having run first to fill mSectionPositions; section is an
            // index into that list.
            return mSectionPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int i) {
            // Every position maps to section 0.
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds one section per new uppercase first letter of the shown labels, in order of
            // first appearance, and records where each starts: labels "apps", "Books", "Bank",
            // "Clock" give A, B, C at positions 0, 1, 3. An unsorted list gives letters out of
            // alphabetical order.
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);

            int sizeOfApp = mDisplayedValues.size();
            for (int i = 0; i < sizeOfApp; i++) {
                String section = String.valueOf(mDisplayedValues.get(i).activityInfo.loadLabel(context.getPackageManager()).charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Rows come from mDisplayedValues, so positions refer to the filtered list while a
            // search is active.
            final ResolveInfo app = mDisplayedValues.get(position);
            final String name = app.activityInfo.loadLabel(context.getPackageManager()) + "";
            final String pname = app.activityInfo.packageName;
            final String lname = app.activityInfo.name;
            holder.appicon.setImageDrawable(Constants.getAppIcon(context, pname, lname, iconPackStr));
            holder.appicon.setBackground(MyTheme.getAppback(context));

            holder.appName.setText(name);
            holder.appName.setTextColor(Constants.getFontColor(context));
            holder.appName.setTypeface(typefaceToSet);

            // A new listener is set on every bind, replacing the previous one, so it captures this
            // row's current pname.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Dims the row to half opacity for 50 ms as tap feedback, then restores it and
                    // applies the toggle.
                    view.setAlpha(0.5f);
                    ArcVoiceCommands.playSoundOnClick(context);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setAlpha(1);
                            final String packageName = pname;
                            // Selection is keyed by package name. A marked package is unmarked and
                            // its model removed; otherwise it is marked and its entry of
                            // MainActivity.myAppList is added.
                            if (packageToShowSelectedList.contains(packageName)) {
                                packageToShowSelectedList.remove(packageName);
                                // appModel is looked up again for the removal; remove drops the
                                // first element equal to it.
                                if (selectedAppsList.contains(appModel(packageName))) {
                                    selectedAppsList.remove(appModel(packageName));
                                }
                            } else {
                                packageToShowSelectedList.add(packageName);
                                selectedAppsList.add(appModel(packageName));
                            }
                            // Rebinding every row refreshes each marker from
                            // packageToShowSelectedList.
                            AllAppsAdapter.this.notifyDataSetChanged();

                        }
                    }, 50);
                }
            });

            // INVISIBLE rather than GONE keeps the marker's space, so row content does not shift
            // when ticked.
            if (packageToShowSelectedList.contains(pname)) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates dialog_all_apps_single; all sizing is done once in MyViewHolder,
            // so binding only sets content.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_all_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView appicon, selectedImageView;
            public TextView appName;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);

                appicon = (RoundedImageView) view.findViewById(R.id.imageView);
                appName = (TextView) view.findViewById(R.id.textView);
                singleList = (RelativeLayout) view.findViewById(R.id.singlelist);
                selectedImageView = (RoundedImageView) view.findViewById(R.id.selected_image);
                selectedImageView.setOval(true);
                selectedImageView.setCornerRadius(30);

                singleList.setPadding(MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100, 0);

                Drawable drawableback = ResourcesCompat.getDrawable(getResources(), R.drawable.back_ui_black, null);
                appicon.setBackground(drawableback);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appicon.setCornerRadius(30);
                appicon.setOval(true);
                appicon.mutateBackground(true);

                // The icon is a square 16% of screen width, e.g. 172 px for w = 1080, centred
                // vertically at the left edge.
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
                iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                appicon.setLayoutParams(iconParams);

                appicon.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);

                // The selection marker is a 2% square (21 px for w = 1080) placed right of the app
                // name, filled with the secondary colour and drawn as an oval dot.
                RelativeLayout.LayoutParams addIc = new RelativeLayout.LayoutParams(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                addIc.addRule(RelativeLayout.CENTER_VERTICAL);
                addIc.addRule(RelativeLayout.RIGHT_OF, appName.getId());

                addIc.setMargins(MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100, 0);
                selectedImageView.setLayoutParams(addIc);
                selectedImageView.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(context)));
            }

        }

    }
}
