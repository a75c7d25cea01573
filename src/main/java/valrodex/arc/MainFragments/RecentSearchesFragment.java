/*
 * Shows two grids in the search panel: apps that were searched recently and contacts that were
 * searched recently. onCreateView sizes the views from the screen width. It then calls
 * settingViews to load the header icons and font, updateRecentSearches to rebuild the app grid
 * from persisted "package//class[//hash]" strings after dropping hidden apps, and Contactlist to
 * start a background lookup of stored contact IDs when permission and a setting allow. Each
 * adapter wraps a list that the fragment clears, refills and then notifies. Tapping an app
 * launches it after a short delay, and a long press opens a popup to show options, pin the app to
 * home or uninstall it, with the uninstall result coming back through onActivityResult.
 */
package valrodex.arc.MainFragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModelSaveList;
import valrodex.arc.CustomLists.ContactsSingle;
import valrodex.arc.MainActivity;
import valrodex.arc.MyTouchListner;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class RecentSearchesFragment extends Fragment {

    /**
     * Set to the latest fragment in onCreateView and never cleared here, so getInstance returns
     * null until a view has been created.
     */
    private static RecentSearchesFragment instance;

    /** The panel on screen, for the screens that hide apps. */
    public static RecentSearchesFragment getInstance() {
        return instance;
    }

    /**
     * Stored in onAttach and used by both adapters and the popup, so those need the fragment
     * attached.
     */
    Context context;
    /**
     * Parsed models for the app grid, in the same order as appsRecentList. AllAppsAdapter holds
     * this exact list object, so it is cleared and refilled rather than reassigned.
     */
    ArrayList<AppInfoModelSaveList> appstoadd;
    AllAppsAdapter allAppsAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Raw persisted entries of the form package//class or package//class//userHash.
     */
    ArrayList<String> appsRecentList;
    RecyclerView appsRecylerview,frequentRecyler;
    GetColors getColors;
    LinearLayout freqeunt_apps_lay, frequentLay;
    ImageView apps_icon, frequentText;
    ArrayHelper arrayHelper;
    /**
     * Screen width and height in pixels from the display metrics, set in onCreateView. The popup
     * stroke and offset use these, while the layout sizes use MainActivity.w.
     */
    int w,h;
    /**
     * Placeholder for contacts with no photo. It is static and assigned in settingViews, which
     * runs before the contact adapter has anything to bind.
     */
    public static Drawable contactAnony;
    /**
     * Request code for the uninstall intent, matched in onActivityResult.
     */
    public static int FROM_UNINSTALL = 101;
    ContactsAdapter contactsAdapter;
    /**
     * Static list wrapped by ContactsAdapter. onCreateView replaces it before building the
     * adapter, and after that it is only cleared and refilled, so the adapter keeps seeing the
     * same object.
     */
    public static ArrayList<ContactsSingle> allContactList = new ArrayList<>();
    /**
     * Theme font set in settingViews and applied at bind time in both grids.
     */
    Typeface typeface;

    /**
     * Decides whether the contacts row loads at all. It hides the row when READ_CONTACTS is not
     * granted or the recent-contact setting is off; otherwise it starts loadContactsBackground,
     * which shows or hides the row itself once it finishes.
     */
    public void Contactlist() {

        // True when READ_CONTACTS is not granted.
        boolean isContactPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED;

        if(isContactPermission)
        {
            frequentLay.setVisibility(View.GONE);

        }
        else if(!Constants.isRecentContactShown(getActivity()))
        {
            frequentLay.setVisibility(View.GONE);

        }

        else {
            new loadContactsBackground().execute();
        }
    }

    /**
     * Looks up a user-chosen icon for a component key in MainActivity's custom list, where each
     * entry is key//iconPackage//resourceId. It returns the first drawable from a matching entry
     * that resolves; a matching entry whose package is missing or whose resource is not found is
     * skipped and the search goes on. For example, "ComponentInfo{a.b/a.b.Main}//x.y//123" matches
     * the key "componentinfo{a.b/a.b.main}" because case is ignored, and resource 123 is then read
     * from package x.y. Returns null when the list is empty or nothing resolves.
     */
    Drawable CustomIcons(String key) {

        ArrayList<String> customList = MainActivity.getCustomList(getActivity());

        if (customList.size() == 0) {
            return null;
        }

        for (int i = 0; i < customList.size(); i++) {

            String single = customList.get(i);
            String[] pieces = single.split("//");
            String packname = pieces[0];
            String packn = pieces[1];
            String val = pieces[2];

            Log.e("VALUES", packname + " " + packn + " " + val);

            if (key.equalsIgnoreCase(packname)) {

                Drawable iconbitmap = null;

                try {
                    // The numeric ID belongs to the icon package, so it is resolved against that
                    // package's resources and not this app's.
                    Resources resources = getActivity().getPackageManager().getResourcesForApplication(packn);
                    try {

                        iconbitmap = resources.getDrawable(Integer.parseInt(val));
                    } catch (Resources.NotFoundException e) {
                        iconbitmap = null;
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (iconbitmap != null) {
                    return iconbitmap;

                }
            }
        }

        return null;

    }

    /**
     * Contact IDs stored under SEARCHED_CONTACT_KEY, read through a fresh ArrayHelper.
     * loadContactsBackground queries each of them.
     */
    ArrayList<String> getContactSearch() {

        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        ArrayList<String> stringArrayList = arrayHelper.getArray(MainActivity.SEARCHED_CONTACT_KEY);

        return stringArrayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the uninstall request is handled, and only a RESULT_OK answer, which the system
        // sends back because the intent asked for EXTRA_RETURN_RESULT. A cancelled uninstall
        // changes nothing here.
        if (requestCode == FROM_UNINSTALL) {
            if (resultCode == Activity.RESULT_OK) {

                Toast.makeText(context, "App Uninstalled", Toast.LENGTH_SHORT).show();
                ApplyChanges.now(true);

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recent_searches_fragment, container, false);
        // Published before the rest of the setup so that getInstance can reach this fragment from
        // other screens.
        instance = this;

        getColors = new GetColors();
        // Same "MyPrefs" file that showHideRecentList reads the recent-apps flag from.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        // A fresh list for each view creation. This must happen before the ContactsAdapter below
        // is built around it.
        allContactList = new ArrayList<>();
        appsRecylerview = view.findViewById(R.id.recent_results_recyler);
        apps_icon = view.findViewById(R.id.apps_icon);

        frequentLay = view.findViewById(R.id.frequently_contacted_lay);
        freqeunt_apps_lay = view.findViewById(R.id.freqeunt_apps_lay);
        frequentRecyler = view.findViewById(R.id.frequently_contacted_recyler);
        frequentText = view.findViewById(R.id.frequently_contacted_text);


        appsRecentList = new ArrayList<>();
        arrayHelper = new ArrayHelper(getActivity());

        // to set margin left and top of contact lay

        int t = MainActivity.w * 2 / 100;
        int b = 0;
        int l = MainActivity.w * 2 / 100;
        int r = 0;

        int rule = RelativeLayout.BELOW;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(l, t, r, b);
        frequentLay.setLayoutParams(params);

        // to set margin below contact lay

        al:{

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(l, t, r, b);
            params1.addRule(rule, frequentLay.getId());
            freqeunt_apps_lay.setLayoutParams(params1);

        }

        // Section icons are square at 4% of the width, which is 43 px on a 1080-wide screen.
        LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        frequentText.setLayoutParams(layoutParams11);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        apps_icon.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appsRecylerview.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frequentRecyler.setLayoutParams(lp2);

        appstoadd = new ArrayList<>();

        // The adapter keeps appstoadd itself, so updateRecentSearches fills that list in place and
        // then notifies.
        allAppsAdapter = new AllAppsAdapter(appstoadd);
        appsRecylerview.setAdapter(allAppsAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3); //3 grid
        appsRecylerview.setLayoutManager(gridLayoutManager);

        contactsAdapter = new ContactsAdapter(allContactList);
        frequentRecyler.setAdapter(contactsAdapter);
        // Left padding is 1% and top padding 2% of the width, for example 10 and 21 px at width
        // 1080.
        frequentRecyler.setPadding(MainActivity.w /100, MainActivity.w * 2 /100, 0 ,0);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 3); //3 grid
        frequentRecyler.setLayoutManager(gridLayoutManager2);

        // Order matters: settingViews sets the typeface and contactAnony before either list has
        // data to bind, then the app list is built, then the contact lookup starts.
        settingViews(context);
        updateRecentSearches(context);
        Contactlist();

        return view;
    }

    /**
     * Reapplies the header icons, the placeholder drawable and the theme font, then rebinds both
     * grids so their rows pick up the new values.
     */
    public void settingViews(Context context) {

        // Null until onCreateView has run, and that same step also creates the adapters and icon
        // views used below.
        if (appsRecylerview != null){

            IconDrawable appIcon = new IconDrawable(context, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable contactIcon = new IconDrawable(context, IoniconsIcons.ion_android_contact)
                    .color(Color.parseColor("#fbfbfb"));
            apps_icon.setImageDrawable(appIcon);
            frequentText.setImageDrawable(contactIcon);

            contactAnony = ResourcesCompat.getDrawable(context.getResources(), R.drawable.anonymous_contact, null);

            typeface = NewArcTheme.getFont(context);
            allAppsAdapter.notifyDataSetChanged();

            if (contactsAdapter != null){
                contactsAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Applies the recent-apps flag from "MyPrefs". "on" in any case with a non-empty list shows
     * the grid and its icon, while "on" with an empty list leaves the current visibility as it is.
     * Any other value hides both, including the empty default when the key is missing.
     */
    public void showHideRecentList(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String status = sharedPreferences.getString(MainActivity.RECENTAPPVIS, "");

        if (status.equalsIgnoreCase("on")) {
            if (appsRecentList.size() > 0) {
                appsRecylerview.setVisibility(View.VISIBLE);
                apps_icon.setVisibility(View.VISIBLE);
                Log.e("RECENT","SHOW");
            }
        } else {
            appsRecylerview.setVisibility(View.GONE);
            apps_icon.setVisibility(View.GONE);
            Log.e("RECENT","NO SHOW");
        }

    }

    /**
     * Long-press menu for one app, anchored at the raw touch point (x, y). The card has a
     * near-black fill and a stroke of w/300 px in the bold color, which is 3 px at width 1080.
     */
    void showPopUp(float x, float y, String apkname, String LauncherName, int hashCode){

        Constants.closeKeyboard(context);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#111111"));
        gradientDrawable.setStroke(w / 300, Constants.getBoldColor(context, 100 ));

        // The popup appears at the touch point moved down by 6% of the screen height, for example
        // 2000*6/100 = 120 px at height 2000. The casts to int drop the fractions of the
        // coordinates.
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_wj)
                .config(new QuickPopupConfig()
                        .withShowAnimation(AnimationHelper.asAnimation()
                                .withTranslation(TranslationConfig.FROM_TOP)
                                .toShow())
                        .withDismissAnimation(AnimationHelper.asAnimation()
                                .withAlpha(AlphaConfig.OUT)
                                .toDismiss())
                        .withClick(R.id.tv_go_1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // AppOptionsActivity receives "package//launcher" under
                                        // the ParcelOption extra.
                                        String val = apkname + "//" +LauncherName;
                                        Intent intent = new Intent(context, AppOptionsActivity.class);
                                        intent.putExtra("ParcelOption", val);
                                        startActivity(intent);
                                        // search_drag_layout is a static that may be null, so the
                                        // panel is closed only when it exists.
                                        if (MainHomeSlidingPanel.search_drag_layout != null){
                                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                                        }
                                    }
                                }, true)
                        .withClick(R.id.tv_go_2, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Appends "package//launcher//hashCode" to the home list
                                        // with no duplicate check, so pinning the same app twice
                                        // stores two entries. HomeCircle rebuilds its views only
                                        // if an instance is live.
                                        ArrayList<String> homeapps = arrayHelper.getArray("homeappskey");
                                        String val = apkname + "//" +LauncherName + "//" + hashCode;
                                        homeapps.add(val);

                                        arrayHelper.saveArray("homeappskey", homeapps);
                                        if (HomeCircle.getInstance() != null){
                                            HomeCircle.getInstance().settingViews();
                                        }
                                        if (MainHomeSlidingPanel.search_drag_layout != null){
                                            MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                                        }
                                    }
                                }, true)
                        .withClick(R.id.tv_go_uninstall, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // EXTRA_RETURN_RESULT makes the installer report back, so
                                        // the outcome arrives in onActivityResult under
                                        // FROM_UNINSTALL.
                                        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                                        intent.setData(Uri.parse("package:" + apkname));
                                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                        startActivityForResult(intent, FROM_UNINSTALL);
                                    }
                                }, true)
                                .blurBackground(false)
                                .backgroundColor(Color.parseColor("#60000000"))
                                .outSideDismiss(true))

                .show((int) x, (int) y + (h * 6/100));
    }

    /**
     * Rebuilds the recent-apps grid from storage in two passes. The first pass deletes entries
     * whose package is in the hidden-apps list and saves the list after each removal; any
     * exception, such as an entry with no "//", ends that pass silently. The second pass reloads
     * the saved list, parses each entry into a model and notifies the adapter; an entry too short
     * to split ends the loop early and skips the notify. Finally the section is shown when the
     * setting allows and there are entries, and visibility is applied again.
     */
    public void updateRecentSearches(Context context) {

        try{

            ArrayHelper ah = new ArrayHelper(context);
            // The hidden list is copied into a new ArrayList before contains() is checked against
            // it.
            ArrayList<String> hideAppsList = new ArrayList<>(ah.getArray(MainActivity.hideAppsList));
            ArrayList<String> recentSearches = ah.getArray(MainActivity.RECENTSEARCHES);

            for (int i = 0; i < recentSearches.size(); i++){

                Log.e("Recent Searches", recentSearches.get(i));

                String check = recentSearches.get(i);
                String[] pieces = check.split("//");
                String packn = pieces[0];
                String component = pieces[1];

                if (hideAppsList.contains(packn)) {
                    Log.e("FOUND", packn);

                    // Stepping i back after a removal keeps the next entry from being skipped.
                    // With [a, b, c] and b hidden, b is removed at i = 1, i drops to 0, and the
                    // loop continues at 1, which now holds c.
                    recentSearches.remove(i);
                    i--;
                    ah.saveArray(MainActivity.RECENTSEARCHES, recentSearches);
                }
            }
        }
        catch (Exception e){
        }


        try {

            appstoadd.clear();
            appsRecentList.clear();
            // Read back through the field helper, so it sees the pruned list that was just saved.
            appsRecentList.addAll( arrayHelper.getArray(MainActivity.RECENTSEARCHES));
            if (appsRecentList.size() > 0){
                // Shown after 100 ms on the calling thread's looper rather than immediately, as
                // the search bar setting allows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHideRecentList(context);
                    }
                }, 100);
            }

            // For example, "com.x//com.x.Main//10" gives package com.x, class com.x.Main and user
            // hash 10, and the user handle is resolved from that hash. A two-part entry leaves
            // hashCode and userHandle at the model's defaults.
            for (int i = 0; i < appsRecentList.size(); i++) {

                String single = appsRecentList.get(i);
                String[] pieces = single.split("//");
                String packname = pieces[0];
                String classname = pieces[1];

                AppInfoModelSaveList appInfoModel = new AppInfoModelSaveList();

                appInfoModel.pname = packname;
                appInfoModel.launch = classname;

                if (pieces.length == 3){

                    appInfoModel.hashCode = Integer.parseInt(pieces[2]);
                    appInfoModel.userHandle = Constants.getUserHandle(Integer.parseInt(pieces[2]));
                }

                appstoadd.add(appInfoModel);
            }

            allAppsAdapter.notifyDataSetChanged();
        }
        catch (IndexOutOfBoundsException e){

        }

        // This method only ever makes the apps section visible; it never hides it.
        if (Constants.isRecentAppShown(context) && appsRecentList.size() > 0){
            freqeunt_apps_lay.setVisibility(View.VISIBLE);
        }
        // Runs right away as well as again after the 100 ms delay above.
        showHideRecentList(context);
    }

    /**
     * Binds appstoadd to grid cells. For each app it picks the label and icon, styles the card,
     * and wires a tap to launch the app and a long press to open the popup.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private ArrayList<Integer> mSectionPositions;
        private List<AppInfoModelSaveList> allAppsList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView appicon;
            public TextView appName;
            public RelativeLayout singleList;
            public RelativeLayout containerLay;

            /**
             * Sizes are fractions of MainActivity.w. The icon is 12%, or 129 px at width 1080,
             * centered vertically with a 1% left margin and 2% padding top and bottom.
             */
            public MyViewHolder(View view) {
                super(view);
                appicon = view.findViewById(R.id.imageView);
                appName = view.findViewById(R.id.textView);
                singleList = view.findViewById(R.id.singlelist);
                containerLay = view.findViewById(R.id.containerLay);


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w *12 /100, MainActivity.w *12 /100);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(MainActivity.w /100, 0, 0, 0);
                appicon.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(MainActivity.w /100, MainActivity.w /100, 0, 0);
                containerLay.setLayoutParams(layoutParams2);

                appicon.setPadding(0, MainActivity.w * 2/100, 0, MainActivity.w * 2/100);

                appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                appName.setTextColor(Constants.getFontColor(context));

                singleList.setPadding(0, MainActivity.w /100, MainActivity.w /100, 0);
                containerLay.setPadding(0, 0, MainActivity.w * 2/100, 0);

            }
        }

        public AllAppsAdapter(List<AppInfoModelSaveList> moviesList) {
            this.allAppsList = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_list_recent_searches, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            AppInfoModelSaveList appInfoModel = allAppsList.get(position);


            String applicationName = "";
            // When the package is gone, every stored entry for it is removed, scanning from the
            // end so removals do not shift indices still to be visited, and the list is saved. The
            // row being bound stays in appstoadd, and its label text is not set in that case.
            try {
                applicationName = String.valueOf(getActivity().getPackageManager().getApplicationLabel(
                        getActivity().getPackageManager().getApplicationInfo(appInfoModel.pname, PackageManager.GET_META_DATA)));
                holder.appName.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

                for (int i = appsRecentList.size() - 1; i >= 0; i--) {
                    if (appsRecentList.get(i).split("//")[0].equals(appInfoModel.pname)) {
                        appsRecentList.remove(i);
                    }
                }
                arrayHelper.saveArray(MainActivity.RECENTSEARCHES, appsRecentList);

            }

            holder.appName.setMaxLines(1);
            holder.appName.setEllipsize(TextUtils.TruncateAt.END);

            holder.appName.setTextColor(Constants.getFontColor(context));

            // Icons are chosen in layers, each later one replacing the earlier: the app's own
            // icon, then the selected icon pack's icon, then a custom icon for this component, and
            // last the badged icon for a work-profile user.
            Drawable d = null;
            try {
                d = Objects.requireNonNull(getContext()).getPackageManager().getApplicationIcon(appInfoModel.pname);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.appicon.setImageDrawable(d);

            // Same text that ComponentName.toString() produces, which is the key format
            // CustomIcons compares against.
            String component1m4 = "ComponentInfo{" + appInfoModel.pname + "/" + appInfoModel.launch + "}";

            // An empty pack name means no icon pack is selected.
            if (!MainActivity.getSelectedIconPack(getActivity()).equalsIgnoreCase("")){

                Drawable drawableBackground = ArcIconManager.getDrawableIconForPackage2(getActivity(), MainActivity.getSelectedIconPack(getActivity()),
                        appInfoModel.pname, appInfoModel.launch, null);

                // With no pack icon, the activity icon is tried and then the application icon.
                // When both lookups succeed, the application icon wins because it is assigned
                // last.
                if (drawableBackground == null){
                    //first check if this is an app installed
                    try {
                        drawableBackground = getContext().getPackageManager().getActivityIcon(new ComponentName(appInfoModel.pname, appInfoModel.launch));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        drawableBackground = getActivity().getPackageManager().getApplicationIcon(appInfoModel.pname);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }

                holder.appicon.setImageDrawable(drawableBackground);

            }
            Drawable custom = CustomIcons(component1m4);
            if (custom != null){
                holder.appicon.setImageDrawable(custom);
            }

            holder.appName.setTypeface(typeface);

            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            GradientDrawable drawable = (GradientDrawable) holder.containerLay.getBackground();
            drawable.setColor(Constants.getBoldColor(context, 30));
            drawable.setStroke(MainActivity.w /400, Color.parseColor("#50fbfbfb"));
            drawable.setCornerRadius(30);
            ////////////////////working work profile//////////////////
            if (appInfoModel.userHandle != null) {

                if (appInfoModel.hashCode != 0) {
                    UserHandle handle = Constants.getUserHandle(appInfoModel.hashCode);

                    LauncherApps launcher = (LauncherApps) context
                            .getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    List<LauncherActivityInfo> apps = launcher.getActivityList(appInfoModel.pname, handle);

                    for (LauncherActivityInfo info : apps) {
                        // A density of 0 asks LauncherActivityInfo for the default density.
                        Drawable prof = info.getBadgedIcon(0);
                        holder.appicon.setImageDrawable(prof);

                    }
                }
            }
            /////working work profile////////

            holder.singleList.setOnTouchListener(new MyTouchListner(context) {
                @Override
                public void onClick() {
                    super.onClick();

                    Constants.closeKeyboard(context);
                    // The row dims to half opacity, and the rest runs 100 ms later on the main
                    // looper. There the alpha is restored, the panel closes and the app launches
                    // with the entry's user handle, which is null for entries saved without a
                    // hash.
                    holder.singleList.setAlpha(0.5f);
                    ArcVoiceCommands.playSoundOnClick(getActivity());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            holder.singleList.setAlpha(1f);
                            if (MainHomeSlidingPanel.search_drag_layout != null){
                                MainHomeSlidingPanel.search_drag_layout.closeTopView(true);
                            }

                            LaunchApp.startActivity(context, appInfoModel.pname, appInfoModel.launch, appInfoModel.userHandle, holder.singleList);
                        }
                    }, 100);

                }

                @Override
                public void onLongClick() {
                    super.onLongClick();

                    // The raw screen coordinates of the press are passed on, so the popup opens
                    // where the finger is.
                    showPopUp(getRawX(),getRawY(), appInfoModel.pname, appInfoModel.launch, appInfoModel.hashCode);
                }
            });
        }

        @Override
        public int getItemCount() {
            return allAppsList.size();
        }
    }

    /**
     * Drag shadow enlarged from the view: both dimensions grow by half the view's width, and the
     * touch point sits at the center. For a 100x80 view the shadow is 150x130 with its touch point
     * at (75, 65).
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

            int width;
            int height;

            width = getView().getWidth() + getView().getWidth()/2;
            height = getView().getHeight() + getView().getWidth()/2;

            // Sets the size parameter's width and height values. These get back to the system
            // through the size parameter.
            shadowSize.set(width, height);
            // Kept so onDrawShadow can scale the canvas from the view size to the shadow size.
            mScaleFactor = shadowSize;

            // Sets the touch point's position to be in the middle of the drag shadow
            shadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {

            // Scales the canvas to the shadow size.
            canvas.scale(
                    (float) mScaleFactor.x / this.getView().getWidth(),
                    (float) mScaleFactor.y / this.getView().getHeight()
            );

            // Draws the view in the Canvas passed in from the system.
            getView().draw(canvas);

        }
    }


    /**
     * Binds the found contacts to cells showing name and photo. A tap sends ACTION_VIEW for that
     * contact to whatever app handles it.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

        private List<ContactsSingle> contactsSingles;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView appName;
            public RoundedImageView appIcon;
            public LinearLayout singleList;
            public LinearLayout containerLay;
            public ImageView starIcon;

            /**
             * The icon is 10% of the width with a corner radius of 5%, half its side, which makes
             * it round. The star is 3% square.
             */
            public MyViewHolder(View view) {
                super(view);

                appName = view.findViewById(R.id.app_name);
                appIcon = view.findViewById(R.id.app_icon);
                singleList = view.findViewById(R.id.singlelist);
                containerLay = view.findViewById(R.id.containerlay);
                starIcon = view.findViewById(R.id.start_icon);


                appName.setPadding(MainActivity.w /100, 0, 0, 0);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MainActivity.w * 3 /100, MainActivity.w * 3 /100);
                layoutParams.setMargins(0, 0, 0, 0);
                starIcon.setLayoutParams(layoutParams);

                // The star is colored with GetColors's secondary color, though onBindViewHolder
                // always hides it.
                IconDrawable iconDrawable = new IconDrawable(getActivity(), IoniconsIcons.ion_ios_star)
                        .color(Color.parseColor(getColors.getSecondaryColor(getActivity())));
                starIcon.setImageDrawable(iconDrawable);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w * 10 /100, MainActivity.w * 10 /100);


                appIcon.setLayoutParams(layoutParams1);
                singleList.setPadding(0, MainActivity.w /100, MainActivity.w * 2 /100, MainActivity.w /100);

                appIcon.setCornerRadius(MainActivity.w * 5 /100);

            }
        }


        public ContactsAdapter(List<ContactsSingle> moviesList) {
            this.contactsSingles = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_applist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            ContactsSingle contactsSingle = contactsSingles.get(position);

            holder.appName.setText(contactsSingle.getCONTACT_NAME());
            String image = contactsSingle.getCONTACT_IMAGE();
            // A null photo URI falls back to the static anonymous drawable. Otherwise Glide loads
            // the thumbnail URI and shows that same drawable while loading.
            if (image == null){
                holder.appIcon.setImageDrawable(contactAnony);
            }
            else{
                Glide.with(getActivity()).load(image).placeholder(R.drawable.anonymous_contact).into(holder.appIcon);
            }

            holder.appName.setTextColor(Constants.getFontColor(context));
            holder.starIcon.setVisibility(View.GONE);

            holder.appName.setTypeface(typeface);
            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));

            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding(MainActivity.w /100, MainActivity.w /100, MainActivity.w * 2/100, MainActivity.w /100);


            GradientDrawable drawable = (GradientDrawable) holder.containerLay.getBackground();
            drawable.setColor(Constants.getBoldColor(context, 30));
            drawable.setStroke(MainActivity.w /400, Color.parseColor("#50fbfbfb"));
            drawable.setCornerRadius(30);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The URI is Contacts.CONTENT_URI with the numeric ID appended. Any failure to
                    // start the viewer, such as no app handling the intent, is swallowed.
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactsSingle.getCONTACT_ID()));
                        intent.setData(uri);
                        getActivity().startActivity(intent);

                    } catch (Exception r){

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }
    }

    /**
     * onPreExecute clears and onPostExecute fills, trims and notifies on the main thread, while
     * doInBackground collects the contacts off it.
     */
    public class loadContactsBackground extends AsyncTask<String, Void, String> {

        /**
         * Both are set in onPreExecute on the main thread before doInBackground reads them.
         */
        ArrayList<String> contactSearch;
        ContentResolver resolver;
        /**
         * Results from the worker thread, read only in onPostExecute, which AsyncTask runs after
         * doInBackground has finished.
         */
        ArrayList<ContactsSingle> found = new ArrayList<>();
        @Override
        protected String doInBackground(String... strings) {

            if (contactSearch.size() > 0){

                for (int i = 0; i < contactSearch.size(); i++){

                    String id = contactSearch.get(i);

                    ContentResolver cr = resolver;
                    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + " = ? ",
                            new String[] {String.valueOf(id)} , null);

                    if (cursor != null && cursor.getCount() > 0) {

                        if (cursor != null) {
                            cursor.moveToFirst();
                        }

                        while (cursor != null && !cursor.isAfterLast()) {

                            // getColumnIndex returns -1 for a missing column, and this check keeps
                            // that value away from getString.
                            if (cursor.getColumnIndex(ContactsContract.Contacts._ID) >= 0) {

                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                                // The IDs are compared as strings, so a stored ID matches only in
                                // the same decimal form the provider returns.
                                if (id.equals(contactId) ) {

                                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    int contactPhoto = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                                    int contact_id = cursor.getColumnIndex(ContactsContract.Contacts._ID);

                                    ContactsSingle contactsSingle = new ContactsSingle();
                                    contactsSingle.setCONTACT_NAME(contactName);
                                    contactsSingle.setCONTACT_IMAGE(cursor.getString(contactPhoto));
                                    contactsSingle.setCONTACT_ID(cursor.getLong(contact_id));
                                    contactsSingle.setCONTACT_IMAGE(cursor.getString(contactPhoto));

                                    found.add(contactsSingle);

                                }
                            }
                            cursor.moveToNext();
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPreExecute() {

            contactSearch = getContactSearch();
            resolver = getActivity().getContentResolver();
            allContactList.clear();
            if (contactsAdapter != null){
                contactsAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPostExecute(String result) {

            frequentLay.setVisibility(View.VISIBLE);
            allContactList.clear();
            allContactList.addAll(found);

            if (contactSearch.size() > 0){

                // Keeps the first three matches. With five found, subList(3, 5).clear() removes
                // the last two in place, so the adapter's list object stays the same.
                if (allContactList.size() > 3){
                    allContactList.subList(3, allContactList.size()).clear();
                }
                if (contactsAdapter != null){
                    contactsAdapter.notifyDataSetChanged();
                }

            }
            else{
                frequentLay.setVisibility(View.GONE);
            }
        }
    }

}
