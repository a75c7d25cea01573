/*
 * Binds a list of SettingsList rows into a RecyclerView and lets each of the first six rows switch
 * a named tag in or out of the persisted "arc_utilities_list" string list. Row views are sized in
 * the view holder as percentages of MainActivity's w, and the right-hand image doubles as a
 * toggle. On bind, the stored list decides whether that image shows the filled toggle. On click,
 * the list is read again from arrayHelper, flipped for that row's tag and saved back, and
 * MainActivity's reloadList flag is set. Row positions map to tags by fixed index: 0 weather, 1
 * calendar, 2 news, 3 music, 4 performance, 5 notes.
 */
package valrodex.arc.ArcUtilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

import static valrodex.arc.ArcCustom.ArcVoiceCommands.playSoundOnClick;
import static valrodex.arc.MainActivity.arrayHelper;
import static valrodex.arc.MainActivity.getColors;
import static valrodex.arc.MainActivity.reloadList;
import static valrodex.arc.MainActivity.w;

public class UtilitiesAdapter extends RecyclerView.Adapter<UtilitiesAdapter.MyViewHolder> {

    /**
     * Row data in display order; the adapter keeps the caller's list reference, and positions here
     * must line up with the fixed tag mapping in onBindViewHolder.
     */
    private List<SettingsList> arcDialogLists;
    /**
     * Used to build the toggle icons and to play the click sound.
     */
    private Context context;


