/*
 * Shows a dialog pinned to the bottom of the screen with actions for one app: app details, store
 * page, uninstall, lock, hide and icon editing. The app is named by a "package//launch activity"
 * argument. onCreateView parses that argument, binds the views into mostly static fields, sizes
 * them as percentages of MainActivity.w and MainActivity.h, and wires the click handlers. onStart
 * and onResume then style the dialog window and refresh the lock icon. Uninstall returns through
 * onActivityResult, and hiding sends local broadcasts so other screens reload. The static views
 * and activity are overwritten by each new instance, and CustomIcons reads that captured activity.
 */
package valrodex.arc.MainFragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.Icons.EditIconActivity;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.SetLockActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.ArrayList;
import java.util.List;

public class OptionsFragment extends DialogFragment {

    /**
     * Request code passed to startActivityForResult for the uninstall dialog, so that
     * onActivityResult can recognise that result.
     */
    public static int FROM_UNINSTALL = 101;

    /**
     * Built as "ComponentInfo{package/launch}", the same form ComponentName.toString produces, and
     * handed to EditIconActivity as the key for a custom icon.
     */
    String compareString;

    /**
     * Static, so every creation of the dialog replaces these references and other code reads
     * whichever instance ran onCreateView last.
     */
    public static TextView playstore, uninstall, appname, appinfo;
    public static ImageView appicon, lockIcon, appinfIomage, uninstallImage, playStoreImage, hideImage;
    /**
     * Set only when the lock button is pressed.
     */
    public static String appPacktoLock;
    /**
     * Package name taken from the argument; used by all actions and by the lock-state check in
     * onResume.
     */
    String pnamestr;
    /**
     * Captured in onCreateView; the RTL check in settingCOlors and the static CustomIcons both
     * read it.
     */
    public static Activity activity;
    ImageView editIcon;
    RelativeLayout topView;
    public static LinearLayout mainLay, rel2, rel3, rel4, rel5, bottomLay;
    /**
     * Built once in onCreateView; onResume picks one of them according to the current lock state.
     */
    Drawable lockOff, lockOn;
    TextView editText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the shared preferences exist before the lock click handler reads
        // PREF_LOCKVIEW from them.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
    }

    /**
     * Applies the theme font and text colour to the four labels. In right-to-left layouts it
     * stretches the action bar to full width with left gravity and reapplies the row size; for
     * example, at w = 1080 each row is 356 px wide with a 54 px top margin. It must run after
     * onCreateView has bound the views, which is why it is called near the end of that method.
     */
    public void settingCOlors() {
        appname.setTypeface(NewArcTheme.getFont(getActivity()));
        appinfo.setTypeface(NewArcTheme.getFont(getActivity()));
        playstore.setTypeface(NewArcTheme.getFont(getActivity()));
        uninstall.setTypeface(NewArcTheme.getFont(getActivity()));
        appname.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        appinfo.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        playstore.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        uninstall.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        if (CheckRTL.isRtl(activity)) {
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLay.setLayoutParams(paramsLinear);
            bottomLay.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(MainActivity.w * 33 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            params11.setMargins((int) 0, MainActivity.w * 5 / 100, (int) 0, (int) 0);
            rel2.setLayoutParams(params11);
            rel3.setLayoutParams(params11);
            rel4.setLayoutParams(params11);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_option_layout, container, false);

        // argument format: package//launch activity
        String s = getArguments().getString("ParcelOption");
        // The argument must contain "//": the part before it is the package and the part after it
        // is the launch activity name.
        String split[] = s.split("//");
        String pack = split[0];
        String launch = split[1];
        pnamestr = pack;
        final String launchName = launch;
        // For example, package "com.example.app" and launch "com.example.app.Main" give
        // "ComponentInfo{com.example.app/com.example.app.Main}".
        compareString = "ComponentInfo{" + pack + "/" + launchName + "}";
        activity = getActivity();
        mainLay = (LinearLayout) rootView.findViewById(R.id.mainLay);
        // Temporary padding of 3% and 2% of screen height; setStatusBarColorIfPossible replaces it
        // when onStart runs on Lollipop and later.
        mainLay.setPadding(0, MainActivity.h * 3 / 100, 0, (int) (MainActivity.h * 2 / 100));
        editIcon = (ImageView) rootView.findViewById(R.id.editIcon);
        topView = (RelativeLayout) rootView.findViewById(R.id.toplay);
        editText = (TextView) rootView.findViewById(R.id.editText);
        bottomLay = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        appicon = (ImageView) rootView.findViewById(R.id.imageView7);
        lockIcon = (ImageView) rootView.findViewById(R.id.lockView);
        appname = (TextView) rootView.findViewById(R.id.textView3);
        appinfo = (TextView) rootView.findViewById(R.id.textView4);
        playstore = (TextView) rootView.findViewById(R.id.textView5);
        uninstall = (TextView) rootView.findViewById(R.id.textView6);
        appinfIomage = (ImageView) rootView.findViewById(R.id.appInfoImg);
        playStoreImage = (ImageView) rootView.findViewById(R.id.playStoreImage);
        uninstallImage = (ImageView) rootView.findViewById(R.id.uninstallImage);
        hideImage = (ImageView) rootView.findViewById(R.id.hideImage);
        rel2 = (LinearLayout) rootView.findViewById(R.id.rel2);
        rel3 = (LinearLayout) rootView.findViewById(R.id.rel3);
        rel4 = (LinearLayout) rootView.findViewById(R.id.rel4);
        // Each action row gets a third of the screen width. One params object is shared by all
        // three rows, so changing it changes every row.
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(MainActivity.w * 33 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.setMargins((int) 0, MainActivity.w * 5 / 100, (int) 0, (int) 0);
        rel2.setLayoutParams(params4);
        rel3.setLayoutParams(params4);
        rel4.setLayoutParams(params4);
        lockOff = new IconDrawable(getActivity(), FontAwesomeIcons.fa_unlock).color(Color.parseColor("#fbfbfb"));
        lockOn = new IconDrawable(getActivity(), FontAwesomeIcons.fa_lock).color(Color.parseColor("#fbfbfb"));
        // Square of 7% of width for the lock and hide buttons (75 px at w = 1080), with 1% padding
        // so the glyph sits inside it.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(MainActivity.w * 7 / 100, MainActivity.w * 7 / 100);
        params3.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 1 / 100, MainActivity.w * 2 / 100, 0);
        lockIcon.setLayoutParams(params3);
        hideImage.setLayoutParams(params3);
        lockIcon.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        hideImage.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        LinearLayout.LayoutParams paramsImages = new LinearLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);
        paramsImages.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 5 / 100, MainActivity.w * 2 / 100, MainActivity.w * 1 / 100);
        appinfIomage.setLayoutParams(paramsImages);
        uninstallImage.setLayoutParams(paramsImages);
        playStoreImage.setLayoutParams(paramsImages);

        IconDrawable infoIcon = new IconDrawable(getActivity(), EntypoIcons.entypo_info_with_circle)
                .color(Color.parseColor("#fbfbfb"));
        IconDrawable trashIcon = new IconDrawable(getActivity(), FontAwesomeIcons.fa_trash)
                .color(Color.parseColor("#fbfbfb"));
        IconDrawable playIcon = new IconDrawable(getActivity(), EntypoIcons.entypo_google_play)
                .color(Color.parseColor("#fbfbfb"));
        IconDrawable hideIcon = new IconDrawable(getActivity(), FontAwesomeIcons.fa_eye_slash)
                .color(Color.parseColor("#fbfbfb"));

        hideImage.setImageDrawable(hideIcon);
        appinfIomage.setImageDrawable(infoIcon);
        uninstallImage.setImageDrawable(trashIcon);
        playStoreImage.setImageDrawable(playIcon);
        // Takes the label and icon from the cached app list by matching the launch name
        // case-insensitively. There is no break, so the last match wins; with no match the
        // layout's own text and image stay.
        if (MainActivity.myAppList != null) {
            for (int i = 0; i < MainActivity.myAppList.size(); i++) {
                AppInfoModel model = MainActivity.myAppList.get(i);
                if (model.launch.equalsIgnoreCase(launchName)) {
                    appname.setText(model.appname);
                    appicon.setImageDrawable(model.icon);
                }
            }
        }
        // App icon is a 15% square at the left; appname is placed to its right later through
        // RIGHT_OF.
        RelativeLayout.LayoutParams paramImage = new RelativeLayout.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
        paramImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramImage.setMargins(0, 0, 0, 0);
        appicon.setLayoutParams(paramImage);

        topView.setPadding(MainActivity.w * 3 / 100, 0, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        editText.setTypeface(NewArcTheme.getFont(getActivity()));
        editText.setTextColor(Color.parseColor("#fbfbfb"));
        editText.setVisibility(View.GONE);
        // At w = 1080 the 75 px edit badge starts 108 px from the left and 97 px from the top. It
        // spans 108–183 px across over a 162 px icon, so it overlaps the icon's lower-right
        // corner.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MainActivity.w * 7 / 100, MainActivity.w * 7 / 100);
        params2.setMargins(MainActivity.w * 10 / 100, MainActivity.w * 9 / 100, 0, 0);
        editIcon.setLayoutParams(params2);

        // Opens the system uninstall dialog with EXTRA_RETURN_RESULT so that the result code
        // reports the outcome. The dialog's content is hidden meanwhile and is restored in
        // onActivityResult if the uninstall is cancelled.
        rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + pnamestr));
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, FROM_UNINSTALL);
                mainLay.setVisibility(View.GONE);
            }
        });
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMyApp(true, pnamestr);
                        dismiss();
                    }
                }, 300);
            }
        });
        // After 300 ms, opens this package's details screen. If no activity handles that intent,
        // it falls back to the general app list; the dialog is dismissed in both cases.
        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Open the specific App Info page:
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + pnamestr));
                            startActivity(intent);
                            dismiss();
                        } catch (ActivityNotFoundException e) {
                            //Open the generic Apps page:
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivity(intent);
                            dismiss();
                        }
                    }
                }, 300);
            }
        });
        // Chooses the "removelock" code for SetLockActivity. "1" is sent when PREF_LOCKVIEW is not
        // "on", "4" when this app is already locked, and "3" otherwise. onResume redraws the icon
        // when the user comes back.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on")) {
                    appPacktoLock = pnamestr;
                    if (MainActivity.isThisAppLocked(appPacktoLock, getActivity())) {
                        startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "4").putExtra("appname", pnamestr));
                    } else {
                        startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "3").putExtra("appname", pnamestr));
                    }

                } else {
                    startActivity(new Intent(getActivity(), SetLockActivity.class).putExtra("removelock", "1").putExtra("appname", pnamestr));
                }
            }
        });
        // The package is added to the hidden list before the broadcasts go out, so receivers
        // reading that list already see it. The dialog closes last.
        hideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.addAppToHiddenList(pnamestr, getActivity());
                hideApp();
                getDialog().dismiss();
            }
        });
        // The package name fills both the pname and pack parameters of editIcon.
        appicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIcon(pnamestr, compareString, launchName, pnamestr);
                getDialog().dismiss();
            }
        });
        RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params8.addRule(RelativeLayout.RIGHT_OF, appicon.getId());
        appname.setLayoutParams(params8);

        settingCOlors();
        // Primary colour at alpha 50/255 composited over black gives a dark tint; for #FF0000 the
        // red channel becomes about 255 × 50/255 ≈ 50, which is #320000.
        int color = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(MainActivity.getColors.getPrimaryColor()), 50), Color.parseColor("#000000"));
        mainLay.setBackgroundColor(color);
        // The edit glyph takes the same dark tint and sits on the circle drawable, which is
        // recoloured white below.
        Drawable d = new IconDrawable(getActivity(), EntypoIcons.entypo_edit)
                .color(color);
        editIcon.setImageDrawable(d);
        Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.circle_back, null);
        editIcon.setBackground(drawable);
        editIcon.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        // This cast needs circle_back to inflate as a GradientDrawable, i.e. a shape drawable.
        GradientDrawable gradientDrawable2 = (GradientDrawable) editIcon.getBackground();
        gradientDrawable2.setColor(Color.WHITE);
        return rootView;
    }

    /**
     * Tries the app-store scheme URI first and, if no app handles it, the matching https-style web
     * URL. showInAppStore chooses between the two URI pairs, and a toast is shown when neither can
     * be opened.
     */
    public void goToMyApp(boolean showInAppStore, String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((showInAppStore ? "market://details?id=" : "amzn://apps/android?p=") + packageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((showInAppStore ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + packageName)));
            } catch (ActivityNotFoundException anfe2) {
                Toast.makeText(getActivity(), R.string.you_dont_have_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scales a bitmap drawable to a 15%-of-width square, for example 162 × 162 px at w = 1080. Any
     * failure, including a drawable that is not a BitmapDrawable, returns the input unchanged.
     */
    public Drawable resize(Drawable image) {
        try {
            Bitmap b = ((BitmapDrawable) image).getBitmap();
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, MainActivity.w * 15 / 100, MainActivity.w * 15 / 100, false);
            return new BitmapDrawable(getResources(), bitmapResized);
        } catch (Exception e) {
            return image;
        }
    }

    /**
     * Collects the package name of every activity that answers the given action. A package with
     * several matching activities appears once per activity, and the list is empty when nothing
     * matches.
     */
    private ArrayList<String> getInstalledIconPacks(String action) {
        ArrayList<String> list = new ArrayList<>();
        List<ResolveInfo> appList = getActivity().getPackageManager().queryIntentActivities(new Intent(action),
                PackageManager.GET_META_DATA);
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                final ResolveInfo info = appList.get(i);
                final String packageName = info.activityInfo.packageName;
                if (packageName != null) {
                    list.add(packageName);
                }
            }
        }
        return list;

    }

    /**
     * Tints the status bar with the secondary colour, mixed at alpha 50 over black like the
     * background.
     */
    @Override
    public void onStart() {
        super.onStart();
        setStatusBarColorIfPossible(
                ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(MainActivity.getColors.getSecondaryColor()), 50), Color.parseColor("#000000")));

    }

    /**
     * Only on Lollipop and later: lets the dialog window draw behind the system bars and colours
     * the status bar. It also sets bottom padding equal to the navigation bar height, so the
     * actions stay above that bar. If the lookup throws, 5% of screen height is used instead.
     */
    public void setStatusBarColorIfPossible(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().setStatusBarColor(color);
            int navBarHeight = 0;
            try {
                navBarHeight = getNavBarHeight(getActivity());
                mainLay.setPadding(0, MainActivity.w * 3 / 100, 0, navBarHeight);
            } catch (Exception e) {
                navBarHeight = MainActivity.h * 5 / 100;
                mainLay.setPadding(0, MainActivity.w * 3 / 100, 0, navBarHeight);
            }
        }
    }

    /**
     * Returns 0 when the device reports a permanent menu key or a hardware back key. Otherwise it
     * reads the system dimension: in landscape, tablets use navigation_bar_height_landscape and
     * phones use navigation_bar_width. It also returns 0 when that resource id is not found.
     */
    public int getNavBarHeight(Context c) {
        int result = 0;
        boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = c.getResources();

            int orientation = resources.getConfiguration().orientation;
            int resourceId;
            if (isTablet(c)) {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * True for the large and xlarge screen-size buckets.
     */
    private boolean isTablet(Context c) {
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }

    @Override
    public void onResume() {
        // Makes the window full screen width with a height of -2, which is WRAP_CONTENT, and pins
        // it to the bottom. The transparent window background leaves only mainLay's tinted colour
        // visible.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = MainActivity.w;
        params.height = -2;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims whatever is behind the dialog by half.
        windowParams.dimAmount = 0.5f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        super.onResume();

        // Checked on every resume, so the icon reflects a lock that was changed in SetLockActivity
        // while the dialog was in the background.
        if (MainActivity.isThisAppLocked(pnamestr, getActivity())) {
            lockIcon.setImageDrawable(lockOn);
        } else {
            lockIcon.setImageDrawable(lockOff);
        }
        if (HomeCircle.pulsatorLayout != null)
            HomeCircle.pulsatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered inside this process.
     */
    public static void sendMessageHome(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_HOME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Success removes the package from the shared list. The dialog is dismissed for every
        // result of this request, and a cancel also makes the hidden content visible again.
        if (requestCode == FROM_UNINSTALL) {
            if (resultCode == Activity.RESULT_OK) {
                MainActivity.packageNameList.remove(pnamestr);
            }
            dismiss();
            if (resultCode == Activity.RESULT_CANCELED) {
                mainLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each custom-list entry has the form "component//icon package//resource id". The first entry
     * whose component matches, ignoring case, and whose drawable loads is returned. The method
     * returns null for an empty list, for no match, or when every match fails to load. The third
     * field must parse as a decimal integer.
     */
    public static Drawable CustomIcons(String compareString) {

        ArrayList<String> array = MainActivity.getCustomList(activity);
        if (array.size() == 0)
            return null;
        for (int i = 0; i < array.size(); i++) {
            String split[] = array.get(i).split("//");
            String pName = split[0];
            String packName = split[1];
            String drawableName = split[2];
            Log.e("VALUES", pName + " " + packName + " " + drawableName);
            if (compareString.equalsIgnoreCase(pName)) {
                Drawable icon = null;
                try {
                    Resources resources = activity.getPackageManager().getResourcesForApplication(packName);
                    try {
                        icon = resources.getDrawable(Integer.parseInt(drawableName));
                    } catch (Resources.NotFoundException e) {
                        icon = null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (icon != null) {
                    return icon;
                }
            }
        }

        return null;
    }

    /**
     * Tells the home, dock and all-apps screens to reload, then refreshes recent searches directly
     * if that fragment exists. Finally it sends the two hide-specific broadcasts.
     */
    void hideApp() {
        sendMessageHome(getActivity());
        sendMessageDock(getActivity());
        sendMessageAllApps(getActivity());
        if (RecentSearchesFragment.getInstance() != null) RecentSearchesFragment.getInstance().updateRecentSearches(getActivity());
        sendMessageGLobalHide(getActivity());
        sendMessageAllAppsHide(getActivity());
    }

    public static void sendMessageAllAppsHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_ALL_APPS_HIDE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public static void sendMessageGLobalHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_HIDE_SEARCH);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageAllApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_ALLAPPS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_DOCK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Starts EditIconActivity with the app's label, launch name, package and component key. The
     * label falls back to "(unknown)" when the package is not installed.
     */
    void editIcon(String pname, String compareStr, String launch, String pack) {
        PackageManager p = getActivity().getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = p.getApplicationInfo(pname, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = String.valueOf(ai != null ? p.getApplicationLabel(ai) : "(unknown)");
        Intent intent = new Intent(getActivity(), EditIconActivity.class);
        intent.putExtra("appname", applicationName);
        intent.putExtra("launchname", launch);
        intent.putExtra("packagename", pack);
        intent.putExtra("compareString", compareStr);
        startActivity(intent);
    }

    /**
     * Returns the app's label from PackageManager, or "Unknown" when the package cannot be found.
     */
    public String getAppLable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        final String applicationName = String.valueOf(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
        return applicationName;
    }

}
