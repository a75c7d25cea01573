/*
 * Shows a full-screen, searchable, letter-indexed list of launchable apps from which the user taps
 * apps to add to the category array stored under CategoryFirebaseFragment.WHAT_CATEGORY.
 * onCreateView builds the views and the adapter, then hideapps fills the shared allAppsList with
 * installed, non-hidden apps sorted by label. The adapter reads that same list and narrows it
 * through its filter as the search text changes. Each tap toggles a package in two parallel
 * selection lists. Pressing back appends the selected packages to the stored category array, then
 * after a short delay reloads the category fragment and dismisses the dialog.
 */
package valrodex.arc.ArcCustom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DialogEditCategory extends DialogFragment {
    /**
     * Static, so each onCreateView overwrites recyclerView and allAppsAdapter; they always point
     * at the views of the most recently created instance.
     */
    public static IndexFastScrollRecyclerView recyclerView;
    public static AllAppsAdapter allAppsAdapter;
    SharedPreferences sharedPreferences;
    RelativeLayout mainlay;
    Context context;
    EditText searchApp;
    GetColors getColors;
    Typeface typefaceToSet;
    /**
     * Backing list for the adapter, which keeps this same reference, so hideapps refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    ArrayList<ResolveInfo> allAppsList;
    /**
     * Packages picked in this session; onBackPressed appends exactly these to the stored category.
     */
    ArrayList<String> selectedAppsList;
    /**
     * Packages whose selection dot is shown, kept in step with selectedAppsList by the click
     * toggle; both start empty in onCreateView.
     */
    ArrayList<String> packageToShowSelectedList;
    /**
     * Icon pack name passed to Constants.getAppIcon for every row, read once per onCreateView.
     */
    String iconPackStr;


    /**
     * Sends a local broadcast with action MainActivity.MESSAGE_UPDATE_CATEGORIES;
     * LocalBroadcastManager delivers it only to receivers registered inside this app process.
     */
    public static void sendMessageCategory(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_CATEGORIES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Rebuilds allAppsList in place from MainActivity.allAppsList, removes entries whose package
     * is not installed or matches a hidden package ignoring case, sorts by label, then refreshes
     * the adapter. Before onCreateView has created the list it does nothing.
     */
    void hideapps() {
        if (allAppsList != null) {
            allAppsList.clear();

            allAppsList.addAll(MainActivity.allAppsList);
            ArrayHelper arrayHelper = new ArrayHelper(getActivity());
            ArrayList<String> hiddenApps = new ArrayList<>(arrayHelper.getArray(MainActivity.hideAppsList));

            // Drop uninstalled apps and apps the user has hidden
            for (int i = 0; i < hiddenApps.size(); i++) {
                // Every hidden package triggers a full pass over the list, and the installed check
                // runs inside those passes; with an empty hidden list no pass runs, so uninstalled
                // entries stay in the list.
                Iterator<ResolveInfo> iter = allAppsList.iterator();
                while (iter.hasNext()) {
                    ResolveInfo resolveInfo = iter.next();
                    if (!Constants.isPackageExisted(context, resolveInfo.activityInfo.packageName)) {
                        iter.remove();
                        continue;
                    }
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(hiddenApps.get(i))) {
                        iter.remove();
                    }

                }
            }

            // Sorting by label ignoring case keeps each first letter in one block, which
            // getSections relies on: Alarm, apps, Books gives A at 0 and B at 2.
            Collections.sort(allAppsList, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo s1, ResolveInfo s2) {
                    return s1.activityInfo.
                            loadLabel(context.getPackageManager()).toString().
                            compareToIgnoreCase(s2.loadLabel(context.getPackageManager()).toString());
                }
            });
            // Needs allAppsAdapter already assigned, which is why onCreateView calls this only
            // after creating the adapter.
            allAppsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for PackageManager label lookups, icons and colours throughout the dialog and
        // adapter; onAttach runs before onCreateView, so it is set there.
        this.context = context;


    }


    /**
     * The custom back press does not call super, so back never just closes the dialog; it always
     * saves the selection first, even when nothing was picked.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back press saves the selected apps into the current category
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                ArcDialog.showLoadingDialog(getActivity(), "Adding Apps", true);

                ArrayHelper arrayHelper = new ArrayHelper(getActivity());

                // Reads the category's package array, appends the selected packages and writes it
                // back; the append does not check for packages already present, and an empty
                // selection rewrites the array unchanged.
                ArrayList<String> whatlist = arrayHelper.getArray(CategoryFirebaseFragment.WHAT_CATEGORY);
                whatlist.addAll(selectedAppsList);
                arrayHelper.saveArray(CategoryFirebaseFragment.WHAT_CATEGORY, whatlist);
                // The 300 ms delay keeps the loading dialog visible before the fragment reloads
                // and both dialogs close; getInstance is null-checked so a missing fragment
                // instance is simply skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CategoryFirebaseFragment.getInstance() != null) {
                            CategoryFirebaseFragment.getInstance().loadingFrag();

                        }

                    ArcDialog.dismissDialog(getActivity());
                    DialogEditCategory.this.dismiss();

                }
                }, 300);


            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain fast_scroller, search_app and mainlay, all looked up below.
        View dialogView = inflater.inflate(R.layout.all_app_fragment, container, false);
        getColors = new GetColors();

        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        recyclerView = (IndexFastScrollRecyclerView)
                dialogView.findViewById(R.id.fast_scroller);

        typefaceToSet = NewArcTheme.getFont(getActivity());

        recyclerView.setHasFixedSize(true);
        searchApp = (EditText) dialogView.findViewById(R.id.search_app);
        iconPackStr = MainActivity.getSelectedIconPack(context);
        mainlay = (RelativeLayout) dialogView.findViewById(R.id.mainlay);

        // Fresh lists on every view creation, so any earlier selection is discarded.
        allAppsList = new ArrayList<>();
        selectedAppsList = new ArrayList<>();
        packageToShowSelectedList = new ArrayList<>();
        LinearLayout.LayoutParams searchParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        // Sizes are percentages of MainActivity.w with integer division: w = 1080 gives 5% = 54 px
        // and 2% = 21 px, since 21.6 is truncated.
        searchParam.setMargins(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 2 / 100);
        searchApp.setLayoutParams(searchParam);
        searchApp.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);

        searchApp.setBackground(MyTheme.getSearchBox(context));


        // The adapter gets allAppsList itself while it is still empty; hideapps fills it later in
        // this method.
        allAppsAdapter = new AllAppsAdapter(allAppsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(allAppsAdapter);


        recyclerView.setTypeface(NewArcTheme.getFont(getActivity()));
        recyclerView.setIndexTextSize(15);
        // Index bar background is fully transparent, and its width below is 10% of screen width,
        // 108 px when w is 1080.
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue((float) 0);
        recyclerView.setIndexbarMargin(0);
        recyclerView.setIndexbarWidth(MainActivity.w * 10 / 100);
        recyclerView.setPreviewPadding(0);
        // Replaces the radius of 0 set a few lines above; the later call wins.
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarHighLightTextVisibility(true);
        recyclerView.setPadding(0, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 5 / 100);

        searchApp.setTextColor(Constants.getFontColor(context));
        searchApp.setTypeface(NewArcTheme.getFont(getActivity()));
        searchApp.setHintTextColor(Color.parseColor("#fbfbfb"));

        searchApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts an asynchronous filter on the adapter; rows change only
                // when publishResults runs.
                allAppsAdapter.getFilter().filter(s.toString());
                // Hide the index bar letters while searching
                if (s.length() > 0) {

                    // Index letters turn transparent while a query is active and return to #fbfbfb
                    // when the box is cleared, since jumping by letter means little in a filtered
                    // list.
                    recyclerView.setIndexBarTextColor("#00000000");
                } else {
                    recyclerView.setIndexBarTextColor("#fbfbfb");

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the adapter exists because hideapps notifies it.
        hideapps();

            if (getActivity() != null) {



                // Opaque dark fill for the content; onResume makes the window background
                // transparent, so this is what shows behind the list.
                mainlay.setBackgroundColor(Color.parseColor("#111111"));
            }



        return dialogView;


    }

    /**
     * Sizes the window to MainActivity.w by MainActivity.h, aligns it to the bottom and clears the
     * window background, so only the layout's own background is drawn.
     */
    @Override
    public void onResume() {
        // Full-screen dialog anchored to the bottom with a transparent background
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = MainActivity.w;
        attributes.height = MainActivity.h;
        Window window = getDialog().getWindow();
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onResume();
    }

    /**
     * Shows mDisplayedValues, filters the full list by label prefix and supplies first-letter
     * sections to the fast-scroll index bar.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer, Filterable {
        private Filter mFilter;

        /**
         * Same object as the dialog's allAppsList; the full unfiltered source every filter pass
         * starts from.
         */
        private List<ResolveInfo> allAppsList;
        /**
         * Rows actually displayed: starts as the same list as allAppsList and is replaced by each
         * filter result.
         */
        private List<ResolveInfo> mDisplayedValues;
        /**
         * First row position of each section letter, filled only by getSections.
         */
        private ArrayList<Integer> mSectionPositions;

        /**
         * Row views are sized and styled once here; per-app data is set in onBindViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appicon;
            public RoundedImageView selectedImageView;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);

                appicon = (RoundedImageView) view.findViewById(R.id.imageView);
                appName = (TextView) view.findViewById(R.id.textView);
                singleList = (RelativeLayout) view.findViewById(R.id.singlelist);
                selectedImageView = (RoundedImageView) view.findViewById(R.id.selected_image);

                selectedImageView.setOval(true);
                selectedImageView.setCornerRadius(30);

                singleList.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                // This background is replaced on every bind by MyTheme.getAppback.
                Drawable res = ResourcesCompat.getDrawable(getResources(), R.drawable.back_ui_black, null);


                appicon.setBackground(res);

                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appicon.setCornerRadius(30);
                appicon.setOval(true);
                appicon.mutateBackground(true);
                // Icon is a square 16% of screen width, 172 px when w is 1080, left-aligned and
                // vertically centred.
                RelativeLayout.LayoutParams appIconParams = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);


                appIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                appIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                appicon.setLayoutParams(appIconParams);
                appicon.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);


                // Selection dot is a 2% square, 21 px when w is 1080, placed right of the app name
                // and filled with the secondary colour.
                RelativeLayout.LayoutParams selectedParam = new RelativeLayout.LayoutParams(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);

                selectedParam.addRule(RelativeLayout.CENTER_VERTICAL);

                selectedParam.addRule(RelativeLayout.RIGHT_OF, appName.getId());
                selectedParam.setMargins(MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100, 0);
                selectedImageView.setLayoutParams(selectedParam);
                selectedImageView.setBackgroundColor(Color.parseColor(getColors.getSecondaryColor(getActivity())));

            }
        }


        public AllAppsAdapter(List<ResolveInfo> allAppsList) {
            this.allAppsList = allAppsList;
            mDisplayedValues = allAppsList;


        }

        /**
         * Returns the one Filter of this adapter, so a newer query replaces a pending one. Filter
         * runs performFiltering on a worker thread and publishResults on the main thread.
         */
        @Override
        public Filter getFilter() {
            if (mFilter != null) return mFilter;
            mFilter = new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence prefix) {


                    final FilterResults oReturn = new FilterResults();
                    final ArrayList<ResolveInfo> results = new ArrayList<>();

                    // The constructor always sets allAppsList, so this copy only runs if it were
                    // null.
                    if (allAppsList == null)
                        allAppsList = new ArrayList<>(mDisplayedValues);

                    // An empty query returns the full list object itself, so after clearing the
                    // search mDisplayedValues again shares allAppsList.
                    if (prefix == null || prefix.length() == 0) {
                        oReturn.count = allAppsList.size();
                        oReturn.values = allAppsList;
                    } else {
                        // Matches only at the start of the label, ignoring case: query "ca" keeps
                        // "Camera" and "Calculator" but not "Photo Camera".
                        final String searchStrLowerCase = prefix.toString().toLowerCase();
                        for (int i = 0; i < allAppsList.size(); i++) {
                            if ((allAppsList.get(i).activityInfo.loadLabel(context.getPackageManager()) + "").toLowerCase().startsWith(searchStrLowerCase.toString()))

                                results.add(allAppsList.get(i));
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    }

                    return oReturn;


                }


                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because both branches store an ArrayList in values.
                    mDisplayedValues = (ArrayList<ResolveInfo>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return mDisplayedValues.size();
        }

        /**
         * Depends on getSections having run first, since mSectionPositions stays null until then;
         * sectionIndex must be below the number of sections returned.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            return mSectionPositions.get(sectionIndex);
        }

        /**
         * Reports section 0 for every position.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Scans displayed rows in order and records each new uppercase first letter with its row:
         * Alarm, apps, Books, camera give A, B, C at 0, 2, 3. It reads mDisplayedValues, so
         * sections follow the current filter.
         */
        @Override
        public Object[] getSections() {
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
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final ResolveInfo appInfoModel = mDisplayedValues.get(position);
            final String mAppName = appInfoModel.activityInfo.loadLabel(context.getPackageManager()) + "";
            final String mPackageName = appInfoModel.activityInfo.packageName;
            final String mClassName = appInfoModel.activityInfo.name;


            // Icon is resolved through the icon pack read in onCreateView.
            Drawable drawable = Constants.getAppIcon(context, mPackageName, mClassName, iconPackStr);


            holder.appicon.setImageDrawable(drawable);




            holder.appicon.setBackground(MyTheme.getAppback(getActivity()));

            holder.appName.setText(mAppName);
            holder.appName.setTextColor(Constants.getFontColor(context));
            holder.appName.setTypeface(typefaceToSet);
            // A new listener is set on every bind, so it captures the app shown in this row now,
            // not the one a recycled view held before.
            holder.singleList
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Dims the row at once, then after 50 ms restores it and toggles the
                            // selection, giving a brief press effect.
                            view.setAlpha(0.5f);

                            ArcVoiceCommands.playSoundOnClick(getActivity());

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setAlpha(1f);
                                    // Toggle selection of the tapped app
                                    if (packageToShowSelectedList.contains(appInfoModel.activityInfo.packageName)) {
                                        // Tapping a selected app removes it from both lists,
                                        // tapping an unselected one adds it to both, so the shown
                                        // dots and the saved set stay equal.
                                        packageToShowSelectedList.remove(appInfoModel.activityInfo.packageName);
                                        if (selectedAppsList.contains(appInfoModel.activityInfo.packageName)) {
                                            selectedAppsList.remove(appInfoModel.activityInfo.packageName);
                                        }
                                    } else {
                                        packageToShowSelectedList.add(appInfoModel.activityInfo.packageName);
                                        selectedAppsList.add(appInfoModel.activityInfo.packageName);


                                    }

                                    // Full refresh so the toggled row's dot is redrawn.
                                    AllAppsAdapter.this.notifyDataSetChanged();

                                }
                            }, 50);


                        }
                    });


            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // on toggle.
            if (packageToShowSelectedList.contains(appInfoModel.activityInfo.packageName)) {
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
}
