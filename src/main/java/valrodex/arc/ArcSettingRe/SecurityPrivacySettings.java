/*
 * Shows a security and privacy settings screen as a two-row list that fillUp builds, bound by an
 * inner adapter that picks each row's action from its position. Each row shows its icon, its label
 * and a right arrow, and never a switch. A tap plays the click sound at once and, 100 ms later,
 * starts AppLokerSettings for row 0 or EditHiddenAppsActivity for row 1. The bars and background
 * are set up as in GlobalSetting, tinted from the theme's primary color.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.EditHiddenAppsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.SubSettings.AppLokerSettings;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

public class SecurityPrivacySettings extends AppCompatActivity {
    TextView headerText;
    RecyclerView recyclerView;
    ArrayList<SettingsList> settingsLists;
    GetColors getColors;

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the action bar is hidden and the bars get first colors, which the later
        // block in onCreate replaces once the theme color is read.
        if (Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#90000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }
        setContentView(R.layout.settings_home_page);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getColors = new GetColors();
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Color.parseColor("#fbfbfb"));
        // Each side gets 3 percent of MainActivity.w in integer math: with w = 720, 720 * 3 / 100
        // = 21 pixels, the fraction dropped.
        headerText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        headerText.setText(R.string.secu_priva_settings);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        settingsLists = new ArrayList<SettingsList>();
        // The list is filled before the adapter is made, and the adapter keeps this same list
        // object, so the first layout already shows both rows.
        fillUp();
        QuickSettingsAdapter mAdapter = new QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(mAdapter);
        // top gradient settup
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            // Alpha 40 of 255 over opaque black darkens the primary color: a pure green primary
            // gives a green channel of 255 * 40 / 255 = 40, about #002800.
            int th = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40);
            int compo = ColorUtils.compositeColors(th, Color.parseColor("#000000"));
            getWindow().setStatusBarColor(compo);
        }
        // Worked out again outside the version check because the gradient background is applied on
        // every API level.
        int tr = ColorUtils.setAlphaComponent(Color.parseColor(NewArcTheme.getResPrimaryColor(this)), 40);
        int compo1 = ColorUtils.compositeColors(tr, Color.parseColor("#000000"));
        // The gradient runs from the darkened theme color at the top to #222222 at the bottom, the
        // navigation bar's color on API 21 and up.
        int[] arrayGrad = {compo1, Color.parseColor("#222222")};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayGrad);
        LinearLayout bckLayout = (LinearLayout) findViewById(R.id.mainlay);
        bckLayout.setBackground(gradientDrawable);
    }

    /**
     * Pairs nameWid[i] with img[i], so img needs at least as many entries as nameWid. The trailing
     * comma in the icon initializer is legal Java and adds no element. Row 0 is the app locker
     * entry and row 1 the hidden apps entry, matching the position checks in the click handler.
     */
    void fillUp() {
        String nameWid[] = {getString(R.string.app_locker_settings), getString(R.string.manage_hidden_settings)};
        Drawable[] img = {new IconDrawable(this, MaterialIcons.md_phone_locked).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, MaterialIcons.md_remove_red_eye).color(Color.parseColor("#fbfbfb")),
        };

        for (int i = 0; i < nameWid.length; i++) {
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(nameWid[i]);
            settingsList.setImageUrl(img[i]);
            settingsLists.add(settingsList);
        }
    }


    /**
     * Binds settingsLists into rows of new_settings_single; context is the activity passed in
     * onCreate and is used to build the arrow icon.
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
             * Sets up the same row layout as GlobalSetting's holder. The icon and arrow are
             * squares 5 percent of MainActivity.w wide, at the left and right edges, and the label
             * sits right of the icon.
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
                // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
                // twice.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                aSwitch = (Switch) view.findViewById(R.id.switchId);
                // The switch is still sized and placed at the right edge even though every row
                // hides it during binding.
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
                rightText.setTypeface(NewArcTheme.getFont(SecurityPrivacySettings.this));
                rightText.setTextColor(Color.parseColor("#fbfbfb"));
            }
        }


        public QuickSettingsAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so RecyclerView adds and recycles the row itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_settings_single, parent, false);
            return new QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final QuickSettingsAdapter.MyViewHolder holder, final int position) {
            // position is captured as a final value by the click listener below. It stays correct
            // only because settingsLists is filled once in onCreate and is not changed afterwards.
            final SettingsList settingsList = arcDialogLists.get(position);
            holder.widgetName.setText(settingsList.getWidgetName());
            holder.imageView.setImageDrawable(settingsList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(SecurityPrivacySettings.this));
            // Both views are first reset to GONE. The arrow is shown again once its icon is set,
            // so every row ends with the arrow visible and both the right text and the switch
            // hidden.
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            final int thumbColor = Color.parseColor("#fbfbfb");
            final int trackColor = Color.parseColor("#b7b7b7");
            IconDrawable iconDrawable = new IconDrawable(context, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor("#fbfbfb"));
            holder.arrowImage.setImageDrawable(iconDrawable);
            holder.aSwitch.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            // Unlike GlobalSetting, the sound plays at tap time, before the delay, and every row
            // launches a screen.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArcVoiceCommands.playSoundOnClick(SecurityPrivacySettings.this);
                    // The no-argument Handler binds to the UI thread's looper here, so the
                    // runnable runs on that thread 100 ms after the tap.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The two position checks match the order in fillUp; any other
                            // position starts nothing.
                            if (position == 0) {
                                startActivity(new Intent(SecurityPrivacySettings.this, AppLokerSettings.class));
                            }
                            if (position == 1) {
                                startActivity(new Intent(SecurityPrivacySettings.this, EditHiddenAppsActivity.class));
                            }
                        }

                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two rows, the number fillUp adds.
            return arcDialogLists.size();
        }
    }
}
