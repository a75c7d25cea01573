/*
 * Lets the user choose an icon pack and an icon background ("app back"), previews the choice on
 * four randomly sampled installed apps, and writes the choice only when the save button is
 * pressed. onCreate builds the screen in code and fills the preview grid from
 * MainActivity.allAppsList through getRandomApp. It also fills a second grid with seventeen tinted
 * built-in backs, followed by backs found in installed theme packages. The pack dialog and the
 * back grid only record choices in shared fields (selectedIconPack, iconPackChanged,
 * packageNameOfAppBack, drawableIdOFAppBack, iconBackChanged) and redraw the preview; the save
 * handler reads those flags to decide what to persist. Both adapters are inner classes, so they
 * can read the screen width w and swap the activity's preview adapter.
 */
package valrodex.arc.Icons;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import qw.greendroid.library.Toastest;

/**
 * Most fields are written by click handlers and read later by the save handler, so they live on
 * the activity rather than in locals.
 */
public class IconPackActivity extends AppCompatActivity {

    TextView iconPackText, selectedIconPackText, appIconPreview, chooseAppBack, randomText,saveButton;
    LinearLayout iconPackLay, proLay;
    /**
     * Display width and height in pixels, read in onCreate. The view holders size icons as a
     * percentage of w; for example, w = 1080 gives 1080 * 15 / 100 = 162 px preview icons.
     */
    int w, h;
    GetColors getColors;
    AppCompatTextView headerText;
    RelativeLayout headerlay,mahaMainLay;
    AppCompatImageView backArrowImage;
    /**
     * The MyPrefs preferences and a single editor taken from them, reused by saveAppBack.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * Up to four ResolveInfo entries sampled from MainActivity.allAppsList. drawableArrayList
     * holds their icons in the same order and is the list QuickSettingsAdapter displays, so the
     * two lists are cleared and refilled together.
     */
    ArrayList<ResolveInfo> randomList;
    QuickSettingsAdapter quickSettingsAdapter;
    QuickSettingsAdapter2 quickSettingsAdapter2;
    RecyclerView recyclerViewPreview, appBackRecyler;
    ArrayList<Drawable> drawableArrayList;
    /**
     * Backs offered in the second grid: imageUrl is the drawable, packName is the package that
     * owns it, and widgetName is its resource id as a decimal string.
     */
    ArrayList<SettingsList> appBackAndPackNameList;
    TextView proText;
    ImageView lockImage;
    /**
     * Resource id from the latest getAppIcon lookup. It is set before the drawable is fetched, so
     * it is 0 when the name is not found. onCreate reads it right after a non-null result, before
     * the next lookup overwrites it, which ties the id to that package.
     */
    public static int arcMainDrawable;
    /**
     * Choice from the back grid, written in QuickSettingsAdapter2 and read only by saveAppBack in
     * the save branches where iconBackChanged is true.
     */
    String packageNameOfAppBack,drawableIdOFAppBack;
    /**
     * Set by the pack dialog and by the back grid; the save handler branches on the four
     * combinations of these two flags.
     */
    boolean iconPackChanged = false, iconBackChanged = false;
    /**
     * Last non-default pack chosen in the dialog; the reshuffle button passes it to
     * getDrawIdAndCompInfo to draw a new sample with the same pack.
     */
    String changedIconPackName = "";
    /**
     * selectedIconPack is the dialog choice handed to Constants.setIconPack on save, cleared for
     * the system-default row. selectedIconPack1 is the pack in effect when the screen opened, and
     * it drives only the first preview.
     */
    String selectedIconPack,selectedIconPack1="";
    /**
     * Loads a drawable by resource name from another installed package's resources. getIdentifier
     * returns 0 when the name is absent, and getDrawable(0) then throws
     * Resources.NotFoundException, which is swallowed, so the result is null. An unknown package
     * also yields null, and in that case arcMainDrawable keeps its earlier value.
     */
    public static Drawable getAppIcon(Context context, String packageName, String className) {

        Drawable icon = null;
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);

