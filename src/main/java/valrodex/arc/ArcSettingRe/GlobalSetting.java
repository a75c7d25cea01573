/*
 * Shows a settings screen as a vertical list of five rows, each a label and a light icon that
 * fillUp adds to settingsLists in a fixed order. The inner adapter binds that list and picks each
 * row's controls and action from its position, so the order in fillUp and the position checks in
 * onBindViewHolder must stay in step. Row 0 carries a switch that flips the sound preference
 * string in the "MyPrefs" shared preferences through the activity's one editor. Rows 1 to 4 open
 * another screen or a language dialog after a 100 ms delay. The bars and background are tinted
 * from the theme's primary color, and the screen closes itself on resume whenever
 * MainActivity.fontChange is true.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcLangauge;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.SubSettings.ChooseAnimation;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;

import java.util.ArrayList;
import java.util.List;

public class GlobalSetting extends AppCompatActivity {

    TextView headerText;
    RecyclerView recyclerView;
    /**
     * Row data in display order; index i here is the adapter position that the bind and click code
     * test against.
     */
    ArrayList<SettingsList> settingsLists;
    // Shared to save Arc setting
    SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by every toggle of the row 0 switch, each change
     * committed at once.
     */
    SharedPreferences.Editor editor;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the action bar is hidden and the bars get first colors; the later block
        // in onCreate replaces both colors once the theme color is read.
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#90000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        getColors = new GetColors();
        // Must be assigned before the adapter binds, because row 0 reads the sound preference from
        // it while binding.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        setContentView(R.layout.settings_home_page);
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#fbfbfb"));
        // Each side gets 3 percent of MainActivity.w in integer math: with w = 1080, 1080 * 3 /
        // 100 = 32 pixels. Multiplying before dividing keeps the result; w * (3 / 100) would be 0.
        headerText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        headerText.setText(R.string.global_settings);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        settingsLists = new ArrayList<SettingsList>();
        // The list is filled before the adapter is made, and the adapter keeps this same list
        // object, so the first layout already has all five rows.
        fillUp();
        QuickSettingsAdapter mAdapter = new QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(mAdapter);
        // top gradient settup
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            // Alpha 40 of 255 over opaque black darkens the theme's primary color: a pure red
            // primary gives a red channel of 255 * 40 / 255 = 40, about #280000. The string from
            // getResPrimaryColor must be one Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            int th = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40);
            int compo = ColorUtils.compositeColors(th, Color.parseColor("#000000"));
            getWindow().setStatusBarColor(compo);
        }
        // Worked out again outside the version check because the gradient background is applied on
        // every API level, not only 21 and up.
        int tr = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40);
        int compo1 = ColorUtils.compositeColors(tr, Color.parseColor("#000000"));
        // The gradient runs from the darkened theme color at the top to #222222 at the bottom, the
        // same gray given to the navigation bar on API 21 and up.
        int[] arrayGrad = {compo1, Color.parseColor("#222222")};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayGrad);
        LinearLayout bckLayout = (LinearLayout) findViewById(R.id.mainlay);
        bckLayout.setBackground(gradientDrawable);
    }


    /**
     * Builds one SettingsList per label, pairing nameWid[i] with img[i]; img must have at least as
     * many entries as nameWid or the loop throws ArrayIndexOutOfBoundsException. This order fixes
     * the positions the adapter acts on: 0 the sound switch, 1 and 2 the animation chooser, 3 the
     * language dialog, 4 the font screen.
     */
    void fillUp() {
        String nameWid[] = {getString(R.string.click_sound), getString(R.string.pages_slide_animation), getString(R.string.app_drawer_scroll_anim), getString(R.string.lang_text),getString(R.string.fonts_text)};
        Drawable[] img = {new IconDrawable(this, MaterialIcons.md_speaker).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, MaterialIcons.md_developer_mode).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, TypiconsIcons.typcn_infinity).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, MaterialIcons.md_language).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, MaterialIcons.md_font_download).color(Color.parseColor("#fbfbfb"))
               };

        for (int i = 0; i < nameWid.length; i++) {
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(nameWid[i]);
            settingsList.setImageUrl(img[i]);
            settingsLists.add(settingsList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and is not cleared here, so while it stays true every resume finishes
        // this screen, including the first one that follows onCreate.
        if (MainActivity.fontChange){
            finish();
        }
    }

    /**
     * Binds settingsLists into rows of new_settings_single; context is the activity passed in
     * onCreate and is used to build the arrow icon and start ChooseAnimation.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName, rightText;
            public ImageView imageView;
            public ImageView arrowImage;
            public RelativeLayout singleList;
            public Switch aSwitch;

            /**
             * Lays out each row in code, replacing the inflated layout params. The icon is a
             * square 5 percent of MainActivity.w wide at the left and the label sits right of it.
             * The arrow, switch and right text all align to the right edge, so binding shows
             * either the switch or the arrow with the text, never both groups in one row.
             */
            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                arrowImage = (ImageView) view.findViewById(R.id.arrowImage);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeParams.setMargins(MainActivity.w * 5 / 100, MainActivity.w * 1 / 100, 0, MainActivity.w * 5 / 100);
                imageView.setLayoutParams(relativeParams);
                singleList.setPadding(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100);
                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textParams.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
                textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relativeParams2.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
                relativeParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowImage.setLayoutParams(relativeParams2);
                widgetName.setLayoutParams(textParams);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX and
                // is not scaled a second time.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                aSwitch = (Switch) view.findViewById(R.id.switchId);
                // The switch is as tall as 10 percent of MainActivity.w; with w = 720 that is 720
                // * 10 / 100 = 72 pixels.
                RelativeLayout.LayoutParams sWlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MainActivity.w * 10 / 100);
                sWlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sWlp.addRule(RelativeLayout.CENTER_VERTICAL);
                sWlp.setMargins(0, 0, MainActivity.w * 1 / 100, 0);
                aSwitch.setLayoutParams(sWlp);
                rightText = (TextView) view.findViewById(R.id.textView);
                RelativeLayout.LayoutParams TWlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                TWlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                TWlp.addRule(RelativeLayout.CENTER_VERTICAL);
                TWlp.setMargins(0, 0, MainActivity.w * 1 / 100, 0);
                rightText.setLayoutParams(TWlp);
                rightText.setTypeface(NewArcTheme.getFont(GlobalSetting.this));
                rightText.setTextColor(Color.parseColor("#fbfbfb"));
            }
        }


        public QuickSettingsAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so RecyclerView adds and recycles the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_settings_single, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final QuickSettingsAdapter.MyViewHolder holder, final int position) {
            // position is captured as a final value by the listeners below. It stays correct only
            // because settingsLists is filled once in onCreate and is not changed afterwards.
            final SettingsList settingsList = arcDialogLists.get(position);
            holder.widgetName.setText(settingsList.getWidgetName());
            holder.imageView.setImageDrawable(settingsList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(GlobalSetting.this));
            IconDrawable iconDrawable = new IconDrawable(context, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor("#fbfbfb"));
            holder.arrowImage.setImageDrawable(iconDrawable);
            // Holders are reused between rows, so the arrow and right text are hidden first. Rows
            // 1 to 4 show them again below, and row 0 keeps them hidden.
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            final int thumbColor = Color.parseColor("#fbfbfb");
            final int trackColor = Color.parseColor("#b7b7b7");
            // Cleared before setChecked so that a recycled holder's old listener does not fire on
            // this change made in code and flip the stored preference.
            holder.aSwitch.setOnCheckedChangeListener(null);
            if (position == 0) {
                holder.aSwitch.setVisibility(View.VISIBLE);
                // The preference is a string, and only "on" in any letter case counts as checked.
                // A missing value reads as "" and so shows the switch as off.
                if (sharedPreferences.getString(MainActivity.SOUND_PREF, "").equalsIgnoreCase("on")) {
                    holder.aSwitch.setChecked(true);
                    // MULTIPLY scales the drawables' color channels by the tint, so the near-white
                    // #fbfbfb keeps the switch bright when on and the gray #b7b7b7 dims it when
                    // off.
                    holder.aSwitch.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
                }
            }

            // Rows 1 to 4 look the same here: no switch, with the arrow and right text shown. They
            // differ only in what a tap starts.
            if (position == 1){
                holder.aSwitch.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            if (position == 2){
                holder.aSwitch.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            if (position == 3){
                holder.aSwitch.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            if (position == 4){
                holder.aSwitch.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            // Only row 0 responds, to a tap or a drag. The new value is worked out from the stored
            // preference, not from the switch's checked state.
            holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (position == 0) {
                        if (sharedPreferences.getString(MainActivity.SOUND_PREF, "").equalsIgnoreCase("on")) {
                            // commit writes synchronously, so the next toggle's read of the
                            // preference already sees this new value.
                            editor.putString(MainActivity.SOUND_PREF, "off");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY);
                        } else {
                            editor.putString(MainActivity.SOUND_PREF, "on");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY);
                        }
                        // The click sound plays after the write, whichever way the toggle went.
                        ArcVoiceCommands.playSoundOnClick(GlobalSetting.this);

                    }
                }
            });
            // A tap anywhere on the row, row 0 included, plays the click sound after the delay;
            // only rows 1 to 4 then open something.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The no-argument Handler binds to the looper of the thread running onClick,
                    // the UI thread, so the runnable runs there 100 ms later and may start
                    // activities and show the dialog.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // sound
                            ArcVoiceCommands.playSoundOnClick(GlobalSetting.this);
                            if (position == 1) {
                                // Rows 1 and 2 start the same ChooseAnimation screen and differ
                                // only in the static MainActivity.whichOne value, 1 or 3. That
                                // value is set before startActivity.
                                MainActivity.whichOne = 1;
                                Intent a = new Intent(context, ChooseAnimation.class);
                                context.startActivity(a);
                            }
                            if (position == 2){
                                MainActivity.whichOne = 3;
                                Intent b = new Intent(context, ChooseAnimation.class);
                                context.startActivity(b);
                            }
                            if (position == 3){
                                // Shown as a dialog fragment through this activity's fragment
                                // manager under the tag "arcLang".
                                ArcLangauge langauge = new ArcLangauge();
                                langauge.show(getSupportFragmentManager(), "arcLang");
                            }
                            if (position == 4){
                                startActivity(new Intent(GlobalSetting.this,FontActivity.class));
                            }
                        }

                    }, 100);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Five for this screen, the number of rows fillUp adds.
            return arcDialogLists.size();
        }
    }
}
