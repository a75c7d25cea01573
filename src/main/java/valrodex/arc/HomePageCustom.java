/*
 * Shows a popup menu of home-screen actions arranged on an arc, with a settings entry below it;
 * getNewSetting builds every entry. Adding a folder or a returned contact appends a key to
 * HomeCircle's static home list, saves it, asks any live HomeCircle to redraw, and closes. The
 * other entries open the app dialog, set a widget flag, or open settings. Tapping the background
 * or the arc itself closes the menu.
 */
package valrodex.arc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.DialogAllApps;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainFragments.HomeCircle;
import valrodex.arc.MainFragments.HomeFragmentDragSearch;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;
import com.ogaclejapan.arclayout.ArcLayout;

import java.util.ArrayList;

public class HomePageCustom extends AppCompatActivity {
    RelativeLayout premium_themes_lay;
    ArcLayout arc_layout;
    RelativeLayout mainlay;

    int w, h;

    /**
     * Builds one menu entry: an icon whose side is 8% of the screen width, with a gap of 2% of the
     * width above a white label. For w = 1080 the icon is 86 px and the gap 21 px.
     */
    private LinearLayout getNewSetting(Context context, Drawable id, String title) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);

        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(w * 8 / 100, w * 8 / 100);
        ld.setMargins(0, 0, 0, w * 2 / 100);
        img.setLayoutParams(ld);
        img.setImageDrawable(id);
        ll.addView(img);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(LP);
        textView.setTextColor(Color.WHITE);
        textView.setText(title);
        textView.setTypeface(NewArcTheme.getFont(context));
        ll.addView(textView);

        return ll;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 101 is handled; any other result leaves the activity open.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            Uri result = null;
            if (data != null) {
                result = data.getData();
            }

            Log.e("contactUri", "" + result);

            // A null intent leaves the URI null, so the stored entry becomes
            // "CONTACT_EXTENTION//null". The list is saved even when no HomeCircle instance exists
            // to redraw.
            HomeCircle.homeappslist.add("CONTACT_EXTENTION//" + result);
            HomeCircle.saveHomeapps();
            if (HomeCircle.getInstance() != null) {
                HomeCircle.getInstance().settingarcTheme();
                HomeCircle.getInstance().settingViews();
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.home_page_custom);
        premium_themes_lay = (RelativeLayout) findViewById(R.id.premium_themes_lay);
        arc_layout = (ArcLayout) findViewById(R.id.arc_layout);
        mainlay = (RelativeLayout) findViewById(R.id.mainlay);

        // The arc layout fills the parent and is pinned to the bottom, so the arc opens upward
        // from the bottom edge.
        RelativeLayout.LayoutParams RP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arc_layout.setLayoutParams(RP);

        // The one derived color is used for the panel background, the arc fill and the navigation
        // bar.
        int mainTHeme = Constants.getBoldColor(HomePageCustom.this, 200);
        mainTHeme = Constants.manipulateColor(mainTHeme, 0.30f);

        GradientDrawable colorDrawable = new GradientDrawable();
        // Corner radius is 5% of the width, e.g. 54 px for w = 1080.
        colorDrawable.setCornerRadius(w * 5 / 100);

        colorDrawable.setColor(mainTHeme);
        premium_themes_lay.setBackground(colorDrawable);

        IconDrawable icon = new IconDrawable(HomePageCustom.this, FontAwesomeIcons.fa_circle_thin).color(Color.WHITE);
        IconDrawable icon2 = new IconDrawable(HomePageCustom.this, FontAwesomeIcons.fa_folder).color(Color.WHITE);
        IconDrawable app_widgets = new IconDrawable(HomePageCustom.this, SimpleLineIconsIcons.icon_grid).color(Color.WHITE);

        String addapplications = getString(R.string.add_apps);
        String addfolder = getString(R.string.add_folder);
        LinearLayout aa = getNewSetting(HomePageCustom.this, icon, addapplications);
        LinearLayout aa2 = getNewSetting(HomePageCustom.this, icon2, addfolder);
        LinearLayout aa4 = getNewSetting(HomePageCustom.this, app_widgets, getResources().getString(R.string.arc_widgets));
        arc_layout.addView(aa);
        arc_layout.addView(aa2);
        arc_layout.addView(aa4);
        arc_layout.setArcColor(mainTHeme);
        getWindow().setNavigationBarColor(mainTHeme);
        // For w = 1080 the arc radius is 540 px and the radius that entries sit on is 432 px.
        arc_layout.setRadius(w * 50 / 100);
        arc_layout.setAxisRadius(w * 40 / 100);

        IconDrawable icon5 = new IconDrawable(HomePageCustom.this, IoniconsIcons.ion_android_settings).color(Color.WHITE);
        LinearLayout aa5 = getNewSetting(HomePageCustom.this, icon5, getString(R.string.setting_text));

        // The settings entry is added to mainlay instead of the arc, centered at the bottom with a
        // bottom margin of 2% of the width.
        RelativeLayout.LayoutParams RP2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RP2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RP2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RP2.setMargins(0, 0, 0, w * 2 / 100);
        aa5.setLayoutParams(RP2);
        mainlay.addView(aa5);


        YoYo.with(Techniques.BounceInUp)
                .duration(300)
                .playOn(arc_layout);

        YoYo.with(Techniques.BounceInUp)
                .duration(300)
                .playOn(aa5);


        // Taps on empty space close the menu, because the entries handle their own clicks.
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        arc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        aa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while showing the dialog is caught and ignored, so the tap then
                // has no effect.
                try {
                    DialogAllApps dialogAllApps = new DialogAllApps();
                    dialogAllApps.show(getSupportFragmentManager(), "dialogAllApps");
                } catch (Exception e) {
                }
            }
        });
        aa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create new folder
                ArrayList<String> blah = new ArrayList<>();
                // The folder key comes from the current time in milliseconds; it stays distinct
                // only while no two folders are created in the same millisecond.
                long time = System.currentTimeMillis();
                String extention = time + "";

                // The empty contents list is stored under the key before the key is added to the
                // home list, so the new folder has saved contents when it is drawn.
                HomeCircle.arrayHelper.saveArray("folder_extension" + extention, blah);
                HomeCircle.homeappslist.add("folder_extension" + extention);
                HomeCircle.saveHomeapps();
                if (HomeCircle.getInstance() != null) {
                    HomeCircle.getInstance().settingarcTheme();
                    HomeCircle.getInstance().settingViews();
                }
                finish();
            }
        });

        aa4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the menu and raises a static flag on HomeFragmentDragSearch; no
                // widget picker is opened here.
                finish();
                HomeFragmentDragSearch.chooseWidgetSHow = true;
            }
        });

        aa5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent i = new Intent(HomePageCustom.this, MainSettingsActivity.class);
                startActivity(i);
            }
        });


        // Counts menu openings. Once the count exceeds 1 it is reset to -2, so after a reset the
        // next load comes on the fourth opening (-1, 0, 1, 2). The ad is loaded only for users who
        // are not prime.
        Constants.home_page_custom_ad++;
        if (Constants.home_page_custom_ad > 1) {
            Constants.home_page_custom_ad = -2;

            if (!Constants.isUserPrime(HomePageCustom.this)) {
                Constants.loadAdMob(HomePageCustom.this);
            }
        }
    }
}
