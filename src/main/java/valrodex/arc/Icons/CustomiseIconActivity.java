/*
 * Lets the user choose an icon pack and an icon background, previews both on four randomly picked
 * installed apps, and saves the choice for the launcher. onCreate builds two grids: a four-column
 * preview fed from drawableArrayList, and a five-column list of backgrounds, made of tinted
 * built-in drawables plus any theme package's "util_app_back". Picking a pack in the dialog
 * refills drawableArrayList in place with that pack's icons. Tapping a background swaps in a new
 * preview adapter over the same list. Both choices only set the flags and fields that the save
 * button reads. Saving writes the choice, sends three local broadcasts and reopens MainActivity a
 * second later.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.ArcIconManager;
import valrodex.arc.MainFragments.CategoryFirebaseFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Most sizes in this activity are integer percentages of MainActivity.w or screenWidth, so they
 * scale with the display; for w = 1080, w * 2 / 100 floors 21.6 to 21 px.
 */
public class CustomiseIconActivity extends AppCompatActivity {

    RelativeLayout mahaMainLay;
    LinearLayout proLay;
    TextView proText;
    ImageView lockImage;

    RecyclerView recyclerViewPreview, appBackRecyler;
    QuickSettingsAdapter quickSettingsAdapter;
    QuickSettingsAdapter2 quickSettingsAdapter2;
    /**
     * The four apps now in the preview, picked with replacement; getDrawIdAndCompInfo reads their
     * pname and launch fields to look up themed icons.
     */
    ArrayList<AppInfoModel> randomList;
    int screenWidth, screenHeight;
    /**
     * One list backs every preview adapter this activity creates, because each adapter keeps the
     * reference rather than a copy. Code that changes the preview clears and refills this list,
     * then calls notifyDataSetChanged on whichever adapter is current.
     */
    ArrayList<Drawable> drawableArrayList;

    TextView saveButton;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Typeface typefaceToSet;
    AppCompatTextView headerText;
    RelativeLayout headerlay;
    AppCompatImageView backArrowImage;
    TextView appIconPreview;
    TextView chooseAppBack;

