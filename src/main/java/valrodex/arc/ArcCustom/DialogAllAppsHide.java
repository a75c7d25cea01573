/*
 * A full-screen dialog lists the apps from MainActivity.myAppList, and tapping a row adds or
 * removes that app's package name in the hidden-apps list. A search box narrows the list to names
 * that start with the typed text. onCreateView colours the views from the primary colour and sizes
 * them from the screen width w. It seeds appsAlreadyHidden from the stored hidden list and binds
 * AllAppsAdapter, whose rows show a marker for hidden apps. Pressing back sends local broadcasts
 * so the home, dock, all-apps, category and search views reload, then dismisses the dialog.
 */
package valrodex.arc.ArcCustom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static valrodex.arc.MainActivity.MESSAGE_ALLAPPS;
import static valrodex.arc.MainActivity.MESSAGE_UPDATE_ALL_APPS_HIDE;
import static valrodex.arc.MainActivity.MESSAGE_UPDATE_CATEGORIES;
import static valrodex.arc.MainActivity.MESSAGE_UPDATE_HIDE_SEARCH;
import static valrodex.arc.MainActivity.addAppToHiddenList;
import static valrodex.arc.MainActivity.hideAppsList;
import static valrodex.arc.MainActivity.removeAppFromHiddenList;
import static valrodex.arc.MainActivity.w;

public class DialogAllAppsHide extends DialogFragment {