            try {
                int iconId = resources.getIdentifier(className, "drawable",
                        packageName);
                arcMainDrawable=iconId;
                icon = resources.getDrawable(iconId);
            }catch (Resources.NotFoundException e){

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return icon;

    }
    /**
     * Returns the package name of every activity that answers the given intent action, in the
     * order PackageManager reports them. A package with several matching activities is added once
     * per activity, and the list is empty when nothing matches.
     */
    private ArrayList<String> getInstalledIconPacks(String action) {
        ArrayList<String> iconPackList = new ArrayList<>();
        PackageManager pm = getPackageManager();
        Intent filter = new Intent(action);
        List<ResolveInfo> rInfoList = pm.queryIntentActivities(filter, PackageManager.GET_META_DATA);

        if (rInfoList != null) {
            for (int i = 0; i < rInfoList.size(); i++) {
                String packageName = rInfoList.get(i).activityInfo.packageName;
                if (packageName != null) {
                    iconPackList.add(packageName);
                }
            }
        }
        return iconPackList;
    }
    /**
     * Gates onBackPressed. The save handler turns it off 200 ms after applying changes and back on
     * at 1000 ms, just before moving to MainActivity, so system back presses in that window are
     * ignored.
     */
    boolean backPressEnabled=true;
    @Override
    public void onBackPressed() {
        if(backPressEnabled)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds every view with sizes set in code, then wires the dialog, the back grid and the
        // save button. The preview and back lists must exist before getRandomApp and the adapters
        // run, since both write into them.
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Status and navigation bar colours are set here; the navigation bar colour is overwritten
        // further down to match the save button.
        this.getWindow().setStatusBarColor(Color.parseColor("#111111"));
        this.getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        sharedPreferences = getSharedPreferences("MyPrefs",this.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w = dm.widthPixels;
        h = dm.heightPixels;
        // Read before the layout is inflated so that the first preview uses the pack already in
        // effect.
        selectedIconPack1=MainActivity.getSelectedIconPack(this);
        setContentView(R.layout.customise_icon_activity);


        mahaMainLay=(RelativeLayout)findViewById(R.id.mahamainlay);
        // Pads the root by the system bar insets and consumes them, so the content clears the bars
        // and child views receive no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(mahaMainLay, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Locked-feature banner: it is styled and wired to BillingActivity, but it is set to GONE
        // both before and after that setup and is not made visible anywhere in this class.
        proLay = (LinearLayout) findViewById(R.id.lockLay);
        proText = (TextView) findViewById(R.id.pro_feature);
        lockImage = (ImageView) findViewById(R.id.lockImage);
        proLay.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are percentages of MainActivity.w using integer division; with w = 1080, w * 2 /
        // 100 = 2160 / 100 = 21 px.
        layoutParams5.setMargins(MainActivity.w * 2 / 100, 2, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        proLay.setLayoutParams(layoutParams5);
        proLay.setPadding(0, 0, MainActivity.w / 100, 0);
        proText.setTypeface(NewArcTheme.getFont(this));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        layoutParams1.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        lockImage.setLayoutParams(layoutParams1);
        IconDrawable iconDrawable = new IconDrawable(this, IoniconsIcons.ion_ios_locked)
                .color(Color.parseColor("#333333"));
        lockImage.setImageDrawable(iconDrawable);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#fbfbfb"));
        gradientDrawable.setCornerRadius(20);
        proLay.setBackground(gradientDrawable);

        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BillingActivity and finishes this screen, which removes it from the back
                // stack.
                startActivity(new Intent(IconPackActivity.this, BillingActivity.class));
                finish();
            }
        });
        proLay.setVisibility(View.GONE);
        typefaceToSet = NewArcTheme.getFont(this);
        saveButton=(TextView) findViewById(R.id.saveButton);

        headerText = (AppCompatTextView) findViewById(R.id.header_text);
        backArrowImage = (AppCompatImageView) findViewById(R.id.back_arrow);
        headerlay = (RelativeLayout) findViewById(R.id.headerlay);

        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams headerTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerlay.setLayoutParams(headerTextLayoutParams);

        // The back arrow is a square of 10% of the local w with a 4% left margin; w = 1080 gives
        // 108 px and 43 px after truncation.
        RelativeLayout.LayoutParams layoutParamsForBack = new RelativeLayout.LayoutParams(
                w * 10 / 100,
                w * 10 / 100);
        layoutParamsForBack.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsForBack.setMargins(w * 4 / 100, 0, 0, 0);

