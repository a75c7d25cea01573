/*
 * Builds a settings screen from rows made by fillUp and bound by the inner QuickSettingsAdapter,
 * which picks each row's side control and tap action from its position alone. The full-screen
 * state lives only in the shared preferences. A bind reads it to check the switch, and a tap
 * rewrites it through the activity's editor and then sets the switch to match. The adapter is an
 * inner class so that it can use the activity's editor, startActivity and getResources.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.SubSettings.GestureActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page settings, the first tile of the settings hub. Row 0 opens the home gestures screen,
 * row 1 turns full screen on or off: MainActivity.FULLSCREENMODE holds "on" or "off" in "MyPrefs".
 * Full screen is a premium feature, so other users get the premium dialog instead.
 */
public class HomePageSettings extends AppCompatActivity {

    TextView headerText;
    RecyclerView recyclerView;
    ArrayList<SettingsList> settingsLists;
    /**
     * Opened once in onCreate; the adapter's bind and click code read and write through these, and
     * one editor is reused for every commit.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Required for the setStatusBarColor and setNavigationBarColor calls at the end of
        // onCreate to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        setContentView(R.layout.settings_home_page);
        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Constants.getFontColor(this));
        // Padding is 3 percent of MainActivity.w on every side; with w at 1080, 3240 / 100 gives
        // 32 pixels.
        headerText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        headerText.setText(R.string.settings_home_page);

        recyclerView = findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsLists = new ArrayList<>();
        // fillUp fills settingsLists before the adapter is built. The adapter keeps this same list
        // rather than a copy, so rows added after this point would need a notify call to show.
        fillUp();
        recyclerView.setAdapter(new QuickSettingsAdapter(this, settingsLists));

        // Same look as the other settings screens: the primary colour at alpha 40 over black on
        // top, fading to #222222 at the navigation bar.
        int top = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40), Color.parseColor("#000000"));
        // Color.parseColor throws IllegalArgumentException on a stored primary colour it cannot
        // read. With a primary of #FF0000, red becomes 255 × 40 / 255 = 40 over black, so top is
        // #280000.
        getWindow().setStatusBarColor(top);
        getWindow().setNavigationBarColor(Color.parseColor("#222222"));
        LinearLayout linearLayout = findViewById(R.id.mainlay);
        // The gradient ends in the navigation bar's own #222222, so the bottom of the screen runs
        // into the bar without a seam.
        linearLayout.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, Color.parseColor("#222222")}));
    }

    /**
     * Row order is the position the adapter acts on: 0 gestures, 1 full screen.
     */
    void fillUp() {
        // Names and icons are paired by index in the loop below, so a new row needs an entry at
        // the same place in both arrays; a shorter icon array would throw
        // ArrayIndexOutOfBoundsException.
        String[] widgetNames = {getString(R.string.gestures_text), getString(R.string.full_screen_inapp)};
        Drawable[] imageUrls = {
                new IconDrawable(this, IoniconsIcons.ion_android_hand).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, SimpleLineIconsIcons.icon_screen_smartphone).color(Color.parseColor("#fbfbfb"))
        };
        for (int i = 0; i < widgetNames.length; i++) {
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(widgetNames[i]);
            settingsList.setImageUrl(imageUrls[i]);
            settingsLists.add(settingsList);
        }
    }

    /**
     * Binds the row models; as a non-static inner class it reaches the activity's
     * sharedPreferences, editor, startActivity and getResources directly.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        public QuickSettingsAdapter(Context context, List<SettingsList> arcDialogLists) {
            this.arcDialogLists = arcDialogLists;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView, which attaches the view itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_settings_single, parent, false));
        }

        /**
         * A recycled holder keeps the visibilities of the row it last showed, so each position
         * sets both the arrow and the switch, not only the one it uses.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            SettingsList settingsList = arcDialogLists.get(position);
            holder.widgetName.setText(settingsList.getWidgetName());
            holder.imageView.setImageDrawable(settingsList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(context));
            holder.arrowImage.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor("#fbfbfb")));
            holder.rightText.setVisibility(View.GONE);
            if (position == 0) {
                holder.aSwitch.setVisibility(View.GONE);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            if (position == 1) {
                holder.arrowImage.setVisibility(View.GONE);
                holder.aSwitch.setVisibility(View.VISIBLE);
                // The switch is checked only for a stored value of "on", in any case; an unset key
                // reads as "" and shows the switch off.
                holder.aSwitch.setChecked(sharedPreferences.getString(MainActivity.FULLSCREENMODE, "").equalsIgnoreCase("on"));
            }

            // One listener serves both the row and the switch. A tap on the switch toggles it
            // before this runs, so every branch below sets the switch again to the state that is
            // actually stored or allowed.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArcVoiceCommands.playSoundOnClick(context);
                    if (position == 0) {
                        startActivity(new Intent(context, GestureActivity.class));
                    }
                    if (position == 1) {
                        if (!Constants.isUserPrime(context)) {
                            // Undoes the toggle that a tap on the switch has just made; the stored
                            // value is left as it is.
                            holder.aSwitch.setChecked(false);
                            Constants.showPrimeDialog(context);
                        } else if (sharedPreferences.getString(MainActivity.FULLSCREENMODE, "").equalsIgnoreCase("on")) {
                            editor.putString(MainActivity.FULLSCREENMODE, "off");
                            // commit writes before returning, so the next bind or tap reads the
                            // new value.
                            editor.commit();
                            holder.aSwitch.setChecked(false);
                        } else {
                            editor.putString(MainActivity.FULLSCREENMODE, "on");
                            editor.commit();
                            holder.aSwitch.setChecked(true);
                        }
                    }
                }
            };
            holder.singleList.setOnClickListener(onClick);
            holder.aSwitch.setOnClickListener(onClick);
        }

        /**
         * Looks up the row views in new_settings_single and sizes them from MainActivity.w once
         * per holder, so a bind only changes content and visibility.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView widgetName, rightText;
            public ImageView imageView, arrowImage;
            public RelativeLayout singleList;
            public Switch aSwitch;

            public MyViewHolder(View view) {
                super(view);
                widgetName = view.findViewById(R.id.textView11);
                imageView = view.findViewById(R.id.imageView8);
                arrowImage = view.findViewById(R.id.arrowImage);
                singleList = view.findViewById(R.id.singleList);
                aSwitch = view.findViewById(R.id.switchId);
                rightText = view.findViewById(R.id.textView);

                // The icon is a square 5 percent of MainActivity.w on a side: 54 pixels when w is
                // 1080.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageParams.setMargins(MainActivity.w * 5 / 100, MainActivity.w / 100, 0, MainActivity.w * 5 / 100);
                imageView.setLayoutParams(imageParams);
                singleList.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w * 3 / 100);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // imageView was found by R.id.imageView8, so getId returns that id and RIGHT_OF
                // can place the name after the icon.
                textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                textParams.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
                widgetName.setLayoutParams(textParams);
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setTextColor(Constants.getFontColor(context));
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it twice.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowParams.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
                arrowImage.setLayoutParams(arrowParams);

                // The switch is as wide as it needs and 10 percent of MainActivity.w tall,
                // right-aligned with a 1 percent margin.
                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MainActivity.w * 10 / 100);
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
                switchParams.setMargins(0, 0, MainActivity.w / 100, 0);
                aSwitch.setLayoutParams(switchParams);
            }
        }
    }
}
