/*
 * Builds the launcher's settings screen as a sliding bottom panel with two four-column icon grids,
 * a banner that either asks the user to make this the default launcher or offers premium, and a
 * small add-app and add-folder menu. onCreate reads the screen width into w, which sizes nearly
 * every view as a percentage. It then fills the two SettingsList arrays, hands them to the two
 * inner adapters and calls settingColor, which styles the views, wires the panel and menu
 * listeners and runs checkPre. Each grid cell maps its adapter position to a destination screen, a
 * store or share intent, or a prime-gated dialog, after a 100 ms delay. Prime status from
 * Constants sets the second grid's length, the banner's role and whether an interstitial ad loads.
 */
package valrodex.arc.ArcSettingRe;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.DialogAllApps;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.HomeWatcher.LauncherUtil;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.Icons.CustomiseIconActivity;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MarketPlace;
import valrodex.arc.Tutorial.TutorialPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoIcons;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.MeteoconsModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;
import com.joanzapata.iconify.fonts.WeathericonsModule;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Main settings for this app.
 */
public class MainSettingsActivity extends AppCompatActivity
{

    LinearLayout mainLay;
    RelativeLayout mahaMainLay;

    /**
     * Bottom panel whose expanded and collapsed states drive the status bar color, the background
     * stroke and which of the divider, arrow and add button are visible; checkPre may shrink its
     * collapsed height.
     */
    SlidingUpPanelLayout slidingUpPanelLayout;
    RelativeLayout main_content;

    RelativeLayout headerLay;
    TextView headerText;
    LinearLayout headerRightLay;
    ImageView addButton;

    /**
     * Banner row that checkPre turns into a set-default-launcher prompt or a premium unlock link,
     * or hides for prime users whose launcher is already the default.
     */
    RelativeLayout setAsDefAndPre;
    ImageView leftSet, rightSet;
    TextView setAsDefText;

    RecyclerView recyclerView;
    RelativeLayout recylerViewLay;

    RelativeLayout arrowLay;
    ImageView arrowImage;
    View lineView;
    LinearLayout secondRecylerLay;
    RecyclerView recyclerView2;

    LinearLayout sliding_bottom;

    /**
     * Floating add menu toggled by addButton. It starts GONE, and each path that closes it sets
     * GONE again after a 100 ms delay.
     */
    LinearLayout dialogView;
    LinearLayout addAppsLay, addFolderLay;
    ImageView addAppIcon, addFolderIcon;
    TextView addAppsText, addFolderText;


    /**
     * Label kept GONE except while the panel is expanded for a prime user.
     */
    TextView alpha_prime;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Preference key whose stored value reads as empty until the first visit; onCreate writes a
     * marker to it so the one-time panel expansion happens only once.
     */
    String settingsFirstTime = "settingsFirstTime";

    /**
     * Screen width and height in pixels, read in onCreate before any sizing; w is the base for the
     * percentage sizes in this class, e.g. w = 1080 makes a 5% icon 54 px.
     */
    int w, h;
    /**
     * Theme font applied to the header, banner, menu labels and every grid label at bind time.
     */
    Typeface typefaceToSet;


