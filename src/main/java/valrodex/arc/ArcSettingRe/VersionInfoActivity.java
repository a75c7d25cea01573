/*
 * Shows an about screen with the app name, a lite-to-pro upgrade graphic, credits and licence
 * rows, a build label and a website link, all sized in code from w and h and tinted from
 * GetColors. onCreate does all of this after setContentView, since each findViewById needs the
 * inflated layout. goToMyApp opens a store page for a package id, trying the store's app scheme
 * first, then a web address, then showing a message. Pro users see only the pro label, while
 * others can tap the pro block to leave this screen and open the store.
 */
package valrodex.arc.ArcSettingRe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import qw.greendroid.library.Toastest;

import static valrodex.arc.MainActivity.h;
import static valrodex.arc.MainActivity.w;

public class VersionInfoActivity extends AppCompatActivity {
    LinearLayout bottomLay;
    TextView creditText;
    TextView licenceText;
    TextView designedText;
    TextView appNameText;
    View lineView;

    LinearLayout centreLay;
    ImageView arcStandardImage;
    ImageView arrowImage;
    ImageView arcProImage;

    LinearLayout liteLay;
    LinearLayout proLay;
    TextView liteText;
    TextView proText;
    TextView versionBuild;
    TextView valroDexLink;
    ImageView arrowCredit;
    ImageView arrowLicense;

    SharedPreferences sharedPreferences;

    GetColors getColors;


