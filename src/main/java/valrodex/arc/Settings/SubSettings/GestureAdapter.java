/*
 * Shows a settings list of gestures, one row per gesture, and lets the user pick an action for
 * each. Row positions 0 to 5 map to six preference keys from MainActivity; binding reads the
 * stored action text for a row's key, and tapping the row opens a dialog of eight action labels.
 * Choosing a label writes that label string under the same key in the "MyPrefs" preferences,
 * commits it, rebinds every row and closes the dialog. Rows past index 5 show their name but no
 * selection, and tapping them opens nothing.
 */
package valrodex.arc.Settings.SubSettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

public class GestureAdapter extends RecyclerView.Adapter<GestureAdapter.MyViewHolder> {

    /**
     * Row order here must match the position-to-key mapping in onBindViewHolder and showOptions;
     * its size is the item count.
     */
    private List<String> gestureList;
    private Activity context;

    /**
     * Both the reads in binding and the writes from the dialog go through this one preferences
     * file, so a commit is visible on the next rebind.
     */
    SharedPreferences sharedPreferences;
    GetColors getColors;
    /**
     * A single editor made in the constructor is reused for every choice; each choice puts one key
     * and commits it at once.
     */
    SharedPreferences.Editor editor;


    /**
     * Inner, not static, so the constructor can read the adapter's context and getColors, which
     * are both set before any holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView setting_name;
        public ImageView line;
        public RelativeLayout singleList;
        public TextView gestureSelected;

        public MyViewHolder(View view) {
            super(view);

            setting_name = (TextView) view.findViewById(R.id.setting_name);
            singleList = (RelativeLayout) view.findViewById(R.id.singleList);
            gestureSelected = (TextView) view.findViewById(R.id.gestureSelected);

            line = (ImageView) view.findViewById(R.id.line);
            setting_name.setTypeface(NewArcTheme.getFont(context));
            setting_name.setTextColor(Constants.getFontColor(context));

            // The divider's height and margins scale with MainActivity.w using integer division;
            // with w = 1080 the height is 1080 / 100 / 5 = 2, and the margins are left 75, top
            // 108, right 54 and bottom 10.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            MainActivity.w / 100 / 5);
            params.setMargins((MainActivity.w * 7) / 100, (MainActivity.w * 10) / 100,
                    (MainActivity.w * 5) / 100, MainActivity.w / 100);
            // Placing the divider below the name keeps it under the label whatever the label's
            // height.
            params.addRule(RelativeLayout.BELOW, setting_name.getId());
            line.setLayoutParams(params);
            // MULTIPLY with a translucent near-white tints the divider image instead of replacing
            // its colour.
            line.getDrawable().setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.MULTIPLY);
            line.setAlpha(0.8f);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins((MainActivity.w * 5) / 100, 0, 0, 0);
            setting_name.setLayoutParams(params2);


            RelativeLayout.LayoutParams params3 =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            // The selected action sits against the right edge, centred vertically in the row.
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            gestureSelected.setLayoutParams(params3);

            // For right-to-left layouts these params are replaced with ones aligned to the left
            // edge, so the action text stays on the side opposite the name.
            if (CheckRTL.isRtl(context)) {
                RelativeLayout.LayoutParams params4 =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params4.addRule(RelativeLayout.CENTER_VERTICAL);
                gestureSelected.setLayoutParams(params4);
            }

            gestureSelected.setTypeface(NewArcTheme.getFont(context));
            gestureSelected.setTextColor(Color.parseColor(getColors.getSecondaryColor(context)));
        }
    }


    /**
     * The preferences file, the colour helper and the editor are created once here and shared by
     * every holder and dialog this adapter makes.
     */
    public GestureAdapter(Activity context, ArrayList<String> gestureList) {

        this.gestureList = gestureList;
        this.context = context;

        sharedPreferences = context.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        getColors = new GetColors();
        editor = sharedPreferences.edit();
    }