    /**
     * Sets up the window, reads sizes, inflates the layout, sizes views, fills and attaches both
     * grids and then styles them. The order matters because later steps read w, the found views
     * and the filled lists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Icon font modules are registered before any IconDrawable is built, which happens in
        // fillUpStuff, fillUpStuff2 and settingColor below.
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule());
        getColors = new GetColors();
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        //for immersive setting


        if (Build.VERSION.SDK_INT >= 21)
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.hide();
            }
            Window window;
            window = getWindow();
            // On API 21 and up the window draws its own system bar backgrounds, so the status bar
            // can be made fully transparent while the navigation bar stays solid black.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
            window.setNavigationBarColor(android.graphics.Color.parseColor("#000000"));
        }


        // Reuses the preferences if already set, otherwise opens the private MyPrefs file; the
        // editor made next writes the first-visit marker.
        if (sharedPreferences == null)
        {
            sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;

        typefaceToSet = NewArcTheme.getFont(this);

        // The layout is inflated before the findViewById calls below; until this point every view
        // field is still null.
        setContentView(R.layout.main_settings_new);


        alpha_prime = (TextView) findViewById(R.id.alpha_prime);
        alpha_prime.setVisibility(View.GONE);

        // Padding is 5% of width on each side, e.g. 54 px when w is 1080, and the label is drawn
        // 20% larger in both axes.
        alpha_prime.setPadding(w * 5 / 100, w * 5 / 100, w * 5 / 100, w * 5 / 100);

        alpha_prime.setScaleX(1.2f);
        alpha_prime.setScaleY(1.2f);

        mainLay = (LinearLayout) findViewById(R.id.mainLay);
        mahaMainLay = (RelativeLayout) findViewById(R.id.mahaMainLay);

        dialogView = (LinearLayout) findViewById(R.id.dialogView);
        addAppsLay = (LinearLayout) findViewById(R.id.addAppLay);
        addFolderLay = (LinearLayout) findViewById(R.id.addFolderLay);
        addAppIcon = (ImageView) findViewById(R.id.addAppIcon);
        addFolderIcon = (ImageView) findViewById(R.id.addFolderIcon);
        addAppsText = (TextView) findViewById(R.id.addAppText);
        addFolderText = (TextView) findViewById(R.id.addFOlderText);


        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        main_content = (RelativeLayout) findViewById(R.id.main_content);

        sliding_bottom = (LinearLayout) findViewById(R.id.sliding_bottom);

        headerLay = (RelativeLayout) findViewById(R.id.headerLay);
        headerText = (TextView) findViewById(R.id.headerText);
        headerRightLay = (LinearLayout) findViewById(R.id.headerRightLay);

        addButton = (ImageView) findViewById(R.id.addButton);

        setAsDefAndPre = (RelativeLayout) findViewById(R.id.setAsDefAndPreLay);
        leftSet = (ImageView) findViewById(R.id.leftImageSet);
        rightSet = (ImageView) findViewById(R.id.rightImageSet);
        setAsDefText = (TextView) findViewById(R.id.setAsDefText);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recylerViewLay = (RelativeLayout) findViewById(R.id.recylerViewLay);

        arrowLay = (RelativeLayout) findViewById(R.id.lineAndArrowLay);
        arrowImage = (ImageView) findViewById(R.id.arrowLineImage);
        lineView = (View) findViewById(R.id.lineView);
        // The divider stays hidden until the panel is expanded.
        lineView.setVisibility(View.GONE);

        secondRecylerLay = (LinearLayout) findViewById(R.id.secondRecyLay);
        recyclerView2 = (RecyclerView) findViewById(R.id.recylerView2);


        // The collapsed panel shows a height of 60% of the width, e.g. 648 px for w = 1080;
        // checkPre may later lower this to 43%.
        slidingUpPanelLayout.setPanelHeight(w * 60 / 100);

        headerText.setTypeface(typefaceToSet);
        headerText.setText(getString(R.string.setting_text));
        headerLay.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        // Anchors the header's right-hand group to the right edge, vertically centered with a 3%
        // right margin; settingColor replaces these params for right-to-left layouts.
        RelativeLayout.LayoutParams relativePremLoginRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativePremLoginRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativePremLoginRight.addRule(RelativeLayout.CENTER_VERTICAL);
        relativePremLoginRight.setMargins(0, 0, w * 3 / 100, 0);
        headerRightLay.setLayoutParams(relativePremLoginRight);
        // Integer division truncates each size: at w = 1080 the add button is 86 by 64 px, since
        // 86.4 and 64.8 drop their fractions.
        LinearLayout.LayoutParams addButtonLP = new LinearLayout.LayoutParams(w * 8 / 100, w * 6 / 100);
        addButton.setLayoutParams(addButtonLP);

        setAsDefAndPre.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);


        RelativeLayout.LayoutParams leftImageSetLp = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
        leftImageSetLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftImageSetLp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftSet.setLayoutParams(leftImageSetLp);

        RelativeLayout.LayoutParams rightImageSetLp = new RelativeLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        rightImageSetLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageSetLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightSet.setLayoutParams(rightImageSetLp);

        RelativeLayout.LayoutParams setAsDefAndPreLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setAsDefAndPreLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setAsDefAndPreLp.addRule(RelativeLayout.CENTER_VERTICAL);
        recylerViewLay.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);

        // Four columns: the first grid's four entries fill one row, while the second grid's 16
        // entries fill four rows, or five rows with one cell on the last for the 17 entries shown
        // to non-prime users.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        secondRecylerLay.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 4));

        // The lists exist and are filled before the adapters are built, since each adapter keeps
        // the list it is given and reads its size and items from it.
        settingsLists = new ArrayList<>();
        settingsLists2 = new ArrayList<>();
        fillUpStuff();
        fillUpStuff2();
        quickSettingsAdapter = new QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(quickSettingsAdapter);

        quickSettingsAdapter2 = new QuickSettingsAdapter2(this, settingsLists2);
        recyclerView2.setAdapter(quickSettingsAdapter2);

        RelativeLayout.LayoutParams arrowLayParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow row sits directly below the first grid.
        arrowLayParam.addRule(RelativeLayout.BELOW, recyclerView.getId());
        arrowLayParam.setMargins(0, 0, 0, 0);
        arrowLay.setLayoutParams(arrowLayParam);

        RelativeLayout.LayoutParams arrowImageParam = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
        arrowImageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        arrowImage.setLayoutParams(arrowImageParam);
        // Multiplying by a near-white color leaves the arrow's colors almost unchanged, so a white
        // arrow stays near white.
        arrowImage.getDrawable().setColorFilter(Color.parseColor("#fbfbfb"), PorterDuff.Mode.MULTIPLY);

        // The divider is 80% of width wide and w / 800 pixels tall with integer division, so it is
        // 1 px at w = 1080 and 0 px on screens under 800 px wide; it is drawn at half opacity.
        RelativeLayout.LayoutParams lineViewParm = new RelativeLayout.LayoutParams(w * 80 / 100, w * 1 / 800);
        lineViewParm.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineView.setLayoutParams(lineViewParm);
        lineView.setBackgroundColor(Color.parseColor("#fbfbfb"));
        lineView.setAlpha(0.5f);


        // Runs after the views are found and w is set, because it styles those views, installs the
        // listeners and calls checkPre.
        settingColor();

        // Tapping the transparent area above the panel closes the screen.
        main_content.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });


        RelativeLayout.LayoutParams alphaParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        alphaParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alphaParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alphaParam.setMargins(0, 0, 0, w * 10 / 100);


        // A missing key reads as an empty string, so only the first visit enters here; commit
        // writes the marker synchronously before the panel opens.
        if (sharedPreferences != null && sharedPreferences.getString(settingsFirstTime, "").equalsIgnoreCase(""))
        {
            editor.putString(settingsFirstTime, "donnne");
            editor.commit();

            // One second later the panel is expanded once to show the full settings list.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (slidingUpPanelLayout != null)
                    {
                        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }
            }, 1000);
        }


        // An ADMIN_RIGHTS extra whose value equals its key, ignoring case, opens the double-tap
        // lock dialog at once for prime users. Other users get a toast, and the early return also
        // skips the ad loading below.
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle arguments = intent.getExtras();
            if (arguments != null)
            {
                String paseedArg = arguments.getString("ADMIN_RIGHTS");
                if ("ADMIN_RIGHTS".equalsIgnoreCase(paseedArg))
                {
                    if (!Constants.isUserPrime(this))
                    {
                        Toast.makeText(this, getString(R.string.arc_pro_feature), Toast.LENGTH_LONG).show();
                        return;
                    } else
                    {
                        showDoubleTapDIalog();
                    }
                }
            }
        }


        // Interstitial Ads Implementation
        if (!Constants.isUserPrime(this))
        {
            // Only non-prime users load an interstitial, which loadInterstial shows as soon as it
            // arrives.
            loadInterstial();
        }
    }

    /**
     * Returns a view intent for the app's social page. When the package lookup succeeds it uses
     * the installed app's own URI scheme; any exception from the lookup, such as the package not
     * being installed, falls back to a web address.
     */
    public static Intent getOpenFacebookIntent(Context context)
    {

        try
        {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "000000000000000")); //Trys to make intent with FB's URI
        } catch (Exception e)
        {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/<user_name_here>")); //catches and opens a url to the desired page
        }
    }

    GetColors getColors;

    /**
     * Row data for the two grids, filled in onCreate; the item order fixes the click positions the
     * adapters switch on.
     */
    ArrayList<SettingsList> settingsLists;
    ArrayList<SettingsList> settingsLists2;
    QuickSettingsAdapter quickSettingsAdapter;
    QuickSettingsAdapter2 quickSettingsAdapter2;

    /**
     * Builds the first grid's four entries by pairing each label with the icon at the same index.
     * Positions 0 to 3 stay aligned with the switch in QuickSettingsAdapter, which opens the home
     * page, DIY, wallpaper and theme screens in that order.
     */
    void fillUpStuff()
    {
        String[] settinsNames = {getString(R.string.settings_home_page),
                getString(R.string.settings_diy),
                getString(R.string.settings_wallpaper),
                getString(R.string.settings_theme)
        };

        Drawable[] settingsDrawables = new Drawable[4];
        settingsDrawables[0] = new IconDrawable(this, SimpleLineIconsIcons.icon_screen_smartphone).color(Color.parseColor("#fbfbfb"));
        settingsDrawables[1] = new IconDrawable(this, SimpleLineIconsIcons.icon_ghost).color(Color.parseColor("#fbfbfb"));
        settingsDrawables[2] = new IconDrawable(this, SimpleLineIconsIcons.icon_picture).color(Color.parseColor("#fbfbfb"));
        settingsDrawables[3] = new IconDrawable(this, SimpleLineIconsIcons.icon_pencil).color(Color.parseColor("#fbfbfb"));

        SettingsList settingsL;
        for (int i = 0; i < settinsNames.length; i++)
        {
            settingsL = new SettingsList();
            settingsL.setImageUrl(settingsDrawables[i]);
            settingsL.setWidgetName((settinsNames[i]));

            settingsLists.add(settingsL);
        }
    }

    /**
     * Builds the second grid. Labels and icons are paired by index, so both arrays keep the same
     * length and order, and that order fixes the positions QuickSettingsAdapter2 handles.
     */
    void fillUpStuff2()
    {

        Drawable d1 = new IconDrawable(this, SimpleLineIconsIcons.icon_globe).color(Color.parseColor("#fbfbfb"));
        Drawable d2 = new IconDrawable(this, SimpleLineIconsIcons.icon_grid).color(Color.parseColor("#fbfbfb"));
        Drawable d3 = new IconDrawable(this, MaterialCommunityIcons.mdi_tab).color(Color.parseColor("#fbfbfb"));
        Drawable d4 = new IconDrawable(this, IoniconsIcons.ion_ios_circle_filled).color(Color.parseColor("#fbfbfb"));

        Drawable d5 = new IconDrawable(this, MaterialCommunityIcons.mdi_shield_outline).color(Color.parseColor("#fbfbfb"));
        Drawable d6 = new IconDrawable(this, SimpleLineIconsIcons.icon_magnifier).color(Color.parseColor("#fbfbfb"));
        Drawable d7 = new IconDrawable(this, SimpleLineIconsIcons.icon_microphone).color(Color.parseColor("#fbfbfb"));
        Drawable d8 = new IconDrawable(this, SimpleLineIconsIcons.icon_lock).color(Color.parseColor("#fbfbfb"));
        Drawable d9 = new IconDrawable(this, SimpleLineIconsIcons.icon_magic_wand).color(Color.parseColor("#fbfbfb"));
        Drawable d10 = new IconDrawable(this, SimpleLineIconsIcons.icon_heart).color(Color.parseColor("#fbfbfb"));
        Drawable d11 = new IconDrawable(this, SimpleLineIconsIcons.icon_share).color(Color.parseColor("#fbfbfb"));
        Drawable d12 = new IconDrawable(this, SimpleLineIconsIcons.icon_info).color(Color.parseColor("#fbfbfb"));
        Drawable d13 = new IconDrawable(this, SimpleLineIconsIcons.icon_feed).color(Color.parseColor("#fbfbfb"));
        Drawable d14 = new IconDrawable(this, SimpleLineIconsIcons.icon_social_facebook).color(Color.parseColor("#fbfbfb"));
        Drawable d15 = new IconDrawable(this, SimpleLineIconsIcons.icon_control_play).color(Color.parseColor("#fbfbfb"));
        Drawable d16 = new IconDrawable(this, SimpleLineIconsIcons.icon_emoticon_smile).color(Color.parseColor("#fbfbfb"));
        // The pro entry's icon comes from a drawable resource and is not tinted like the font
        // icons above.
        Drawable d17Arc = ResourcesCompat.getDrawable(getResources(), R.drawable.settings_arc_pro, null);


        Drawable[] stg3Drawables ;
        String[] settings2Stg;
        // Prime users get 16 entries; others get a 17th pro entry at index 16, and
        // QuickSettingsAdapter2 tells the two cases apart by list size.
        if(Constants.isUserPrime(this))
        {
            stg3Drawables = new Drawable[]{
                    d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16};
            settings2Stg = new String[]
            {
                    getString(R.string.global_settings),
                    getString(R.string.settings_widget_pages),
                    getString(R.string.icon_appreance),
                    getString(R.string.unread_badges),
                    getString(R.string.security_privacy),
                    getString(R.string.search_bar),
                    getString(R.string.voice_assistant),
                    getString(R.string.double_to_lock),

                    getString(R.string.arc_fix),

                    getString(R.string.support_with),
                    getString(R.string.share_app),
                    getString(R.string.version_info),
                    getString(R.string.quick_feedback),
                    getString(R.string.like_us_on_facebook),
                    getString(R.string.video_tutorials),
                    getString(R.string.more_creations),
            };
        }

        else
        {
            stg3Drawables = new Drawable[]{
                    d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12, d13, d14, d15, d16,d17Arc};
            settings2Stg = new String[]
                    {
                            getString(R.string.global_settings),
                            getString(R.string.settings_widget_pages),
                            getString(R.string.icon_appreance),
                            getString(R.string.unread_badges),
                            getString(R.string.security_privacy),
                            getString(R.string.search_bar),
                            getString(R.string.voice_assistant),
                            getString(R.string.double_to_lock),

                            getString(R.string.arc_fix),

                            getString(R.string.support_with),
                            getString(R.string.share_app),
                            getString(R.string.version_info),
                            getString(R.string.quick_feedback),
                            getString(R.string.like_us_on_facebook),
                            getString(R.string.video_tutorials),
                            getString(R.string.more_creations),

                            getString(R.string.arc_pro)
                    };
        }

        SettingsList settingsL;
        // The loop runs over the label array and indexes the icon array with the same i, so an
        // icon array shorter than the labels would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings2Stg.length; i++)
        {
            settingsL = new SettingsList();
            settingsL.setImageUrl(stg3Drawables[i]);
            settingsL.setWidgetName((settings2Stg[i]));

            settingsLists2.add(settingsL);
        }
    }


    /**
     * Styles the panel, header, banner and add menu, attaches the panel slide listener and the
     * menu click listeners, refreshes the banner through checkPre and then adapts the header for
     * right-to-left layouts. It relies on w, typefaceToSet and the view fields set in onCreate.
     */
    void settingColor()
    {

        main_content.setBackgroundColor(Color.parseColor("#00000000"));
        // The background is loaded from the resource and read back as a GradientDrawable, so the
        // cast holds only while that resource is a shape drawable; the slide listener later
        // restyles this same object.
        sliding_bottom.setBackgroundResource(R.drawable.rounded_back_dialog);

        final GradientDrawable bgShape = (GradientDrawable) sliding_bottom.getBackground();
        bgShape.setColor(Color.parseColor("#000000"));
        bgShape.setCornerRadius(0);
        bgShape.setStroke(0, Color.parseColor("#00000000"));

        // Any movement hides the divider and arrow; onPanelStateChanged then shows the right set
        // once the panel settles as expanded or collapsed.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener()
        {
            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {
                lineView.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
            {


                // Expanded: solid black status bar and zero-width stroke, divider shown, arrow and
                // add button hidden, and the prime label shown only for prime users.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                {
                    bgShape.setCornerRadius(0);

                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        getWindow().setStatusBarColor(Color.parseColor("#000000"));
                    }
                    bgShape.setStroke(0, Color.parseColor("#90fbfbfb"));

                    lineView.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.INVISIBLE);
                    addButton.setVisibility(View.INVISIBLE);

                    if (Constants.isUserPrime(MainSettingsActivity.this))
                    {
                        alpha_prime.setVisibility(View.VISIBLE);
                    } else
                    {
                        alpha_prime.setVisibility(View.GONE);
                    }

                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    // Collapsed: the status bar turns transparent again, the divider hides, and
                    // the arrow and add button come back.
                    bgShape.setCornerRadius(0);

                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        getWindow().setStatusBarColor(Color.parseColor("#00000000"));
                    }
                    // The stroke width w * 1 / 100 / 8 is computed with integer division step by
                    // step: w = 1080 gives 10, then 1 px, and any width under 800 px gives 0.
                    bgShape.setStroke(w * 1 / 100 / 8, Color.parseColor("#90333333"));
                    lineView.setVisibility(View.INVISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });


        // Primary theme color string. Each use passes it to Color.parseColor, so it has to be a
        // valid color string or those calls throw IllegalArgumentException.
        String primary_color = new GetColors().getPrimaryColor(this);


        headerText.setTextColor(Color.parseColor("#fbfbfb"));


        Drawable ddd = new IconDrawable(this, SimpleLineIconsIcons.icon_plus).color(Color.parseColor("#fbfbfb"));
        addButton.setImageDrawable(ddd);


        // The check icon is built in the primary color, and the color filter below multiplies it
        // by that color once more.
        Drawable dd = new IconDrawable(this, IoniconsIcons.ion_android_done).color(Color.parseColor(primary_color));
        leftSet.setImageDrawable(dd);
        leftSet.getDrawable().setColorFilter(Color.parseColor(primary_color), PorterDuff.Mode.MULTIPLY);

        Drawable d3 = new IconDrawable(this, EntypoIcons.entypo_chevron_small_right).color(Color.parseColor(primary_color));
        rightSet.setImageDrawable(d3);

        setAsDefText.setText(getString(R.string.set_arc_as_default_launcher));
        setAsDefText.setTextColor(Color.parseColor(primary_color));
        setAsDefText.setTypeface(typefaceToSet);

        // The banner background is multiplied by the primary color, so it takes on the theme
        // color.
        setAsDefAndPre.setBackgroundResource(R.drawable.arc_top);
        setAsDefAndPre.getBackground().setColorFilter(Color.parseColor(primary_color), PorterDuff.Mode.MULTIPLY);


        // Toggles the add menu. A hidden menu is made visible and slides in over 100 ms. A visible
        // one slides out over 100 ms and is set GONE only after a matching 100 ms delay, so the
        // slide-out plays before the view disappears.
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);
                if (dialogView.getVisibility() == View.GONE)
                {
                    dialogView.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(100)
                            .playOn(dialogView);
                } else
                {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(100)
                            .playOn(dialogView);
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dialogView.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            }
        });

        // Called here so the banner text, listener and panel height are set before the first
        // frame; onResume calls it again.
        checkPre();


        // The add menu is anchored to the bottom-right corner of its parent.
        RelativeLayout.LayoutParams mahaMainLayPa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mahaMainLayPa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mahaMainLayPa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        dialogView.setLayoutParams(mahaMainLayPa);

        Drawable dd2 = new IconDrawable(this, SimpleLineIconsIcons.icon_plus).color(Color.parseColor(primary_color));

        Drawable dd3 = new IconDrawable(this, SimpleLineIconsIcons.icon_folder).color(Color.parseColor(primary_color));

        // One LayoutParams object, 7% of width square with 2% side and 1% vertical margins, is set
        // on both menu icons, so a later change to it would affect both.
        LinearLayout.LayoutParams addAppsIconLp = new LinearLayout.LayoutParams(w * 7 / 100, w * 7 / 100);
        addAppsIconLp.setMargins(w * 2 / 100, w * 1 / 100, w * 2 / 100, w * 1 / 100);

        addAppIcon.setImageDrawable(dd2);
        addFolderIcon.setImageDrawable(dd3);

        addAppIcon.setLayoutParams(addAppsIconLp);
        addFolderIcon.setLayoutParams(addAppsIconLp);

        addAppsLay.setGravity(Gravity.CENTER_VERTICAL);
        addFolderLay.setGravity(Gravity.CENTER_VERTICAL);

        addAppsText.setTextColor(Color.parseColor("#fbfbfb"));
        addFolderText.setTextColor(Color.parseColor("#fbfbfb"));

        addAppsText.setTypeface(typefaceToSet);
        addFolderText.setTypeface(typefaceToSet);

        dialogView.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        dialogView.setBackgroundColor(Color.parseColor("#99000000"));

        // Starts hidden, so the first press of addButton takes the show branch.
        dialogView.setVisibility(View.GONE);

        // Opens the all-apps picker dialog; any exception from showing the fragment is swallowed,
        // and the menu is hidden 100 ms later either way.
        addAppsLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);


                try
                {
                    new DialogAllApps().show(getSupportFragmentManager(), "dialogAllApps");
                } catch (Exception e)
                {

                }


                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialogView.setVisibility(View.GONE);
                    }
                }, 100);
            }
        });


        // Creates an empty folder on the home screen. An empty list is saved under a key made from
        // the folder prefix and the current time in milliseconds, and that key is appended to
        // HomeCircle's app list, which is then saved. A load-home broadcast asks the home screen
        // to reload before this screen hides the menu and closes.
        addFolderLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);


                ArrayList<String> folderList = new ArrayList<>();
                String currentData = "" + System.currentTimeMillis();
                HomeCircle.arrayHelper.saveArray("folder_extension" + currentData, folderList);
                HomeCircle.homeappslist.add("folder_extension" + currentData);
                HomeCircle.saveHomeapps();

                MainSettingsActivity.this.sendMessageHome2(MainSettingsActivity.this);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialogView.setVisibility(View.GONE);
                        finish();
                    }
                }, 100);
            }
        });


        // For right-to-left locales the header gravity becomes left, and the right-hand group is
        // re-anchored to the parent's end edge with the same 3% margin.
        if (CheckRTL.isRtl(this))
        {
            headerLay.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams relativePremLoginRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativePremLoginRight.addRule(RelativeLayout.ALIGN_PARENT_END);
            relativePremLoginRight.addRule(RelativeLayout.CENTER_VERTICAL);
            relativePremLoginRight.setMargins(0, 0, w * 3 / 100, 0);
            headerRightLay.setLayoutParams(relativePremLoginRight);

        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so the banner reflects a
     * default-launcher change made in the system chooser.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        checkPre();

        // A font change elsewhere closes this screen and clears the flag, so the next visit stays
        // open.
        if (MainActivity.fontChange)
        {
            finish();
            MainActivity.fontChange = false;
        }

        // While the widget chooser flag is set, the screen closes on every resume; this class does
        // not clear that flag.
        if (HomeFragmentDragSearch.chooseWidgetSHow)
        {
            finish();
        }

        // Counts every resume in a shared static counter, including the first one after onCreate.
        Constants.SHOW_AD_VALUE_SETTINGS++;
    }

    /**
     * Picks the banner's role from two checks. If the launcher is not the default, it shows the
     * set-default prompt. If it is the default and the user is prime, the banner is hidden and the
     * panel shrinks; otherwise it becomes a premium unlock link. Each call replaces the click
     * listener, so repeated calls from onResume leave only the latest one.
     */
    void checkPre()
    {
        if (LauncherUtil.isLauncherDefault(getApplication()) == false)
        {
            setAsDefAndPre.setVisibility(View.VISIBLE);

            setAsDefAndPre.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // On devices whose reported name matches this vendor string, ignoring case,
                    // the user is sent to the general system settings with instructions; elsewhere
                    // LauncherUtil resets the preferred launcher and opens the chooser.
                    if (Constants.getDeviceName().equalsIgnoreCase("huawei"))
                    {
                        Toast.makeText(MainSettingsActivity.this, "Go to Default Apps and set Arc Launcher as Your DEFAULT LAUNCHER", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    } else
                    {
                        LauncherUtil.resetPreferredLauncherAndOpenChooser(MainSettingsActivity.this);
                    }
                }
            });


        } else
        {
            if (Constants.isUserPrime(this))
            {
                setAsDefAndPre.setVisibility(View.GONE);
                // The collapsed panel drops to 43% of width, e.g. 464 px at w = 1080, once the
                // banner is hidden.
                slidingUpPanelLayout.setPanelHeight(w * 43 / 100);
            } else
            {
                setAsDefText.setText(getString(R.string.unlock_premium_settings));
                setAsDefAndPre.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opens the purchase page and closes this screen.
                        startActivity(new Intent(MainSettingsActivity.this, ArcInAppPage.class));
                        finish();
                    }
                });
            }
        }

    }

    /**
     * Opens a store listing for the given package in two steps. It first tries the store app's own
     * URI scheme, chosen by the google flag. If no activity handles that, it tries the store's web
     * page, and if neither resolves, a toast says the app is missing. Only
     * ActivityNotFoundException is caught.
     */
    public void goToMyApp(boolean google, String myPackageName)
    {
        try
        {
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                    (google ? "market://details?id=" : "amzn://apps/android?p=") + myPackageName));
            startActivity(intent);
        } catch (final ActivityNotFoundException ignored)
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(
                        (google ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + myPackageName)));
            } catch (final ActivityNotFoundException ignore)
            {
                Toast.makeText(this, R.string.you_dont_have_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the load-home action through LocalBroadcastManager, so only receivers registered with
     * that manager in this process get it. The add-folder handler uses it so the home screen
     * rebuilds.
     */
    private void sendMessageHome2(Context context)
    {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Opens the developer's store page. If starting it throws, it falls back to goToMyApp for a
     * fixed package.
     */
    private void M_Intent2developerpage()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(intent);
        } catch (Exception e)
        {
            goToMyApp(true, "launcher.alpha");
        }
    }

    /**
     * Starts the intent and reports whether an activity handled it, returning false instead of
     * throwing when none is found.
     */
    public boolean MyStartActivity(Intent aIntent)
    {
        try
        {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Adapter for the second grid. As an inner class, its view holders and click handlers read w,
     * typefaceToSet and the activity's navigation methods; it keeps a reference to the list passed
     * in.
     */
    public class QuickSettingsAdapter2 extends RecyclerView.Adapter<QuickSettingsAdapter2.MyViewHolder>
    {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView widgetName;
            public ImageView imageView;
            public RelativeLayout singleList;

            /**
             * Sizes each cell from w when the holder is created: a 5% square icon centered above a
             * label 28% of the width wide, with up to two centered lines and a text size taken in
             * pixels from a dimension resource. At w = 1080 the icon is 54 px and the label 302 px
             * wide.
             */
            public MyViewHolder(View view)
            {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);

                RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
                imageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLP.setMargins(0, w * 1 / 100, 0, w * 2 / 100);
                imageView.setLayoutParams(imageLP);

                singleList.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 6 / 100);

                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(w * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textLP.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(textLP);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);

                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainSettingsActivity.this.getResources().getDimension(R.dimen.text_small_size));
            }
        }


        public QuickSettingsAdapter2(Context context, List<SettingsList> arcDialogLists)
        {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public QuickSettingsAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);

            return new QuickSettingsAdapter2.MyViewHolder(itemView);
        }

        /**
         * Binds the label, icon and font, then sets a row click listener that plays the click
         * sound and acts on the bound position 100 ms later. The position is captured at bind
         * time, which stays correct while the list is not changed after binding.
         */
        @Override
        public void onBindViewHolder(final QuickSettingsAdapter2.MyViewHolder holder, final int position)
        {
            SettingsList pr = arcDialogLists.get(position);
            holder.widgetName.setText(pr.getWidgetName());
            holder.imageView.setImageDrawable(pr.getImageUrl());

            holder.widgetName.setTypeface(typefaceToSet);

            holder.singleList.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Positions follow the label order built in fillUpStuff2; each check
                            // is separate and tests a different position, so one tap matches at
                            // most one branch.
                            if (position == 0)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, GlobalSetting.class));
                            }

                            if (position == 1)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, WidgetPageSettings.class));
                            }
                            // The icon screen is opened and this screen is closed, while most
                            // other entries leave this screen on the back stack.
                            if (position == 2)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, CustomiseIconActivity.class));
                                finish();
                            }

                            if (position == 3)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, UnreadBadgeSettings.class));
                            }

                            if (position == 4)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, SecurityPrivacySettings.class));
                            }

                            if (position == 5)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, SearchBarSettings.class));
                            }

                            if (position == 6)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, VoiceAssistantSettings.class));
                            }

                            if (position == 7)
                            {

                                // The double-tap-to-lock entry is gated on prime status: other
                                // users get a toast instead of the dialog.
                                if (!Constants.isUserPrime(MainSettingsActivity.this))
                                {
                                    Toast.makeText(MainSettingsActivity.this, getString(R.string.arc_pro_feature), Toast.LENGTH_LONG).show();
                                } else
                                {
                                    showDoubleTapDIalog();
                                }
                            }

                            if (position == 8)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, ArcFixSettings.class));
                            }

                            // Opens this app's own store listing; goToMyApp handles a missing
                            // store, and any other exception is ignored here.
                            if (position == 9)
                            {
                                try
                                {
                                    goToMyApp(true, getPackageName());
                                } catch (Exception e)
                                {

                                }
                            }

                            if (position == 10)
                            {
                                try
                                {
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    // Shares a plain-text message made of the long share string
                                    // and this package's store link through the system send
                                    // action.
                                    i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_long) + " : " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                    i.setType("text/plain");
                                    context.startActivity(i);
                                } catch (Exception e)
                                {
                                }
                            }

                            if (position == 11)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, VersionInfoActivity.class));
                            }

                            if (position == 12)
                            {
                                try
                                {
                                    // Builds a mailto intent whose subject depends on Pro.isIt,
                                    // with an empty body, and offers it through a chooser; any
                                    // exception is ignored.
                                    final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "feedback@mail.example", null));
                                    if (Pro.isIt(MainSettingsActivity.this))
                                    {
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Arc Launcher Pro");
                                    } else
                                    {
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Arc Launcher");
                                    }
                                    intent.putExtra(Intent.EXTRA_TEXT, "");
                                    startActivity(Intent.createChooser(intent, "Send email..."));
                                } catch (Exception e)
                                {
                                }
                            }

                            if (position == 13)
                            {
                                try
                                {
                                    // Wraps the intent from getOpenFacebookIntent in a new intent
                                    // and starts it; any failure to start is ignored.
                                    startActivity(new Intent(getOpenFacebookIntent(MainSettingsActivity.this)));

                                } catch (Exception e)
                                {
                                }
                            }

                            if (position == 14)
                            {
                                try
                                {
                                    Intent intent9 = new Intent(MainSettingsActivity.this, TutorialPager.class);
                                    startActivity(intent9);
                                } catch (Exception e)
                                {
                                }
                            }

                            // Position 15 opens the developer page for both list sizes. Position
                            // 16 exists only in the 17-entry list built for non-prime users, and
                            // it opens the store listing of the pro package.
                            if (arcDialogLists.size() == 16)
                            {
                                if (position == 15)
                                {

                                    M_Intent2developerpage();
                                }
                            } else if (arcDialogLists.size() == 17)
                            {
                                if (position == 15)
                                {

                                    M_Intent2developerpage();
                                }
                                if (position == 16)
                                {
                                    try
                                    {
                                        goToMyApp(true, "valrodex.arc.pro");
                                    } catch (Exception e)
                                    {

                                    }
                                }
                            }


                        }
                    }, 100);
                }
            });
        }


        @Override
        public int getItemCount()
        {
            return arcDialogLists.size();
        }
    }

    /**
     * Adapter for the first grid, built like QuickSettingsAdapter2 but with four destinations.
     * Both the icon and the whole cell carry the same click mapping, so tapping either opens the
     * same screen.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder>
    {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView widgetName;
            public ImageView imageView;
            public RelativeLayout singleList;

            /**
             * Uses the same percentage sizing as the second grid's holder, so cells in both grids
             * match.
             */
            public MyViewHolder(View view)
            {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);

                RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
                imageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageLP.setMargins(0, w * 1 / 100, 0, w * 2 / 100);
                imageView.setLayoutParams(imageLP);

                singleList.setPadding(w * 1 / 100, w * 1 / 100, w * 1 / 100, w * 6 / 100);

                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(w * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textLP.addRule(RelativeLayout.BELOW, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setLayoutParams(textLP);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);

                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainSettingsActivity.this.getResources().getDimension(R.dimen.text_small_size));
            }
        }


        public QuickSettingsAdapter(Context context, List<SettingsList> arcDialogLists)
        {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arc_quick_single, parent, false);

            return new QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final QuickSettingsAdapter.MyViewHolder holder, final int position)
        {
            SettingsList pr = arcDialogLists.get(position);
            holder.widgetName.setText(pr.getWidgetName());
            holder.imageView.setImageDrawable(pr.getImageUrl());

            holder.widgetName.setTypeface(typefaceToSet);
            // Position 0 opens home page settings, 1 the DIY screen, 2 the wallpaper screen and 3
            // the theme marketplace; the last two also close this screen.
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (position == 0)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, HomePageSettings.class));
                            }

                            if (position == 1)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, NewDiy.class));
                            }
                            if (position == 2)
                            {
                                // Uses the adapter's stored context, which onCreate passes as this
                                // activity.
                                startActivity(new Intent(context, NewWallpaperActivity.class));
                                finish();
                            }

                            if (position == 3)
                            {
                                startActivity(new Intent(context, MarketPlace.class));
                                finish();
                            }
                        }
                    }, 100);
                }
            });

            holder.singleList.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    ArcVoiceCommands.playSoundOnClick(MainSettingsActivity.this);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (position == 0)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, HomePageSettings.class));
                            }

                            if (position == 1)
                            {
                                startActivity(new Intent(MainSettingsActivity.this, NewDiy.class));
                            }
                            if (position == 2)
                            {
                                startActivity(new Intent(context, NewWallpaperActivity.class));
                                finish();
                            }

                            if (position == 3)
                            {
                                startActivity(new Intent(context, MarketPlace.class));
                                finish();
                            }


                        }
                    }, 100);
                }
            });
        }


        @Override
        public int getItemCount()
        {
            return arcDialogLists.size();
        }
    }


    /**
     * Shows a dialog built from the double_tap_dialog layout. Tapping its text tries to open the
     * system device administrator screen by explicit component name, ignores any failure to start
     * it, and then dismisses the dialog. It is reached from the ADMIN_RIGHTS extra in onCreate and
     * from position 7 of the second grid, both only for prime users.
     */
    void showDoubleTapDIalog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.double_tap_dialog);

        TextView dontTellText = (TextView) dialog.findViewById(R.id.double_tap_text);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);


        dontTellText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    Intent intent = new Intent().setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.DeviceAdminSettings"));
                    startActivity(intent);
                } catch (Exception e)
                {

                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Set only by loadInterstial, which runs only for non-prime users.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Creates an interstitial and requests an ad. onAdLoaded shows it, so the ad appears as soon
     * as loading finishes, with no other trigger.
     */
    void loadInterstial()
    {
        mInterstitialAd = new InterstitialAd(MainSettingsActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }
}