    /**
     * fromGoogle picks which store's app scheme and web fallback are used; s is appended unencoded
     * to both, so it must be a bare package id. Each ActivityNotFoundException moves on to the
     * next attempt, and only when neither intent has a handler does the user see the
     * you_dont_have_app message.
     */
    public void goToMyApp(boolean fromGoogle, String s)
    {
        String string;
        if (fromGoogle)
        {
            string="market://details?id=";
        }
        else {
            string="amzn://apps/android?p=";
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(string+s));
            startActivity(intent);
        }
        catch (ActivityNotFoundException activityNotFoundException){
            try {
                // Web fallback for the same store chosen in the first attempt.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse((fromGoogle ? "http://play.google.com/store/apps/details?id=":"http://www.amazon.com/gp/mas/dl/android?p=")+s));
                startActivity(intent);
            }
            catch (ActivityNotFoundException activityNotFoundException2){
                Toastest.Companion.makeToast(this,getResources().getString(R.string.you_dont_have_app),0).show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        // set status bar color
        Window window = this.getWindow();
        window.addFlags(-2147483648);
        window.setStatusBarColor(Color.parseColor("#90000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));
        sharedPreferences = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getColors = new GetColors();
        setContentView(R.layout.version_info_activity);
        appNameText = (TextView) findViewById(R.id.appNameText);
        LinearLayout.LayoutParams appNameParam = new LinearLayout.LayoutParams(-1, -2);
        // Top margin is 10 * h / 100; with h = 1920 the name sits 192 px below the top of its
        // parent.
        appNameParam.setMargins(0, 10 * h / 100, 0, 0);
        appNameText.setLayoutParams(appNameParam);
        appNameText.setTextColor(Constants.getFontColor(this));
        appNameText.setTypeface(NewArcTheme.getFont(this));
        appNameText.setGravity(Gravity.CENTER);
        bottomLay = (LinearLayout) findViewById(R.id.bottomLay);

        arrowCredit = (ImageView) findViewById(R.id.arrowRight);
        arrowLicense = (ImageView) findViewById(R.id.arrowRighttow);
        creditText = (TextView) findViewById(R.id.creditsText);
        licenceText = (TextView) findViewById(R.id.licenses);
        designedText = (TextView) findViewById(R.id.designedAndDev);
        lineView = (View) findViewById(R.id.line);
        liteLay = (LinearLayout) findViewById(R.id.liteLay);
        proLay = (LinearLayout) findViewById(R.id.proLay);
        versionBuild = (TextView) findViewById(R.id.buildVersion);
        valroDexLink = (TextView) findViewById(R.id.valroDexLink);

        // One LayoutParams instance is set on both arrow views, so a later change to it moves both
        // rows' arrows.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(5 * w / 100, 5 * w / 100);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.setMargins(0, 0, 5 * w / 100, 0);
        arrowCredit.setLayoutParams(arrowParams);
        arrowLicense.setLayoutParams(arrowParams);
        // Built once and reused for arrowImage below, tinted with the secondary theme color.
        IconDrawable iconrightDrawable =new IconDrawable(this, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor(getColors.getSecondaryColor(this)));
        arrowCredit.setImageDrawable(iconrightDrawable);


        creditText.setTypeface(NewArcTheme.getFont(this));
        licenceText.setTypeface(NewArcTheme.getFont(this));
        designedText.setTypeface(NewArcTheme.getFont(this));

        creditText.setPadding(3 * w / 100, 3 * w / 100, 3 * w / 100, 5 * w / 100);
        licenceText.setPadding(3 * w / 100, 3 * w / 100, 3 * w / 100, 3 * w / 100);
        designedText.setPadding(3 * w / 100, 3 * w / 100, 3 * w / 100, 3 * w / 100);

        RelativeLayout.LayoutParams bottomLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLay.setLayoutParams(bottomLayParams);

        // Divider height is w / 500 with integer division: 2 px at w = 1080, and 0 px (no visible
        // line) whenever w is under 500.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w / 500);
        viewParams.setMargins(10 * w / 100, 0, 10 * w / 100, 3 * w / 100);
        lineView.setLayoutParams(viewParams);


        centreLay = (LinearLayout) findViewById(R.id.centreLay);
        arcStandardImage = (ImageView) findViewById(R.id.arcImageStandard);
        arrowImage = (ImageView) findViewById(R.id.arrowImage);
        arcProImage = (ImageView) findViewById(R.id.arcPro);

        RelativeLayout.LayoutParams centreLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centreLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        centreLay.setLayoutParams(centreLayParams);


        arcStandardImage.setImageResource(R.drawable.arc_lite);
        arrowImage.setImageDrawable(iconrightDrawable);
        designedText.setText(getString(R.string.design_and_developed_in_india));
        // Shared by both product images so they stay identical squares of 20 * w / 100 with 2 * w
        // / 100 margins.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(20 * w / 100, 20 * w / 100);
        linearParams.setMargins(2 * w / 100, 2 * w / 100, 2 * w / 100, 2 * w / 100);
        arcStandardImage.setLayoutParams(linearParams);
        arcProImage.setLayoutParams(linearParams);
        LinearLayout.LayoutParams arrowParams2 = new LinearLayout.LayoutParams(5 * w / 100, 5 * w / 100);
        arrowImage.setLayoutParams(arrowParams2);
        centreLay.setGravity(Gravity.CENTER);
        liteLay.setGravity(Gravity.CENTER_HORIZONTAL);
        proLay.setGravity(Gravity.CENTER_HORIZONTAL);

        liteText = (TextView) findViewById(R.id.liteText);
        proText = (TextView) findViewById(R.id.proText);
        liteText.setTypeface(NewArcTheme.getFont(this));
        proText.setTypeface(NewArcTheme.getFont(this));
        arcProImage.setImageResource(R.drawable.ic_pro);
        liteText.setTextColor(Constants.getFontColor(this));
        proText.setTextColor(Color.parseColor("#50fbfbfb"));
        // For pro users the pro block and the arrow are hidden and the lite label shows pro_text,
        // leaving a single product graphic; this branch sets no click listener.
        if (Constants.isUserPrime(this))
        {
            proLay.setVisibility(View.GONE);
            liteText.setText(getString(R.string.pro_text));
            arrowImage.setVisibility(View.GONE);
        }
        else {
            proLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish only schedules this screen to close, so goToMyApp still starts the
                    // store activity from this context; any exception it throws is ignored.
                    finish();
                     try{goToMyApp(true,"valrodex.arc.pro");}catch (Exception e){}
                }
            });
        }
        valroDexLink.setTypeface(NewArcTheme.getFont(this));
        versionBuild.setTypeface(NewArcTheme.getFont(this));
        // The build number is a literal appended to the label, not read from the installed
        // package.
        versionBuild.setText(getString(R.string.built_version)+"50.5");
        // The displayed text and the address opened by the click listener below are separate
        // literals, so changing the site means updating both.
        valroDexLink.setText("www.homescreen.example");
        valroDexLink.setTextColor(Color.parseColor(getColors.getSecondaryColor(this)));

        valroDexLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.homescreen.example/"));
                    startActivity(intent);
                }catch (Exception e){}
            }
        });
        // Opens a web page in whatever app handles ACTION_VIEW; if no app does, the exception is
        // ignored and the tap has no effect.
        creditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://homescreen.example/privacy.php"));
                    startActivity(intent);
                }catch (Exception e){}
            }
        });
        window.setNavigationBarColor(Color.parseColor("#222222"));
        // Theme primary at alpha 40 composited over black, e.g. #FF0000 becomes #280000; it colors
        // the status bar and starts a top-to-bottom gradient ending in #222222.
        int statusBar = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40);
        int statusBarColor = ColorUtils.compositeColors(statusBar, Color.parseColor("#000000"));
        window.setStatusBarColor(statusBarColor);
        int[] colors = {statusBarColor,
                Color.parseColor("#222222")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Cast to RelativeLayout here, so the root with id mainlay in version_info_activity must
        // be a RelativeLayout.
        RelativeLayout drawerMainLay = (RelativeLayout) findViewById(R.id.mainlay);
        drawerMainLay.setBackground(gd);
    }
}
