/*
 * Groups the installed apps into category boxes that the user can expand and drag. When the load
 * button is pressed, the code either rebuilds package-to-category pairs saved through ArrayHelper
 * or, if none are saved, runs GetAppCategory. That task fetches each app's Play Store page with
 * Jsoup, reads the genre, and appends to the shared categoryLists while the seek bar shows
 * progress. whenListIsLoaded then saves the pairs and builds one tinted box per distinct category,
 * each holding a four-column grid of matching apps from MainActivity.myAppList. It also wires
 * long-press dragging, and onDrag slides the boxes that a drag passes over. Sizes are integer
 * percentages of MainActivity.w and MainActivity.h.
 */
package valrodex.arc.MainFragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.CategoryList;
import valrodex.arc.ArcCustom.MultiClickRecyclerView;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Each category box registers this fragment as its drag listener, so onDrag gets events for every
 * box. The fields below hold views and data shared between onCreateView, the load click, the
 * background task and whenListIsLoaded.
 */
public class CategoryFragment extends Fragment implements View.OnDragListener {
    /**
     * Drag state lives in view tags compared with ==. A box counts as dragged or still only when
     * its tag is this exact String object, not merely equal text.
     */
    public static String DRAG_TAG = "moving_box_tag";
    public static String STILL_TAG = "still_box_tag";
    /**
     * Key under which ArrayHelper stores the package//category entries; getCategoryList reads it
     * and saveCategoriesList writes it.
     */
    public static String CATEGORY_LIST = "cat_list_array";
    Button loadCategory;
    /**
     * Filled either from saved entries or by GetAppCategory in the background, then read by
     * whenListIsLoaded. It is never cleared here, so each load appends to it.
     */
    ArrayList<CategoryList> categoryLists;
    SeekBar seekBar;
    ScrollView verticalScrollBar;
    LinearLayout verticalLay;
    GetColors getColors;
    Typeface typeface;
    /**
     * Replaced by every enter or exit animation, so it holds only the latest one.
     */
    Animation translateAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.category_fragment, container, false);
        getColors = new GetColors();
        loadCategory = (Button) v.findViewById(R.id.loadCategory);
        categoryLists = new ArrayList<>();
        seekBar = (SeekBar) v.findViewById(R.id.seekBar);
        verticalScrollBar = (ScrollView) v.findViewById(R.id.verticalScrollBar);
        verticalLay = (LinearLayout) v.findViewById(R.id.verticalLayMain);
        typeface = NewArcTheme.getFont(getActivity());

        // Saved entries are read once when the view is created, so the click handler works from
        // that snapshot.
        final ArrayList<String> savedArray = new ArrayList<>();
        savedArray.addAll(getCategoryList());
        loadCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches hide the button, so loading runs at most once per created view.
                if (savedArray.size() > 0) {
                    loadCategory.setVisibility(View.GONE);
                    for (int i = 0; i < savedArray.size(); i++) {
                        // Each entry has the form package//category, as written by
                        // whenListIsLoaded. For example, com.example.notes//PRODUCTIVITY gives
                        // package com.example.notes and category PRODUCTIVITY.
                        String[] packageCat = savedArray.get(i).split("//");
                        String cat = packageCat[1];
                        String packag = packageCat[0];

                        CategoryList categoryList = new CategoryList();
                        categoryList.setPackageName(packag);
                        categoryList.setCategory(cat);
                        categoryLists.add(categoryList);
                    }

                    whenListIsLoaded();
                } else {
                    loadCategory.setVisibility(View.GONE);
                    // With no saved entries, categories come from the network, and the task calls
                    // whenListIsLoaded when it finishes.
                    new GetAppCategory(getActivity()).execute();
                }
            }
        });
        // Top padding is 5% of MainActivity.h; with integer division, h = 1920 gives 96 px.
        verticalScrollBar.setPadding(0, MainActivity.h * 5 / 100, 0, 0);
        // With no thumb and a white tint on the progress drawable, the bar shows only as a white
        // progress line while GetAppCategory runs.
        seekBar.setThumb(null);
        seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The bar is 80% by 5% of the width and centred; w = 1080 gives 864 by 54 px.
        RelativeLayout.LayoutParams sekLP = new RelativeLayout.LayoutParams(MainActivity.w * 80 / 100, MainActivity.w * 5 / 100);
        sekLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        seekBar.setLayoutParams(sekLP);


        return v;
    }

    /**
     * Replaces the stored list under CATEGORY_LIST with the given entries.
     */
    void saveCategoriesList(ArrayList<String> stringArrayList) {
        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        arrayHelper.saveArray(CATEGORY_LIST, stringArrayList);
    }

    /**
     * Returns a new list holding the stored entries, so callers can change it without touching the
     * list ArrayHelper returned.
     */
    ArrayList<String> getCategoryList() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        stringArrayList.addAll(arrayHelper.getArray(CATEGORY_LIST));
        return stringArrayList;
    }

    /**
     * Needs categoryLists to be complete and must run on the UI thread, because it adds views to
     * verticalLay. It first persists every pair, then builds one box per distinct category.
     */
    void whenListIsLoaded() {

        Objects.requireNonNull(getActivity()).getApplicationContext().getPackageManager();
        // The set drops repeated categories but is case-sensitive, so Tools and TOOLS become two
        // boxes. Because the matching below ignores case, each of those boxes lists the apps of
        // both. Set order is not defined, so box order can change between loads.
        final HashSet<String> listOfCategories = new HashSet<>();
        final ArrayList<String> realList = new ArrayList<>();
        for (int i = 0; i < categoryLists.size(); i++) {
            listOfCategories.add(categoryLists.get(i).getCategory());
            // A null category is concatenated as the text null. After a reload it therefore comes
            // back as the string null rather than null.
            realList.add(categoryLists.get(i).getPackageName() + "//" + categoryLists.get(i).getCategory());
        }
        saveCategoriesList(realList);

        final ArrayList<String> categoryAsList = new ArrayList<>();
        categoryAsList.addAll(listOfCategories);
        for (int i = 0; i < categoryAsList.size(); i++) {
            String itemName = categoryAsList.get(i);
            LinearLayout boxLay = new LinearLayout(getActivity());
            LinearLayout.LayoutParams boxLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            boxLP.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            boxLay.setLayoutParams(boxLP);
            boxLay.setOrientation(LinearLayout.VERTICAL);
            // Primary colour with alpha 50 out of 255, roughly 20% opacity.
            boxLay.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 50));

            TextView categoryName = new TextView(getActivity());
            LinearLayout.LayoutParams cNP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            categoryName.setLayoutParams(cNP);
            categoryName.setText(itemName);
            categoryName.setTextColor(Color.parseColor("#fbfbfb"));
            boxLay.addView(categoryName);
            categoryName.setTypeface(typeface);
            verticalLay.addView(boxLay);
            ArrayList<String> getCategories = new ArrayList<>();

            for (int j = 0; j < categoryLists.size(); j++) {
                String category = categoryLists.get(j).getCategory();
                // Null-safe match: a null category matches only a null item name, and other
                // categories match ignoring case.
                if (category == null ? itemName == null : category.equalsIgnoreCase(itemName)) {
                    getCategories.add(categoryLists.get(j).getPackageName());
                }
            }
            final ArrayList<SettingsList> settingsLists = new ArrayList<>();
            for (int l = 0; l < getCategories.size(); l++) {
                String pkName = getCategories.get(l);

                // Apps in the saved list that are no longer in myAppList produce no icon. A
                // package that appears twice there produces two icons.
                for (int m = 0; m < MainActivity.myAppList.size(); m++) {
                    if (MainActivity.myAppList.get(m).pname.equalsIgnoreCase(pkName)) {
                        SettingsList settingsList = new SettingsList();
                        settingsList.setImageUrl(MainActivity.myAppList.get(m).icon);
                        settingsList.setWidgetName(MainActivity.myAppList.get(m).appname);
                        settingsLists.add(settingsList);
                    }
                }
            }

            final QuickSettingsAdapter adapter = new QuickSettingsAdapter(settingsLists);
            MultiClickRecyclerView recyclerView = new MultiClickRecyclerView(getActivity());
            // The grid starts collapsed at 14% of w (151 px for w = 1080). The title click toggles
            // between this height and wrap_content.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.w * 14 / 100));
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setAdapter(adapter);
            boxLay.addView(recyclerView);
            boxLay.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            // STILL_TAG lets onDrag treat this box as one that slides when a drag enters it.
            boxLay.setTag(STILL_TAG);
            boxLay.setOnDragListener(this);

            boxLay.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    // The box hides while its shadow is dragged, and DRAG_ENDED makes it visible
                    // again. The long-pressed view is the box itself, so the box becomes the
                    // drag's local state.
                    boxLay.setVisibility(View.INVISIBLE);
                    boxLay.setOnDragListener(CategoryFragment.this);
                    View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder(boxLay);
                    view.startDrag(null, shadowBuilder, view, 0);
                    // The tag is switched after startDrag. onDrag animates only when the dragged
                    // view carries DRAG_TAG.
                    view.setTag(CategoryFragment.DRAG_TAG);
                    return true;
                }
            });

            categoryName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // A height above the collapsed size means the grid is expanded, so it
                    // collapses; otherwise it expands to wrap all rows.
                    if (recyclerView.getHeight() > MainActivity.w * 14 / 100) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MainActivity.w * 14 / 100);
                        recyclerView.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        recyclerView.setLayoutParams(params);
                    }
                }
            });


        }


    }

    /**
     * Returning true for every event, including DRAG_STARTED, keeps each box receiving the later
     * events of the same drag.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        // The local state is the box passed to startDrag by its long-click listener.
        View draggedView = (View) event.getLocalState();


        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                // On entering a still box, that box slides toward the dragged box's slot; leaving
                // it slides the box back.
                if (targetView.getTag() == STILL_TAG && draggedView.getTag() == DRAG_TAG) {
                    gotoDraggedViewLocation(draggedView, draggedView, targetView);
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (targetView.getTag() == STILL_TAG && draggedView.getTag() == DRAG_TAG) {
                    comeBackToStillView(draggedView, draggedView, targetView);
                }

                break;

            // Every box with this listener gets DRAG_ENDED. Each box drops the slide it was
            // left with, so a box entered last goes back to its own slot. Only the dragged box is
            // invisible, so only it is shown again and re-tagged STILL_TAG. This is posted so it
            // runs after the event dispatch finishes.
            case DragEvent.ACTION_DRAG_ENDED:
                final View draggedView2 = (View) event.getLocalState();
                final View targetView2 = targetView;

                draggedView2.post(() -> {


                    HomeCircle.removeRemover();
                    // Clearing the animation drops the fill-after offset, so each box is drawn at
                    // its own slot again.
                    targetView2.clearAnimation();
                    if (targetView2.getVisibility() != View.VISIBLE) {
                        targetView2.setVisibility(View.VISIBLE);
                        draggedView2.setTag(STILL_TAG);
                    }
                });

                break;

            case DragEvent.ACTION_DRAG_STARTED:

                break;

        }


        return true;
    }

    /**
     * Both callers pass the dragged box as targetView and sourceView, so fromXDelta and fromYDelta
     * are 0. destinationView then moves by minus its offset from the dragged box. Example: dragged
     * box at y 200 and entered box at y 500 give toYDelta 300, so the animation runs from 0 to
     * -300. View animations change only drawing, so getLocationInWindow keeps reporting laid-out
     * slots.
     */
    void gotoDraggedViewLocation(View targetView, View sourceView, View destinationView) {
        int[] sourceLocation = new int[2];
        sourceView.getLocationInWindow(sourceLocation);

        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);

        int fromXDelta = sourceLocation[0] - targetLocation[0];
        int fromYDelta = sourceLocation[1] - targetLocation[1];

        int[] sourceLocation1 = new int[2];
        destinationView.getLocationInWindow(sourceLocation1);

        int[] targetLocation1 = new int[2];
        targetView.getLocationInWindow(targetLocation1);

        int toXDelta = sourceLocation1[0] - targetLocation[0];
        int toYDelta = sourceLocation1[1] - targetLocation1[1];

        // Fill-after holds the box at the end offset until DRAG_EXITED or DRAG_ENDED replaces or
        // clears the animation.
        translateAnimation = new TranslateAnimation(0, fromXDelta - toXDelta, 0, fromYDelta - toYDelta);
        translateAnimation.setDuration(200);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        destinationView.startAnimation(translateAnimation);

    }

    /**
     * Uses the same offset as gotoDraggedViewLocation but runs it in reverse, from the dragged
     * box's slot back to 0 over 200 ms.
     */
    void comeBackToStillView(View targetView, View sourceView, View destinationView) {
        int[] sourceLocation = new int[2];
        sourceView.getLocationInWindow(sourceLocation);

        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);

        int fromXDelta = sourceLocation[0] - targetLocation[0];
        int fromYDelta = sourceLocation[1] - targetLocation[1];

        int[] sourceLocation1 = new int[2];
        destinationView.getLocationInWindow(sourceLocation1);

        int[] targetLocation1 = new int[2];
        targetView.getLocationInWindow(targetLocation1);

        int toXDelta = sourceLocation1[0] - targetLocation[0];
        int toYDelta = sourceLocation1[1] - targetLocation1[1];

        translateAnimation = new TranslateAnimation(fromXDelta - toXDelta, 0, fromYDelta - toYDelta, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);

        destinationView.startAnimation(translateAnimation);


    }


    /**
     * Shows one category's apps as icon-and-name cells. It uses the fragment's typeface, resources
     * and activity, so it is an inner class bound to the fragment.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public LinearLayout singleList;

            /**
             * Sizes are set in code rather than the layout: a square icon of 11% of w (118 px for
             * w = 1080) and a centred one-line name.
             */
            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.appName);
                appIcon = (ImageView) view.findViewById(R.id.appIcon);
                singleList = (LinearLayout) view.findViewById(R.id.singleList);
                LinearLayout.LayoutParams imgLP2 = new LinearLayout.LayoutParams(MainActivity.w * 11 / 100, MainActivity.w * 11 / 100);
                imgLP2.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 2 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
                appIcon.setLayoutParams(imgLP2);
                singleList.setPadding(0, MainActivity.w * 1 / 100, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, MainActivity.w * 1 / 100, 0, 0);
                appName.setLayoutParams(params);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                singleList.setGravity(Gravity.CENTER);
                appName.setTextColor(Color.parseColor("#fbfbfb"));
            }
        }


        public QuickSettingsAdapter(List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            SettingsList arcList = arcDialogLists.get(position);
            holder.appName.setText(arcList.getWidgetName());

            holder.appIcon.setImageDrawable(arcList.getImageUrl());

            holder.appName.setTypeface(typeface);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list at the bound position, so the toast names the app in that
                    // cell.
                    Toast.makeText(getActivity(), arcDialogLists.get(position).getWidgetName(), Toast.LENGTH_SHORT).show();
                }
            });


        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }

    /**
     * The shadow is the dragged view drawn at its own size, held at its centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            int width = getView().getWidth();
            int height = getView().getHeight();
            size.set(width, height);
            // size was just set to the view's width and height. In onDrawShadow both scale factors
            // are therefore 1 while the view keeps its size, and the shadow is unscaled.
            mScaleFactor = size;
            // A centre touch point keeps the shadow centred under the finger.
            touch.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                    mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }
    }

    /**
     * Fetches each installed app's category off the UI thread, appending to categoryLists and
     * publishing progress per app. It then hands over to whenListIsLoaded on the UI thread.
     */
    public class GetAppCategory extends AsyncTask<String, Integer, String> {
        public static final String APP_URL = "https://play.google.com/store/apps/details?id=";
        private final String CATEGORY_STRING = "category/";
        /**
         * Length of CATEGORY_STRING, used to skip past it in an href.
         */
        private final int cat_size = 9;
        private final String CATEGORY_GAME_STRING = "GAME_";
        private PackageManager pm = null;
        /**
         * Checked with contains on the whole string, so any package name that is a substring of
         * it, such as com.android.calc, is treated as listed.
         */
        private final String extractionApps = "com.android.providers.downloads.ui, com.android.contacts, com.android.gallery3d, com.android.vending, com.android.calculator2, com.android.calculator, com.android.deskclock, com.android.messaging, com.android.settings, com.android.stk";
        private final String TAG = "GetAppCategory";
        private Context appContext = null;

        public GetAppCategory(Context context) {
            appContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekBar.setVisibility(View.VISIBLE);
            // Max is the app count while progress is the loop index, so with 40 apps the bar goes
            // from 0 to 39 of 40.
            seekBar.setMax(MainActivity.myAppList.size());
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            seekBar.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Apps are handled one at a time with one blocking page fetch each. An exception for
            // one app is logged and the loop moves on.
            for (int i = 0; i < MainActivity.myAppList.size(); i++) {
                String pkName = MainActivity.myAppList.get(i).pname;
                String category = null;
                try {
                    pm = appContext.getPackageManager();
                    // A null name, or one of length 0 or 1, adds no entry, but progress is still
                    // published.
                    if (pkName != null && pkName.length() > 1) {
                        // A package: prefix is stripped first, so package:com.example.app is
                        // looked up as com.example.app.
                        if (pkName.contains("package:"))
                            pkName = pkName.replace("package:", "");
                        category = parseAndExtractCategory(pkName);

                        CategoryList categoryList = new CategoryList();
                        categoryList.setCategory(category);
                        categoryList.setPackageName(pkName);
                        // Appended on the background thread; whenListIsLoaded reads the list only
                        // from onPostExecute, after the loop has ended.
                        categoryLists.add(categoryList);
                        Log.i(TAG, "package :" + pkName);
                        Log.i(TAG, "APP_CATEGORY: " + category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress(i);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            seekBar.setVisibility(View.GONE);
            // A fragment that has left its activity builds no boxes.
            if (getActivity() != null)
                whenListIsLoaded();
        }


        /**
         * Returns OTHERS for listed packages or when the fetch throws IOException. Returns null
         * when no page comes back, no genre is found, or any other exception occurs. Otherwise
         * returns the genre text with entities and underscores rewritten.
         */
        private String parseAndExtractCategory(String packageName) {
            String category = "OTHERS"; // set as others
            String categoryExtractionUrl = APP_URL + packageName + "&hl=en";
            Document doc = null;
            String appCategoryString = null;
            try {

                // no need to bother .
                if (extractionApps.contains(packageName))
                    return category;

                try {
                    // Blocking network fetch and HTML parse of the store page, so it must stay off
                    // the UI thread.
                    doc = Jsoup.connect(categoryExtractionUrl).get();

                    if (doc == null)
                        return appCategoryString;

                    // The first link with itemprop=genre holds the category name as its text.
                    Element dom = doc.select("a[itemprop=genre]").first();
                    String appCategoryFromDom = null;
                    if (dom != null)
                        appCategoryFromDom = dom.text();

                    // ensure the data is valid
                    if (appCategoryFromDom == null || appCategoryFromDom.length() < 1) {
                        Elements elements = doc.select("a[itemprop=genre]");


                        if (elements != null) {
                            if(appCategoryFromDom == null || appCategoryFromDom.length() < 2) {
                                // Fallback when the link text is empty: Elements.attr gives the
                                // absolute href of the first matched element that has one.
                                String appCategoryHref = elements.attr("abs:href");
                                if (appCategoryHref != null && appCategoryHref.length() > 4) {
                                    if (appCategoryHref.contains(CATEGORY_STRING))
                                        appCategoryFromDom = getCategoryTypeByHref(appCategoryHref);
                                }
                            }
                        }

                    }

                    // Double check the parsed data and then return
                    if (appCategoryFromDom != null && appCategoryFromDom.length() > 1)
                        appCategoryFromDom = replaceSpecialCharacter(appCategoryFromDom);

                    return appCategoryFromDom;

                } catch (IOException e) {
                    e.printStackTrace();
                    return category;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return appCategoryString;

        }


        /**
         * Takes everything after category/ in the href. For .../category/GAME_PUZZLE it gets
         * GAME_PUZZLE, which contains GAME_ and becomes GAMES, while .../category/TOOLS stays
         * TOOLS. Any text after the category, such as a query, is kept.
         */
        private String getCategoryTypeByHref(String appCategoryHref) {

            String categoryType = null;

            try {
                // parse the link to get the category type

                categoryType = appCategoryHref.substring(appCategoryHref.indexOf(CATEGORY_STRING) + cat_size, appCategoryHref.length());

                if (categoryType != null && categoryType.length() > 1) {
                    if (categoryType.contains(CATEGORY_GAME_STRING)) {
                        categoryType = "GAMES";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return categoryType;

        }

        /**
         * Order matters: _AND_ is replaced before single underscores, so MAPS_AND_NAVIGATION
         * becomes MAPS & NAVIGATION. Swapping the two steps would give MAPS AND NAVIGATION.
         */
        private String replaceSpecialCharacter(String parsedData) {

            try {
                if (parsedData.contains("&amp;")) {
                    parsedData = parsedData.replace("&amp;", " & ");
                }

                if (parsedData.contains("_AND_")) {
                    parsedData = parsedData.replace("_AND_", " & ");
                }

                if (parsedData.contains("_")) {
                    parsedData = parsedData.replace("_", " ");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return parsedData;

        }
    }
}
