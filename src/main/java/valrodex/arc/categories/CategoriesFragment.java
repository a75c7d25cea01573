/*
 * Builds a scrollable, drag-reorderable stack of app collections, each drawn as a card with a
 * title, a drag handle, an overflow menu and a four-column grid of apps. loadCategories reads the
 * ordered category keys through ArrayHelper and, for each key, fills a SettingsList list either
 * from the newest installs or from the packages stored under that key. It then wires the grid
 * adapter, swap persistence and the menu actions. The cards are rebuilt on a "reload_cat" local
 * broadcast, after menu actions that change the stored list, and on resume when
 * Constants.reloadCat is set. onAttach must set context before onCreate registers the receiver,
 * and onCreateView must bind the views and editor before any rebuild runs.
 */
package valrodex.arc.categories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.R;
import valrodex.arc.Themes.MyTheme;
import valrodex.arc.Widgets.helper.SimpleItemTouchHelperCallback;

import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class CategoriesFragment extends Fragment {
    /**
     * Static, so it holds the top bar from whichever instance last ran onCreateView.
     */
    public static RelativeLayout toplay;
    /**
     * Screen width and height in pixels, set in onCreateView; most sizes are percentages of w,
     * e.g. 3*w/100 on a 1080 px wide screen gives 32 px after integer division.
     */
    int w, h;
    /**
     * Category key whose card is filled from the newest installed apps, with its stored packages
     * appended after them.
     */
    public static String RECENT_APPS = "custom_valrodex_new_apps";
    /**
     * Added to the stored list on first launch but removed before cards are drawn, so it is kept
     * in storage yet never shown here.
     */
    public static String MOST_USED_APPS = "most_used_apps";
    public static String FIRST_LAUNCH_CAT = "first_launch_cat";
    /**
     * Static like toplay; its icon is chosen again on each loadCategories call.
     */
    public static ImageView addbutton;
    /**
     * Each child is one card, and a child's index matches its key's position in the list
     * loadCategories iterates, which the swap listener relies on.
     */
    DragLinearLayout categories_layout;
    RelativeLayout mainlay;
    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Editor for the "MyPrefs" store; writes go through commit(), so they finish before the next
     * line runs.
     */
    android.content.SharedPreferences.Editor editor;
    ScrollView scrollView;
    TextView cat_text, premium_feature;
    Typeface typeface;
    /**
     * Rebuilds every card each time a "reload_cat" broadcast arrives; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mMessageReceiver4 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCategories();
        }
    };
/**
 * Compares the key case-insensitively against the known category constants and returns the
 * matching localized title; a key that matches none is returned unchanged, e.g. RECENT_APPS in any
 * letter case yields the recent_install_apps string.
 */
private String getCatName(String name){
    if(name.equalsIgnoreCase(Constants.FIREBASE_SOCIAL_APPS)){
        name = getResources().getString(R.string.category_social);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_MEDIA_APPS)){
        name = getResources().getString(R.string.category_media);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_VIDEO_APPS)){
        name = getResources().getString(R.string.category_video);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_GAME_APPS)){
        name = getResources().getString(R.string.category_games);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_SHOPPING_APPS)){
        name = getResources().getString(R.string.category_shopping);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_KIDS_APPS)){
        name = getResources().getString(R.string.category_kids);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_LIFESTYLE_APPS)){
        name = getResources().getString(R.string.category_lifestyle);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_MUSIC_APPS)){
        name = getResources().getString(R.string.category_music);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_PHOTOS_APPS)){
        name = getResources().getString(R.string.category_photos);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_PRODUCTIVITY_APPS)){
        name = getResources().getString(R.string.category_productivity);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_TOOLS_APPS)){
        name = getResources().getString(R.string.category_tools);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_BUISNESS_APPS)){
        name = getResources().getString(R.string.category_buisness);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_COMMUNICATION_APPS)){
        name = getResources().getString(R.string.category_communication);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_ENTERTAINMENT_APPS)){
        name = getResources().getString(R.string.category_entertainment);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_TRANSPORT_APPS)){
        name = getResources().getString(R.string.category_transport);
    }else if(name.equalsIgnoreCase(Constants.FIREBASE_PERSONALIZATION_APPS)){
        name = getResources().getString(R.string.category_personalization);
    }else if(name.equalsIgnoreCase(RECENT_APPS)){
        name = getResources().getString(R.string.recent_install_apps);
    }else if(name.equalsIgnoreCase(MOST_USED_APPS)) {
        name = getResources().getString(R.string.frequent_apps);
    }
    return name;
}
    /**
     * Returns true when PackageManager finds the package and false on NameNotFoundException; it
     * reads the context field, so onAttach must have run.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm=context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    /**
     * Clears and recreates all cards from stored data, so it can run any number of times; it needs
     * categories_layout, addbutton, editor, w and h from onCreateView to be set first.
     */
    protected void loadCategories(){
        ArrayHelper arrayHelper = new ArrayHelper(context);
        // Hidden apps are stored as package names and are matched against each app's package.
        ArrayList<String> hideAppsList = new ArrayList<String>(arrayHelper.getArray(MainActivity.hideAppsList));

        // Read once per rebuild and used for every card's background choice.
        String themeName = Constants.getThemeName(context);

        // This local font shadows the field, so each rebuild picks up the current theme font.
        Typeface typeface = NewArcTheme.getFont(context);
        // Without clearing, each rebuild would append a second copy of every card.
        categories_layout.removeAllViews();

        // Order in this list is the on-screen order of the cards.
        ArrayList<String> nameOfCategories = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
        // Shadows the field but opens the same "MyPrefs" store; mode 0 is MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", 0);
        String iconPackPref = MainActivity.getSelectedIconPack(context);


        if(Constants.getThemeName(context).equalsIgnoreCase("")){
            IconDrawable iconDrawable = new IconDrawable(context, FontAwesomeIcons.fa_plus).color(Color.parseColor("#fbfbfb"));
            addbutton.setImageDrawable(iconDrawable);
        }else{
            Drawable draw = MyTheme.getAddButton(context);
            addbutton.setImageDrawable(draw);}
        // The flag reads as empty until this block writes "done", so the two built-in keys are
        // merged into the stored list only once per preferences store.
        if(sharedPreferences.getString(FIRST_LAUNCH_CAT,"").equalsIgnoreCase("")){
            ArrayList<String> catList = new ArrayList<>();
            catList.add(RECENT_APPS);
            catList.add(MOST_USED_APPS);
            for (String category : catList) {
                // The contains check keeps a key that is already stored from being added twice.
                if (!nameOfCategories.contains(category)) nameOfCategories.add(category);
            }
            arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,nameOfCategories);
            editor.putString(FIRST_LAUNCH_CAT,"done");
            editor.commit();
        }

        // Only the in-memory copy loses the key; e.g. stored [RECENT_APPS, Social, MOST_USED_APPS]
        // draws cards for RECENT_APPS and Social.
        if(nameOfCategories.contains(MOST_USED_APPS)){
            nameOfCategories.remove(MOST_USED_APPS);
        }

        // i is both the card's child index in categories_layout and its position in
        // nameOfCategories.
        for(int i = 0;i<nameOfCategories.size();i++){
            final String cat = nameOfCategories.get(i);

            // Card: a vertical layout holding a header row, then the app grid.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Added before it is filled, so its child index equals i.
            categories_layout.addView(linearLayout);
            linearLayout.setPadding(3*w/100,3*w/100,3*w/100,3*w/100);

            RelativeLayout relativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams relative_pm = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(relative_pm);
            linearLayout.addView(relativeLayout);

            final TextView category_name = new TextView(context);
            category_name.setText(getCatName(cat));
            category_name.setTypeface(typeface);
            category_name.setTextColor(Color.WHITE);
            relativeLayout.addView(category_name);
            category_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

            ImageView dragbar = new ImageView(context);
            // Drag handle sized 9% by 4% of w and set 7% of w in from the end so it sits left of
            // the overflow icon; at w=1080 that is 97 by 43 px with a 75 px margin.
            RelativeLayout.LayoutParams dragbar_pm = new RelativeLayout.LayoutParams((9 * w / 100), (4 * w / 100));
            dragbar_pm.addRule(RelativeLayout.CENTER_VERTICAL);
            dragbar.setLayoutParams(dragbar_pm);
            dragbar.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_drag).color(Color.parseColor("#fbfbfb")));
            // These rules go into the params object already attached to the handle, so they take
            // effect at layout.
            dragbar_pm.addRule(RelativeLayout.ALIGN_PARENT_END);
            dragbar_pm.setMargins(0,0,7*w/100,0);
            relativeLayout.addView(dragbar);

            ImageView more = new ImageView(context);
            // Overflow icon, 4% by 6% of w, pinned to the end of the header.
            RelativeLayout.LayoutParams more_pm = new RelativeLayout.LayoutParams((4*w/100), (6 * w / 100));
            more_pm.addRule(RelativeLayout.ALIGN_PARENT_END);
            more_pm.addRule(RelativeLayout.CENTER_VERTICAL);
            more.setLayoutParams(more_pm);
            more.setImageDrawable(new IconDrawable(context,IoniconsIcons.ion_android_more_vertical).color(Color.parseColor("#fbfbfb")));
            relativeLayout.addView(more);
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

            RecyclerView recyclerView = new RecyclerView(context);

            ArrayList<SettingsList> arrayList = new ArrayList<>();

            // Stored package names for this key; for RECENT_APPS they are read as well and added
            // after the recent list.
            ArrayList<String> catAppArray = arrayHelper.getArray(cat);
            if(cat.equalsIgnoreCase(RECENT_APPS)){
                // A copy, so sorting does not reorder MainActivity.allAppsList itself.
                ArrayList<ResolveInfo> mApps1 = new ArrayList<ResolveInfo>(MainActivity.allAppsList);

                final PackageManager packageManager = context.getPackageManager();
                // Newest installs first
                Collections.sort(mApps1,  new Comparator<ResolveInfo>(){
                    // Looks up both packages on every comparison; if either is not found, the pair
                    // is treated as equal.
                    public int compare(ResolveInfo o1, ResolveInfo o2) {
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = new Date(packageManager.getPackageInfo(o1.activityInfo.packageName, 0).firstInstallTime);
                            date2 = new Date(packageManager.getPackageInfo(o2.activityInfo.packageName, 0).firstInstallTime);
                            return date2.compareTo(date1);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }

                });

                // Drops this launcher's own entries by matching them against context's package
                // name.
                for(int j=0;j<mApps1.size();j++){
                    if(mApps1.get(j).activityInfo.packageName.equalsIgnoreCase(context.getPackageName())){
                        mApps1.remove(j);
                    }
                }
                List<ResolveInfo> untitledlist = new ArrayList<>();
                // Keeps at most the ten newest; subList returns a view of mApps1, which is why it
                // is copied into an independent list below before any removal.
                if (mApps1.size() > 10) {
                    untitledlist = mApps1.subList(0, 10);
                } else {
                    untitledlist.addAll(mApps1);
                }

                // Copy whose iterator removals cannot alter mApps1.
                ArrayList<ResolveInfo> mApps = new ArrayList<ResolveInfo>(untitledlist);

                ArrayList<String>mainhiddenapplist = new ArrayList<String>(arrayHelper.getArray(MainActivity.hideAppsList));
                // Removes every app whose package name equals a hidden-list entry, ignoring case.
                // This only runs once MainActivity.myAppList is set.
                if(MainActivity.myAppList!=null) {

                    // Each hidden entry makes one full pass over the list; hiding runs after the
                    // cut to ten, so e.g. ten newest apps with two of them hidden leave eight
                    // entries.
                    for (int o = 0; o < mainhiddenapplist.size(); o++) {

                        Iterator<ResolveInfo> mRunningAppsIter = mApps.iterator();
                        while (mRunningAppsIter.hasNext()) {
                            ResolveInfo currentObjectInList = mRunningAppsIter.next();

                            if (currentObjectInList .activityInfo.packageName.equalsIgnoreCase(mainhiddenapplist.get(o))) {
                                mRunningAppsIter.remove();
                            }
                        }
                    }
                }
                // Each remaining app becomes one grid entry, with its icon resolved through the
                // selected icon pack.
                for(int i3 = 0;i3<mApps.size();i3++){
                    SettingsList settingsList = new SettingsList();
                    String pack = mApps.get(i3).activityInfo.packageName;
                    // This is the activity class name; the user-visible label is loaded separately
                    // on the next line.
                    String labelname = mApps.get(i3).activityInfo.name;
                    String label = String.valueOf(mApps.get(i3).activityInfo.loadLabel(packageManager));
                    settingsList.setImageUrl(Constants.getAppIcon(context,pack,labelname,iconPackPref));
                    settingsList.setPackName(pack);
                    settingsList.setDesc(label);
                    // "package//activity" identifies the launcher activity.
                    settingsList.setWidgetName(pack+"//"+labelname);
                    arrayList.add(settingsList);
                }
            }

            for (int j = 0; j < categories_layout.getChildCount(); j++) {
                View v = categories_layout.getChildAt(j);
                categories_layout.setViewDraggable(v, dragbar);
            }

            // Swaps the two keys in nameOfCategories and saves it, appending MOST_USED_APPS at the
            // end if storage still holds it; e.g. [A, B, C] with 0 and 2 swapped saves [C, B, A,
            // MOST_USED_APPS].
            categories_layout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                    Collections.swap(nameOfCategories,firstPosition,secondPosition);
                    ArrayList<String> toSave = new ArrayList<>(nameOfCategories);
                    if(arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS).contains(MOST_USED_APPS)){
                        toSave.add(MOST_USED_APPS);
                    }
                    arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,toSave);
                }
            });

            // Each stored package adds every launcher activity it has, in stored order, unless
            // that package is hidden. A package that is no longer installed
            // yields nothing.
            for(int j = 0;j<catAppArray.size();j++){
                String packName = catAppArray.get(j);
                Log.e("isPackageExisted",packName);
                if (MainActivity.myAppList != null) {

                    // Copies the full app list on each stored package; every launcher activity of
                    // a matching package gives its own entry.
                    ArrayList<ResolveInfo> mApps = new ArrayList<ResolveInfo>(MainActivity.allAppsList);

                    for (int k = 0; k < mApps.size(); k++) {
                        if (packName.equalsIgnoreCase(mApps.get(k).activityInfo.packageName)) {

                            String label = String.valueOf(mApps.get(k).activityInfo.loadLabel(context.getPackageManager()));
                            String pack = mApps.get(k).activityInfo.packageName;
                            String labelname = mApps.get(k).activityInfo.name;

                            SettingsList settingsList = new SettingsList();
                            settingsList.setWidgetName(pack+"//"+labelname);
                            settingsList.setPackName(pack);
                            settingsList.setDesc(label);
                            settingsList.setImageUrl(Constants.getAppIcon(context,pack,labelname,iconPackPref));
                            // The entry is built first and dropped if its package is in
                            // hideAppsList; this contains check is case-sensitive, unlike the
                            // case-insensitive hidden match in the recent branch.
                            if(!hideAppsList.contains(pack)){
                                arrayList.add(settingsList);
                            }
                        }
                    }
                }
            }
            // The adapter gets the finished list and this card's key.
            CategoriesAdapter categoriesAdapter = new CategoriesAdapter(context,arrayList,cat);
            recyclerView.setAdapter(categoriesAdapter);
            linearLayout.addView(recyclerView);

            // Item gestures inside this grid are handled through a callback built on the same
            // adapter.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(categoriesAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);

            if(themeName.equalsIgnoreCase("")){
                // Default card: a border of w/300 (3 px at 1080) in the bold color, a black fill
                // whose 0x99 alpha is 60% opacity, and a corner radius of 3% of w.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(w/300, Constants.getBoldColor(context,255));
                gradientDrawable.setColor(Color.parseColor("#99000000"));
                gradientDrawable.setCornerRadius(3*w/100);
                linearLayout.setBackground(gradientDrawable);
            }else{
                Drawable draw = MyTheme.getWigetBack(context);
                linearLayout.setBackground(draw);
            }

            // Copies the loop index into a final local so the click listener below can use it.
            final int finalI = i;
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // A new popup menu is built on every tap of the overflow icon.
                    final QuickAction quickAction = new QuickAction(context);
                    ActionItem delete = new ActionItem(R.drawable.ic_launcher_background, getString(R.string.remove_collection));
                    ActionItem addApp = new ActionItem(R.drawable.ic_launcher_background, getString(R.string.add_apps));
                    ActionItem removeApp = new ActionItem(R.drawable.ic_launcher_background,getString(R.string.remove_apps));
                    quickAction.setColor(Constants.getBoldColor(context,180));
                    quickAction.setTextColor(Color.parseColor("#fbfbfb"));
                    quickAction.addActionItem(delete);
                    quickAction.addActionItem(removeApp);
                    quickAction.addActionItem(addApp);

                    quickAction.show(view);
                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(ActionItem item) {
                            if(item==addApp){
                                // Passes the card index as a string and the displayed, localized
                                // title rather than the stored key.
                                Intent intent = new Intent(context ,EditCategoriesBox.class);
                                intent.putExtra("WHICH_ONE",""+finalI);
                                intent.putExtra("CAT_NAME",category_name.getText().toString());
                                startActivity(intent);
                            }else
                            if(item==removeApp){
                                // Edit mode is global: the first tap marks this key as editable
                                // and refreshes only this grid; the next tap on any card turns it
                                // off and rebuilds all cards.
                                if(Constants.EDIT_CAT_BOX){
                                    Constants.EDIT_CAT_BOX = false;
                                    Constants.EDITABLE_BOX = "EDITABLE_BOX";
                                    loadCategories();
                                }else{
                                    Constants.EDIT_CAT_BOX = true;
                                    Constants.EDITABLE_BOX = cat;
                                    categoriesAdapter.notifyDataSetChanged();
                                }
                            }else
                            if(item==delete){
                                // Re-reads the stored list, which still holds MOST_USED_APPS, and
                                // removes the first entry equal to this key before saving and
                                // rebuilding.
                                ArrayList<String> catList = arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS);
                                catList.remove(cat);
                                arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS,catList);
                                loadCategories();
                            }

                        }
                    });
                }
            });


            // Gives the grid one row of 20% of w per four apps; e.g. 7 apps at w=1080 gives 2 rows
            // of 216 px, which is 432 px. Counts up to 4, counts of 29 to 32 that reach the last
            // branch, and counts above 32 fall through as stated below.
            int gridHeight = 0;
            if(arrayList.size()>=5 && arrayList.size()<=8){
                gridHeight = (2*(w*20/100));
            }else if(arrayList.size()>=9 && arrayList.size()<=12){
                gridHeight = (3*(w*20/100));
            }else if(arrayList.size()>=13 && arrayList.size()<=16){
                gridHeight = (4*(w*20/100));
            }else if(arrayList.size()>=17 && arrayList.size()<=20){
                gridHeight = (5*(w*20/100));
            }else if(arrayList.size()>=21 && arrayList.size()<=24){
                gridHeight = (6*(w*20/100));
            }else if(arrayList.size()>=25 && arrayList.size()<=28){
                gridHeight = (7*(w*20/100));
            }else if(arrayList.size()>=26 && arrayList.size()<=32){
                // Counts 26 to 28 are already taken by the branch above, so only 29 to 32 reach
                // this one.
                gridHeight = (8*(w*20/100));
            }else{
                // Counts from 0 to 4 and above 32 are not given a fixed height.
                gridHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,gridHeight));
            // Four columns, which is the row size the height table above assumes.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context,4);
            recyclerView.setLayoutManager(mLayoutManager);

            // Cards with five apps or fewer get a fixed height of 19% of h on small phones and 16%
            // otherwise; at h=2340 that is 444 or 374 px. Larger cards wrap their content.
            if(arrayList.size()<=5){
                if(Constants.isSmallPhone(context)){
                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,19*h/100);
                    linearparams.setMargins(2*w/100,0,2*w/100,3*w/100);
                    linearLayout.setLayoutParams(linearparams);
                }else{
                    LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,16*h/100);
                    linearparams.setMargins(2*w/100,0,2*w/100,3*w/100);
                    linearLayout.setLayoutParams(linearparams);
                }
            }else{
                LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                linearparams.setMargins(2*w/100,0,2*w/100,3*w/100);
                linearLayout.setLayoutParams(linearparams);
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for every later step; onCreate and all view building read this field.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes a missing context fail right away instead of inside the broadcast
        // manager.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(mMessageReceiver4,
                new IntentFilter("reload_cat"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.categories_fragment, container, false);
        // Screen size is cached before any size math below uses it.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        sharedPreferences = context.getSharedPreferences("MyPrefs",context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        typeface= NewArcTheme.getFont(context);

        mainlay = (RelativeLayout) v.findViewById(R.id.mainlay);
        // Fully transparent, so whatever is behind the fragment shows through.
        mainlay.setBackgroundColor(Color.parseColor("#00000000"));

        toplay = (RelativeLayout)v.findViewById(R.id.toplay);
        addbutton = v.findViewById(R.id.getAllCats);
        // Square add button, 12% of w per side, e.g. 129 px at w=1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(12*w/100, 12*w/100);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        addbutton.setLayoutParams(params);
        addbutton.setPadding(3*w/100,3*w/100,3*w/100,3*w/100);
        premium_feature = (TextView) v.findViewById(R.id.premium_feature);
        premium_feature.setPadding(3*w/100,3*w/100,3*w/100,3*w/100);
        premium_feature.setBackgroundColor(Constants.getBoldColor(context,255));
        // Starts hidden; a tap hides it again and opens ArcInAppPage.
        premium_feature.setVisibility(View.GONE);
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                premium_feature.setVisibility(View.GONE);
                startActivity(new Intent(context,ArcInAppPage.class));
            }
        });
        cat_text=(TextView) v.findViewById(R.id.cat_text);
        cat_text.setPadding(2*w/100,2*w/100,2*w/100,2*w/100);
        cat_text.setTypeface(typeface);
        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final QuickAction quickAction = new QuickAction(context);
                ActionItem add = new ActionItem(R.drawable.ic_launcher_background, getString(R.string.select_collection));
                ActionItem createOwn = new ActionItem(R.drawable.ic_launcher_background, getString(R.string.create_own_collection));
                quickAction.setColor(Constants.getBoldColor(context,255));
                quickAction.setTextColor(Color.parseColor("#fbfbfb"));
                // createOwn is added first, so it is listed above the select option.
                quickAction.addActionItem(createOwn);
                quickAction.addActionItem(add);

                quickAction.show(view);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        if(item==add ){
                            // The dialog is only shown while the host activity exists and is not
                            // finishing.
                            if(getActivity()!=null && !getActivity().isFinishing()){
                                AllCatDialog.showDialog(context);
                            }
                        }else if(item==createOwn){
                            startActivity(new Intent(context, CreateCategory.class));
                        }
                    }
                });

            }
        });
        // loadCategories draws into this container, so no rebuild may run before this line.
        categories_layout = v.findViewById(R.id.categories_layout);



        scrollView = v.findViewById(R.id.scrollable_view);


        return v;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops when the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver4);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only on request and clears the flag first, so one request gives one rebuild;
        // the font field and title are refreshed too.
        if (Constants.reloadCat) {
            typeface = NewArcTheme.getFont(context);
            Constants.reloadCat = false;
            cat_text.setTypeface(typeface);
            loadCategories();

        }

    }

}
