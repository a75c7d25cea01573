/*
 * Shows a bottom-anchored dialog that lists the apps whose package names are stored under
 * hideAppsList, in a four-column grid, and can guard that grid behind a pattern lock. onCreateView
 * reads the stored names, matches them against the shared myAppList, keeps one entry per package,
 * sorts by label and hands the list to AllAppsAdapter. onResume then sizes the window from the
 * count of stored names and calls checkLock, which covers the grid with a PatternLockView whenever
 * the HIDEAPPSLOCK preference is non-empty and removes it once the drawn pattern matches LOCK_KEY.
 * Taps either open in-app screens for special package names or start the app through
 * launcheActivity. Preferences, colours, fonts and the app list all come from static members of
 * MainActivity.
 */
package valrodex.arc.ArcCustom;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.R;
import valrodex.arc.Settings.SetLockActivity;
import valrodex.arc.Widgets.VoiceFragment;

import valrodex.arc.ArcCustom.PatternLock.PatternLockView;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockViewListener;
import valrodex.arc.ArcCustom.PatternLock.utils.PatternLockUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.makeramen.roundedimageview.RoundedImageView;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import static valrodex.arc.ArcThemes.NewArcTheme.arcAppBack;
import static valrodex.arc.ArcThemes.NewArcTheme.getFont;
import static valrodex.arc.ArcThemes.NewArcTheme.getVoiceIcon;
import static valrodex.arc.MainActivity.ARC_DIY_PNAME;
import static valrodex.arc.MainActivity.ARC_SETTINGS_PNAME;
import static valrodex.arc.MainActivity.ARC_THEME_PNAME;
import static valrodex.arc.MainActivity.ARC_VOICE_PNAME;
import static valrodex.arc.MainActivity.ARC_WALLPAPER_PNAME;
import static valrodex.arc.MainActivity.HIDEAPPSLOCK;
import static valrodex.arc.MainActivity.LOCK_KEY;
import static valrodex.arc.MainActivity.PREF_LOCKVIEW;
import static valrodex.arc.MainActivity.myAppList;
import static valrodex.arc.MainActivity.getColors;
import static valrodex.arc.MainActivity.getSelectedIconPack;
import static valrodex.arc.MainActivity.h;
import static valrodex.arc.MainActivity.hideAppsList;
import static valrodex.arc.MainActivity.isThisAppLocked;
import static valrodex.arc.MainActivity.launchNameLaunch;
import static valrodex.arc.MainActivity.lockClearance;
import static valrodex.arc.MainActivity.packageNameLaunch;
import static valrodex.arc.MainActivity.pirulen;
import static valrodex.arc.MainActivity.sharedPreferences;
import static valrodex.arc.MainActivity.w;

/**
 * Dialog fragment whose view fields are filled in onCreateView and later read by onResume and
 * checkLock, so those two rely on onCreateView having run first.
 */
public class HiddenAppsView extends DialogFragment {

