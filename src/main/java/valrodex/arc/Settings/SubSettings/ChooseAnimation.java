/*
 * Shows a full-screen list of animation choices. It picks one of three option sets from the static
 * MainActivity.whichOne, which must be set before this activity starts. Each option becomes a
 * SettingsList row handed to ChooseAnimationAdapter, which marks the saved choice and writes new
 * choices to the shared "MyPrefs" preferences. The header view, root layout and adapter are also
 * kept in static fields so settingCOlors and onResume can reach them, and onDestroy releases them
 * only while they still point at this instance. After the list is built, the header and back arrow
 * are sized from the screen width and styled.
 */
package valrodex.arc.Settings.SubSettings;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static valrodex.arc.MainActivity.FULLSCREENMODE;
import static valrodex.arc.MainActivity.whichOne;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

public class ChooseAnimation extends AppCompatActivity {

    /**
     * Static so code outside this instance can reach the header. It holds the same view as
     * headerText because both are looked up by R.id.header_text, and onDestroy relies on that
     * identity.
     */
    public static TextView header_text;
    public static RelativeLayout settingsMainLay;
    /**
     * Static reference to the adapter of the current list; onResume refreshes it and onDestroy
     * clears it only if the RecyclerView still shows it.
     */
    public static ChooseAnimationAdapter settingsAdapter;
    RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    GetColors getColors;
    AppCompatTextView headerText;
    AppCompatImageView backArrowImage;
    /**
     * Screen width and height in pixels, read in onCreate; only w drives the header sizing below.
     */
    int w,h;
    RelativeLayout headerlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {//  hide the action bar
            getSupportActionBar().hide();
        }
        getColors = new GetColors();
        // All the settings screens read the same private "MyPrefs" file, and the adapter writes
        // the chosen animation into it.
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Fullscreen is on only when the stored value is "on" in any letter case; a missing key
        // yields the empty default and the flag is cleared.
        if (sharedPreferences.getString(FULLSCREENMODE, "").equalsIgnoreCase("on")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//   this is for full screen mode
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().setStatusBarColor(Color.parseColor("#111111"));
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));


         // Read before the header is laid out, because the back arrow size and margins below are
         // fractions of w.
         w = getResources().getDisplayMetrics().widthPixels;
         h = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.effect_settings);
        settingsMainLay = (RelativeLayout) findViewById(R.id.settingsMainLay);
        recyclerView = (RecyclerView) findViewById(R.id.settings_recycler);
        header_text = (TextView) findViewById(R.id.header_text);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Filled by exactly one of the three branches below. If whichOne is any other value, no
        // adapter is attached and the list stays empty.
        List<SettingsList> arcDialogLists = new ArrayList<>();

        IconDrawable unhide = new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(Color.parseColor(getColors.getSecondaryColor(this)));
        IconDrawable hide = new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(Color.parseColor(getColors.getSecondaryColor(this)));


        // Option set 1 is the home screen list; the adapter saves its choice under HOME_SLIDING.
        if (whichOne == 1) {

            // The row name is also the value the adapter stores and later compares
            // case-insensitively, so renaming an entry stops a previously saved choice from
            // showing its check mark.
            String []name=new String[]{
                    "DefaultTransformer",
                    "AccordionTransformer",
                    "BackgroundToForegroundTransformer",
                    "CubeInTransformer",
                    "CubeOutTransformer",
                    "ForegroundToBackgroundTransformer",
                    "RotateDownTransformer",
                    "RotateUpTransformer",
                    "ScaleInOutTransformer",
                    "TabletTransformer",
                    "ZoomInTransformer",
                    "ZoomOutSlideTransformer",
                    "ZoomOutTransformer",};

            // Parallel to name by index. Rows are built from name.length, so only the first 13
            // entries are read.
            String []desc=new String[]{
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""};
            // one icon instance is shared by every row
            Drawable animationIcon = new IconDrawable(this, IoniconsIcons.ion_fireball)
                    .color(Color.parseColor(getColors.getSecondaryColor(this)));

            Drawable [] IconDrawableList= new Drawable[]{
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
            };
            // Every row gets the same check drawable instance as its hide/unhide image.
            Drawable [] hideUnhideList= new Drawable[]{
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
            };



            // Each pass copies index i of the parallel arrays into a new row, so every array must
            // be at least as long as name or the loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < name.length; i++) {
                SettingsList settingsList = new SettingsList();
                settingsList.setWidgetName(name[i]);
                settingsList.setImageUrl(IconDrawableList[i]);
                settingsList.setHideUnhide(hideUnhideList[i]);
                settingsList.setDesc(desc[i]);
                arcDialogLists.add(settingsList);
            }

            // Assigned to the static field so onResume and onDestroy can find it.
            settingsAdapter = new ChooseAnimationAdapter(this, arcDialogLists);
            recyclerView.setAdapter(settingsAdapter);
        } else if (whichOne == 2) {

            // Option set 2 shows the same transformer names as set 1 but is saved under
            // TOP_SLIDING, so its choice is independent of set 1.
            String []name=new String[]{
                    "DefaultTransformer",
                    "AccordionTransformer",
                    "BackgroundToForegroundTransformer",
                    "CubeInTransformer",
                    "CubeOutTransformer",
                    "ForegroundToBackgroundTransformer",
                    "RotateDownTransformer",
                    "RotateUpTransformer",
                    "ScaleInOutTransformer",
                    "TabletTransformer",
                    "ZoomInTransformer",
                    "ZoomOutSlideTransformer",
                    "ZoomOutTransformer",};

            String []desc=new String[]{
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""};
            // A different icon marks the rows of this set apart from set 1.
            Drawable animationIcon = new IconDrawable(this, IoniconsIcons.ion_flash)
                    .color(Color.parseColor(getColors.getSecondaryColor(this)));

            Drawable [] IconDrawableList= new Drawable[]{
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
            };
            Drawable [] hideUnhideList= new Drawable[]{
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
            };



            for (int i = 0; i < name.length; i++) {
                SettingsList settingsList = new SettingsList();
                settingsList.setWidgetName(name[i]);
                settingsList.setImageUrl(IconDrawableList[i]);
                settingsList.setHideUnhide(hideUnhideList[i]);
                settingsList.setDesc(desc[i]);
                arcDialogLists.add(settingsList);
            }

            settingsAdapter = new ChooseAnimationAdapter(this, arcDialogLists);
            recyclerView.setAdapter(settingsAdapter);

        } else if (whichOne == 3) {
            // Option set 3 lists app drawer animations, saved under APP_DRAWER_ANIM; here name,
            // desc and both drawable arrays each have six entries.
            String []name=new String[]{
                    "Default Animation",
                    "Up Down Animation",
                    "Come In Left Animation",
                    "Zoom In Animation",
                    "Zoom Out Animation",
                    "Alpha Zoom Animation",};

            String []desc=new String[]{"",  "",  "",  "",  "",  ""};
            Drawable animationIcon = new IconDrawable(this, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor(getColors.getSecondaryColor(this)));

            Drawable [] IconDrawableList= new Drawable[]{
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
                    animationIcon,
            };
            Drawable [] hideUnhideList= new Drawable[]{
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
                    hide,
            };



            for (int i = 0; i < name.length; i++) {
                SettingsList settingsList = new SettingsList();
                settingsList.setWidgetName(name[i]);
                settingsList.setImageUrl(IconDrawableList[i]);
                settingsList.setHideUnhide(hideUnhideList[i]);
                settingsList.setDesc(desc[i]);
                arcDialogLists.add(settingsList);
            }

            settingsAdapter = new ChooseAnimationAdapter(this, arcDialogLists);
            recyclerView.setAdapter(settingsAdapter);

        }



        //Full Settings header

        headerText = findViewById(R.id.header_text);
        // headerText and header_text now point at the same view. settingCOlors runs after the
        // styling below and overrides its text color with the theme font color.
        backArrowImage = findViewById(R.id.back_arrow);
        headerlay = findViewById(R.id.headerlay);

        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(COMPLEX_UNIT_SP, 18);
        // Centres the header text with wrap-content size, replacing the layout params the XML gave
        // it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        headerText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams paramsHeaderlay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerlay.setLayoutParams(paramsHeaderlay);

        // A square 10% of the screen width with a 4% left margin. For w = 1080 that is 108 px,
        // with a 43 px margin because integer division truncates 43.2.
        RelativeLayout.LayoutParams paramsBackArrow = new RelativeLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
        paramsBackArrow.addRule(CENTER_VERTICAL);
        paramsBackArrow.setMargins(w * 4 / 100, 0, 0, 0);
        backArrowImage.setLayoutParams(paramsBackArrow);

        IconDrawable backDrawable = new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));

        backArrowImage.setImageDrawable(backDrawable);
        // Padding of 1% of the width on each side (10 px at w = 1080) shrinks the icon inside its
        // box.
        backArrowImage.setPadding(w / 100, w / 100, w / 100, w / 100);


        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen; the adapter has already committed any choice when
                // its row was tapped.
                finish();
            }
        });



        // Must run after header_text and settingsMainLay are found, since it does nothing when
        // header_text is null.
        settingCOlors();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row on return so the check mark reflects the preference values as they are
        // now.
        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drop the static references only if they still belong to this instance.
        if (header_text == headerText) {
            header_text = null;
        }
        // A layout whose context is another activity belongs to a newer instance and is kept.
        if (settingsMainLay != null && settingsMainLay.getContext() == this) {
            settingsMainLay = null;
        }
        // Compared with the adapter this RecyclerView actually shows, so an adapter installed by a
        // newer instance is left in place.
        if (recyclerView != null && settingsAdapter == recyclerView.getAdapter()) {
            settingsAdapter = null;
        }
    }

    /**
     * Sets the header title for option sets 1 and 3, leaving set 2 with the layout's text, then
     * applies the theme font color and typeface.
     */
    void settingCOlors() {
        if (header_text != null) {
            if (whichOne == 1) {
                header_text.setText(R.string.choose_home_screen_animation);
            } else if (whichOne == 2) {

            } else if (whichOne == 3) {
                header_text.setText(R.string.choose_app_drawer_animation);
            }
            header_text.setTextColor(Constants.getFontColor(this));
            header_text.setTypeface(NewArcTheme.getFont(this));

            // Uses the single-argument Resources.getColor, which resolves the color resource
            // without a theme.
            settingsMainLay.setBackgroundColor(getResources().getColor(R.color.setting_dull));
        }
    }
}