        backArrowImage.setLayoutParams(layoutParamsForBack);
        IconDrawable icondrawable = new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(icondrawable);
        backArrowImage.setPadding(w / 100, w / 100, w / 100, w / 100);
        // The on-screen arrow finishes directly and does not check backPressEnabled, unlike the
        // system back button.
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iconPackLay = (LinearLayout) findViewById(R.id.iconPackLay);
        iconPackText = (TextView) findViewById(R.id.iconpackText);
        selectedIconPackText = (TextView) findViewById(R.id.iconPackSelected);
        appIconPreview = (TextView) findViewById(R.id.appPreview);
        chooseAppBack = (TextView) findViewById(R.id.chooseAppBack);
        recyclerViewPreview = (RecyclerView) findViewById(R.id.preview_recyler);
        appBackRecyler = (RecyclerView) findViewById(R.id.appBacks);
        randomText = (TextView) findViewById(R.id.random);

        // The section labels share the same font, colour and a padding of 3% of the width.
        chooseAppBack.setTextColor(Color.parseColor("#fbfbfb"));
        chooseAppBack.setTypeface(NewArcTheme.getFont(this));
        chooseAppBack.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        appIconPreview.setTextColor(Color.parseColor("#fbfbfb"));
        appIconPreview.setTypeface(NewArcTheme.getFont(this));
        appIconPreview.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        randomText.setTextColor(Color.parseColor("#fbfbfb"));
        randomText.setTypeface(NewArcTheme.getFont(this));
        randomText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        iconPackText.setTextColor(Color.parseColor("#fbfbfb"));
        iconPackText.setTypeface(NewArcTheme.getFont(this));
        iconPackText.setPadding(MainActivity.w * 3 / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);

        selectedIconPackText.setTextColor(Color.parseColor("#fbfbfb"));
        selectedIconPackText.setTypeface(NewArcTheme.getFont(this));
        selectedIconPackText.setPadding(MainActivity.w * 3 / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);

        // Pack selector row: a top margin of 5% of the width, with padding of 3% above and 5%
        // below.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        iconPackLay.setPadding(0, MainActivity.w * 3 / 100, 0, MainActivity.w * 5 / 100);
        iconPackLay.setBackgroundColor(Color.parseColor("#20000000"));
        iconPackLay.setLayoutParams(layoutParams2);

        // The lists start empty and are passed to the adapters by reference, so later clear and
        // add calls on them change what the grids show once they are notified.
        randomList = new ArrayList<>();
        drawableArrayList = new ArrayList<>();
        appBackAndPackNameList = new ArrayList<>();

        // getRandomApp only fills randomList; the loop below loads the icons with the pack that
        // was active when the screen opened.
        getRandomApp();

        for (int i = 0; i < randomList.size(); i++) {
            ResolveInfo arcComponent = randomList.get(i);
            // One icon per sampled app, added in the same order as randomList, so cell i of the
            // preview shows app i.
            Drawable appIcon = Constants.getAppIcon(this, arcComponent.activityInfo.packageName, arcComponent.activityInfo.name,selectedIconPack1);
            drawableArrayList.add(appIcon);
        }

        // The preview starts with the back currently set by the theme; if MyTheme.getAppback
        // returns null, the adapter shows bare icons with no padding.
        Drawable appBackImage = MyTheme.getAppback(IconPackActivity.this);
        quickSettingsAdapter = new QuickSettingsAdapter(IconPackActivity.this, drawableArrayList, appBackImage);
        recyclerViewPreview.setAdapter(quickSettingsAdapter);
        // Four columns, so the four sampled apps sit in a single row.
        recyclerViewPreview.setLayoutManager(new GridLayoutManager(context, 4));
        quickSettingsAdapter.notifyDataSetChanged();
        recyclerViewPreview.setPadding(0, MainActivity.w * 5 / 100, 0, 0);