    RoundedImageView backMain;
    RecyclerView recyclerView;
    TextView hiddenText;
    AllAppsAdapter allAppsAdapter;
    /**
     * Package names read from storage; their count, not the size of the matched list, drives the
     * window height and the empty-state text.
     */
    ArrayList<String> hiddenApps;
    /**
     * Raw matches before de-duplication; the adapter gets a filtered, sorted copy instead.
     */
    ArrayList<AppInfoModel> appInfoModels;
    ImageView lockImage;
    /**
     * Null until checkLock first finds the hidden-apps lock set; afterwards it holds the overlay
     * currently in mainLay, or the one last removed from it.
     */
    PatternLockView patternLockView;
    RelativeLayout mainLay;
    /**
     * Built once in onCreateView and swapped onto lockImage by checkLock to show whether the lock
     * is set.
     */
    Drawable lockOn;
    Drawable lockOff;
    TextView manageText, noHiddenAppsText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hidden_app_view, container, false);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        manageText = (TextView) view.findViewById(R.id.manage_text);
        backMain = (RoundedImageView) view.findViewById(R.id.backMain);
        hiddenText = (TextView) view.findViewById(R.id.headerText);
        lockImage = (ImageView) view.findViewById(R.id.lockImage);

        ArrayHelper arrayHelper = new ArrayHelper(getActivity());
        // Wrapped in a new ArrayList so the fragment owns a list of its own, separate from
        // whatever the helper returned.
        hiddenApps = new ArrayList<>(arrayHelper.getArray(hideAppsList));

        // Sizes throughout are percentages of w, multiplied before dividing so integer division
        // keeps precision: with w = 1080, 3*w/100 gives 32, whereas 3/100*w would give 0.
        hiddenText.setPadding(3*w/100,3*w/100,3*w/100,3*w/100);
        hiddenText.setBackgroundResource(R.drawable.arc_top);
        // MULTIPLY blends the arc_top shape with the secondary colour, tinting the header
        // background to the theme.
        hiddenText.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        hiddenText.setTypeface(pirulen);
        hiddenText.setTextColor(Color.parseColor(getColors.getSecondaryColor()));

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        recyclerView.setPadding(5*w/100,2*w/100,5*w/100,5*w/100);

        // The lock toggle is a square 6% of w wide, pinned to the top-right corner with a margin
        // of 3% of w.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(6*w/100,6*w/100);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.setMargins(0,3*w/100,3*w/100,0);
        lockImage.setLayoutParams(layoutParams1);

        // Both lock glyphs are drawn in the secondary colour so that switching state changes only
        // the shape.
        lockOff = new IconDrawable(getActivity(), FontAwesomeIcons.fa_unlock).color(Color.parseColor(getColors.getSecondaryColor()));
        lockOn = new IconDrawable(getActivity(), FontAwesomeIcons.fa_lock).color(Color.parseColor(getColors.getSecondaryColor()));

        appInfoModels = new ArrayList<>();

        // Names match case-insensitively. A package with several launcher activities in
        // myAppList yields one model per activity. The cost is hidden names × all apps.
        for(int i=0 ; i<hiddenApps.size() ; i++){
            String pName = hiddenApps.get(i);
            // Checked on each pass because myAppList is a shared static that may be null.
            if(myAppList != null) {
                for (int j = 0; j < myAppList.size(); j++) {
                    if (myAppList.get(j).pname.equalsIgnoreCase(pName)) {
                        AppInfoModel hAppsInfoModel = new AppInfoModel();
                        hAppsInfoModel.pname = myAppList.get(j).pname;
                        hAppsInfoModel.launch = myAppList.get(j).launch;
                        hAppsInfoModel.icon = myAppList.get(j).icon;
                        hAppsInfoModel.appname = myAppList.get(j).appname;
                        appInfoModels.add(hAppsInfoModel);

                    }
                }
            } else {
                // On a null app list the dialog dismisses itself and the loop stops, but
                // onCreateView still runs to the end and builds an empty grid.
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            }
        }

        // Keeps the first model seen for each package name, so the several-activity case noted
        // above ends up as a single tile. The nested scan is quadratic in the number of matches,
        // which stays small for a hidden list.
        List<AppInfoModel> newList = new ArrayList<>();
        for (AppInfoModel appInfoModel : appInfoModels) {
            boolean exists = false;
            for (AppInfoModel existingAlbum : newList) {
                // pname is compared exactly here, while the matching loop above compared it
                // ignoring case.
                if (existingAlbum.pname.equals(appInfoModel.pname) || existingAlbum.equals(appInfoModel)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                newList.add(appInfoModel);
            }
        }

        // Orders tiles by label ignoring case; for example "camera" sorts before "Clock" because
        // 'a' comes before 'l'.
        Collections.sort(newList, new Comparator<AppInfoModel>() {
            @Override
            public int compare(AppInfoModel o1, AppInfoModel o2) {
                return o1.appname.compareToIgnoreCase(o2.appname);
            }
        });

        // Four columns per row, which is why the height tiers in onResume step at multiples of
        // four.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        allAppsAdapter = new AllAppsAdapter(newList);
        recyclerView.setAdapter(allAppsAdapter);

        manageText.setPadding(2*w/100,2*w/100,2*w/100,2*w/100);
        manageText.setGravity(Gravity.CENTER);
        manageText.setTypeface(getFont(getActivity()));

        lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases go to SetLockActivity: per-app locking on and the hidden-apps lock
                // unset sends mode "3" with "lock_on", per-app locking on and that lock set sends
                // mode "3" with "lock_off", and per-app locking off sends mode "1" with
                // "lock_on_and_hide". The result takes effect on return, because onResume calls
                // checkLock again.
                if(sharedPreferences.getString(PREF_LOCKVIEW, "").equalsIgnoreCase("on")) {
                    if(sharedPreferences.getString(HIDEAPPSLOCK, "").equalsIgnoreCase("")) {
                        startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "3").putExtra("appname", "lock_on"));
                    } else {
                        startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "3").putExtra("appname", "lock_off"));
                    }
                } else {
                    startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "1").putExtra("appname", "lock_on_and_hide"));
                }
            }
        });

        // Lays the primary colour at alpha 50 of 255 over translucent black, giving a dim tint
        // shared by the back panel and the Manage bar.
        int backCol = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor()), 50), Color.parseColor("#99000000"));
        backMain.setBackgroundColor(backCol);

        manageText.setBackgroundColor(backCol);
        // Opens the hide/show manager through the activity's fragment manager so it outlives this
        // dialog, which then dismisses itself.
        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogAllAppsHide().show(getActivity().getSupportFragmentManager(), "hideApp");
                dismiss();
            }
        });

        noHiddenAppsText = (TextView) view.findViewById(R.id.no_apps_hidden);
        noHiddenAppsText.setGravity(Gravity.CENTER);
        noHiddenAppsText.setTypeface(getFont(getActivity()));
        noHiddenAppsText.setAlpha(0.5f);
        // The empty-state text only tells the user where to go and changes no state.
        noHiddenAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Tap on Manage to Hide/Show Apps.", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation style is set here, once the dialog and its window exist, so that it
        // applies when the dialog is shown and dismissed.
        Objects.requireNonNull(getDialog().getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;

    }

    @Override
    public void onResume() {

        // Uses alpha 90 instead of the panel's 50, so the navigation bar is tinted more strongly
        // than the panel.
        int backCol = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor()), 90), Color.parseColor("#99000000"));
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
        attributes.width = w;

        // Height rises with the number of stored names in rows of four: 0 gives 25% of h with the
        // empty text, 1–4 gives 35%, 5–8 gives 45%, 9–12 gives 55%, and 13 or more gives 80%. For
        // example, 6 names fall in the 5–8 tier and get 45%.
        if (hiddenApps.size() == 0) {
            noHiddenAppsText.setVisibility(View.VISIBLE);
            attributes.height = 25 * h / 100;
        } else if (hiddenApps.size() < 5) {
            attributes.height = 35 * h /100;
            noHiddenAppsText.setVisibility(View.GONE);
        } else if (hiddenApps.size() < 9) {
            attributes.height = 45 * h /100;
            noHiddenAppsText.setVisibility(View.GONE);
        } else if (hiddenApps.size() < 13) {
            attributes.height = 55 * h /100;
            noHiddenAppsText.setVisibility(View.GONE);
        } else {
            attributes.height = 80 * h / 100;
            noHiddenAppsText.setVisibility(View.GONE);
        }

        // Full width, anchored to the bottom, with a transparent window background so only the
        // themed child views are painted.
        getDialog().getWindow().setAttributes(attributes);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs on every resume, so returning from SetLockActivity or from a launched app
        // re-applies the lock and asks for the pattern again.
        checkLock();

        // setNavigationBarColor exists only from Lollipop on, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setNavigationBarColor(backCol);
        }
        super.onResume();
    }

    /**
     * Binds one tile per de-duplicated hidden app and routes taps on it.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private List<AppInfoModel> allAppsList;
        private List<AppInfoModel> mDisplayedValues;
        private ArrayList<Integer> mSectionPositions;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appicon;
            public RelativeLayout singleList;


            /**
             * Layout is fixed once per holder: a square icon 16% of w wide centred at the top,
             * with a single-line centred label under it.
             */
            public MyViewHolder(View view) {
                super(view);
                appicon = (RoundedImageView) view.findViewById(R.id.imageView);
                appName = (TextView) view.findViewById(R.id.textView);
                singleList = (RelativeLayout) view.findViewById(R.id.singlelist);

                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);

                RelativeLayout.LayoutParams iconLay = new RelativeLayout.LayoutParams(16*w/100,16*w/100);
                iconLay.addRule(RelativeLayout.CENTER_HORIZONTAL);
                appicon.setLayoutParams(iconLay);
                appicon.setPadding( 2*w/100, 2*w/100, 2*w/100, 2*w/100);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The BELOW rule uses the icon's id from the item layout; the label only sits
                // under the icon if that view has an id.
                textParams.addRule(RelativeLayout.BELOW, appicon.getId());
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                appName.setPadding(0,1*w/100,0,0);
                appName.setLayoutParams(textParams);
                singleList.setPadding(2*w/100, 4*w/100, 2*w/100, 2*w/100);

            }
        }


        public AllAppsAdapter(List<AppInfoModel> allAppsList) {
            this.allAppsList = allAppsList;
            // The displayed list is the same object as the source list, so item count and binding
            // both read the sorted list built in onCreateView.
            this.mDisplayedValues = this.allAppsList;


        }

        @Override
        public AllAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_list_hidden_apps, parent, false);

            return new AllAppsAdapter.MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final AllAppsAdapter.MyViewHolder holder, int position) {
            // The model's stored icon is shown first, then replaced below when an icon pack is
            // selected.
            final AppInfoModel appInfoModel = mDisplayedValues.get(position);
            String name = appInfoModel.appname;
            final Drawable icon = appInfoModel.icon;
            holder.appicon.setImageDrawable(icon);

            String activity_name = "ComponentInfo{" + appInfoModel.pname + "/" + appInfoModel.launch + "}";
            // With an icon pack chosen, the fallback order is the pack's icon, then the activity
            // icon, then the application icon. If all three lookups fail, drawable is null and the
            // tile shows no image.
            if (!getSelectedIconPack().equalsIgnoreCase("")) {
                Drawable drawable = ArcIconManager.getDrawableIconForPackage2(getActivity(), getSelectedIconPack(), appInfoModel.pname, appInfoModel.launch, null);
                if (drawable == null) {
                    try {
                        drawable = Objects.requireNonNull(getContext()).getPackageManager().getActivityIcon(new ComponentName(appInfoModel.pname, appInfoModel.launch));
                    } catch (PackageManager.NameNotFoundException e1) {

                        e1.printStackTrace();
                    }
                    if (drawable == null) {
                        try {
                            drawable = Objects.requireNonNull(getActivity()).getPackageManager().getApplicationIcon(appInfoModel.pname);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }


                }
                holder.appicon.setImageDrawable(drawable);
            }
            holder.appName.setText(name);
            holder.appName.setTextColor(Color.parseColor(getColors.getTextColor()));
            holder.appName.setTypeface(getFont(getActivity()));

            if(appInfoModel.pname.equalsIgnoreCase("ADD_HIDE")){
                holder.appicon.setBackground(null);
            }

            // The voice entry always shows the themed voice icon, which replaces any icon-pack
            // result set above.
            if (appInfoModel.pname.equalsIgnoreCase(ARC_VOICE_PNAME)) {
                holder.appicon.setImageDrawable(getVoiceIcon(getActivity()));
            }

            // Every tile gets the themed background from arcAppBack.
            holder.appicon.setBackground(arcAppBack(getActivity()));

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArcVoiceCommands.playSoundOnClick(getActivity());

                    // The tile is dimmed to half alpha for 50 ms as press feedback, then restored
                    // before the tap is handled.
                    holder.singleList.setAlpha(0.5f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.singleList.setAlpha(1f);

                            String pn = appInfoModel.pname;
                            // Special package names map to in-app screens and reach
                            // launcheActivity only through the final branch; ordinary packages
                            // fall through to the lock checks.
                            if (pn.equalsIgnoreCase(ARC_DIY_PNAME)) {

                            } else if (pn.equalsIgnoreCase(ARC_SETTINGS_PNAME)) {
                                startActivity(new Intent(getActivity(), MainSettingsActivity.class));

                            } else if (pn.equalsIgnoreCase(ARC_THEME_PNAME) || pn.equalsIgnoreCase(ARC_WALLPAPER_PNAME)) {
                            } else if (pn.equalsIgnoreCase(ARC_VOICE_PNAME)) {
                                new VoiceFragment().show(getChildFragmentManager(), "voiceAssistant");
                            } else if(pn.equalsIgnoreCase("ADD_HIDE")){
                                // Same route as the Manage bar: open the hide manager on the
                                // activity, then dismiss this dialog.
                                new DialogAllAppsHide().show(getActivity().getSupportFragmentManager(), "hideApp");
                                dismiss();
                            } else {
                                // When the hidden-apps lock is set, the grid is only visible after
                                // checkLock accepted the pattern, so the app is started without
                                // its own per-app lock check.
                                if (!sharedPreferences.getString(HIDEAPPSLOCK, "").equalsIgnoreCase("")) {
                                    try {
                                        launcheActivity(appInfoModel.pname, appInfoModel.launch);
                                    } catch (Exception e1) {
                                    }
                                } else {
                                    // Without a hidden-apps lock, per-app locking applies when
                                    // PREF_LOCKVIEW is "on" and isThisAppLocked reports the
                                    // package as locked.
                                    if (sharedPreferences.getString(PREF_LOCKVIEW, "").equalsIgnoreCase("on")) {
                                        if(isThisAppLocked(appInfoModel.pname , getActivity())) {
                                            // lockClearance takes no arguments, so the target is
                                            // written into MainActivity's static fields before it
                                            // is called.
                                            packageNameLaunch = appInfoModel.pname;
                                            launchNameLaunch = appInfoModel.launch;
                                            lockClearance();
                                        } else {
                                            launcheActivity(appInfoModel.pname, appInfoModel.launch);
                                        }

                                    } else {
                                        try {
                                            launcheActivity(appInfoModel.pname, appInfoModel.launch);
                                        } catch (Exception e1) {
                                        }
                                    }
                                }
                            }
                        }
                    }, 50);

                }

            });
        }

        @Override
        public int getItemCount() {
            // Counts the de-duplicated list, so a package with several launcher activities adds
            // one to the count.
            return mDisplayedValues.size();
        }


    }

    /**
     * Tries an explicit launcher intent for the given component first; if that throws, it uses the
     * package's default launch intent; if that also throws, it shows a themed "oops" toast.
     */
    void launcheActivity(String packageName, String activityName) {
        try {
            ComponentName cn = new ComponentName(packageName, activityName);
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);

            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the app start in its own task, and RESET_TASK_IF_NEEDED brings an
            // existing task of that app back to its launch state instead of reopening an arbitrary
            // inner screen.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.setComponent(cn);
            startActivity(launchIntent);

        } catch (Exception e) {
            // Handles a stale or wrong activity name in the stored model by letting the package
            // manager pick the entry activity instead.
            try {
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e1) {
                new StyleableToast.Builder(getActivity()).text(getString(R.string.oops_text)).textColor(Color.parseColor(getColors.getTextColor())).
                        backgroundColor(Color.parseColor(getColors.getSecondaryColor())).show();
            }
        }
    }

    /**
     * Syncs the lock icon and overlay with the HIDEAPPSLOCK preference. An empty value shows the
     * open glyph and removes any earlier overlay; a non-empty value shows the closed glyph and
     * puts a fresh pattern overlay over the grid.
     */
    void checkLock(){
        if(sharedPreferences.getString(HIDEAPPSLOCK, "").equalsIgnoreCase("")) {
            lockImage.setImageDrawable(lockOff);
            // Restores the grid only when an overlay was created earlier; on a first run with no
            // lock, the views keep the visibility set in onCreateView and onResume.
            if(patternLockView != null) {
                mainLay.removeView(patternLockView);
                recyclerView.setVisibility(View.VISIBLE);
                manageText.setVisibility(View.VISIBLE);
                if (hiddenApps.size() == 0) {
                    noHiddenAppsText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            lockImage.setImageDrawable(lockOn);
            if (!sharedPreferences.getString(HIDEAPPSLOCK, "").equalsIgnoreCase("")) {
                if (patternLockView != null) {
                    mainLay.removeView(patternLockView);
                }
                // A new overlay is built on every locked resume, replacing the old one, so a
                // pattern that was half drawn before does not carry over.
                patternLockView = new PatternLockView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Fills the area under the header, covering the grid, which is also hidden below.
                layoutParams.addRule(RelativeLayout.BELOW, hiddenText.getId());
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                patternLockView.setLayoutParams(layoutParams);
                // Same tint recipe as the panel but with alpha 40, so the overlay is a little
                // lighter than the Manage bar.
                int backCol = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor()), 40), Color.parseColor("#99000000"));
                patternLockView.setBackgroundColor(backCol);
                mainLay.addView(patternLockView);
                recyclerView.setVisibility(View.GONE);
                manageText.setVisibility(View.GONE);
                noHiddenAppsText.setVisibility(View.GONE);

                // The stored pattern is read once, when the overlay is built; a change to LOCK_KEY
                // is only picked up on the next checkLock.
                final String previousPatter = sharedPreferences.getString(LOCK_KEY, "");
                patternLockView.addPatternLockListener(new PatternLockViewListener() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onProgress(List<PatternLockView.Dot> progressPattern) {

                    }

                    @Override
                    public void onComplete(List<PatternLockView.Dot> pattern) {
                        // The drawn pattern is serialised by PatternLockUtils and compared with
                        // the stored string ignoring case; a match removes the overlay and brings
                        // back the grid, Manage bar and, for an empty list, the empty text.
                        if (previousPatter.equalsIgnoreCase(PatternLockUtils.patternToString(patternLockView, pattern))) {
                            patternLockView.clearPattern();
                            if(patternLockView != null) {
                                mainLay.removeView(patternLockView);
                                recyclerView.setVisibility(View.VISIBLE);
                                manageText.setVisibility(View.VISIBLE);
                                if (hiddenApps.size() == 0) {
                                    noHiddenAppsText.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // On a mismatch the dots are cleared, the view shakes for 500 ms and a
                            // toast appears, and the user can try again with no limit on attempts.
                            patternLockView.clearPattern();
                            YoYo.with(Techniques.Shake)
                                    .duration(500)
                                    .playOn(patternLockView);
                            Toast.makeText(getActivity(), getString(R.string.wrong_pattern), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCleared() {

                    }
                });
            }
        }
    }
}
