/*
 * Shows a two-row settings screen that either restarts the launcher process or, after a
 * confirmation dialog, wipes every value in the "MyPrefs" preferences and then restarts. onCreate
 * styles the window and header, fills settingsLists through fillUp, and hands that list to the
 * inner QuickSettingsAdapter. The adapter decides what a tap does from the row position alone, so
 * row 0 must stay the restart entry and row 1 the reset entry. Both actions end in restart, which
 * schedules MainActivity through AlarmManager and then exits the process.
 */
package valrodex.arc.ArcSettingRe;

import android.app.AlarmManager;
import android.app.PendingIntent;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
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

/**
 * The activity owns the preferences editor and the row list, and the inner adapter uses both.
 */
public class ArcFixSettings extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    /**
     * The reset action clears all stored preferences through this editor.
     */
    SharedPreferences.Editor editor;
    GetColors getColors;
RecyclerView recyclerView;
/**
 * This same list object is passed to the adapter, so rows must be added before the adapter is
 * built.
 */
ArrayList<SettingsList> settingsLists;
TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#90000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        // This is the preferences file that the reset action empties.
        sharedPreferences =getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        setContentView(R.layout.settings_home_page);
        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Constants.getFontColor(this));
        // Each side gets integer three percent of MainActivity.w; for example, 1080 gives 3240/100
        // = 32 pixels.
        headerText.setPadding(MainActivity.w * 3/100,MainActivity.w *3/100, MainActivity.w *3/100, MainActivity.w *3/100);
        headerText.setText(R.string.arc_fix);
        recyclerView = findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsLists = new ArrayList<>();
        // fillUp has to run before the adapter is created, because the adapter reads this list for
        // its item count.
        fillUp();
        QuickSettingsAdapter dialogAdapter = new QuickSettingsAdapter(this,settingsLists);
        recyclerView.setAdapter(dialogAdapter);

        // This later call replaces the #000000 set above, so the navigation bar ends up #222222,
        // which matches the bottom of the gradient.
        getWindow().setNavigationBarColor(Color.parseColor("#222222"));

        /* Status bar color */
        int[] colors1 = {
                ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)),40),Color.parseColor("#000000")),

        };
        // The primary color at alpha 40 out of 255 (about 16 percent) is laid over opaque black,
        // giving a dark tint of that color.
        getWindow().setStatusBarColor(colors1[0]);



        // create a list to store a color
        int[] colors = {

                ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)),40),Color.parseColor("#000000")),
                Color.parseColor("#222222")};


        // create a new vertical gradient
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);

     // The top gradient color equals the status bar color, so the header area blends into the
     // status bar.
     LinearLayout   linearLayoutMain = findViewById(R.id.mainlay);


            // The gradient fades from the tinted top color to #222222 at the bottom.
            linearLayoutMain.setBackground(gradient);
        }

    /**
     * Builds one SettingsList per entry, and the array order sets the adapter positions that the
     * click handler depends on.
     */
    void fillUp() {
        String[] widgetNames = {getString(R.string.restart_arc_launcher),
                getString(R.string.reset_arc_launcher)};
        // This array runs parallel to widgetNames: index 0 is the loop icon and index 1 the power
        // icon, both in the secondary color.
        Drawable[] imageId = {
                (new IconDrawable(this, IoniconsIcons.ion_ios_loop).color(Color.parseColor(getColors.getSecondaryColor(this)))),
                (new IconDrawable(this, IoniconsIcons.ion_power).color(Color.parseColor(getColors.getSecondaryColor(this)))),
        };
        // The loop is bounded by widgetNames.length, so both arrays must keep the same length or
        // imageId[i] will throw.
        for (int i = 0; i < widgetNames.length; i++) {
            SettingsList widgetDataHolder = new SettingsList();
            widgetDataHolder.setWidgetName(widgetNames[i]);
            widgetDataHolder.setImageUrl(imageId[i]);
            settingsLists.add(widgetDataHolder);
        }
    }

    /**
     * Binds each SettingsList to a row and maps row taps to restart or reset by position.
     */
    public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingsAdapter.MyViewHolder> {

        private List<SettingsList> arcDialogLists;
        private Context context;

        /**
         * The adapter keeps a reference to the caller's list rather than a copy, so later changes
         * to it show through.
         */
        public QuickSettingsAdapter(Context context,List<SettingsList> appLists){
            this.arcDialogLists = appLists;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With attachToRoot set to false, the RecyclerView can attach the row view itself.
            View videosLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_settings_single,parent,false);
            return new MyViewHolder(videosLayout);

        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The name and icon come from the entry, but the arrow icon is rebuilt on every bind.
            final SettingsList arcDialogList = arcDialogLists.get(position);
            holder.widgetName.setText(arcDialogList.getWidgetName());
            holder.imageView.setImageDrawable(arcDialogList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(ArcFixSettings.this));
            Drawable right = new IconDrawable(context, IoniconsIcons.ion_ios_arrow_right).color(Color.parseColor(getColors.getSecondaryColor(ArcFixSettings.this)));
            holder.arrowImage.setImageDrawable(right);
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            Color.parseColor(getColors.getSecondaryColor(ArcFixSettings.this));
            Color.parseColor("#b7b7b7");

            {
                // Every row hides the switch and the right-hand text and leaves only the arrow
                // showing.
                holder.aSwitch.setVisibility(View.GONE);

                holder.arrowImage.setVisibility(View.VISIBLE);
            }
            // The listener captures position, so the action is tied to where the row sits in the
            // list, not to its text.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArcVoiceCommands.playSoundOnClick(ArcFixSettings.this);

                    // Position 0 restarts the app at once, with no confirmation.
                    if (position == 0) {

                        restart();
                    }

                    if (position == 1) {

                        // The last argument to showButton is true, and the two button listeners
                        // are attached right after the dialog is shown.
                        ArcDialog.showButton(ArcFixSettings.this,getString(R.string.will_reset),getString(R.string.cancel_text),getString(R.string.reset_text),true);
                        ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArcDialog.dismissDialog(ArcFixSettings.this);
                            }
                        });
                        // The right-hand button confirms the reset.
                        ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                        // commit writes synchronously, so the cleared preferences
                                        // reach storage before restart ends the process with
                                        // System.exit; apply might not finish in time.
                                        editor.clear();
                                editor.commit();
                                restart();
                            }
                        });
                    }
                    }
                }

            );

        }

        /**
         * The constructor lays out every row in code with sizes taken as percentages of
         * MainActivity.w, replacing the layout's own params.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView widgetName;
        public ImageView imageView,arrowImage;
        public RelativeLayout singleList;
        public Switch aSwitch;
        public TextView rightText;
        public MyViewHolder(View view) {
            super(view);
            widgetName = view.findViewById(R.id.textView11);
            imageView = view.findViewById(R.id.imageView8);
            arrowImage = view.findViewById(R.id.arrowImage);
            singleList = view.findViewById(R.id.singleList);

            // The icon is a square that is integer five percent of MainActivity.w on each side;
            // for example, 1080 gives 54 pixels.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(MainActivity.w *5/100,MainActivity.w *5/100);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imageParams.setMargins(MainActivity.w *5/100,MainActivity.w /100,0,MainActivity.w *5/100);
            imageView.setLayoutParams(imageParams);
            singleList.setPadding(MainActivity.w /100,MainActivity.w /100,MainActivity.w /100,MainActivity.w*3/100);
            widgetName.setPadding(0,0,0,0);
            RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            txtParams.setMargins(MainActivity.w *5/100,0,0,0);
            // RIGHT_OF uses the icon's id, which the icon has because it was found by id, so the
            // label sits to the right of the icon.
            txtParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            widgetName.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(MainActivity.w *5/100,MainActivity.w *5/100);
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParams.setMargins(0,0, MainActivity.w *5/100,0);
            arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowImage.setLayoutParams(arrowParams);
            widgetName.setLayoutParams(txtParams);
            widgetName.setMaxLines(2);
            widgetName.setSingleLine(false);
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
            aSwitch = view.findViewById(R.id.switchId);
            // The switch and the right-hand text are both aligned right next to the arrow, but
            // binding hides them.
            RelativeLayout.LayoutParams switcParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MainActivity.w *10/100);
            switcParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            switcParams.addRule(RelativeLayout.CENTER_VERTICAL);
            switcParams.setMargins(0,0,MainActivity.w /100,0);
            aSwitch.setLayoutParams(switcParams);
            rightText = view.findViewById(R.id.textView);
            RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightTextParams.setMargins(0,0,MainActivity.w /100,0);
            rightText.setLayoutParams(rightTextParams);
            rightText.setTypeface(NewArcTheme.getFont(ArcFixSettings.this));
            rightText.setTextColor(Color.parseColor(getColors.getSecondaryColor(ArcFixSettings.this)));




        }
    }
    }
    /**
     * The process schedules its own relaunch and then kills itself; any exception is swallowed,
     * which leaves the app running unchanged.
     */
    void restart(){
        try {
            int pendingIntentId = 123456;
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so
            // only this launch stays scheduled.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingIntentId, new Intent(this, MainActivity.class),   PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // RTC fires 100 ms after the current wall-clock time and does not wake the device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            // The exit ends the process right away, and the pending alarm then starts MainActivity
            // in a fresh process.
            System.exit(0);
        } catch (Exception ignored) {
        }
    }

}