    /**
     * Layout params are set once when a holder is created, so recycled rows keep their sizing and
     * only their content changes in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView setting_name;
        public TextView settings_desc;
        public ImageView settings_icon;
        public ImageView line;
        public RelativeLayout singleList;
        public ImageView arrow_right;

        public MyViewHolder(View view) {
            super(view);
            setting_name = (TextView)view.findViewById(R.id.setting_name);
            arrow_right = (ImageView) view.findViewById(R.id.arrow_image);
            settings_icon = (ImageView) view.findViewById(R.id.settings_icon);
            singleList = (RelativeLayout)view.findViewById(R.id.singleList);
            settings_desc = (TextView) view.findViewById(R.id.setting_desc);
            line = (ImageView) view.findViewById(R.id.line);

            // Settings_Icon
            RelativeLayout.LayoutParams settings_icon_param = new RelativeLayout.LayoutParams((int) (w * 5 / 100), (int) (w * 5 / 100));
            // With w = 1080 the icon is 54 by 54 and these margins are 32 left, 32 top, 75 right
            // and 32 bottom; the int cast truncates each value.
            settings_icon_param.setMargins((int) (w * 3 / 100), (int) (w * 3 / 100), (int) (w * 7 / 100), (int) (w * 3 / 100));
            settings_icon_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            settings_icon_param.addRule(RelativeLayout.CENTER_VERTICAL);
            settings_icon.setLayoutParams(settings_icon_param);


            // Setting Name
            setting_name.setTypeface(getColors.getTypeface(getColors.getFont()));
            settings_desc.setTypeface(getColors.getTypeface(getColors.getFont()));
            // Name and description colours are fixed here and do not follow getColors, unlike the
            // font.
            setting_name.setTextColor(Color.parseColor("#fbfbfb"));
            settings_desc.setTextColor(Color.parseColor("#a5a5a5"));




            // Divider
            RelativeLayout.LayoutParams line_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (w * 1 / 100) / 5);
            // Divider height is one percent of w divided by five, so w = 1080 gives 10 / 5 = 2
            // pixels.
            line_param.setMargins((int) (w * 13 / 100), (int) (w * 3 / 100), (int) (w * 5 / 100), (int) (w * 1 / 100));
            // Anchors the divider under the icon rather than at the top of the row.
            line_param.addRule(RelativeLayout.BELOW, settings_icon.getId());
            line.setLayoutParams(line_param);
            // MULTIPLY with a semi-transparent light colour tints the line's drawable, and alpha
            // 0.8 dims it further.
            line.getDrawable().setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.MULTIPLY);
            line.setAlpha(0.8f);

            // Arrow Right
            RelativeLayout.LayoutParams arrow_right_param = new RelativeLayout.LayoutParams((int) (w * 8 / 100), (int) (w * 8 / 100));
            arrow_right_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrow_right_param.addRule(RelativeLayout.CENTER_VERTICAL);
            // Only a right margin is set, so the arrow sits inset from the row edge and centred
            // vertically.
            arrow_right_param.setMargins(0, 0, (int) (w * 3 / 100), 0);
            arrow_right.setLayoutParams(arrow_right_param);


        }
    }


    public UtilitiesAdapter(Context context, List<SettingsList> arcDialogLists) {
        this.arcDialogLists = arcDialogLists;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // settings_single supplies every id the holder looks up; inflating without attaching lets
        // RecyclerView add the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both icons are created on every bind in the secondary colour from getColors, which
        // Color.parseColor must accept as a colour string or it throws. The filled toggle marks a
        // tag present in the list, and the outline toggle marks a tag that is absent.
        final Drawable iosOpen = new IconDrawable(context, IoniconsIcons.ion_toggle).color(Color.parseColor(getColors.getSecondaryColor()));
        final Drawable iosClose = new IconDrawable(context, IoniconsIcons.ion_toggle_filled).color(Color.parseColor(getColors.getSecondaryColor()));
        final SettingsList settingsList = arcDialogLists.get(position);
        holder.setting_name.setText(settingsList.getWidgetName());
        // Default arrow image, replaced below only when this row's tag is already stored.
        holder.arrow_right.setImageDrawable(settingsList.getHideUnhide());
        holder.settings_icon.setImageDrawable(settingsList.getImageUrl());
        holder.settings_desc.setText(settingsList.getDesc());

        // Keeps long descriptions to a single line ending in an ellipsis.
        holder.settings_desc.setEllipsize(TextUtils.TruncateAt.END);
        holder.settings_desc.setMaxLines(1);

        // Read fresh on each bind so that a rebound row reflects toggles saved earlier by the
        // click handler.
        ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");

        // Each stored tag is compared case-insensitively against the six known names. A tag
        // matching this row's position switches the arrow to the filled toggle, while unknown
        // tags, or rows past index 5, leave the default image.
        for (int i = 0; i < arcUtilitiesList.size(); i++) {

            if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_WEATHER")) {
                if (position == 0) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            } else if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_CALENDAR")) {
                if (position == 1) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            }
            else if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_NEWS")) {
                if (position == 2) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            }
            else if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_MUSIC")) {
                if (position == 3) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            }
            else if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_PERFORMANCE")) {
                if (position == 4) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            }
            else if (arcUtilitiesList.get(i).equalsIgnoreCase("ARC_NOTES")) {
                if (position == 5) {
                    holder.arrow_right.setImageDrawable(iosClose);
                }
            }
        }

        // position is captured as final at bind time, so the handler acts on the index this holder
        // was last bound to.
        holder.arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSoundOnClick(context);
                // Set before any change, so even a click on a row without a tag, past index 5,
                // marks the list for reload while changing nothing else.
                reloadList = true;
                if (position == 0) {
                    // Reloaded here rather than reusing the bind-time copy, so toggles made on
                    // other rows since binding are not overwritten on save.
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    // contains, remove and add match exact case; remove drops only the first
                    // occurrence of the tag.
                    if (arcUtilitiesList.contains("ARC_WEATHER")) {
                        arcUtilitiesList.remove("ARC_WEATHER");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_WEATHER");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    // Saving after each flip persists the new membership; for example, a list
                    // [ARC_NEWS] becomes [ARC_NEWS, ARC_WEATHER] and the icon turns filled.
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
                if (position == 1) {
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    if (arcUtilitiesList.contains("ARC_CALENDAR")) {
                        arcUtilitiesList.remove("ARC_CALENDAR");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_CALENDAR");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
                if (position == 2) {
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    if (arcUtilitiesList.contains("ARC_NEWS")) {
                        arcUtilitiesList.remove("ARC_NEWS");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_NEWS");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
                if (position == 3) {
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    if (arcUtilitiesList.contains("ARC_MUSIC")) {
                        arcUtilitiesList.remove("ARC_MUSIC");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_MUSIC");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
                if (position == 4) {
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    if (arcUtilitiesList.contains("ARC_PERFORMANCE")) {
                        arcUtilitiesList.remove("ARC_PERFORMANCE");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_PERFORMANCE");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
                if (position == 5) {
                    ArrayList<String> arcUtilitiesList = arrayHelper.getArray("arc_utilities_list");
                    if (arcUtilitiesList.contains("ARC_NOTES")) {
                        arcUtilitiesList.remove("ARC_NOTES");
                        holder.arrow_right.setImageDrawable(iosOpen);
                    } else {
                        arcUtilitiesList.add("ARC_NOTES");
                        holder.arrow_right.setImageDrawable(iosClose);
                    }
                    arrayHelper.saveArray("arc_utilities_list", arcUtilitiesList);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Count follows the list, which may hold more rows than the six that have tags.
        return arcDialogLists.size();
    }


}
