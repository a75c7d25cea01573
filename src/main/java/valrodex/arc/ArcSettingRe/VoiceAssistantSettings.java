/*
 * Builds a one-row settings screen where the user picks the voice assistant's gender. onCreate
 * styles the window and header, fills settingsLists through fillUp, and hands that same list to
 * QuickSettingsAdapter. The adapter reads and writes MainActivity.VOICE_PREF in the private
 * "MyPrefs" preferences through the activity's sharedPreferences and editor fields, so those
 * fields must be assigned before any row binds. The row's right-hand text shows the stored choice.
 * A tap flips the stored value between "male" and "female" and updates the text to match.
 */
package valrodex.arc.ArcSettingRe;

import android.content.Context;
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

import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

public class VoiceAssistantSettings extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<SettingsList> settingsLists;
    TextView headerText;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;

    /**
     * Builds one SettingsList per entry from two parallel arrays matched by index. The loop runs
     * to widgetNames.length, so imageUrls needs at least as many entries or indexing throws
     * ArrayIndexOutOfBoundsException. It appends to settingsLists, which must already exist.
     */
    void fillUp() {
        String[] widgetNames = {
                getString(R.string.voice_assistant)
        };
        Drawable[] imageUrls = {
                new IconDrawable(VoiceAssistantSettings.this, IoniconsIcons.ion_soup_can_outline).color(Color.parseColor("#fbfbfb"))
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
        // These bar colours are interim: later in this method the navigation bar is set again to
        // #222222 and the status bar to a primary-tinted colour, and the last call is what shows.
        getWindow().setStatusBarColor(Color.parseColor("#90000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        // Opened before the adapter is built, because onBindViewHolder and the row's click
        // listener read and write VOICE_PREF through this field and its editor.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        setContentView(R.layout.settings_home_page);
        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(VoiceAssistantSettings.this));
        headerText.setTextColor(Constants.getFontColor(VoiceAssistantSettings.this));
        // Each side gets 3% of MainActivity.w in integer arithmetic, so the fraction is dropped:
        // for w = 1080 this is 3 * 1080 / 100 = 32 pixels.
        headerText.setPadding(3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100, 3 * MainActivity.w / 100);
        headerText.setText("Voice Assistant Setting");

        recyclerView = findViewById(R.id.recylerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VoiceAssistantSettings.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Created before fillUp, which adds to it. The adapter stores this same reference, so rows
        // added later would only appear after a notify call on the adapter.
        settingsLists = new ArrayList<>();

        fillUp();

        QuickSettingsAdapter simpleAdapter = new QuickSettingsAdapter(VoiceAssistantSettings.this, settingsLists);
        recyclerView.setAdapter(simpleAdapter);

        getWindow().setNavigationBarColor(Color.parseColor("#222222"));
        // Color.parseColor throws IllegalArgumentException if the primary colour string is
        // malformed. Alpha 40 of 255 (about 16%) over opaque black darkens the colour heavily: a
        // primary of #FF0000 gives a red channel of 255 * 40 / 255 = 40, so the status bar becomes
        // #280000.
        int color1 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(VoiceAssistantSettings.this)), 40);
        int color2 = Color.parseColor("#000000");
        int mixedColor = ColorUtils.compositeColors(color1, color2);
        getWindow().setStatusBarColor(mixedColor);

        // Recomputes the same tinted colour as mixedColor so the top of the gradient matches the
        // status bar. The gradient then fades to #222222, the final navigation bar colour, at the
        // bottom.
        int color3 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(VoiceAssistantSettings.this)), 40);
        int color4 = Color.parseColor("#000000");
        int mixedColor2 = ColorUtils.compositeColors(color3, color4);
        int color5 = Color.parseColor("#222222");
        int[] colors = {mixedColor2, color5};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        LinearLayout linearLayout = findViewById(R.id.mainlay);
        linearLayout.setBackground(gradientDrawable);


    }

    /**
     * Inner class so it can use the activity's sharedPreferences, editor and font helper directly.
     * It renders the rows that fillUp produced.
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
            holder.widgetName.setTypeface(NewArcTheme.getFont(VoiceAssistantSettings.this));
            holder.arrowImage.setImageResource(R.drawable.arrow_right);
            // The arrow and the right-hand text are hidden on every bind so a recycled holder
            // starts clean; only position 0 turns the text back on.
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            int on = Color.parseColor("#fbfbfb");
            int off = Color.parseColor("#b7b7b7");

            // Row 0 is the voice choice, so its switch is hidden and the text shows the current
            // value. Any stored value other than "male" (compared ignoring case), including the ""
            // default when nothing is saved, shows the female label.
            if (position == 0) {
                holder.aSwitch.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.VISIBLE);
                if (sharedPreferences.getString(MainActivity.VOICE_PREF, "").equalsIgnoreCase("male")) {
                    holder.rightText.setText(R.string.assistant_male);
                } else {
                    holder.rightText.setText(R.string.assistant_female);
                }
            }


            // The listener rereads the preference at tap time rather than trusting the label, so
            // the label always follows the stored value. For example, a stored "Male" matches
            // equalsIgnoreCase, so a tap writes "female" and shows assistant_female, and a second
            // tap writes "male". commit writes synchronously, so the new value is persisted before
            // the handler returns.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (sharedPreferences.getString(MainActivity.VOICE_PREF, "").equalsIgnoreCase("male")) {
                            holder.rightText.setText(R.string.assistant_female);
                            editor.putString(MainActivity.VOICE_PREF, "female");
                            editor.commit();
                        } else {
                            holder.rightText.setText(R.string.assistant_male);
                            editor.putString(MainActivity.VOICE_PREF, "male");
                            editor.commit();
                        }

                    }
                }
            });
        }


        @Override
        public QuickSettingsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the row itself. Passing parent
            // still lets the layout's root parameters resolve.
            View noteView = inflater.inflate(R.layout.new_settings_single, parent, false);
            QuickSettingsAdapter.MyViewHolder viewHolder = new QuickSettingsAdapter.MyViewHolder(noteView);
            return viewHolder;
        }


        /**
         * Finds the row's child views and replaces their layout parameters in code. Each size is
         * derived from MainActivity.w, so the row scales with that value rather than with the XML
         * dimensions.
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

                // The icon is a square 5% of MainActivity.w on each side. With w = 1080 it is 54
                // pixels, with a 54-pixel left margin, a 10-pixel top margin and a 54-pixel bottom
                // margin.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(5 * MainActivity.w / 100, 5 * MainActivity.w / 100);
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageParams.addRule(RelativeLayout.ALIGN_LEFT);
                imageParams.setMargins(5 * MainActivity.w / 100, MainActivity.w / 100, 0, 5 * MainActivity.w / 100);
                imageView.setLayoutParams(imageParams);

                singleList.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, 3 * MainActivity.w / 100);
                widgetName.setPadding(0, 0, 0, 0);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textParams.setMargins(5 * MainActivity.w / 100, 0, 0, 0);
                // The name sits after the icon, found by the icon's id, with a gap of 5% of
                // MainActivity.w.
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
                // getDimension already returns density-scaled pixels, so the size is applied as
                // COMPLEX_UNIT_PX so it is not scaled a second time.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

                aSwitch = view.findViewById(R.id.switchId);

                // The switch height is 10% of MainActivity.w and its width wraps its content.
                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 10 * MainActivity.w / 100);
                switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
                switchParams.setMargins(MainActivity.w / 100, 0, MainActivity.w / 100, 0);
                aSwitch.setLayoutParams(switchParams);

                rightText = view.findViewById(R.id.textView);

                RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightTextParams.setMargins(0, 0, MainActivity.w / 100, 0);
                rightText.setLayoutParams(rightTextParams);
                rightText.setTypeface(NewArcTheme.getFont(VoiceAssistantSettings.this));
                rightText.setTextColor(Constants.getFontColor(context));

                // In right-to-left layouts the right-hand text gets new parameters pinned to the
                // parent's left edge, replacing the right-aligned ones set just above.
                if (CheckRTL.isRtl(context)) {
                    RelativeLayout.LayoutParams rightTextParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rightTextParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rightTextParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                    rightTextParams2.setMargins(MainActivity.w / 100, 0, MainActivity.w / 100, 0);
                    rightText.setLayoutParams(rightTextParams2);
                }


            }

        }
    }
}
