/*
 * Builds a settings screen with two on/off rows that control whether frequent apps and recent apps
 * are visible, each stored as the string "on" or "off" in the "MyPrefs" preferences. onCreate
 * styles the window and header, fillUp fills settingsLists with one entry per row, and
 * QuickSettingsAdapter renders those entries into the RecyclerView. The adapter ties each row to a
 * preference key purely by its position (0 for frequent apps, 1 for recent apps), so the order
 * built in fillUp must match the checks in onBindViewHolder. The adapter reads and writes the
 * activity's sharedPreferences and editor fields directly from its switch listener.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;

import java.util.ArrayList;
import java.util.List;

import static valrodex.arc.MainActivity.w;

public class SearchBarSettings extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;
    TextView headerText;
    RecyclerView recyclerView;
    /**
     * Row data in display order; filled by fillUp before the adapter is created, and the adapter
     * keeps a reference to this same list instance.
     */
    ArrayList<SettingsList> settingsLists;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        // set status bar color
        Window window = this.getWindow();
        window.addFlags(-2147483648);
        window.setStatusBarColor(Color.parseColor("#90000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));
        setContentView(R.layout.settings_home_page);
        sharedPreferences = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The editor comes from the same "MyPrefs" file, so every value it commits is what
        // sharedPreferences.getString reads back on the next bind or tap.
        editor = this.getSharedPreferences("MyPrefs",MODE_PRIVATE).edit();

        getColors = new GetColors();
        headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Constants.getFontColor(this));
        // Sizes are percentages of w using integer division: with w = 1080, 3 * w / 100 is 32 px
        // on each side (the .4 is dropped).
        headerText.setPadding(3 * w / 100, 3 * w / 100, 3 * w / 100, 3 * w / 100);
        headerText.setText(R.string.search_bar_settings);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsLists = new ArrayList<>();

        // Must run before the adapter is built so the first layout already has both rows; the
        // adapter is never notified of later changes to settingsLists.
        fillUp();

        SearchBarSettings.QuickSettingsAdapter quickSettingsAdapter = new SearchBarSettings.QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(quickSettingsAdapter);
        window.setNavigationBarColor(Color.parseColor("#222222"));
        // Example: a primary color of #FF0000 gets alpha 40 out of 255, and compositing it over
        // opaque black gives red 255 * 40 / 255 = 40, so the status bar becomes #280000, a dark
        // tint of the theme color. This replaces the translucent status bar color set at the start
        // of onCreate.
        int statusBar = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40);
        int statusBarColor = ColorUtils.compositeColors(statusBar, Color.parseColor("#000000"));
        window.setStatusBarColor(statusBarColor);
        // The same tint starts a top-to-bottom gradient that ends in #222222, the navigation bar
        // color, so the page background blends into both system bars.
        int[] colors = {statusBarColor,
                Color.parseColor("#222222")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        LinearLayout drawerMainLay = (LinearLayout) findViewById(R.id.mainlay);
        drawerMainLay.setBackground(gd);
    }

    /**
     * Pairs index i of textArray with index i of imageArray; the loop runs over textArray.length,
     * so a new row needs an entry in both arrays or imageArray[i] throws
     * ArrayIndexOutOfBoundsException. Keep the frequent-apps entry first and recent-apps second,
     * because the adapter chooses the preference key by position.
     */
    void fillUp() {

        String[] textArray = {getString(R.string.fre_apps_vis),getString(R.string.recent_apps_vis)};

        Drawable icon1 = new IconDrawable(this, MaterialCommunityIcons.mdi_function).color(Color.parseColor("#fbfbfb"));
        Drawable icon2 = new IconDrawable(this, MaterialCommunityIcons.mdi_lumx).color(Color.parseColor("#fbfbfb"));

        Drawable[] imageArray = { icon1,icon2};
        SettingsList myList;
        for (int i = 0; i < textArray.length; i++) {
            myList = new SettingsList();
            myList.setWidgetName(textArray[i]);
            myList.setImageUrl(imageArray[i]);
            settingsLists.add(myList);
        }
    }

    /**
     * Each row shows the icon and label from its SettingsList, hides the arrow and right-hand
     * text, and shows a switch bound to one preference chosen by the row's position.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<SearchBarSettings.QuickSettingsAdapter.MyViewHolder> {
        private List<SettingsList> arcDialogLists;
        private Context context;

        public QuickSettingsAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public SearchBarSettings.QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.new_settings_single, parent, false);
            return new SearchBarSettings.QuickSettingsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SearchBarSettings.QuickSettingsAdapter.MyViewHolder holder, final int position) {
            SettingsList n = arcDialogLists.get(position);
            holder.widgetName.setText((n.getWidgetName()));
            holder.imageView.setImageDrawable(n.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(SearchBarSettings.this));

            holder.arrowImage.setImageResource(R.drawable.arrow_right);
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            // Applied with PorterDuff MULTIPLY, so these colors scale the switch's existing thumb
            // and track colors instead of replacing them: light for on, grey for off.
            final int switchColorON = Color.parseColor("#fbfbfb");
            final int switchColorOFF = Color.parseColor("#b7b7b7");

            // Removes any listener left on a recycled holder first; otherwise the setChecked calls
            // below would fire it and flip the stored preference while merely displaying the row.
            holder.aSwitch.setOnCheckedChangeListener(null);
            if (position == 0) {
                // getString defaults to "", so a missing key shows the switch off;
                // equalsIgnoreCase accepts "on" in any letter case, and every other stored value
                // counts as off.
                if (sharedPreferences.getString(MainActivity.FREQUENTAPPVIS, "").equalsIgnoreCase("on")) {
                    holder.aSwitch.setChecked(true);
                    holder.aSwitch.getThumbDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                }
            }
            if (position == 1) {
                if (sharedPreferences.getString(MainActivity.RECENTAPPVIS, "").equalsIgnoreCase("on")) {
                    holder.aSwitch.setChecked(true);
                    holder.aSwitch.getThumbDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                    holder.aSwitch.getTrackDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                }
            }
            // The listener decides from the stored value, not from the switch's checked state, and
            // writes the opposite value. The Switch flips its own checked state when tapped or
            // dragged; this listener only saves the value and recolors. commit() writes to disk
            // before returning.
            holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ArcVoiceCommands.playSoundOnClick(SearchBarSettings.this);
                    if (position == 0) {
                        // Example: the stored value is "on" and the user taps, so "off" is
                        // committed and the grey tint applied; the next tap reads "off" and
                        // commits "on".
                        if (sharedPreferences.getString(MainActivity.FREQUENTAPPVIS, "").equalsIgnoreCase("on")) {
                            editor.putString(MainActivity.FREQUENTAPPVIS, "off");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                        } else {
                            editor.putString(MainActivity.FREQUENTAPPVIS, "on");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                    if (position == 1) {
                        if (sharedPreferences.getString(MainActivity.RECENTAPPVIS, "").equalsIgnoreCase("on")) {
                            editor.putString(MainActivity.RECENTAPPVIS, "off");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(switchColorOFF, PorterDuff.Mode.MULTIPLY);
                        } else {
                            editor.putString(MainActivity.RECENTAPPVIS, "on");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                            holder.aSwitch.getTrackDrawable().setColorFilter(switchColorON, PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two for the list that fillUp builds.
            return arcDialogLists.size();
        }

        /**
         * Holds one row's views and lays them out in code once per inflated view, sizing from w;
         * these params replace whatever new_settings_single sets for the same views.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName;
            public ImageView imageView;
            public Switch aSwitch;
            public RelativeLayout singleList;
            public TextView rightText;
            public ImageView arrowImage;

            public MyViewHolder(View view) {
                super(view);
                widgetName = (TextView) view.findViewById(R.id.textView11);
                imageView = (ImageView) view.findViewById(R.id.imageView8);
                arrowImage = (ImageView) view.findViewById(R.id.arrowImage);
                singleList = (RelativeLayout) view.findViewById(R.id.singleList);
                // arrowImageParam is given to imageView, the row icon: a square of 5 * w / 100 (54
                // px at w = 1080) pinned left and centred vertically.
                RelativeLayout.LayoutParams arrowImageParam = new RelativeLayout.LayoutParams(5 * w / 100, 5 * w / 100);
                arrowImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowImageParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                arrowImageParam.setMargins(5 * w / 100, w / 100, 0, 5 * w / 100);
                imageView.setLayoutParams(arrowImageParam);
                singleList.setPadding(w / 100, w / 100, w / 100, 3 * w / 100);
                widgetName.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParam.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeParam.setMargins(5 * w / 100, 0, 0, 0);
                // Places the label just right of the icon, which needs the icon view to carry an
                // id in the inflated layout.
                relativeParam.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams arrowImageParam2 = new RelativeLayout.LayoutParams(5 * w / 100, 5 * w / 100);
                arrowImageParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowImageParam2.setMargins(0,0,5*w/100,0);
                arrowImageParam2.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowImage.setLayoutParams(arrowImageParam2);
                widgetName.setLayoutParams(relativeParam);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                // getDimension already returns pixels for the current density, so COMPLEX_UNIT_PX
                // keeps the size from being scaled a second time.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                aSwitch = (Switch) view.findViewById(R.id.switchId);

                // The switch is 10 * w / 100 tall and pinned to the right edge, the same edge used
                // by rightText and arrowImage; onBindViewHolder hides those two so they do not
                // overlap it.
                RelativeLayout.LayoutParams switchParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 10 * w / 100);
                switchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                switchParam.addRule(RelativeLayout.CENTER_VERTICAL);
                switchParam.setMargins(0, 0, w / 100, 0);
                aSwitch.setLayoutParams(switchParam);


                rightText = (TextView) view.findViewById(R.id.textView);
                RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightTextParams.setMargins(0, 0, w / 100, 0);
                rightText.setLayoutParams(rightTextParams);
                rightText.setTypeface(NewArcTheme.getFont(SearchBarSettings.this));
                // Uses the context passed to the adapter, which is this activity as created in
                // onCreate.
                rightText.setTextColor(Constants.getFontColor(context));
            }
        }
    }
}