        // There are seventeen built-in backs. Each is loaded from this app's resources and tinted
        // with the theme primary colour in MULTIPLY mode, which multiplies each channel by that
        // colour, so white areas take the primary colour and black stays black.
        Drawable drawable;
        drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_0, null);
        drawable.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);
        Drawable drawableLogo_1;
        drawableLogo_1 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_1, null);
        drawableLogo_1.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_2;
        drawableLogo_2 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_1, null);
        drawableLogo_2.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_3;
        drawableLogo_3 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_2, null);
        drawableLogo_3.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_4;
        drawableLogo_4 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_2, null);
        drawableLogo_4.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_5;
        drawableLogo_5 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_3, null);
        drawableLogo_5.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_6;
        drawableLogo_6 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_3, null);
        drawableLogo_6.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_7;
        drawableLogo_7 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_4, null);
        drawableLogo_7.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_8;
        drawableLogo_8 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_4, null);
        drawableLogo_8.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_9;
        drawableLogo_9 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_5, null);
        drawableLogo_9.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_10;
        drawableLogo_10 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_5, null);
        drawableLogo_10.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_11;
        drawableLogo_11 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_6, null);
        drawableLogo_11.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_12;
        drawableLogo_12 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_6, null);
        drawableLogo_12.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_13;
        drawableLogo_13 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_7, null);
        drawableLogo_13.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_14;
        drawableLogo_14 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_8, null);
        drawableLogo_14.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_15;
        drawableLogo_15 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_9, null);
        drawableLogo_15.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        Drawable drawableLogo_16;
        drawableLogo_16 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_10, null);
        drawableLogo_16.setColorFilter(Color.parseColor(getColors.getPrimaryColor(IconPackActivity.this)), PorterDuff.Mode.MULTIPLY);

        // Each back becomes a SettingsList holding its drawable, its resource id as text and this
        // app's package name. They are added in a fixed order (app_back_0, app_back_1,
        // app_back_outline_1, app_back_2, and so on), and grid position follows this list.
        SettingsList settingsList = new SettingsList();
        settingsList.setImageUrl(drawable);
        settingsList.setWidgetName(String.valueOf(R.drawable.app_back_0));
        settingsList.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList);

        SettingsList settingsList1 = new SettingsList();
        settingsList1.setImageUrl(drawableLogo_1);
        settingsList1.setWidgetName(String.valueOf(R.drawable.app_back_1));
        settingsList1.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList1);

        SettingsList settingsList2 = new SettingsList();
        settingsList2.setImageUrl(drawableLogo_2);
        settingsList2.setWidgetName(String.valueOf(R.drawable.app_back_outline_1));
        settingsList2.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList2);

        SettingsList settingsList3 = new SettingsList();
        settingsList3.setImageUrl(drawableLogo_3);
        settingsList3.setWidgetName(String.valueOf(R.drawable.app_back_2));
        settingsList3.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList3);

        SettingsList settingsList4 = new SettingsList();
        settingsList4.setImageUrl(drawableLogo_4);
        settingsList4.setWidgetName(String.valueOf(R.drawable.app_back_outline_2));
        settingsList4.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList4);

        SettingsList settingsList5 = new SettingsList();
        settingsList5.setImageUrl(drawableLogo_5);
        settingsList5.setWidgetName(String.valueOf(R.drawable.app_back_3));
        settingsList5.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList5);

        SettingsList settingsList6 = new SettingsList();
        settingsList6.setImageUrl(drawableLogo_6);
        settingsList6.setWidgetName(String.valueOf(R.drawable.app_back_outline_3));
        settingsList6.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList6);

        SettingsList settingsList7 = new SettingsList();
        settingsList7.setImageUrl(drawableLogo_7);
        settingsList7.setWidgetName(String.valueOf(R.drawable.app_back_4));
        settingsList7.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList7);

        SettingsList settingsList8 = new SettingsList();
        settingsList8.setImageUrl(drawableLogo_8);
        settingsList8.setWidgetName(String.valueOf(R.drawable.app_back_outline_4));
        settingsList8.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList8);

        SettingsList settingsList9 = new SettingsList();
        settingsList9.setImageUrl(drawableLogo_9);
        settingsList9.setWidgetName(String.valueOf(R.drawable.app_back_5));
        settingsList9.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList9);

        SettingsList settingsList10 = new SettingsList();
        settingsList10.setImageUrl(drawableLogo_10);
        settingsList10.setWidgetName(String.valueOf(R.drawable.app_back_outline_5));
        settingsList10.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList10);

        SettingsList settingsList11 = new SettingsList();
        settingsList11.setImageUrl(drawableLogo_11);
        settingsList11.setWidgetName(String.valueOf(R.drawable.app_back_6));
        settingsList11.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList11);

        SettingsList settingsList12 = new SettingsList();
        settingsList12.setImageUrl(drawableLogo_12);
        settingsList12.setWidgetName(String.valueOf(R.drawable.app_back_outline_6));
        settingsList12.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList12);

        SettingsList settingsList13 = new SettingsList();
        settingsList13.setImageUrl(drawableLogo_13);
        settingsList13.setWidgetName(String.valueOf(R.drawable.app_back_7));
        settingsList13.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList13);

        SettingsList settingsList14 = new SettingsList();
        settingsList14.setImageUrl(drawableLogo_14);
        settingsList14.setWidgetName(String.valueOf(R.drawable.app_back_8));
        settingsList14.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList14);

        SettingsList settingsList15 = new SettingsList();
        settingsList15.setImageUrl(drawableLogo_15);
        settingsList15.setWidgetName(String.valueOf(R.drawable.app_back_9));
        settingsList15.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList15);

        SettingsList settingsList16 = new SettingsList();
        settingsList16.setImageUrl(drawableLogo_16);
        settingsList16.setWidgetName(String.valueOf(R.drawable.app_back_10));
        settingsList16.setPackName(getPackageName());
        appBackAndPackNameList.add(settingsList16);

        // A theme package adds a back only when it carries a drawable named util_app_back.
        // getAppIcon has just set arcMainDrawable to that drawable's id within the pack's
        // resources, and the id is stored as text before the next iteration overwrites it.
        ArrayList<String> packageList = new ArrayList<>();
        packageList.addAll(getInstalledIconPacks("com.arc.launcher.themes"));
        for (int i = 0; i < packageList.size(); i++) {
            Drawable d = getAppIcon(this, packageList.get(i), "util_app_back");
            if (d != null) {
                SettingsList list = new SettingsList();
                list.setImageUrl(d);
                list.setPackName(packageList.get(i));
                list.setWidgetName(String.valueOf(arcMainDrawable));
                appBackAndPackNameList.add(list);
            }
        }

        quickSettingsAdapter2 = new QuickSettingsAdapter2(IconPackActivity.this, appBackAndPackNameList);
        appBackRecyler.setAdapter(quickSettingsAdapter2);
        // Five columns: the 17 built-in backs fill three rows plus two cells of a fourth, and pack
        // backs follow after them.
        appBackRecyler.setLayoutManager(new GridLayoutManager(context, 5));
        appBackRecyler.setPadding(0, MainActivity.w*3/100, 0, 0);

        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_medium_size));
        saveButton.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
        // The button background is the secondary colour at alpha 80 of 255. Compositing it over
        // opaque black yields an opaque colour for the navigation bar that matches the button as
        // it appears over black.
        int colorButton = (ColorUtils.setAlphaComponent(Color.parseColor(getColors.getSecondaryColor(this)), 80));
        int colorForNav = ColorUtils.compositeColors(colorButton, Color.parseColor("#000000"));
        this.getWindow().setNavigationBarColor(colorForNav);
        saveButton.setTypeface(NewArcTheme.getFont(this));
        saveButton.setTextColor(Color.parseColor("#fbfbfb"));
        saveButton.setBackgroundColor(colorButton);
        // Non-prime users only get Constants.showPrimeDialog. For prime users the button is
        // disabled and dimmed to 0.1 alpha so a second press is not accepted, and the change flags
        // then decide what is written.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate dialog call runs first, on every press, whether or not the user is
                // prime.
                Constants.addRateDialog(IconPackActivity.this);
               if(Constants.isUserPrime(IconPackActivity.this)) {
                    saveButton.setEnabled(false);
                    v.setAlpha((float) 0.1);
                    Toastest.Companion.makeToast(IconPackActivity.this,getString(R.string.setting_up),1).show();
                    ArrayHelper arrayHelper=new ArrayHelper(IconPackActivity.this);
                    // Both changed: reset ArcIconManager's pack state, and read, clear and save
                    // CUSTOM_ICONS_LIST so the stored array is empty. Then store the back and the
                    // pack before calling ApplyChanges.now.
                    if (iconPackChanged && iconBackChanged) {
                        ArcIconManager.clearIconPackStuff();
                        ArrayList<String> arrayList = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
                        arrayList.clear();
                        arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, arrayList);
                        saveAppBack(packageNameOfAppBack,drawableIdOFAppBack);
                        Constants.setIconPack(IconPackActivity.this, selectedIconPack);
                        ApplyChanges.now(true);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                backPressEnabled=false;
                            }
                        }, 200);
                    }else if(iconPackChanged){
                        Log.e("iconPackChanged","iconPackChanged");
                        ArcIconManager.clearIconPackStuff();
                        ArrayList<String> arrayList = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
                        arrayList.clear();
                        arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, arrayList);
                        Constants.setIconPack(IconPackActivity.this, selectedIconPack);
                        ApplyChanges.now(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressEnabled=false;
                            }
                        }, 200);
                    }
                    else if(iconBackChanged){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressEnabled=false;
                            }
                        }, 200);
                        saveAppBack(packageNameOfAppBack,drawableIdOFAppBack);
                        ApplyChanges.now(true);
                    }else {
                        finish();
                    }
                    // Posted after every prime press, including the branch that already called
                    // finish(). At 1000 ms it re-enables back and calls
                    // Constants.gotoMainActivtiy, which comes after the 200 ms step that disabled
                    // back.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressEnabled=true;
                            Constants.gotoMainActivtiy(IconPackActivity.this);
                        }
                    }, 1000);
                } else {
                    Constants.showPrimeDialog(IconPackActivity.this);
                }

            }
        });

        // Shows the label of the stored pack, or (unknown) when its package is not found; with no
        // stored pack, the text keeps its layout default.
        String iconPackPackageName = MainActivity.getSelectedIconPack(IconPackActivity.this);
        if (!iconPackPackageName.equalsIgnoreCase("")) {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(iconPackPackageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {

                applicationInfo = null;
            }
            String appName = String.valueOf(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
            selectedIconPackText.setText(appName);
        }
        // Each tap builds a new chooser dialog, so packs installed since the last tap appear.
        iconPackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconPacksDialog();
            }
        });

        // The reshuffle button starts hidden and is shown only in the non-default dialog branch,
        // which also sets changedIconPackName, so presses while it is visible resample with that
        // pack.
        randomText.setVisibility(View.GONE);
        randomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changedIconPackName.equalsIgnoreCase("")) {
                    getRandomApp();
                } else {
                    getDrawIdAndCompInfo(changedIconPackName);
                }
            }
        });
    }

    /**
     * Both lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resamples four apps and loads each icon from the given pack through
     * ArcIconManager.getDrawableIconForPackage2, falling back to the app's own icon. It then shows
     * the pack's label and refreshes the preview. The whole body is skipped when
     * MainActivity.allAppsList is null.
     */
    void getDrawIdAndCompInfo(String packageNameOfIconPack) {
        if (MainActivity.allAppsList != null) {
            if (MainActivity.allAppsList.size() > 0) {
                randomList.clear();
                drawableArrayList.clear();
                Random rand = new Random();
                for (int i = 0; i < 4; i++) {
                    // Each pick is independent, so an app can appear more than once; with only
                    // three apps, four picks always repeat at least one of them.
                    int randomNum = rand.nextInt(MainActivity.allAppsList.size());
                    ResolveInfo app = MainActivity.allAppsList.get(randomNum);
                    randomList.add(app);

                }
            }

            // ArcIconManager's pack state is reset before any of the per-app lookups below.
            ArcIconManager.clearIconPackStuff();

            for (int i = 0; i < randomList.size(); i++) {
                String packageName = randomList.get(i).activityInfo.packageName;
                Drawable drawableIcon = ArcIconManager.getDrawableIconForPackage2(IconPackActivity.this, packageNameOfIconPack, packageName,  randomList.get(i).activityInfo.name, null);
                // When the pack has no icon for this activity, the app's own icon is used. If the
                // app itself is not found, null is added, and that cell shows no image but keeps
                // its position.
                if (drawableIcon == null) {
                    try {
                        drawableIcon = getPackageManager().getApplicationIcon(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                drawableArrayList.add(drawableIcon);
            }

            // A failed label lookup is only logged, and the previous label text stays.
            PackageManager packageManager = getApplicationContext().getPackageManager();
            String name = null;
            try {
                name = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageNameOfIconPack, PackageManager.GET_META_DATA)));
                selectedIconPackText.setText(name);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // quickSettingsAdapter may have been replaced by the back grid, but every instance
            // wraps drawableArrayList, so this refresh shows the new icons with whichever back is
            // currently chosen.
            quickSettingsAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Replaces randomList with four random picks from MainActivity.allAppsList and empties
     * drawableArrayList; callers load the icons afterwards. When the shared list is null or empty,
     * both lists are left as they were.
     */
    public void getRandomApp() {
        if (MainActivity.allAppsList != null) {
            if (MainActivity.allAppsList.size() > 0) {
                randomList.clear();
                drawableArrayList.clear();
                Random rand = new Random();
                for (int i = 0; i < 4; i++) {
                    int randomNum = rand.nextInt(MainActivity.allAppsList.size());
                    ResolveInfo app = MainActivity.allAppsList.get(randomNum);
                    randomList.add(app);
                }

            }

        }
    }

    Typeface typefaceToSet;
    /**
     * Builds a chooser dialog in code that lists a Default_APP entry, then packages answering
     * org.adw.launcher.THEMES, then packages answering com.arc.launcher.themes; a package
     * answering both appears twice. Choosing a row only updates the preview and the selection
     * fields, and nothing is persisted until save.
     */
    void showIconPacksDialog(){
        ArrayList<String> packageList = new ArrayList<>();
        packageList.add("Default_APP");
        packageList.addAll(getInstalledIconPacks("org.adw.launcher.THEMES"));
        packageList.addAll(getInstalledIconPacks("com.arc.launcher.themes"));
        Dialog dialog = new Dialog(this);
        RelativeLayout plainLay = new RelativeLayout(this);
        dialog.setContentView(plainLay);
        // The dialog is 85% of the screen width; a ProgressBar centred over the scroll list is
        // hidden until a row is tapped.
        dialog.getWindow().setLayout(MainActivity.w * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        plainLay.addView(scrollView);

        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(MainActivity.w*10/100,MainActivity.w*10/100);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(rp);
        LinearLayout inScroll = new LinearLayout(this);
        inScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        inScroll.setOrientation(LinearLayout.VERTICAL);
        inScroll.setPadding(0,0,0,MainActivity.w * 5 / 100);
        scrollView.addView(inScroll);
        progressBar.setVisibility(View.GONE);
        plainLay.addView(progressBar);
        for (int i = 0; i < packageList.size(); i++) {
            String packageName = packageList.get(i);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(MainActivity.w * 13 / 100, MainActivity.w * 13 / 100);
            lp1.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
            imageView.setLayoutParams(lp1);
            TextView packageLabel = new TextView(this);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tlp.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
            packageLabel.setLayoutParams(tlp);
            packageLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            packageLabel.setTextColor(Color.parseColor("#fbfbfb"));
            packageLabel.setTypeface(NewArcTheme.getFont(IconPackActivity.this));
            // Default_APP is the entry added first above; it is shown with a phone glyph and the
            // system-default label instead of a package lookup.
            if (packageName.equalsIgnoreCase("Default_APP")) {
                imageView.setImageDrawable(new IconDrawable(this, IoniconsIcons.ion_iphone).color(Color.parseColor("#fbfbfb")));
                packageLabel.setText(R.string.system_default);
            } else {
                // A failed icon or label lookup is logged, and the row keeps an empty image or
                // empty text but stays selectable.
                Drawable drawable = null;
                try {
                    drawable = getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                imageView.setImageDrawable(drawable);

                PackageManager packageManager = getApplicationContext().getPackageManager();
                String name = null;
                try {
                    name = String.valueOf(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)));
                    packageLabel.setText(name);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            linearLayout.addView(imageView);
            linearLayout.addView(packageLabel);
            inScroll.addView(linearLayout);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The work is posted 100 ms later, which lets the main thread draw the
                    // progress bar before the icon loading blocks it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Default row: clears selectedIconPack, marks the pack as changed,
                            // hides reshuffle, draws a new sample with icons from
                            // Constants.getAppIcon for that cleared pack, and sets the label to
                            // none_text.
                            if (packageName.equalsIgnoreCase("Default_APP")) {
                                selectedIconPack="";
                                iconPackChanged=true;
                                randomText.setVisibility(View.GONE);
                                getRandomApp();
                                for (int i = 0; i < randomList.size(); i++) {
                                    ResolveInfo arcComponent = randomList.get(i);
                                    Drawable iconDrawable = Constants.getAppIcon(IconPackActivity.this, arcComponent.activityInfo.packageName, arcComponent.activityInfo.name,selectedIconPack);
                                    drawableArrayList.add(iconDrawable);
                                }
                                quickSettingsAdapter.notifyDataSetChanged();
                                selectedIconPackText.setText(getString(R.string.none_text));
                                progressBar.setVisibility(View.GONE);
                                dialog.dismiss();
                            } else {
                                randomText.setVisibility(View.VISIBLE);
                                getDrawIdAndCompInfo(packageName);
                                selectedIconPack=packageName;
                                changedIconPackName = packageName;
                                iconPackChanged=true;
                                progressBar.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        }
                    }, 100);
                }
            });
        }
        dialog.show();
    }
    /**
     * Stores the back as one string, the package name and resource id joined by //; for example,
     * package p.q with id 123 becomes p.q//123. commit writes synchronously, so the value is
     * stored before the save handler calls ApplyChanges.now.
     */
    void saveAppBack(String packageName, String drawable) {
        editor.putString(MainActivity.CUSTOM_APP_BACK, packageName + "//" + drawable);
        editor.commit();
    }
    /**
     * Preview grid adapter: it shows each drawable from the list it was given, with one back image
     * fixed at construction behind every cell. A different back is shown by building a new adapter
     * rather than by changing this one.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {
        private List<Drawable> arcDialogLists;
        private Context context;
        private Drawable imageToPutOnBack;

        public QuickSettingsAdapter(Context context, List<Drawable> arcDialogLists, Drawable drawable) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
            this.imageToPutOnBack = drawable;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView widgetName;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);

                // The icon is 15% of w (162 px for w = 1080), and the text view is hidden, so each
                // cell shows only the icon.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(lp);
                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams ltp = new RelativeLayout.LayoutParams(w * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ltp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ltp.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(ltp);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                widgetName.setVisibility(View.GONE);
            }
        }


        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);

            return new QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // With a back, the icon is drawn over it, inset by 2% of the width on each side.
            // Without one, the background and padding are reset, because recycled views may still
            // carry the earlier state.
            holder.imageView.setImageDrawable(arcDialogLists.get(position));
            if (imageToPutOnBack != null) {
                holder.imageView.setBackground(imageToPutOnBack);
                holder.imageView.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
            } else {
                holder.imageView.setBackground(null);
                holder.imageView.setPadding(0, 0, 0, 0);
            }

        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }

    /**
     * Back-choice grid over appBackAndPackNameList; tapping a back previews it behind the sample
     * icons and records it for saving.
     */
    public class QuickSettingsAdapter2 extends RecyclerView.Adapter<QuickSettingsAdapter2.MyViewHolder> {
        private List<SettingsList> arcDialogLists;
        private Context context;

        public QuickSettingsAdapter2(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView widgetName;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);

                // The icon is 12% of w (1080 gives 129 px after truncation), with 2% padding
                // around the cell, which is smaller than the preview cells so that five columns
                // fit.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(lp);
                singleList.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);

                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams ltp = new RelativeLayout.LayoutParams(w * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ltp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ltp.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(ltp);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                widgetName.setVisibility(View.GONE);

            }
        }

        @Override
        public QuickSettingsAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);

            return new QuickSettingsAdapter2.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QuickSettingsAdapter2.MyViewHolder holder, int position) {
            SettingsList item = arcDialogLists.get(position);
            holder.imageView.setImageDrawable(item.getImageUrl());

            // The listener captures this row's item, so the recorded package and id are those of
            // the tapped back even after views are recycled.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawableSelected=item.getImageUrl();
                    // The preview adapter is replaced rather than updated, because
                    // QuickSettingsAdapter fixes its back image in the constructor; the
                    // GridLayoutManager set in onCreate stays attached.
                    recyclerViewPreview.removeAllViews();
                    recyclerViewPreview.setAdapter(null);

                    quickSettingsAdapter = new QuickSettingsAdapter(IconPackActivity.this, drawableArrayList, drawableSelected);
                    recyclerViewPreview.setAdapter(quickSettingsAdapter);
                    // These are only stored here; saveAppBack writes them when save is pressed
                    // with iconBackChanged set.
                    packageNameOfAppBack=item.getPackName();
                    drawableIdOFAppBack=item.getWidgetName();
                    iconBackChanged=true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }
}