    TextView iconPackText;
    TextView selectedIconPackText;
    LinearLayout iconPackLay;
    String selectedIconPack;
    /**
     * Set only by user choices (the pack dialog and the background grid) and read only by the save
     * button. They choose which of its four branches runs. Both start false, so saving with no
     * change just finishes.
     */
    boolean iconPackChanged = false, iconBackChanged = false;
    /**
     * Package and resource id of the background picked in the grid, copied from the tapped entry.
     * saveAppBack stores them together; they stay null until a background is tapped.
     */
    String packageNameOfAppBack, drawableIdOFAppBack;
    /**
     * getAppIcon writes this as a side effect, with the id it resolved inside the theme package's
     * resources. onCreate reads it immediately after each getAppIcon call, so nothing may run
     * between the two.
     */
    public static int arcMainDrawable;
    ArrayList<SettingsList> appBackAndPackNameList;
    TextView randomText;
    /**
     * Package of the pack picked in the dialog, used by the reshuffle button; the "Default_APP"
     * row resets it to empty. It mirrors selectedIconPack except that it is not used for saving.
     */
    String changedIconPackName = "";
    /**
     * Cleared 200 ms after a save that changes something and set again at 1000 ms, so Back is
     * ignored in that window. While false, onBackPressed does nothing.
     */
    boolean backPressEnabled = true;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar because the layout draws its own header. The dark bar colours need
        // API 21; the navigation bar colour is replaced further down by the tinted secondary
        // colour.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#111111"));
            getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        }

        // Mode 0 is MODE_PRIVATE. The editor is kept in a field so saveAppBack can reuse it.
        sharedPreferences = getSharedPreferences("MyPrefs", 0);
        editor = sharedPreferences.edit();
        getColors = new GetColors();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.customise_icon_activity);

        mahaMainLay = findViewById(R.id.mahamainlay);
        proLay = findViewById(R.id.lockLay);
        proText = findViewById(R.id.pro_feature);
        lockImage = findViewById(R.id.lockImage);
        // The locked banner is hidden here and again below, and nothing in this file shows it. If
        // shown, tapping it opens the purchase page and closes this screen.
        proLay.setVisibility(View.GONE);
        RelativeLayout.LayoutParams proLayParm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left, right and bottom margins are 2% of the width, with only 2 px on top. The right
        // padding of 1% keeps the lock icon off the rounded edge.
        proLayParm.setMargins(MainActivity.w * 2 / 100, 2, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        proLay.setLayoutParams(proLayParm);
        proLay.setPadding(0, 0, MainActivity.w / 100, 0);
        proText.setTypeface(NewArcTheme.getFont(this));
        LinearLayout.LayoutParams lockParm = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        lockParm.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        lockImage.setLayoutParams(lockParm);
        Drawable lockimagedrawable = new IconDrawable(this, IoniconsIcons.ion_ios_locked).color(Color.parseColor("#333333"));
        lockImage.setImageDrawable(lockimagedrawable);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#fbfbfb"));
        drawable.setCornerRadius(20);
        proLay.setBackground(drawable);
        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomiseIconActivity.this, ArcInAppPage.class));
                finish();
            }
        });

        proLay.setVisibility(View.GONE);

        typefaceToSet = NewArcTheme.getFont(this);
        saveButton = findViewById(R.id.saveButton);
        headerText = findViewById(R.id.header_text);
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);

        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#D4D4D4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams headerTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(headerTextParams);
        RelativeLayout.LayoutParams headerLayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerlay.setLayoutParams(headerLayParam);
        // The back arrow is a square 10% of the screen width, centred vertically and inset 4% from
        // the left. Its 1% padding shrinks the glyph inside the touch area.
        RelativeLayout.LayoutParams backImageParam = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        backImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
        int backMargin = screenWidth * 4 / 100;
        backImageParam.setMargins(backMargin, 0, 0, 0);
        backArrowImage.setLayoutParams(backImageParam);
        Drawable drawableBack = new IconDrawable(this, MaterialIcons.md_reply).color(Color.parseColor("#D4D4D4"));
        backArrowImage.setImageDrawable(drawableBack);
        backArrowImage.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iconPackLay = findViewById(R.id.iconPackLay);
        iconPackText = findViewById(R.id.iconpackText);
        selectedIconPackText = findViewById(R.id.iconPackSelected);
        appIconPreview = findViewById(R.id.appPreview);
        chooseAppBack = findViewById(R.id.chooseAppBack);
        recyclerViewPreview = findViewById(R.id.preview_recyler);
        appBackRecyler = findViewById(R.id.appBacks);
        randomText = findViewById(R.id.random);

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
        iconPackText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);
        selectedIconPackText.setTextColor(Color.parseColor("#fbfbfb"));
        selectedIconPackText.setTypeface(NewArcTheme.getFont(this));
        selectedIconPackText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100);


        // The icon-pack row gets a 5% top margin and a translucent black background (alpha 0x20),
        // which sets it apart from the grids around it.
        LinearLayout.LayoutParams iconLayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayParam.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        iconPackLay.setPadding(0, MainActivity.w * 3 / 100, 0, MainActivity.w * 5 / 100);

        iconPackLay.setBackgroundColor(Color.parseColor("#20000000"));
        iconPackLay.setLayoutParams(iconLayParam);
        randomList = new ArrayList<>();
        drawableArrayList = new ArrayList<>();
        appBackAndPackNameList = new ArrayList<>();

        // getRandomApp clears drawableArrayList but leaves it empty, so the icons must be copied
        // afterwards. If MainActivity.myAppList is null or empty, both lists stay empty and the
        // preview shows nothing.
        getRandomApp();

        for (int i = 0; i < randomList.size(); i++) {
            Drawable drawable1 = randomList.get(i).icon;
            drawableArrayList.add(drawable1);
        }

        // The background saved earlier, as MyTheme resolves it. A null result is allowed:
        // QuickSettingsAdapter then shows bare icons with no padding.
        Drawable drawableForPreviewAppBack = MyTheme.getAppback(CustomiseIconActivity.this);

        quickSettingsAdapter = new QuickSettingsAdapter(this, drawableArrayList, drawableForPreviewAppBack);
        recyclerViewPreview.setAdapter(quickSettingsAdapter);
        // Four columns match the four picks that getRandomApp and getDrawIdAndCompInfo make, so
        // the preview fills exactly one row.
        recyclerViewPreview.setLayoutManager(new GridLayoutManager(this, 4));
        quickSettingsAdapter.notifyDataSetChanged();
        recyclerViewPreview.setPadding(0, MainActivity.w * 5 / 100, 0, 0);


        // Each built-in background is multiplied by the primary colour. White areas take that
        // colour, black stays black and transparent pixels stay clear. With the null theme
        // argument, the resource loads without theme attributes.
        Drawable appBack0 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_0, null);
        appBack0.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack1 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_1, null);
        appBack1.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack1Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_1, null);
        appBack1Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack2 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_2, null);
        appBack2.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack2Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_2, null);
        appBack2Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack3 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_3, null);
        appBack3.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack3Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_3, null);
        appBack3Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack4 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_4, null);
        appBack4.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack4Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_4, null);
        appBack4Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack5 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_5, null);
        appBack5.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack5Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_5, null);
        appBack5Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack6 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_6, null);
        appBack6.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack6Outline = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_outline_6, null);
        appBack6Outline.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack7 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_7, null);
        appBack7.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack8 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_8, null);
        appBack8.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack9 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_9, null);
        appBack9.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);

        Drawable appBack10 = ResourcesCompat.getDrawable(getResources(), R.drawable.app_back_10, null);
        appBack10.setColorFilter(Color.parseColor(getColors.getPrimaryColor(this)), PorterDuff.Mode.MULTIPLY);


        // Every entry holds the tinted drawable to show, its resource id as a decimal string in
        // the widget-name slot, and this app's own package. The selected entry's package and id
        // are what saveAppBack later stores. Entries are added in display order: plain 0, then
        // filled and outline pairs for 1 to 6, then 7 to 10, which gives 17 built-in backgrounds.
        SettingsList appBackList = new SettingsList();
        appBackList.setImageUrl(appBack0);
        appBackList.setWidgetName(String.valueOf(R.drawable.app_back_0));
        appBackList.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList);

        SettingsList appBackList1 = new SettingsList();
        appBackList1.setImageUrl(appBack1);
        appBackList1.setWidgetName(String.valueOf(R.drawable.app_back_1));
        appBackList1.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList1);

        SettingsList appBackList1Outline = new SettingsList();
        appBackList1Outline.setImageUrl(appBack1Outline);
        appBackList1Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_1));
        appBackList1Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList1Outline);


        SettingsList appBackList2 = new SettingsList();
        appBackList2.setImageUrl(appBack2);
        appBackList2.setWidgetName(String.valueOf(R.drawable.app_back_2));
        appBackList2.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList2);

        SettingsList appBackList2Outline = new SettingsList();
        appBackList2Outline.setImageUrl(appBack2Outline);
        appBackList2Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_2));
        appBackList2Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList2Outline);

        SettingsList appBackList3 = new SettingsList();
        appBackList3.setImageUrl(appBack3);
        appBackList3.setWidgetName(String.valueOf(R.drawable.app_back_3));
        appBackList3.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList3);

        SettingsList appBackList3Outline = new SettingsList();
        appBackList3Outline.setImageUrl(appBack3Outline);
        appBackList3Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_3));
        appBackList3Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList3Outline);

        SettingsList appBackList4 = new SettingsList();
        appBackList4.setImageUrl(appBack4);
        appBackList4.setWidgetName(String.valueOf(R.drawable.app_back_4));
        appBackList4.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList4);

        SettingsList appBackList4Outline = new SettingsList();
        appBackList4Outline.setImageUrl(appBack4Outline);
        appBackList4Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_4));
        appBackList4Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList4Outline);

        SettingsList appBackList5 = new SettingsList();
        appBackList5.setImageUrl(appBack5);
        appBackList5.setWidgetName(String.valueOf(R.drawable.app_back_5));
        appBackList5.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList5);

        SettingsList appBackList5Outline = new SettingsList();
        appBackList5Outline.setImageUrl(appBack5Outline);
        appBackList5Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_5));
        appBackList5Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList5Outline);

        SettingsList appBackList6 = new SettingsList();
        appBackList6.setImageUrl(appBack6);
        appBackList6.setWidgetName(String.valueOf(R.drawable.app_back_6));
        appBackList6.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList6);

        SettingsList appBackList6Outline = new SettingsList();
        appBackList6Outline.setImageUrl(appBack6Outline);
        appBackList6Outline.setWidgetName(String.valueOf(R.drawable.app_back_outline_6));
        appBackList6Outline.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList6Outline);

        SettingsList appBackList7 = new SettingsList();
        appBackList7.setImageUrl(appBack7);
        appBackList7.setWidgetName(String.valueOf(R.drawable.app_back_7));
        appBackList7.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList7);


        SettingsList appBackList8 = new SettingsList();
        appBackList8.setImageUrl(appBack8);
        appBackList8.setWidgetName(String.valueOf(R.drawable.app_back_8));
        appBackList8.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList8);

        SettingsList appBackList9 = new SettingsList();
        appBackList9.setImageUrl(appBack9);
        appBackList9.setWidgetName(String.valueOf(R.drawable.app_back_9));
        appBackList9.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList9);

        SettingsList appBackList10 = new SettingsList();
        appBackList10.setImageUrl(appBack10);
        appBackList10.setWidgetName(String.valueOf(R.drawable.app_back_10));
        appBackList10.setPackName(CustomiseIconActivity.this.getPackageName());
        appBackAndPackNameList.add(appBackList10);

        // Theme packages are found by the activities that answer this intent action. Only those
        // that ship a drawable named "util_app_back" add an entry, so a pack without one is
        // skipped silently.
        ArrayList<String> iconPacks = new ArrayList<>();
        String CUSTOM_ARC_ICON_PACK = "com.arc.launcher.themes";
        iconPacks.addAll(getInstalledIconPacks(CUSTOM_ARC_ICON_PACK));
        for (int i = 0; i < iconPacks.size(); i++) {
            Drawable drawable2 = getAppIcon(this, iconPacks.get(i), "util_app_back");
            if (drawable2 != null) {
                SettingsList appBack = new SettingsList();
                appBack.setImageUrl(drawable2);
                appBack.setPackName(iconPacks.get(i));
                // The id comes from the static field getAppIcon has just set. It only has meaning
                // inside the resources of the package stored next to it, which is why the pack
                // name is saved with it.
                appBack.setWidgetName(String.valueOf(arcMainDrawable));
                appBackAndPackNameList.add(appBack);
            }
        }

        quickSettingsAdapter2 = new QuickSettingsAdapter2(CustomiseIconActivity.this, appBackAndPackNameList);
        appBackRecyler.setAdapter(quickSettingsAdapter2);
        // With five columns, the 17 built-in entries fill three rows and leave two in a fourth.
        // Theme-package entries follow after them.
        appBackRecyler.setLayoutManager(new GridLayoutManager(CustomiseIconActivity.this, 5));
        appBackRecyler.setPadding(0, MainActivity.w * 3 / 100, 0, 0);

        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
        saveButton.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);

        // The save button and the navigation bar use the secondary colour at alpha 80 of 255,
        // about 31%. For #FF0000, compositing over black gives #500000, since 255 * 80 / 255 = 80
        // = 0x50.
        int primColor = Color.parseColor(getColors.getSecondaryColor(this));
        int alpha80Primary = ColorUtils.setAlphaComponent(primColor, 80);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int blackOver = ColorUtils.compositeColors(alpha80Primary, Color.parseColor("#000000"));
            getWindow().setNavigationBarColor(blackOver);
        }

        saveButton.setTypeface(NewArcTheme.getFont(CustomiseIconActivity.this));
        saveButton.setTextColor(Color.parseColor("#fbfbfb"));
        saveButton.setBackgroundColor(alpha80Primary);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Saving is a paid feature; non-prime users see the prompt and nothing else in
                // this listener runs.
                if (!Constants.isUserPrime(CustomiseIconActivity.this)) {
                    Constants.showPrimeDialog(CustomiseIconActivity.this);
                } else {

                    // The button is disabled and dimmed to alpha 0.1 before any work, so a second
                    // tap cannot start a second save. The two static reload flags are set in every
                    // branch, including the one where nothing changed.
                    saveButton.setEnabled(false);
                    view.setAlpha(0.1f);
                    Toast.makeText(CustomiseIconActivity.this, getString(R.string.setting_up), Toast.LENGTH_LONG).show();
                    MainActivity.reloadHori = true;
                    ArrayHelper arrayHelper = new ArrayHelper(CustomiseIconActivity.this);
                    CategoryFirebaseFragment.reloadCat = true;
                    // When both changed, per-app custom icons are wiped and saved back empty. The
                    // background is written before the pack is applied, and the three broadcasts
                    // go out only after both writes, so receivers read the new values.
                    if (iconPackChanged && iconBackChanged) {
                        ArcIconManager.clearIconPackStuff();
                        ArrayList<String> customIcons = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
                        customIcons.clear();
                        arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, customIcons);
                        saveAppBack(packageNameOfAppBack, drawableIdOFAppBack);
                        MainActivity.setIconPack(CustomiseIconActivity.this, selectedIconPack);
                        sendMessageHome(CustomiseIconActivity.this);
                        sendMessageDock(CustomiseIconActivity.this);
                        sendMessageAllApps(CustomiseIconActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressEnabled = false;
                            }
                        }, 200);

                    } else if (iconPackChanged) {
                        Log.e("iconPackChanged", "iconPackChanged");
                        ArcIconManager.clearIconPackStuff();
                        ArrayList<String> customIcons = arrayHelper.getArray(MainActivity.CUSTOM_ICONS_LIST);
                        customIcons.clear();
                        arrayHelper.saveArray(MainActivity.CUSTOM_ICONS_LIST, customIcons);
                        MainActivity.setIconPack(CustomiseIconActivity.this, selectedIconPack);
                        sendMessageHome(CustomiseIconActivity.this);
                        sendMessageDock(CustomiseIconActivity.this);
                        sendMessageAllApps(CustomiseIconActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressEnabled = false;
                            }
                        }, 200);
                    } else if (iconBackChanged) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backPressEnabled = false;
                            }
                        }, 200);

                        saveAppBack(packageNameOfAppBack, drawableIdOFAppBack);
                        sendMessageHome(CustomiseIconActivity.this);
                        sendMessageDock(CustomiseIconActivity.this);
                        sendMessageAllApps(CustomiseIconActivity.this);
                    } else {
                        finish();
                    }
                    // Runs 1000 ms after any prime save. It re-enables Back, which the 200 ms
                    // callbacks above had blocked, and then starts MainActivity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressEnabled = true;
                            startActivity(new Intent(CustomiseIconActivity.this, MainActivity.class));
                        }
                    }, 1000);

                }
            }
        });

        String textToSet;
        // Shows the stored pack's label when one is set. If the package is no longer installed,
        // getApplicationInfo throws and the label becomes "(unknown)". With no stored pack, the
        // layout's own text stays.
        String getSelectedIconPack = MainActivity.getSelectedIconPack(this);
        if (!getSelectedIconPack.equalsIgnoreCase("")) {
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(getSelectedIconPack, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = ai != null ? String.valueOf(pm.getApplicationLabel(ai)) : "(unknown)";
            textToSet = applicationName;
            selectedIconPackText.setText(textToSet);
        }
        iconPackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconPacksDialog();
            }
        });

        // Reshuffling is hidden until a pack is picked in the dialog. It then draws four new apps
        // and looks their icons up in that pack.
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
        Constants.loadInterstial(CustomiseIconActivity.this);
    }

    /**
     * Loads a named drawable from another installed package's resources. It returns null if the
     * package is missing (stack trace printed) or the name does not resolve: getIdentifier then
     * gives 0, getDrawable(0) throws NotFoundException, and that exception is ignored. Either way
     * arcMainDrawable keeps the last id written, which may be 0.
     */
    public static Drawable getAppIcon(Context context, String packageName, String iconName) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        try {
            Resources an = pm.getResourcesForApplication(packageName);
            try {
                arcMainDrawable = an.getIdentifier(iconName, "drawable", packageName);
                drawable = an.getDrawable(arcMainDrawable);
            } catch (Resources.NotFoundException ignored) {

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Picks four apps from MainActivity.myAppList at random, with replacement, so the same app
     * can appear more than once. When the list is null or empty it does nothing, and the previous
     * picks and icons are kept. It clears drawableArrayList but does not refill it, so callers
     * must copy the icons from randomList themselves.
     */
    public void getRandomApp() {
        ArrayList<AppInfoModel> orginalArrayList;
        if (MainActivity.myAppList != null && MainActivity.myAppList.size() > 0) {
            randomList.clear();
            drawableArrayList.clear();

            orginalArrayList = MainActivity.myAppList;
            Random random = new Random();

            for (int i = 0; i < 4; i++) {
                int int_random = random.nextInt(orginalArrayList.size());
                AppInfoModel appModel = orginalArrayList.get(int_random);
                randomList.add(appModel);
            }
        }

    }

    /**
     * Collects the package of every activity that answers the action, in the order PackageManager
     * returns them. A package with several matching activities appears once per activity, and a
     * query that matches nothing returns an empty list.
     */
    private ArrayList<String> getInstalledIconPacks(String intentAction) {
        ArrayList<String> packs = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ResolveInfo> rinfo = pm.queryIntentActivities(new Intent(intentAction), PackageManager.GET_META_DATA);

        if (rinfo != null) {
            for (int i = 0; i < rinfo.size(); i++) {
                String packName = rinfo.get(i).activityInfo.packageName;
                if (packName != null) {
                    packs.add(packName);
                }
            }
        }
        return packs;
    }

    /**
     * All three senders use LocalBroadcastManager, so the intents reach only receivers registered
     * in this process. Each carries just its action and no extras.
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
     * Builds the pack chooser in code. The "Default_APP" sentinel comes first, then the packages
     * from both theme intent actions, in that order. A package answering both actions gets one row
     * per match, because the lists are concatenated without removing duplicates.
     */
    void showIconPacksDialog() {
        ArrayList<String> iconPacks = new ArrayList<>();
        String CUSTOM_TOUZICO_ICON_PACK = "org.adw.launcher.THEMES";
        String CUSTOM_ARC_ICON_PACK = "com.arc.launcher.themes";
        iconPacks.add("Default_APP");
        iconPacks.addAll(getInstalledIconPacks(CUSTOM_TOUZICO_ICON_PACK));
        iconPacks.addAll(getInstalledIconPacks(CUSTOM_ARC_ICON_PACK));

        final Dialog dialog = new Dialog(this);
        RelativeLayout layout = new RelativeLayout(this);
        dialog.setContentView(layout);
        // The window is sized after setContentView, to 85% of the width and as tall as its
        // content; for w = 1080 that is 918 px.
        int dialogWidth = MainActivity.w * 85 / 100;
        dialog.getWindow().setLayout(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(scrollView);
        // The progress bar sits in the RelativeLayout, centred over the scroll view, so it
        // overlays the list while a row's work runs.
        final ProgressBar progressBar2 = new ProgressBar(this);
        RelativeLayout.LayoutParams progParam2 = new RelativeLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
        progParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar2.setLayoutParams(progParam2);

        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, MainActivity.w * 5 / 100);
        scrollView.addView(linearLayout);

        progressBar2.setVisibility(View.GONE);
        layout.addView(progressBar2);

        for (int J = 0; J < iconPacks.size(); J++) {
            final String packageName = iconPacks.get(J);
            LinearLayout sublayout = new LinearLayout(this);
            sublayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            sublayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(MainActivity.w * 13 / 100, MainActivity.w * 13 / 100);
            imageParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
            image.setLayoutParams(imageParams);
            TextView text = new TextView(this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
            text.setLayoutParams(textParams);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            text.setTextColor(Color.parseColor("#fbfbfb"));
            text.setTypeface(NewArcTheme.getFont(this));

            // The sentinel row shows a phone glyph and the "system default" label instead of
            // querying PackageManager. Other rows show the package icon and label, and either
            // stays empty if the package cannot be found.
            if (packageName.equalsIgnoreCase("Default_APP")) {
                Drawable iconNone = new IconDrawable(this, IoniconsIcons.ion_iphone).color(Color.parseColor("#fbfbfb"));
                image.setImageDrawable(iconNone);
                text.setText(R.string.system_default);
            } else {
                Drawable drawable = null;
                try {
                    drawable = getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                image.setImageDrawable(drawable);

                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    text.setText(String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            sublayout.addView(image);
            sublayout.addView(text);
            linearLayout.addView(sublayout);
            sublayout.setGravity(Gravity.CENTER_VERTICAL);
            sublayout.setOrientation(LinearLayout.HORIZONTAL);
            sublayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress bar is made visible first and the work deferred by 100 ms. That
                    // lets a frame with the spinner be drawn before the icon lookups run on the
                    // main thread.
                    progressBar2.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Choosing the default clears the pack fields and sets
                            // iconPackChanged. On save, MainActivity.setIconPack then receives an
                            // empty name. The preview is redrawn with the apps' own launcher
                            // icons.
                            if (packageName.equalsIgnoreCase("Default_APP")) {
                                selectedIconPack = "";
                                changedIconPackName = "";
                                randomText.setVisibility(View.GONE);
                                iconPackChanged = true;

                                // getRandomApp empties drawableArrayList, so the icons are copied
                                // back here. notifyDataSetChanged then reaches whichever preview
                                // adapter is current, because all of them share this list.
                                getRandomApp();
                                for (int i = 0; i < randomList.size(); i++) {
                                    Drawable drawable1 = randomList.get(i).icon;
                                    drawableArrayList.add(drawable1);
                                }

                                quickSettingsAdapter.notifyDataSetChanged();
                                selectedIconPackText.setText(getString(R.string.none_text));
                                progressBar2.setVisibility(View.GONE);
                                dialog.dismiss();
                            } else {
                                // A real pack refreshes the preview from that pack through
                                // getDrawIdAndCompInfo, which also writes the pack's label into
                                // selectedIconPackText. Both pack fields are updated before the
                                // dialog closes.
                                randomText.setVisibility(View.VISIBLE);
                                getDrawIdAndCompInfo(packageName);
                                Toast.makeText(CustomiseIconActivity.this, packageName, Toast.LENGTH_SHORT).show();
                                selectedIconPack = packageName;
                                changedIconPackName = packageName;
                                iconPackChanged = true;
                                progressBar2.setVisibility(View.GONE);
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
     * Like getRandomApp, but each preview icon is looked up in the given pack. An app with no icon
     * in the pack falls back to its own launcher icon, and the entry is null if both lookups fail.
     * When myAppList is null nothing happens at all.
     */
    void getDrawIdAndCompInfo(String packageName) {
        ArrayList<AppInfoModel> orginalArrayList;
        if (MainActivity.myAppList != null) {
            if (MainActivity.myAppList.size() > 0) {
                randomList.clear();
                drawableArrayList.clear();
                orginalArrayList = MainActivity.myAppList;
                Random random = new Random();
                for (int i = 0; i < 4; i++) {
                    int int_random = random.nextInt(orginalArrayList.size());
                    AppInfoModel appModel = orginalArrayList.get(int_random);
                    randomList.add(appModel);
                }
            }

            // ArcIconManager.clearIconPackStuff runs before the lookups from packageName start.
            ArcIconManager.clearIconPackStuff();
            for (int i = 0; i < randomList.size(); i++) {
                String pname = randomList.get(i).pname;
                String aname = randomList.get(i).launch;
                // Each pick is looked up in the pack by its package name and launch activity. If
                // the pack has no icon for it, the fallback is the app's own icon from
                // PackageManager.
                Drawable drawable2 = ArcIconManager.getDrawableIconForPackage2(CustomiseIconActivity.this, packageName, pname, aname, null);
                if (drawable2 == null) {
                    try {
                        drawable2 = getPackageManager().getApplicationIcon(pname);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                drawableArrayList.add(drawable2);
            }
            // Writes the pack's label into the header row. If the pack cannot be found, the stack
            // trace is printed and the previous text stays.
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                final String applicationName = String.valueOf(pm.getApplicationLabel(ai));
                selectedIconPackText.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The icons were replaced in the shared list, so this one call redraws the preview,
            // even when a background tap has swapped in a new adapter.
            quickSettingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the preview icons, each over one shared background drawable. An inner class so its
     * holders can read screenWidth. It keeps the caller's list reference, so later changes to that
     * list appear after notifyDataSetChanged.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<Drawable> arcDialogLists;
        private Context context;
        private Drawable toPutOnBack = null;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView widgetName;
            public ImageView imageView;
            public RelativeLayout singleList;

            /**
             * The preview icon is a square 15% of the screen width, centred horizontally. The
             * label under it is laid out but hidden, so each cell shows only the icon.
             */
            public MyViewHolder(View view) {
                super(view);
                widgetName = view.findViewById(R.id.textView11);
                imageView = view.findViewById(R.id.imageView8);
                singleList = view.findViewById(R.id.singleList);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        screenWidth * 15 / 100, screenWidth * 15 / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(layoutParams);
                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
                        screenWidth * 28 / 100,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textViewParam.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(textViewParam);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_small_size));
                widgetName.setVisibility(View.GONE);
            }
        }

        public QuickSettingsAdapter(Context context, List<Drawable> arcDialogLists, Drawable toPutOnBack) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
            this.toPutOnBack = toPutOnBack;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * With a background, a 2% padding shrinks the icon so the background frames it. Without
         * one (null), the icon fills the cell with no padding.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            Drawable drawable = arcDialogLists.get(position);
            holder.imageView.setImageDrawable(drawable);
            if (toPutOnBack != null) {
                holder.imageView.setBackground(toPutOnBack);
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
     * Shows the background choices. Tapping one rebuilds the preview with that drawable and
     * records which one was picked.
     */
    public class QuickSettingsAdapter2 extends RecyclerView.Adapter<QuickSettingsAdapter2.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView widgetName;
            public ImageView imageView;
            public RelativeLayout singleList;

            /**
             * Background thumbnails are 12% of the screen width, smaller than the 15% preview
             * icons. The 2% padding on each cell keeps them apart in the five-column grid.
             */
            public MyViewHolder(View view) {
                super(view);
                widgetName = view.findViewById(R.id.textView11);
                imageView = view.findViewById(R.id.imageView8);
                singleList = view.findViewById(R.id.singleList);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        screenWidth * 12 / 100, screenWidth * 12 / 100);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(layoutParams);
                singleList.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
                        screenWidth * 28 / 100,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textViewParam.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(textViewParam);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_small_size));
                widgetName.setVisibility(View.GONE);
            }
        }

        public QuickSettingsAdapter2(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final SettingsList settingsList = arcDialogLists.get(position);
            holder.imageView.setImageDrawable(settingsList.getImageUrl());
            // Only the image takes taps, not the whole cell, so the padding around each thumbnail
            // does not select it.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable drawable = settingsList.getImageUrl();
                    // The preview is rebuilt rather than updated, because QuickSettingsAdapter
                    // fixes its background in the constructor. The field is replaced, so later
                    // notifyDataSetChanged calls reach the new adapter. It reuses
                    // drawableArrayList, so the icons shown stay the same.
                    recyclerViewPreview.removeAllViews();
                    recyclerViewPreview.setAdapter(null);
                    quickSettingsAdapter = new QuickSettingsAdapter(CustomiseIconActivity.this, drawableArrayList, drawable);

                    recyclerViewPreview.setAdapter(quickSettingsAdapter);
                    // Only the fields and the flag change here; nothing is stored until the save
                    // button runs saveAppBack.
                    packageNameOfAppBack = settingsList.getPackName();
                    drawableIdOFAppBack = settingsList.getWidgetName();
                    iconBackChanged = true;
                }
            });

        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }

    /**
     * Stores the package and resource id as one string joined by "//"; package p.q with id 42
     * becomes "p.q//42". commit writes synchronously, so the value is saved before the broadcasts
     * that follow in the save listener. If no background was tapped, both parts are the text
     * "null".
     */
    void saveAppBack(String Pname, String Wname) {
        editor.putString(MainActivity.CUSTOM_APP_BACK, (Pname + "//" + Wname));
        editor.commit();
    }

    /**
     * Back closes the screen except between 200 ms and 1000 ms after a save that changed
     * something. In that window the press is ignored, until the delayed restart of MainActivity
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
