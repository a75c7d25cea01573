/*
 * Shows three settings rows whose right-hand text reports the current state, read afresh on every
 * bind. The listener access comes from the secure settings, and the badge size and colour come
 * from "MyPrefs". A tap leaves for the system listener screen, steps the size in place, or opens a
 * colour picker whose result is committed and redrawn. Each size or colour change is followed by
 * local broadcasts so that the drawer and home can redraw, and onResume rebinds the whole list.
 */
package valrodex.arc.ArcSettingRe;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.Notification.NotificationService;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread badge settings. Badges show once NotificationService may read notifications, so row 0
 * shows whether that access is granted and opens the system screen that grants it; unread badges
 * are a premium feature, so other users get the premium dialog there. Row 1 steps the badge size
 * (MainActivity.UNREADBADGE_SIZE, a percent of the screen width: 2, 3 or 4) and row 2 picks the
 * badge colour (MainActivity.NOTI_COLOR, a colour string), both in "MyPrefs".
 */
public class UnreadBadgeSettings extends AppCompatActivity {

    TextView headerText;
    RecyclerView recyclerView;
    ArrayList<SettingsList> settingsLists;
    /**
     * Kept as a field so that onResume and the colour picker's callback can make the list rebind.
     */
    QuickSettingsAdapter quickSettingsAdapter;
    /**
     * Opened in onCreate before the adapter exists; every bind reads through sharedPreferences,
     * and every change commits through the one editor.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GetColors getColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Needed for the bar colours set at the end of onCreate to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        setContentView(R.layout.settings_home_page);
        headerText = findViewById(R.id.headerText);
        headerText.setTypeface(NewArcTheme.getFont(this));
        headerText.setTextColor(Constants.getFontColor(this));
        // 3 percent of MainActivity.w on each side, for example 32 pixels when w is 1080.
        headerText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        headerText.setText(R.string.unread_badges);

        recyclerView = findViewById(R.id.recylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingsLists = new ArrayList<>();
        // The rows exist before the adapter is built; the adapter keeps this same list, not a
        // copy.
        fillUp();
        quickSettingsAdapter = new QuickSettingsAdapter(this, settingsLists);
        recyclerView.setAdapter(quickSettingsAdapter);

        // The primary colour at alpha 40 composited over black: a primary of #0000FF gives 255 ×
        // 40 / 255 = 40 blue, so top is #000028. An unreadable colour string makes
        // Color.parseColor throw.
        int top = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(this)), 40), Color.parseColor("#000000"));
        getWindow().setStatusBarColor(top);
        getWindow().setNavigationBarColor(Color.parseColor("#222222"));
        LinearLayout linearLayout = findViewById(R.id.mainlay);
        linearLayout.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{top, Color.parseColor("#222222")}));
    }

    @Override
    protected void onResume() {
        // quickSettingsAdapter is set in onCreate, which always runs before the first onResume, so
        // it is not null here.
        super.onResume();
        // The access may have been granted in the system screen meanwhile.
        quickSettingsAdapter.notifyDataSetChanged();
    }

    void fillUp() {
        // Row positions follow this order, and the adapter's position checks rely on it: 0 access,
        // 1 size, 2 colour. Names and icons pair by index.
        String[] widgetNames = {getString(R.string.unread_noti_badge), getString(R.string.badge_size), getString(R.string.badge_colour)};
        Drawable[] imageUrls = {
                new IconDrawable(this, IoniconsIcons.ion_android_notifications).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, IoniconsIcons.ion_arrow_resize).color(Color.parseColor("#fbfbfb")),
                new IconDrawable(this, IoniconsIcons.ion_android_color_palette).color(Color.parseColor("#fbfbfb"))
        };
        for (int i = 0; i < widgetNames.length; i++) {
            SettingsList settingsList = new SettingsList();
            settingsList.setWidgetName(widgetNames[i]);
            settingsList.setImageUrl(imageUrls[i]);
            settingsLists.add(settingsList);
        }
    }

    /**
     * Same check as AppHideActivity: the secure setting lists the enabled listeners.
     */
    boolean checkNotification() {
        // flattenToString gives the "package/class" form in which the secure setting lists each
        // enabled listener.
        ComponentName cn = new ComponentName(this, NotificationService.class);
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        // The setting is null when no listener has been enabled, so it is checked before contains.
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * The drawer and the home folders read the badge size and colour when they redraw.
     */
    void sendMessageAllAppsAndHome() {
        // One broadcast for each action; LocalBroadcastManager delivers only to receivers
        // registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MainActivity.MESSAGE_ALLAPPS));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MainActivity.MESSAGE_HOME));
    }

    void chooseColor() {
        // An unset colour reads as "", and the picker then starts at the secondary colour; a set
        // colour starts at itself.
        String color = sharedPreferences.getString(MainActivity.NOTI_COLOR, "");
        ColorPickerDialogBuilder.with(this)
                .setTitle(getString(R.string.choose_color))
                .initialColor(color.equalsIgnoreCase("") ? Color.parseColor(getColors.getSecondaryColor(this)) : Color.parseColor(color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getString(R.string.okay_text), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // toHexString writes the ARGB int in lower-case hex: opaque red,
                        // 0xFFFF0000, is stored as "#ffff0000", a #AARRGGBB form that
                        // Color.parseColor reads back.
                        editor.putString(MainActivity.NOTI_COLOR, "#" + Integer.toHexString(selectedColor));
                        // commit finishes before the rebind and broadcasts below, so they see the
                        // new colour.
                        editor.commit();
                        // Rebinds row 2 so that it shows the new string in the new colour.
                        quickSettingsAdapter.notifyDataSetChanged();
                        sendMessageAllAppsAndHome();
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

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
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_settings_single, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            SettingsList settingsList = arcDialogLists.get(position);
            holder.widgetName.setText(settingsList.getWidgetName());
            holder.imageView.setImageDrawable(settingsList.getImageUrl());
            holder.widgetName.setTypeface(NewArcTheme.getFont(context));
            // Every bind hides the switch and arrow and resets the right text's colour, because a
            // recycled holder may come from row 2, which paints its text in the badge colour.
            holder.aSwitch.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setTextColor(Constants.getFontColor(context));

            if (position == 0) {
                // Read from the secure settings at every bind rather than stored, so any rebind
                // shows the current access.
                holder.rightText.setText(checkNotification() ? R.string.granted_text : R.string.not_granted);
            }
            if (position == 1) {
                // An unset or unreadable size is drawn at 2, as the drawer and folders do.
                holder.rightText.setText(sharedPreferences.getString(MainActivity.UNREADBADGE_SIZE, "").equalsIgnoreCase("") ? "2" : sharedPreferences.getString(MainActivity.UNREADBADGE_SIZE, ""));
            }
            // Row 2 shows the stored string in its own colour, for example "#ffff0000" written in
            // red; when unset, the text is empty and keeps the font colour.
            if (position == 2) {
                String color = sharedPreferences.getString(MainActivity.NOTI_COLOR, "");
                holder.rightText.setText(color);
                if (!color.equalsIgnoreCase(""))
                    holder.rightText.setTextColor(Color.parseColor(color));
            }

            // A new listener per bind captures this row's position and holder.
            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArcVoiceCommands.playSoundOnClick(context);
                    if (position == 0) {
                        // Neither branch changes the row's text; the granted state is read again
                        // when onResume rebinds.
                        if (!Constants.isUserPrime(context)) {
                            Constants.showPrimeDialog(context);
                        } else {
                            // The system screen lists every notification listener, and the user
                            // turns this one on there.
                            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        }
                    }
                    if (position == 1) {
                        // 2 -> 3 -> 4 -> 2
                        int size;
                        // Integer.valueOf throws NumberFormatException on "" or on text that is
                        // not a number. The catch treats both as 2, so the first tap on an unset
                        // size stores 3, following the 2 the row showed before.
                        try {
                            size = Integer.valueOf(sharedPreferences.getString(MainActivity.UNREADBADGE_SIZE, ""));
                        } catch (Exception e) {
                            size = 2;
                        }
                        // 4 or more wraps to 2, and anything lower goes up by one: "2" becomes 3,
                        // and "4" becomes 2.
                        size = size >= 4 ? 2 : size + 1;
                        editor.putString(MainActivity.UNREADBADGE_SIZE, "" + size);
                        editor.commit();
                        // Only this row's text changes, so it is set directly instead of rebinding
                        // the list.
                        holder.rightText.setText("" + size);
                        // Sent after commit, so a receiver that reads "MyPrefs" finds the new
                        // size.
                        sendMessageAllAppsAndHome();
                    }
                    if (position == 2) {
                        chooseColor();
                    }
                }
            });
        }

        /**
         * Same row layout and sizing as the home page settings holder, except that the right text
         * sits where the arrow would, right-aligned with a 5 percent margin.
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

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imageParams.setMargins(MainActivity.w * 5 / 100, MainActivity.w / 100, 0, MainActivity.w * 5 / 100);
                imageView.setLayoutParams(imageParams);
                singleList.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w * 3 / 100);

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
                textParams.setMargins(MainActivity.w * 5 / 100, 0, 0, 0);
                widgetName.setLayoutParams(textParams);
                widgetName.setGravity(Gravity.CENTER);
                widgetName.setTextColor(Constants.getFontColor(context));
                // getDimension returns pixels, hence COMPLEX_UNIT_PX; another unit would scale the
                // size again.
                widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));

                RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                rightTextParams.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
                rightText.setLayoutParams(rightTextParams);
                // The typeface is set once per holder, while the text and its colour change on
                // every bind.
                rightText.setTypeface(NewArcTheme.getFont(context));
            }
        }
    }
}
