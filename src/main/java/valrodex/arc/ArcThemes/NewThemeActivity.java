/*
 * Lists the launcher's built-in look plus each installed package with an activity that answers the
 * theme intent action, shows them in a two-column grid, and applies the chosen one. onResume
 * rebuilds the list each time the screen returns and may auto-apply a theme named in the launch
 * intent. The grid's apply button goes through a confirmation dialog and a storage permission
 * check before it reaches saveChange. saveChange works in stages: a 500 ms slide-in of the overlay
 * leads to the progress animation, and 700 ms after the call the icon state, colours, broadcasts
 * and fragment refreshes are handled on the main thread, with the wallpaper work moved to an
 * AsyncTask. Ad views load into the overlay while it is hidden, and whether a native ad has loaded
 * decides how long the progress runs and whether the screen closes itself.
 */
package valrodex.arc.ArcThemes;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.MainFragments.DockFragment;
import valrodex.arc.MainFragments.MainHomeSlidingPanel;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.ThemeAndWallpaper.MarketActivity;
import valrodex.arc.TopFragments.HomeTop;
import valrodex.arc.Widgets.WidgetFragment;
import valrodex.arc.search.GolobalSearchFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewThemeActivity extends Activity {

    /**
     * Resource names looked up by name inside a theme package through getIdentifier: the preview
     * drawable, the wallpaper drawable and the title string, each passed with its resource type.
     */
    public static String APP_PREVIEW = "util_arc_app_preview";
    public static String RES_WALLPAPER = "util_arc_main_wallpaper";
    public static String APP_TITLE = "app_name";
    public static String TYPE_DRAWABLE = "drawable";
    public static String TYPE_STRING = "string";
    ImageView getMoreThemeImage, closeIconImage;
    TextView applyingText, getMoreThemeText, installedThemeText;
    /**
     * Request code for the storage permission, used both by onResume and by the apply button. A
     * grant takes effect only the next time onResume runs or the button is tapped again.
     */
    private static final int WRITE_PERMISSION = 112;
    /**
     * Written by changeWallpaper, which runs on the AsyncTask's background thread rather than the
     * main thread.
     */
    Bitmap wallpaperBitmap;
    RecyclerView installedThemeRecy;
    /**
     * Backing list shared by reference with installedThemesAdapter. onResume clears and refills it
     * in place, so the adapter sees the new rows once notifyDataSetChanged is called.
     */
    ArrayList<SettingsList> themeStuffList;
    InstalledThemesAdapter installedThemesAdapter;
    LinearLayout mainAdContainer, nativeADContainer;
    /**
     * Stays null unless showNativeAd ran. startAnimation reads it to choose the progress duration
     * and to decide whether the screen finishes on its own.
     */
    NativeAd nativeAd;
    ProgressBar progressBar;
    private InterstitialAd mInterstitialAd;
    Typeface typeface;
    /**
     * Cleared by saveChange and set again when the progress animation ends, so back presses are
     * ignored while a theme is being applied.
     */
    boolean backPressEnabled = true;
    RelativeLayout mainLay, getmoreThemesLay, installedThemeContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_layout);
        // Each MainActivity static is created here only when it is still null, so this screen does
        // not depend on another screen having set it up first. getColors is needed further down
        // for the button tint.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", MainActivity.MODE_PRIVATE);
        }
        if (MainActivity.editor == null) {
            MainActivity.editor = MainActivity.sharedPreferences.edit();
        }
        if (MainActivity.getColors == null) {
            try {
                MainActivity.getColors = new GetColors();
            } catch (Exception e) {

            }
        }
        closeIconImage = (ImageView) findViewById(R.id.closeButton);
        installedThemeContainer = (RelativeLayout) findViewById(R.id.installedThemeContainer);
        nativeADContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        nativeADContainer.setBackgroundColor(Color.parseColor("#000000"));

        mainAdContainer = (LinearLayout) findViewById(R.id.mainAdContainer);
        applyingText = (TextView) findViewById(R.id.applyingThemeText);
        applyingText.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        typeface = NewArcTheme.getFont(NewThemeActivity.this);
        mainLay = (RelativeLayout) findViewById(R.id.mainLay);
        getmoreThemesLay = (RelativeLayout) findViewById(R.id.getMoreThemesLay);
        getMoreThemeImage = (ImageView) findViewById(R.id.downloadArrowButton);
        getMoreThemeText = (TextView) findViewById(R.id.getMoreText);
        installedThemeRecy = (RecyclerView) findViewById(R.id.installedThemeRecy);
        installedThemeText = (TextView) findViewById(R.id.installedTheme);
        installedThemeText.setTypeface(typeface);
        // Sizes throughout are percentages of MainActivity.w using integer division: for w = 1080,
        // 3 * 1080 / 100 = 32 px of padding on each side.
        installedThemeText.setPadding(3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        installedThemeText.setTextColor(Color.parseColor("#fbfbfb"));
        themeStuffList = new ArrayList<>();
        installedThemesAdapter = new InstalledThemesAdapter(themeStuffList);
        // Two columns. Each cell's preview size is set in MyViewHolder.
        installedThemeRecy.setLayoutManager(new GridLayoutManager(NewThemeActivity.this, 2));
        installedThemeRecy.setAdapter(installedThemesAdapter);
        // Bottom padding of 10 percent of MainActivity.h keeps the last row from ending flush with
        // the bottom edge of the list.
        installedThemeRecy.setPadding(0, 0, 0, 10 * MainActivity.h / 100);
        // Pins the get-more button to the bottom end corner of its parent, with end and bottom
        // margins of 5 percent of MainActivity.w.
        RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeparams.addRule(RelativeLayout.ALIGN_PARENT_END);
        relativeparams.setMargins(0, 0, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);

        getmoreThemesLay.setLayoutParams(relativeparams);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        getMoreThemeText.setLayoutParams(relativeParams2);
        getMoreThemeText.setTextColor(Color.parseColor("#fbfbfb"));
        getMoreThemeText.setTypeface(typeface);
        getMoreThemeText.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);

        IconDrawable iconDrawable = new IconDrawable(NewThemeActivity.this, IoniconsIcons
                .ion_ios_download_outline).color(Color.parseColor("#fbfbfb"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                7 * MainActivity.w / 100, 7 * MainActivity.w / 100);
        // Places the download icon to the right of the text through the text view's id from the
        // inflated layout.
        params.addRule(RelativeLayout.RIGHT_OF, getMoreThemeText.getId());
        params.setMargins(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);
        getMoreThemeImage.setImageDrawable(iconDrawable);
        getMoreThemeImage.setLayoutParams(params);
        getmoreThemesLay.setGravity(Gravity.CENTER_VERTICAL);
        // Alpha 90 out of 255 gives about 35 percent opacity. A secondary colour of #00bee0
        // becomes 0x5A00BEE0 before it multiplies the layer drawable's colours.
        int color = ColorUtils.setAlphaComponent(Color.parseColor(MainActivity.getColors.getSecondaryColor()), 90);// 90 alpha value
        // The cast requires the bottom_rounded_lay_up resource to be a layer list.
        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.bottom_rounded_lay_up);
        layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        getmoreThemesLay.setBackground(layerDrawable);
        getmoreThemesLay.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100, 2 * MainActivity.w / 100);
        getmoreThemesLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MarketActivity to get more theme packages. onResume rebuilds the grid when
                // the user comes back, so a pack installed in the meantime shows up.
                Intent i = new Intent(NewThemeActivity.this, MarketActivity.class);
                startActivity(i);
            }
        });
        // Lays out the overlay with its ad containers hidden. It may also start a native ad load,
        // so the ad can be ready before any apply begins.
        showApplyTheme();
        if (!Pro.isIt(NewThemeActivity.this)) {
            if (MainActivity.billingProcessor != null) {
                if (!MainActivity.billingProcessor.isPurchased("arc.adfree")) {
                    if (MainActivity.sharedPreferences.getString("", "").equalsIgnoreCase("")) {
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // HomeTheme always comes first, so position 0 in the grid is the built-in look. The apply
        // and rate handlers test position == 0 rather than the package name.
        ArrayList<String> packName = new ArrayList<>();
        packName.add("HomeTheme");
        // Adds the packages whose activities answer the theme action; see getInstalledThemes.
        packName.addAll(getInstalledThemes("com.arc.launcher.themes"));
        if (packName.size() > 0) {
            for (int i = 0; i < packName.size(); i++) {
                Log.e("Themes Pack Name", packName.get(i));
            }
        }
        // The list is cleared and rebuilt on every resume, so packs installed or removed while
        // this screen was away are reflected.
        themeStuffList.clear();
        for (int i = 0; i < packName.size(); i++) {
            if (packName.get(i).equalsIgnoreCase("HomeTheme")) {
                // The built-in entry uses this app's own preview drawable and app name.
                Drawable launcherPreview = ResourcesCompat.getDrawable(getResources(), R.drawable.app_preview, null);
                String appName = getResources().getString(R.string.app_name);
                SettingsList settingsList = new SettingsList();
                settingsList.setImageUrl(launcherPreview);
                settingsList.setWidgetName(appName);
                settingsList.setPackName("HomeTheme");
                themeStuffList.add(settingsList);
            } else {
                String iconPack = packName.get(i);
                String widgetName = "Untitled";
                Drawable iconPackLauncherIcon = null;
                Resources camreaRes = null;
                try {
                    // getIdentifier returns 0 when the pack has no such resource, and
                    // getDrawable(0) then throws NotFoundException, which falls back to this app's
                    // preview. If the package itself is gone, the icon stays null.
                    camreaRes = getPackageManager().getResourcesForApplication(iconPack);
                    try {
                        iconPackLauncherIcon = camreaRes.getDrawable(camreaRes.getIdentifier(APP_PREVIEW, TYPE_DRAWABLE, iconPack));
                    } catch (Resources.NotFoundException e) {
                        iconPackLauncherIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.app_preview, null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // Resources are fetched a second time for the title. A missing app_name keeps
                    // the label as Untitled.
                    camreaRes = getPackageManager().getResourcesForApplication(iconPack);
                    try {
                        widgetName = camreaRes.getString(camreaRes.getIdentifier(APP_TITLE, TYPE_STRING, iconPack));
                    } catch (Resources.NotFoundException e) {

                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                SettingsList settingsList = new SettingsList();
                settingsList.setImageUrl(iconPackLauncherIcon);
                settingsList.setWidgetName(widgetName);
                settingsList.setPackName(packName.get(i));
                themeStuffList.add(settingsList);
            }
        }
        installedThemesAdapter.notifyDataSetChanged();
        // Auto-apply from the intent extra needs storage permission, because applying writes the
        // wallpaper file. Without the permission the request is made and the extra is left in
        // place, so the theme can still be applied when onResume runs again after the permission
        // dialog closes.
        if (ContextCompat.checkSelfPermission(NewThemeActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(NewThemeActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_PERMISSION);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Only a theme that appears in the freshly built list is applied. An unknown
                // package name is ignored.
                final String j = (String) extras.get("theme");
                if (packName.contains(j)) {
                    // Applies the theme one second later on the main thread, after this resume has
                    // finished.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            saveChange(j);
                        }
                    }, 1000);
                }
                // Removing the extra stops later resumes from applying the same theme again. It is
                // removed even when the name was not found.
                getIntent().removeExtra("theme");
            }
        }
    }

    /**
     * Asks the package manager for activities that handle an intent with action s, and returns
     * their package names in query order. A package with several matching activities appears once
     * per activity, and no matches gives an empty list.
     */
    private ArrayList<String> getInstalledThemes(String s) {

        ArrayList<String> pName = new ArrayList<>();
        Intent mainIntent = new Intent(s);
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, PackageManager.GET_META_DATA);
        if (pkgAppsList != null) {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                String apkName = pkgAppsList.get(i).activityInfo.packageName;
                if (apkName != null) {
                    pName.add(apkName);
                }
            }
        }
        return pName;
    }


    /**
     * Fallback used when the native ad fails: it builds and loads an interstitial and shows it as
     * soon as it has loaded, whatever the screen is doing at that moment.
     */
    void showAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

        });

    }


    void saveChange(final String packName) {
        // Back is ignored from here until the progress animation's end listener turns it on again.
        backPressEnabled = false;
        nativeADContainer.setVisibility(View.VISIBLE);
        mainAdContainer.setVisibility(View.VISIBLE);
        // An empty click listener makes the overlay consume taps, so the grid underneath cannot be
        // pressed during the apply.
        nativeADContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The overlay slides up over 500 ms, and only its end starts the progress bar, so the
        // progress timing begins after the slide.
        YoYo.with(Techniques.SlideInUp).duration(500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(nativeADContainer);
        Handler handlerNew = new Handler();
        // The theme switch itself runs 700 ms after the call on the main thread, about 200 ms
        // after the slide-in has ended.
        handlerNew.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayHelper arrayHelper = new ArrayHelper(NewThemeActivity.this);
                // Clears the custom app background and the per-app custom icon list, so earlier
                // choices do not override the new pack's icons. commit writes the preferences
                // synchronously.
                MainActivity.editor.putString(MainActivity.CUSTOM_APP_BACK, "");
                MainActivity.editor.commit();
                ArrayList<String> customIcons = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
                customIcons.clear();
                arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, customIcons);
                // Icon state is cleared, then the new package becomes both the icon pack and the
                // theme pack. reloadList flags the lists to rebuild.
                ArcIconManager.clearIconPackStuff();
                MainActivity.setIconPack(packName);
                NewArcTheme.setArcThemePack(NewThemeActivity.this, packName);
                MainActivity.reloadList = true;
                // Colours are read from NewArcTheme after the pack has been set to packName. For
                // the built-in theme, this replaces the preset values written by the position 0
                // handler.
                MainActivity.getColors.setPrimaryColor(NewArcTheme.getResPrimaryColor(NewThemeActivity.this));
                MainActivity.getColors.setSecondaryColor(NewArcTheme.getResSecondColor(NewThemeActivity.this));
                MainActivity.getColors.setPulsatorColor(NewArcTheme.getWaveColor(NewThemeActivity.this));
                // Local broadcasts tell the dock, home and all-apps views to refresh, and the
                // static calls that follow update the fragments directly. AllAppsFragment is
                // skipped when it has no instance.
                sendMessageDock(NewThemeActivity.this);
                sendMessageHome(NewThemeActivity.this);
                sendMessageAllApps(NewThemeActivity.this);
                HomeTop.changeColor();
                if (AllAppsFragment.getInstance() != null) AllAppsFragment.getInstance().settingColors(NewThemeActivity.this);
                DockFragment.settingCOlors();
                GolobalSearchFragment.settingColors(NewThemeActivity.this);
                WidgetFragment.settingColors();
                MainHomeSlidingPanel.checkDock();
                // Decoding, setting and writing the wallpaper run on an AsyncTask, so that work
                // stays off the main thread.
                new ChangeWallpaperAndSave(packName).execute();
            }
        }, 700);
    }


    /**
     * Each of the three senders posts one action through LocalBroadcastManager, so only receivers
     * inside this app's process get it.
     */
    private void sendMessageHome(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_HOME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_DOCK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageAllApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.CHECK_ICON_PACK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Runs on the AsyncTask thread. A non-empty s is a theme package: its wallpaper drawable is
     * decoded, set as the system wallpaper and saved to a file, and failures along the way are
     * logged or swallowed. An empty s means the built-in theme, and the bundled back image is
     * tinted with the current primary colour.
     */
    void changeWallpaper(String s) {
        WallpaperManager wm = WallpaperManager.getInstance(NewThemeActivity.this);
        if (!s.equalsIgnoreCase("")) {
            Resources launcherRes = null;
            try {
                launcherRes = getPackageManager().getResourcesForApplication(s);
                try {
                    // Looks up the wallpaper by name inside the theme package's own resources, not
                    // this app's.
                    wallpaperBitmap = BitmapFactory.decodeResource(launcherRes, launcherRes.getIdentifier(RES_WALLPAPER, TYPE_DRAWABLE, s));
                    try {
                        wm.setBitmap(wallpaperBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The file copy is written even when setting the system wallpaper threw.
                    try {
                        saveWallpaper(wallpaperBitmap);
                    } catch (Exception e) {

                    }
                } catch (Resources.NotFoundException e) {

                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The primary colour read here was just set in saveChange, so the tint follows the
            // newly applied theme.
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back);
            changeBitmapColorAndSetWallpaper(wallpaperBitmap, Color.parseColor(MainActivity.getColors.getPrimaryColor()));
        }
    }

    /**
     * Writes b as a quality-100 JPEG to MainActivity.ARC_WALLPAPER under external storage. A
     * recycled bitmap returns early, because compress would throw on it. The stream closes through
     * try-with-resources, and write errors are only logged.
     */
    public void saveWallpaper(Bitmap b) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (b.isRecycled()) {
            return;
        }
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File file = new File(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER);
        try {
            // createNewFile does nothing when the file already exists, and FileOutputStream then
            // truncates it, so the old image is overwritten.
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void changeBitmapColorAndSetWallpaper(Bitmap sourceBitmap, int color) {
        // Copies the source minus one pixel on the right and bottom edges: a 1080 x 1920 image
        // gives 1079 x 1919, which the log line below reports.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        // LightingColorFilter multiplies each channel by the matching channel of color divided by
        // 255, then adds the second argument. Here that argument is 1, which adds 1 to blue. With
        // #00bee0, red goes to 0, green is scaled by 190/255, and blue is scaled by 224/255 and
        // then raised by 1.
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        // The copy is drawn onto itself through the filter, so the tint replaces its pixels in
        // place.
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(NewThemeActivity.this);
        try {
            wallpaperManager.setBitmap(resultBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file gets the untinted source, while the system wallpaper gets the tinted copy.
        saveWallpaper(sourceBitmap);
        Log.e("IMAGE WIDTH", resultBitmap.getWidth() + " IMAGE HEIGHT" + resultBitmap.getHeight());
    }


    /**
     * Opens the store page for package s. With twitter true it tries the market: scheme and, if no
     * app handles that, the Play web page. With false it tries the other store's app scheme and
     * then its web page. If no intent resolves, nothing happens. Both callers in this class pass
     * true.
     */
    public void goToMyApp(boolean twitter, String s) {
        String type = "android.intent.action.VIEW";
        String uri = "market://details?id=";
        String uriMAz = "amzn://apps/android?p=";

        try {
            startActivity(new Intent(type, Uri.parse(
                    (twitter ? uri : uriMAz) + s)));
        } catch (ActivityNotFoundException e) {

            try {
                String type1 = "http://play.google.com/store/apps/details?id=";
                String uria = "http://www.amazon.com/gp/mas/dl/android?p=";
                startActivity(new Intent(type, Uri.parse(
                        twitter ? type1 + s : uria + s)));
            } catch (ActivityNotFoundException w) {

            }

        }
    }

    /**
     * Prepares the apply overlay once at creation: the close button is hidden until the progress
     * ends, and both containers are hidden until saveChange shows them. A native ad load starts
     * only when the user is not Pro, billingProcessor exists and reports arc.adfree as not
     * purchased, and a further stored-preference check passes.
     */
    void showApplyTheme() {
        nativeADContainer.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        // Taps on the padded overlay area are consumed so they do not reach the grid.
        nativeADContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        IconDrawable drawable = new IconDrawable(NewThemeActivity.this, IoniconsIcons.ion_ios_close_empty).color(Color.parseColor("#fbfbfb"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                12 * MainActivity.w / 100, 12 * MainActivity.w / 100);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, 3 * MainActivity.w / 100, 0);
        closeIconImage.setLayoutParams(params);
        closeIconImage.setImageDrawable(drawable);
        // INVISIBLE keeps the close button's space in the layout, so the overlay does not shift
        // when the button appears.
        closeIconImage.setVisibility(View.INVISIBLE);

        applyingText.setText(R.string.applying_themes);
        applyingText.setPadding(3 * MainActivity.w / 100, 2 * MainActivity.h / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        applyingText.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
        // The progress bar is 75 by 2 percent of MainActivity.w: for w = 1080 that is 810 x 21 px.
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(75 * MainActivity.w / 100, 2 * MainActivity.w / 100);
        parmas.setMargins(0, 3 * MainActivity.w / 100, 0, 6 * MainActivity.w / 100);
        progressBar.setLayoutParams(parmas);

        LinearLayout.LayoutParams roundImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        roundImageParams.setMargins(5 * MainActivity.w / 100, 7 * MainActivity.w / 100, 5 * MainActivity.w / 100, 0);
        mainAdContainer.setLayoutParams(roundImageParams);
        mainAdContainer.setBackgroundColor(Color.parseColor("#99000000"));
        nativeADContainer.bringToFront();

        nativeADContainer.setVisibility(View.GONE);
        mainAdContainer.setVisibility(View.GONE);
        if (!Pro.isIt(NewThemeActivity.this)) {
            if (MainActivity.billingProcessor != null) {
                if (!MainActivity.billingProcessor.isPurchased("arc.adfree")) {
                    if (MainActivity.sharedPreferences.getString("", "").equalsIgnoreCase("")) {
                        showNativeAd();
                    }
                }
            }
        }
    }

    private void startAnimation() {
        // setNavigationBarColor exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        // Drives the progress bar from 0 to 100. A loaded native ad stretches this to 6000 ms,
        // giving the ad longer on screen; otherwise it takes 2000 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        if (nativeAd != null) {
            if (nativeAd.isAdLoaded()) {
                anim.setDuration(6000);
            } else {
                anim.setDuration(2000);
            }
        } else {
            anim.setDuration(2000);
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the bar is full, the theme counts as applied: reloadHori is flagged, the
                // close button appears and the toast shows.
                MainActivity.reloadHori = true;
                closeIconImage.setVisibility(View.VISIBLE);
                closeIconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Toast.makeText(NewThemeActivity.this, "Theme Applied", Toast.LENGTH_SHORT).show();
                // Without a loaded ad the screen finishes itself. With a loaded ad it stays open
                // until the user presses close or back, and back is turned on again just below.
                if (nativeAd == null) {
                    finish();
                }
                if (nativeAd != null) {
                    if (!nativeAd.isAdLoaded()) {
                        finish();
                    }
                }

                backPressEnabled = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.start();
    }


    @Override
    public void onBackPressed() {
        // While backPressEnabled is false, back does nothing. Otherwise it finishes the activity
        // without calling super.
        if (backPressEnabled)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each SettingsList row to a grid cell with a preview, a name, and apply and rate
     * buttons. It keeps the list it was given by reference, so the activity's refills show once
     * notifyDataSetChanged is called.
     */
    public class InstalledThemesAdapter extends RecyclerView.Adapter<InstalledThemesAdapter.MyViewHolder> {

        private List<SettingsList> themeList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView wallImg;
            public TextView themeName, applyButton, rateTheme;
            public LinearLayout applyLay, singleList;

            /**
             * Sizes are set in code rather than in the layout. Previews are 42 by 75 percent of
             * MainActivity.w, which for w = 1080 is 453 x 810 px.
             */
            public MyViewHolder(View view) {
                super(view);
                wallImg = (RoundedImageView) view.findViewById(R.id.imageView16);
                themeName = (TextView) view.findViewById(R.id.themeName);
                applyLay = (LinearLayout) view.findViewById(R.id.applyLay);
                applyButton = (TextView) view.findViewById(R.id.applyButton);
                rateTheme = (TextView) view.findViewById(R.id.rateThemeText);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(42 * MainActivity.w / 100, 75 * MainActivity.w / 100);
                params.setMargins(0, MainActivity.w * 1 / 100, 0, 0);
                wallImg.setLayoutParams(params);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                singleList.setLayoutParams(p);
                singleList.setPadding(0, 0, 0, MainActivity.w * 3 / 100);

                wallImg.setCornerRadius(30.0f);
                LinearLayout.LayoutParams currentDetailsParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                currentDetailsParams.setMargins(0, 1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100);
                themeName.setLayoutParams(currentDetailsParams);
                themeName.setTypeface(typeface);
                themeName.setTextColor(Color.parseColor("#fbfbfb"));
                themeName.setGravity(Gravity.CENTER);

                applyLay.setPadding(3 * MainActivity.w / 100, 3 * MainActivity.w / 100,
                        3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
                applyLay.setGravity(Gravity.CENTER_VERTICAL);
                // Alpha 80 out of 255, about 31 percent, is multiplied into the rounded button
                // background.
                int color = ColorUtils.setAlphaComponent(Color.parseColor("#fbfbfb"), 80);// 80 alpha value
                LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.rounded_theme_back);
                layerDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                applyButton.setGravity(Gravity.CENTER);
                applyButton.setTextColor(Color.parseColor("#fbfbfb"));
                applyButton.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                applyButton.setTypeface(typeface);
                rateTheme.setGravity(Gravity.CENTER);
                rateTheme.setTextColor(Color.parseColor("#fbfbfb"));
                rateTheme.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                rateTheme.setTypeface(typeface);
                LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rateParams.setMargins(0, 1 * MainActivity.w / 100, 0, 0);
                rateTheme.setLayoutParams(rateParams);

                // One drawable instance backs both buttons, so they share the same tinted
                // background.
                applyButton.setBackground(layerDrawable);
                rateTheme.setBackground(layerDrawable);

                applyButton.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100,
                        2 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                rateTheme.setPadding(2 * MainActivity.w / 100, 2 * MainActivity.w / 100,
                        2 * MainActivity.w / 100, 2 * MainActivity.w / 100);

            }
        }


        public InstalledThemesAdapter(List<SettingsList> themeList) {
            this.themeList = themeList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.themes_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final SettingsList themelist = themeList.get(position);
            holder.wallImg.setImageDrawable(themelist.getImageUrl());
            holder.themeName.setText(themelist.getWidgetName());
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation in an ArcDialog. The cancel and apply listeners are
                    // set after showButton returns, on ArcDialog's static button fields.
                    ArcDialog.showButton(NewThemeActivity.this, "Apply " + themelist.getWidgetName() + " as Launcher Theme?",
                            getString(R.string.cancel_text), getString(R.string.apply_themes), true);

                    ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArcDialog.dismissDialog(NewThemeActivity.this);

                        }
                    });
                    ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Applying writes the wallpaper file, so storage permission is checked
                            // first. If it is missing, the request is made, the dialog stays open,
                            // and the user taps apply again after granting.
                            if (ContextCompat.checkSelfPermission(NewThemeActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(NewThemeActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_PERMISSION);
                            } else {
                                ArcDialog.dismissDialog(NewThemeActivity.this);
                                // Position 0 is the built-in HomeTheme row: preset colours are
                                // written, and saveChange gets an empty name, which
                                // changeWallpaper treats as the bundled tinted wallpaper.
                                if (position == 0) {
                                    MainActivity.getColors.setPrimaryColor("#00bee0");
                                    MainActivity.getColors.setSecondaryColor("#00bee0");
                                    MainActivity.getColors.setPulsatorColor("#5000bee0");

                                    saveChange("");
                                } else {
                                    // For any other row, the stored package name is applied.
                                    saveChange(themelist.getPackName());
                                }

                            }
                        }


                    });
                }
            });
            holder.rateTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 rates this launcher's own package; every other row opens its
                    // theme package's store page.
                    if (position == 0) {
                        goToMyApp(true, "valrodex.arc");
                    } else {
                        goToMyApp(true, themelist.getPackName());
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return themeList.size();
        }
    }


    /**
     * Starts a native ad load. On error it falls back to the interstitial in showAdMob. On load it
     * builds the ad card in code inside mainAdContainer, which stays hidden until saveChange shows
     * it.
     */
    void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.loadAd();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                showAdMob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Returns without building anything when nativeAd has been cleared.
                if (nativeAd == null) {
                    return;
                }
                // The header row holds the ad choices view at index 0, followed by the sponsored
                // label.
                LinearLayout view_app_bar = new LinearLayout(NewThemeActivity.this);
                LinearLayout.LayoutParams aspectParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view_app_bar.setLayoutParams(aspectParams);
                view_app_bar.setOrientation(LinearLayout.HORIZONTAL);
                view_app_bar.setPadding(0, 0, 0, 3 * MainActivity.w / 100);
                AdChoicesView adChoicesView = new AdChoicesView(NewThemeActivity.this, nativeAd, true);
                view_app_bar.addView(adChoicesView, 0);
                TextView sponsoreText = new TextView(NewThemeActivity.this);
                sponsoreText.setTextColor(Color.parseColor("#b7b7b7"));
                sponsoreText.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                sponsoreText.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                sponsoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                sponsoreText.setText(nativeAd.getSponsoredTranslation());
                view_app_bar.addView(sponsoreText);
                mainAdContainer.addView(view_app_bar);
                // The media view is 40 percent of MainActivity.w tall across the full width: for w
                // = 1080, that is 432 px.
                MediaView nativeAdIcon = new MediaView(NewThemeActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        40 * MainActivity.w / 100);
                nativeAdIcon.setLayoutParams(params);
                mainAdContainer.addView(nativeAdIcon);
                LinearLayout nativeAdTitleDescriptionContainer = new LinearLayout(NewThemeActivity.this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nativeAdTitleDescriptionContainer.setLayoutParams(params1);
                nativeAdTitleDescriptionContainer.setOrientation(LinearLayout.VERTICAL);
                nativeAdTitleDescriptionContainer.setPadding(0, 2 * MainActivity.w / 100, 0, 2 * MainActivity.w / 100);
                TextView nativeAdTitle = new TextView(NewThemeActivity.this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nativeAdTitle.setLayoutParams(params2);
                nativeAdTitle.setTextColor(Color.parseColor("#fbfbfb"));
                nativeAdTitle.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                nativeAdTitle.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 1 * MainActivity.w / 100);
                nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_medium_size));
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdTitle.setMaxLines(2);
                nativeAdTitle.setEllipsize(TextUtils.TruncateAt.END);
                nativeAdTitleDescriptionContainer.addView(nativeAdTitle);
                mainAdContainer.addView(nativeAdTitleDescriptionContainer);
                LinearLayout description_container = new LinearLayout(NewThemeActivity.this);
                description_container.setOrientation(LinearLayout.VERTICAL);
                description_container.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout nativeDescriptionContainer = new LinearLayout(NewThemeActivity.this);
                nativeDescriptionContainer.setOrientation(LinearLayout.VERTICAL);
                nativeDescriptionContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView nativeAdDesc = new TextView(NewThemeActivity.this);
                nativeAdDesc.setTextColor(Color.parseColor("#fbfbfb"));
                nativeAdDesc.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                nativeAdDesc.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                nativeAdDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                nativeAdDesc.setText(nativeAd.getAdBodyText());
                TextView adFacebookCategory = new TextView(NewThemeActivity.this);
                adFacebookCategory.setTextColor(Color.parseColor("#fbfbfb"));
                adFacebookCategory.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                adFacebookCategory.setPadding(1 * MainActivity.w / 100, 0, 1 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                adFacebookCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                adFacebookCategory.setText(nativeAd.getAdSocialContext());
                nativeDescriptionContainer.addView(nativeAdDesc);
                nativeAdTitleDescriptionContainer.addView(nativeDescriptionContainer);
                TextView nativeAdCallToAction = new TextView(NewThemeActivity.this);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.setMargins(12 * MainActivity.w / 100, 2 * MainActivity.w / 100, 12 * MainActivity.w / 100, 0);
                nativeAdCallToAction.setPadding(2 * MainActivity.w / 100, 3 * MainActivity.w / 100,
                        3 * MainActivity.w / 100, 2 * MainActivity.w / 100);
                nativeAdCallToAction.setLayoutParams(buttonParams);
                nativeAdCallToAction.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                nativeAdCallToAction.setBackgroundResource(R.drawable.facebook_button_back);
                nativeAdCallToAction.setGravity(Gravity.CENTER);
                nativeAdCallToAction.setTextColor(Color.parseColor("#fbfbfb"));
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdCallToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAdTitleDescriptionContainer.addView(nativeAdCallToAction);
                mainAdContainer.addView(description_container);
                // Registers the whole container for impressions with the media view, and makes
                // only the title and the call-to-action clickable.
                nativeAd.registerViewForInteraction(mainAdContainer, nativeAdIcon, clickableViews);
                TextView removeAdsText = new TextView(NewThemeActivity.this);
                removeAdsText.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                removeAdsText.setPadding(0, 5 * MainActivity.w / 100, 3 * MainActivity.w / 100, 0);
                removeAdsText.setText(getString(R.string.remove_ads));
                removeAdsText.setTypeface(NewArcTheme.getFont(NewThemeActivity.this));
                removeAdsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                removeAdsText.setGravity(Gravity.END);
                removeAdsText.setTextColor(Color.parseColor("#fbfbfb"));
                // Remove ads hides the card and opens the in-app purchase page.
                removeAdsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainAdContainer.setVisibility(View.GONE);
                        Intent removeAds = new Intent(NewThemeActivity.this, ArcInAppPage.class);
                        startActivity(removeAds);
                    }
                });
                mainAdContainer.addView(removeAdsText);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
    }

    /**
     * Runs changeWallpaper for one package on a background thread. It returns no bitmap, and its
     * other callbacks only call their super methods.
     */
    private class ChangeWallpaperAndSave extends AsyncTask<String, Integer, Bitmap> {
        String packName = "";

        /**
         * The package is passed in through the constructor, since saveChange calls execute() with
         * no parameters.
         */
        private ChangeWallpaperAndSave(String packName) {
            this.packName = packName;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            changeWallpaper(packName);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


}