    /**
     * Package names shown as hidden. It is filled from the stored list in onCreateView and updated
     * on each tap together with the stored list, and onBindViewHolder reads it to show or hide
     * each row's marker.
     */
    ArrayList<String> appsAlreadyHidden;
    GetColors getColors;
    RelativeLayout mainLay;
    TextView saveChanges;
    Typeface typeface;
    /**
     * Static and reassigned on every onCreateView, so the most recently created dialog owns both
     * the recycler view and the adapter.
     */
    public static IndexFastScrollRecyclerView recyclerView;
    public static AllAppsAdapter allAppsAdapter;
    EditText searchApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.all_app_fragment, container, false);
        getColors = new GetColors();
        typeface = NewArcTheme.getFont(getActivity());
        mainLay = rootView.findViewById(R.id.mainlay);
        saveChanges = rootView.findViewById(R.id.saveButton);
        String color1 = getColors.getPrimaryColor(getActivity());

        // Sets the primary colour's alpha to 50 of 255 and layers it over translucent black,
        // giving a dim tint that the save button, the root layout and the search box all share.
        int primaryLightColor = ColorUtils.setAlphaComponent(Color.parseColor(color1), 50);
        int primaryColorTranslucent = ColorUtils.compositeColors(primaryLightColor, Color.parseColor("#99000000"));
        saveChanges.setBackgroundColor(primaryColorTranslucent);
        mainLay.setBackgroundColor(primaryColorTranslucent);
        recyclerView = (IndexFastScrollRecyclerView) rootView.findViewById(R.id.fast_scroller);
        recyclerView.setHasFixedSize(true);
        searchApp = rootView.findViewById(R.id.search_app);
        appsAlreadyHidden = new ArrayList<>();
        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        // Copies the stored hidden list, so adding to or removing from appsAlreadyHidden does not
        // change the list returned by ArrayHelper.
        ArrayList<String> orderList = new ArrayList<>(arrayHelper.getArray(hideAppsList));
        appsAlreadyHidden.addAll(orderList);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are percentages of the width w using integer division. For example, w = 1080 gives
        // 54 px margins on the sides and top and 21 px at the bottom (21.6 truncated).
        layoutParams.setMargins(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 2 / 100);
        searchApp.setLayoutParams(layoutParams);
        searchApp.setPadding(w * 5 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);

        // The cast needs the search box's layout background to be a GradientDrawable, otherwise a
        // ClassCastException is thrown here.
        GradientDrawable gradientDrawable = (GradientDrawable) searchApp.getBackground();
        gradientDrawable.setColor(primaryColorTranslucent);
        // Stroke width is w/400, so w = 1080 gives a 2 px outline.
        gradientDrawable.setStroke(w * 1 / 400, Color.parseColor("#50fbfbfb"));
        gradientDrawable.setCornerRadius(30);

        // The adapter keeps a reference to MainActivity.myAppList, not a copy. Its displayed
        // list starts as that same list.
        allAppsAdapter = new AllAppsAdapter(MainActivity.myAppList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(allAppsAdapter);
        recyclerView.setTypeface(NewArcTheme.getFont(getActivity()));
        recyclerView.setIndexTextSize(15);
        // The index bar background is fully transparent, so only its letters are drawn over the
        // list.
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue((float) 0);
        recyclerView.setIndexbarMargin(0);
        recyclerView.setIndexbarWidth(w * 10 / 100);
        recyclerView.setPreviewPadding(0);
        // This replaces the radius of 0 set a few calls earlier, so the value 5 is the one that
        // takes effect.
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarHighLightTextVisibility(true);
        recyclerView.setPadding(0, w * 2 / 100, w * 2 / 100, w * 5 / 100);

        searchApp.setTextColor(Color.parseColor("#fbfbfb"));
        searchApp.setTypeface(NewArcTheme.getFont(getActivity()));
        searchApp.setHintTextColor(Color.parseColor("#fbfbfb"));
        searchApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs through the adapter's Filter, and the list only changes when
                // publishResults delivers the result.
                allAppsAdapter.getFilter().filter(s.toString());
                // While the query is not empty the index letters are drawn transparent, and they
                // are restored to light grey once the box is cleared.
                if(s.length() > 0) {
                    recyclerView.setIndexBarTextColor("#00000000");
                } else {
                    recyclerView.setIndexBarTextColor("#fbfbfb");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        saveChanges.setGravity(Gravity.CENTER);
        saveChanges.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        saveChanges.setTypeface(NewArcTheme.getFont(getActivity()));
        saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        saveChanges.setVisibility(View.GONE);
        return rootView;
    }


    @Override
    public void onResume() {
        // Window sizing is done here because the dialog window exists by onResume. requireNonNull
        // throws if the dialog has no window.
        ViewGroup.LayoutParams p = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast holds because Window.getAttributes returns a WindowManager.LayoutParams. The
        // same object is written back with full-screen width and height.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) p);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Only the back key runs the refresh sequence. The loading dialog is shown, the broadcasts
        // are sent, recent searches are updated if that fragment has an instance, and then both
        // dialogs are dismissed.
        return new Dialog(getActivity(), getTheme()) {

            // Leaving the dialog refreshes every list that depends on the hidden apps
            @Override
            public void onBackPressed() {
               ArcDialog.showLoadingDialog(getActivity(),"Hiding Apps",true);
                sendMessageAllApps(getActivity());
                sendMessage(getActivity());
                sendMessageDock(getActivity());
                sendMessageAllAppsHide(getActivity());
                sendMessageGLobalHide(getActivity());
                sendMessageCategory(getActivity());
                if (RecentSearchesFragment.getInstance() != null) RecentSearchesFragment.getInstance().updateRecentSearches(getActivity());
                ArcDialog.dismissDialog(getActivity());
                dismiss();
            }
        };
    }

    /**
     * Each send helper builds an Intent that carries only an action and posts it through
     * LocalBroadcastManager, so only receivers registered in this app's process get it.
     */
    public static void sendMessageCategory(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MESSAGE_UPDATE_CATEGORIES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMessageAllAppsHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MESSAGE_UPDATE_ALL_APPS_HIDE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMessageGLobalHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MESSAGE_UPDATE_HIDE_SEARCH);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageAllApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MESSAGE_ALLAPPS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessage(Context context) {
        Log.d("sender", "Broadcasting message");
        // This action and the dock action are string literals, not MainActivity constants, so
        // receivers must register the exact same text.
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-dock");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer, Filterable {

        /**
         * allAppsList is the full source and mDisplayedValues is what the rows show. Both point to
         * the same list until the first filter result is published.
         */
        private List<AppInfoModel> allAppsList, mDisplayedValues;
        /**
         * Filled only by getSections. getPositionForSection reads it, so the sections must have
         * been requested first.
         */
        private ArrayList<Integer> mSectionPositions;
        private Filter mFilter;

        public AllAppsAdapter(List<AppInfoModel> allAppsList) {
            this.allAppsList = allAppsList;
            mDisplayedValues = this.allAppsList;

        }

        @Override
        public Object[] getSections() {
            // Each distinct uppercased first letter is stored with the position where it first
            // appears. For example, "Alpha", "apple", "Beta" give sections [A, B] at positions [0,
            // 2], because "apple" folds into A. Positions are only true section starts if the
            // displayed list is sorted by name.
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);

            for (int i = 0, size = mDisplayedValues.size(); i < size; i++) {
                String section = String.valueOf(mDisplayedValues.get(i).appname.charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getPositionForSection(int i) {
            // i indexes the array returned by the last getSections call, and the positions follow
            // whatever list was displayed at that time.
            return mSectionPositions.get(i);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView appicon;

            public TextView appName;
            public RelativeLayout singleList;
            public RoundedImageView selectedImageView;

            /**
             * Row sizes come from w. The marker is 6% of w, and the icon is 16% of w and sits
             * right of the marker. With w = 1080 these are 64 px and 172 px.
             */
            public MyViewHolder(View itemView) {
                super(itemView);

                appicon = (RoundedImageView) itemView.findViewById(R.id.imageView);
                appName = (TextView) itemView.findViewById(R.id.textView);
                singleList = itemView.findViewById(R.id.singlelist);
                selectedImageView = itemView.findViewById(R.id.selected_image);
                selectedImageView.setOval(true);
                selectedImageView.setCornerRadius(30);
                singleList.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                // This background is replaced on every bind by MyTheme.getAppback, so bound rows
                // show the theme background.
                Drawable getback = ResourcesCompat.getDrawable(getResources(), R.drawable.back_ui_black, null);

                appicon.setBackground(getback);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appicon.setCornerRadius(30);
                appicon.setOval(true);
                appicon.mutateBackground(true);

                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(w * 6 / 100, w * 6 / 100);
                relativeLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeLayout.setMargins(w * 3 / 100, 0, w * 3 / 100, 0);
                selectedImageView.setLayoutParams(relativeLayout);

                RelativeLayout.LayoutParams relativeLayout1 = new RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
                relativeLayout1.addRule(RelativeLayout.CENTER_VERTICAL);
                // RIGHT_OF refers to the marker's layout id, so the marker view must keep an id
                // for the icon to be placed beside it.
                relativeLayout1.addRule(RelativeLayout.RIGHT_OF, selectedImageView.getId());
                appicon.setLayoutParams(relativeLayout1);

                appicon.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                // MULTIPLY tints the marker image with the secondary colour, which is read once
                // for each holder created.
                selectedImageView.getDrawable().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), PorterDuff.Mode.MULTIPLY);
            }

        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_hide_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // Position indexes the filtered list, so it refers to the current search results and
            // not to the full app list.
            AppInfoModel appInfoModel = mDisplayedValues.get(position);
            final String label = appInfoModel.appname;
            Drawable drawable = appInfoModel.icon;
            holder.appicon.setImageDrawable((drawable));
            holder.appicon.setBackground(MyTheme.getAppback(getActivity()));
            holder.appName.setText(label);
            holder.appName.setTextColor(Color.parseColor("#fbfbfb"));
            holder.appName.setTypeface(typeface);
            // A new listener is attached on each bind, and it captures this row's model, so a
            // recycled row toggles the app it was last bound to.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View view = v;
                    // The row is dimmed for 50 ms as feedback and the toggle runs after the delay.
                    // A package already in appsAlreadyHidden is removed from both the local list
                    // and the stored list, otherwise it is added to both. notifyDataSetChanged
                    // then rebinds every row so the markers match.
                    view.setAlpha((float) 0.5);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setAlpha((float) 1);
                            if (appsAlreadyHidden.contains(appInfoModel.pname)) {
                                appsAlreadyHidden.remove(appInfoModel.pname);
                                removeAppFromHiddenList(appInfoModel.pname, getActivity());

                            } else {
                                appsAlreadyHidden.add(appInfoModel.pname);
                                addAppToHiddenList(appInfoModel.pname, getActivity());

                            }
                            notifyDataSetChanged();

                        }
                    }, 50);

                }
            });

            // INVISIBLE rather than GONE keeps the marker's space, so the icon laid out to its
            // right does not shift when an app is unhidden.
            if (appsAlreadyHidden.contains(appInfoModel.pname)) {
                holder.selectedImageView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedImageView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mDisplayedValues.size();
        }

        @Override
        public Filter getFilter() {
            // One Filter is created lazily and reused for every query.
            if (mFilter != null) return mFilter;
            mFilter = new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Replaces the displayed list with the result. For an empty query that result
                    // is allAppsList itself, so the full list is shown again.
                    mDisplayedValues = (ArrayList<AppInfoModel>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filteredResults = new FilterResults();
                    ArrayList<AppInfoModel> filteredArrList = new ArrayList<AppInfoModel>();

                    if (allAppsList == null) {
                        allAppsList = new ArrayList<AppInfoModel>(mDisplayedValues);
                    }

                    // Matching is a case-insensitive prefix test on the app name. For example,
                    // "Ca" becomes "ca", which matches "Calendar" and "camera" but not "Photo
                    // Cam".
                    if (constraint == null || constraint.length() == 0) {
                        filteredResults.count = allAppsList.size();
                        filteredResults.values = allAppsList;
                    } else {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < allAppsList.size(); i++) {
                            String data = allAppsList.get(i).appname;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                filteredArrList.add(allAppsList.get(i));
                            }
                        }
                        // set the Filtered result to return
                        filteredResults.count = filteredArrList.size();
                        filteredResults.values = filteredArrList;
                    }
                    return filteredResults;
                }

            };
            return mFilter;
        }

    }
}
