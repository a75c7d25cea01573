/*
 * Shows a three-row settings screen where each row's switch mirrors one string preference in the
 * private "MyPrefs" file: row 0 MainActivity.SWITCH_PAGE_PREF, row 1 MainActivity.WIDGETPAGE and
 * row 2 MainActivity.ARCWIDGETPAGE. onCreate styles the window, builds the rows through fillUp and
 * attaches QuickSettingsAdapter, which uses the activity's sharedPreferences and editor fields
 * directly. Binding sets each switch's checked state and tint from the stored string. A toggle
 * plays a click sound, writes the opposite string and retints the switch. The row order in fillUp
 * must match the position numbers the adapter tests.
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
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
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
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.List;

public class WidgetPageSettings extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<SettingsList> settingsLists;
    TextView headerText;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;

    /**
     * Rows come from parallel arrays matched by index, and that index becomes the adapter position
     * that selects a preference. Reordering the names here therefore changes which preference each
     * row controls.
     */
    void fillUp() {
        String[] widgetNames = {
                getString(R.string.switch_postion),
                getString(R.string.system_widget),
                getString(R.string.arc_utility)
};
        Drawable red_arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.arrow_right, null);
        Drawable imageUrls1 = new IconDrawable(this, MaterialIcons.md_chrome_reader_mode).color(Color.parseColor("#fbfbfb"));;
        Drawable imageUrls2 = new IconDrawable(this, MaterialIcons.md_view_list).color(Color.parseColor("#fbfbfb"));
        Drawable imageUrls3 = new IconDrawable(this, MaterialIcons.md_widgets).color(Color.parseColor("#fbfbfb"));

        // The icons are not in declaration order: row 1 (system_widget) gets md_widgets and row 2
        // (arc_utility) gets md_view_list. The array needs at least widgetNames.length entries
        // because the loop indexes both arrays up to that length.
        Drawable[] imageUrls = {
                imageUrls1,imageUrls3,imageUrls2
        };
        for (int i = 0; i < widgetNames.length; i++) {
            SettingsList homeList = new SettingsList();
            homeList.setWidgetName(widgetNames[i]);
            homeList.setImageUrl(imageUrls[i]);
            settingsLists.add(homeList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Interim colours: the navigation and status bars are set again near the end of onCreate,
        // and those later values are what show.
        getWindow().setStatusBarColor(Color.parseColor("#90000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getColors = new GetColors();
        setContentView(R.layout.settings_home_page);
        // Assigned before the adapter is attached, because binding and the switch listener read
        // and write through this field and its editor.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(WidgetPageSettings.this));
        headerText.setTextColor(Constants.getFontColor(WidgetPageSettings.this));
        // Each side gets 3% of MainActivity.w with integer division: w = 1080 gives 32 pixels.
        headerText.setPadding(3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        headerText.setText(R.string.widget_page_settings);

        recyclerView = findViewById(R.id.recylerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WidgetPageSettings.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must exist before fillUp appends to it. The adapter keeps this same reference, not a
        // copy.
        settingsLists = new ArrayList<>();

        fillUp();

        QuickSettingsAdapter simpleAdapter = new QuickSettingsAdapter(WidgetPageSettings.this, settingsLists);
        recyclerView.setAdapter(simpleAdapter);

        getWindow().setNavigationBarColor(Color.parseColor("#222222"));
        // Alpha 40 of 255 (about 16%) composited over opaque black: a primary of #0000FF yields a
        // blue channel of 255 * 40 / 255 = 40, so the status bar becomes #000028. A malformed
        // colour string makes parseColor throw IllegalArgumentException.
        int color1 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(WidgetPageSettings.this)), 40);
        int color2 = Color.parseColor("#000000");
        int mixedColor = ColorUtils.compositeColors(color1, color2);
        getWindow().setStatusBarColor(mixedColor);

        // The same tint is rebuilt as the top of a vertical gradient, so the screen background
        // meets the status bar and fades to the #222222 of the navigation bar.
        int color3 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(WidgetPageSettings.this)), 40);
        int color4 = Color.parseColor("#000000");
        int mixedColor2 = ColorUtils.compositeColors(color3, color4);
        int color5 = Color.parseColor("#222222");
        int[] colors = {mixedColor2, color5};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        LinearLayout linearLayout = findViewById(R.id.mainlay);
        linearLayout.setBackground(gradientDrawable);


    }

    /**
     * Inner class so it can use the activity's preferences, editor and font helper. Each position
     * number is tied to one preference key in both bind and the listener.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public QuickSettingsAdapter(Context context, List<SettingsList> customRecyclerList) {

            this.arcDialogLists = customRecyclerList;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }

        @Override
        public void onBindViewHolder(final QuickSettingsAdapter.MyViewHolder holder, final int position) {

            final SettingsList list = arcDialogLists.get(position);
            holder.widgetName.setText(list.getWidgetName());
            holder.imageView.setImageDrawable(list.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(WidgetPageSettings.this));
            holder.arrowImage.setImageResource(R.drawable.arrow_right);
            holder.arrowImage.setVisibility(View.GONE);
            // The arrow and right-hand text are hidden on every bind, so a recycled row never
            // shows leftovers; this screen uses only the switch.
            holder.rightText.setVisibility(View.GONE);
            int on = Color.parseColor("#fbfbfb");
            int off = Color.parseColor("#b7b7b7");

            // Clears any listener left on this recycled holder by an earlier bind before
            // setChecked runs. Otherwise setChecked would fire that old listener, which plays a
            // sound and flips a stored preference with no user action.
            holder.aSwitch.setOnCheckedChangeListener(null);
            // Row 0 counts as on only when the stored value equals "seedha", ignoring case. Any
            // other value, including the "" default when unset, binds the switch as off.
            if (position==0){
                if (sharedPreferences.getString(MainActivity.SWITCH_PAGE_PREF,"").equalsIgnoreCase("seedha")){
                    holder.aSwitch.setChecked(true);
                    // MULTIPLY scales each colour channel of the thumb and track by the filter
                    // value over 255. #fbfbfb (251) keeps about 98% of the colour and #b7b7b7
                    // (183) keeps about 72%, so the off state looks dimmer.
                    holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );

                }else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                }
            }
            // Rows 1 and 2 count as on only for "on", ignoring case. An empty or any other stored
            // value binds as off.
            if (position==1){
                if (sharedPreferences.getString(MainActivity.WIDGETPAGE,"").equalsIgnoreCase("on")){
                    holder.aSwitch.setChecked(true);
                    holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                }else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                }
            }
            if (position==2){
                if (sharedPreferences.getString(MainActivity.ARCWIDGETPAGE,"").equalsIgnoreCase("on")){
                    holder.aSwitch.setChecked(true);
                    holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );

                }else {
                    holder.aSwitch.setChecked(false);
                    holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                    holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                }
            }


            // A Switch toggles its own checked state, by tap or drag, before this listener runs, so
            // only the preference and tint are updated here. The stored value flips the same way,
            // which keeps both in step as long as bind left them matching.
            holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The sound plays for every checked change that reaches this listener, before
                    // any preference is written.
                    ArcVoiceCommands.playSoundOnClick(WidgetPageSettings.this);
                    // The new value comes from the stored string, not from isChecked. A stored
                    // "seedha" becomes "ulta" with the off tint, and any other value, "" included,
                    // becomes "seedha" with the on tint. commit writes synchronously before the
                    // tint changes.
                    if (position==0){
                        if (sharedPreferences.getString(MainActivity.SWITCH_PAGE_PREF,"").equalsIgnoreCase("seedha")){
                            editor.putString(MainActivity.SWITCH_PAGE_PREF,"ulta");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                        }else {
                            editor.putString(MainActivity.SWITCH_PAGE_PREF,"seedha");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );

                        }
                    }
                    // A stored "on" becomes "off". A stored "off", "" or any other value becomes
                    // "on", so an unset preference turns on with the first toggle.
                    if (position==1){
                        if (sharedPreferences.getString(MainActivity.WIDGETPAGE,"").equalsIgnoreCase("on")){
                            editor.putString(MainActivity.WIDGETPAGE,"off");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                        }else {
                            editor.putString(MainActivity.WIDGETPAGE,"on");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );

                        }
                    }  if (position==2){
                        // ARCWIDGETPAGE flips the same way as WIDGETPAGE. The position tests are
                        // separate ifs rather than else-if, but each holder has one fixed
                        // position, so at most one branch runs.
                        if (sharedPreferences.getString(MainActivity.ARCWIDGETPAGE,"").equalsIgnoreCase("on")){
                            editor.putString(MainActivity.ARCWIDGETPAGE,"off");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(off, PorterDuff.Mode.MULTIPLY );

                        }else {
                            editor.putString(MainActivity.ARCWIDGETPAGE,"on");
                            editor.commit();
                            holder.aSwitch.getThumbDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );
                            holder.aSwitch.getTrackDrawable().setColorFilter(on, PorterDuff.Mode.MULTIPLY );

                        }
                    }
                }
            });
        }


        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches each row itself; parent is
            // passed so the row's root layout parameters resolve.
            View noteView = inflater.inflate(R.layout.new_settings_single, parent, false);
            QuickSettingsAdapter.MyViewHolder viewHolder = new QuickSettingsAdapter.MyViewHolder(noteView);
            return viewHolder;
        }


        /**
         * Finds the row's child views and rebuilds their layout parameters in code, sized as
         * percentages of MainActivity.w so every row scales from that one value.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView widgetName;
            public ImageView imageView;
            public ImageView arrowImage;
            public RelativeLayout singleList;
            public Switch aSwitch;
            public TextView rightText;

            public MyViewHolder(View view) {
                super(view);

                widgetName = view.findViewById(R.id.textView11);
                imageView = view.findViewById(R.id.imageView8);
                arrowImage = view.findViewById(R.id.arrowImage);
                singleList = view.findViewById(R.id.singleList);

                // The icon is a square 5% of MainActivity.w per side, pinned to the parent's left
                // edge. For w = 1080 that is 54 pixels, with a 54-pixel left margin and a 10-pixel
                // top margin.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(5 * MainActivity.w / 100, 5 * MainActivity.w / 100);
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageParams.setMargins(5 * MainActivity.w / 100, MainActivity.w / 100, 0, 5 * MainActivity.w / 100);
                imageView.setLayoutParams(imageParams);

                singleList.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, 3 * MainActivity.w / 100);
                widgetName.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textParams.setMargins(5 * MainActivity.w / 100, 0, 0, 0);
                // The name is placed after the icon, found by the icon's id, so it moves with the
                // icon's size and margins.
                textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                widgetName.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(5 * MainActivity.w / 100, 5 * MainActivity.w / 100);
                animParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                animParams.setMargins(0, 0, 5 * MainActivity.w / 100, 0);
                animParams.addRule(RelativeLayout.CENTER_VERTICAL);

                arrowImage.setLayoutParams(animParams);

                widgetName.setLayoutParams(textParams);
                widgetName.setMaxLines(2);
                widgetName.setSingleLine(false);
                // getDimension returns density-scaled pixels, so COMPLEX_UNIT_PX keeps the size
                // from being scaled twice.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

                aSwitch = view.findViewById(R.id.switchId);

                // The switch is 10% of MainActivity.w tall (108 pixels for w = 1080), pinned right
                // with a 1% right margin.
                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 10 * MainActivity.w / 100);
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
                switchParams.setMargins(0, 0, MainActivity.w / 100, 0);
                aSwitch.setLayoutParams(switchParams);

                rightText = view.findViewById(R.id.textView);

                // The right-hand text still gets right-aligned parameters even though bind hides
                // it. This holder has no right-to-left branch, so the text stays on the right in
                // every layout direction.
                RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightTextParams.setMargins(0, 0, MainActivity.w / 100, 0);
                rightText.setLayoutParams(rightTextParams);
                rightText.setTypeface(NewArcTheme.getFont(WidgetPageSettings.this));
                rightText.setTextColor(Constants.getFontColor(context));


            }

        }
    }
}