    @Override
    public int getItemCount() {
        return gestureList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        IconDrawable icon_off = new IconDrawable(context, IoniconsIcons.ion_toggle)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));
        IconDrawable icon_on = new IconDrawable(context, IoniconsIcons.ion_toggle_filled)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));

        holder.setting_name.setText(gestureList.get(position));

        // The stored value defaults to "" when nothing has been chosen, so the row shows no action
        // text until the user picks one.
        if (position == 0) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.ARC_SINGLE_TAP, ""));
        }

        if (position == 1) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.ARC_DOUBLE_TAP, ""));
        }

        if (position == 2) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.ARC_LONG_PRESS, ""));
        }

        if (position == 3) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.DOUBLE_TAP_HOME, ""));
        }

        if (position == 4) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.LONG_PRESS_HOME, ""));
        }

        if (position == 5) {
            holder.gestureSelected.setText(sharedPreferences.getString(MainActivity.SWIPE_UP_HOME, ""));
        }


        // The listener captures the position at bind time; after a selection, notifyDataSetChanged
        // rebinds the rows, so each row gets a new listener with its current position.
        holder.singleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(context);
                if (position == 0) {
                    showOptions(0);
                }

                if (position == 1) {
                    showOptions(1);
                }

                if (position == 2) {
                    showOptions(2);
                }

                if (position == 3) {
                    showOptions(3);
                }

                if (position == 4) {
                    showOptions(4);
                }

                if (position == 5) {
                    showOptions(5);
                }


            }
        });
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself; the parent is still
     * passed so the layout's root params are resolved.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gesture_single, parent, false);

        return new MyViewHolder(itemView);
    }



    /**
     * Builds a new dialog on every call, listing all actions as plain text rows. The position
     * argument decides which preference key the chosen label is saved under.
     */
    void showOptions(final int position) {
        final Dialog dialog = new Dialog(context);
        LinearLayout linearLayout = new LinearLayout(context);
        dialog.setContentView(linearLayout);

        // Index 0 is the "none" label. The value saved is the label text itself, not its index, so
        // the saved text is exactly what the row shows afterwards.
        final ArrayList<String> items = new ArrayList<>();

        items.add(context.getString(R.string.none_text));
        items.add(context.getString(R.string.show_hidden_apps));
        items.add(context.getString(R.string.voice_assistant));
        items.add(context.getString(R.string.diy_customization));
        items.add(context.getString(R.string.show_hide_home_screen_apps));
        items.add(context.getString(R.string.show_all_apps_drawer));
        items.add(context.getString(R.string.quick_settings));
        items.add(context.getString(R.string.status_bar_vis));

        linearLayout.setOrientation(LinearLayout.VERTICAL);


        // A black background with centred gravity puts the whole list in the middle of the dialog.
        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
        linearLayout.setGravity(Gravity.CENTER);


        for (int i = 0; i < items.size(); i++) {


            TextView item = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each side gets a 3 percent margin; with w = 1080 that is 1080 * 3 / 100 = 32.
            layoutParams.setMargins((MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100,
                    (MainActivity.w * 3) / 100, (MainActivity.w * 3) / 100);

            item.setLayoutParams(layoutParams);

            item.setText(items.get(i));
            linearLayout.addView(item);
            item.setTextColor(Constants.getFontColor(context));
            item.setTypeface(NewArcTheme.getFont(context));

            // A copy that never changes is needed because the anonymous listener can only capture
            // an effectively final local, and the loop variable i changes on each pass.
            final int finalI = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters here: commit writes the preference synchronously before
                    // notifyDataSetChanged rebinds the rows, so they read the new value; dismiss
                    // then closes the dialog. A position outside 0 to 5 matches no branch and
                    // leaves the dialog open.
                    if (position == 0) {
                        editor.putString(MainActivity.ARC_SINGLE_TAP, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                    if (position == 1) {
                        editor.putString(MainActivity.ARC_DOUBLE_TAP, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    if (position == 2) {
                        editor.putString(MainActivity.ARC_LONG_PRESS, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    if (position == 3) {
                        editor.putString(MainActivity.DOUBLE_TAP_HOME, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    if (position == 4) {
                        editor.putString(MainActivity.LONG_PRESS_HOME, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    if (position == 5) {
                        editor.putString(MainActivity.SWIPE_UP_HOME, items.get(finalI));
                        editor.commit();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }


                }
            });

        }

        // The dialog is shown only after all items and their listeners are attached.
        dialog.show();


    }


}
