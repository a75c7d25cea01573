/*
 * Shows the app-locker settings as a three-row RecyclerView list and routes taps on each row to
 * the right screen. Behaviour is chosen only by adapter position, so the rows must arrive in the
 * order AppLokerSettings builds them: lock toggle, locked-app list, forgot-PIN. Rows 0, 1 and 2
 * all read the PREF_LOCKVIEW value from the "MyPrefs" preferences. Row 0 shows a filled or
 * outlined toggle from that value, and rows 1 and 2 appear only while it reads "on". Row 0 hands
 * the change over to SetLockActivity. Row 1 opens LockedAppList, and row 2 confirms in a dialog
 * before opening the system app-details screen. All sizes scale with MainActivity.w.
 */
package valrodex.arc.Settings.SubSettings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Settings.SetLockActivity;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.List;

public class AppLockerAdapter extends RecyclerView.Adapter<AppLockerAdapter.MyViewHolder> {

    /**
     * Rows supplied by the caller. They are read by position on each bind and never changed here.
     */
    private List<SettingsList> arcDialogLists;
    /**
     * Kept as an Activity because it starts activities, shows ArcDialog and styles the rows.
     */
    private Activity context;
    public static int whichOne = 0;
    SharedPreferences sharedPreferences;
    GetColors getColors;

    public AppLockerAdapter(Activity context, List<SettingsList> arcFolderLists) {
        this.arcDialogLists = arcFolderLists;
        this.context = context;
        // Preferences are read again on every bind and click, not cached. After the owning screen
        // calls notifyDataSetChanged, a lock state changed elsewhere shows up.
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView setting_name;
        public ImageView arrow_right;
        public ImageView settings_icon;
        public RelativeLayout singleList;
        public TextView settings_desc;
        public ImageView line;

        /**
         * Sizes everything as a percentage of MainActivity.w, so rows scale with screen width. For
         * example, at a width of 1080 px the icon is 54 px square. Its left, top and bottom
         * margins are 32 px (32.4 truncated), and its right margin is 75 px.
         */
        public MyViewHolder(View view) {
            super(view);
            setting_name = (TextView) view.findViewById(R.id.setting_name);
            arrow_right = (ImageView) view.findViewById(R.id.arrow_image);
            settings_icon = (ImageView) view.findViewById(R.id.settings_icon);
            singleList = (RelativeLayout) view.findViewById(R.id.singleList);
            settings_desc = (TextView) view.findViewById(R.id.setting_desc);
            line = (ImageView) view.findViewById(R.id.line);
            RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
            iconParam.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 7 / 100, MainActivity.w * 3 / 100);
            iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            settings_icon.setLayoutParams(iconParam);
            // context here is the enclosing adapter's Activity, reachable because MyViewHolder is
            // an inner, non-static class.
            setting_name.setTypeface(NewArcTheme.getFont(context));
            settings_desc.setTypeface(NewArcTheme.getFont(context));
            setting_name.setTextColor(Color.parseColor("#fbfbfb"));
            settings_desc.setTextColor(Color.parseColor("#a5a5a5"));
            // Divider thickness is one percent of width divided by five, using integer maths. At
            // 1080 px that is 10 / 5 = 2 px. On widths under 500 px the result truncates to 0.
            RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MainActivity.w * 1 / 100) / 5);
            lineParam.setMargins(MainActivity.w * 13 / 100, MainActivity.w * 3 / 100, MainActivity.w * 5 / 100, MainActivity.w * 1 / 100);
            lineParam.addRule(RelativeLayout.BELOW, settings_icon.getId());
            line.setLayoutParams(lineParam);
            // Tints the divider drawable with a semi-transparent off-white (ARGB alpha 0x50) by
            // multiplying.
            line.getDrawable().setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.MULTIPLY);
            line.setAlpha(0.8f);
            // The right-hand icon is 8% of width square, pinned to the right edge and vertically
            // centred. At 1080 px it is 86 px with a 32 px right margin.
            RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(MainActivity.w * 8 / 100, MainActivity.w * 8 / 100);
            arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParam.setMargins(0, 0, MainActivity.w * 3 / 100, 0);
            arrow_right.setLayoutParams(arrowParam);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing attachToRoot false leaves attaching to RecyclerView while still using the
        // parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both toggle states are built on every bind in the current secondary colour, so a theme
        // colour change appears on the next bind.
        IconDrawable iconDrawable = new IconDrawable(context, IoniconsIcons.ion_toggle).color(Color.parseColor(getColors.getSecondaryColor(context)));
        IconDrawable iconDrawableT = new IconDrawable(context, IoniconsIcons.ion_toggle_filled).color(Color.parseColor(getColors.getSecondaryColor(context)));
        SettingsList widgetList = arcDialogLists.get(position);
        holder.setting_name.setText(widgetList.getWidgetName());
        // Starts from the row's own right-hand icon. Row 0 then replaces it below with the toggle
        // that matches the stored state.
        holder.arrow_right.setImageDrawable(widgetList.getHideUnhide());
        holder.settings_icon.setImageDrawable(widgetList.getImageUrl());
        holder.settings_desc.setText(widgetList.getDesc());
        // Only "on", in any case, counts as locked. An unset preference reads as the empty default
        // and shows the outlined toggle.
        if (position == 0) {
            if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on"))
                holder.arrow_right.setImageDrawable(iconDrawableT);
            else
                holder.arrow_right.setImageDrawable(iconDrawable);
        } else if (position == 1) {

            // Visibility is set both ways because holders are recycled; a row left GONE would
            // otherwise stay hidden. With the lock off, only the toggle row is visible.
            if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on"))
                holder.singleList.setVisibility(View.VISIBLE);
            else
                holder.singleList.setVisibility(View.GONE);
        } else if (position == 2) {

            if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("on"))
                holder.singleList.setVisibility(View.VISIBLE);
            else
                holder.singleList.setVisibility(View.GONE);
        }
        // The click is registered on every row but only acts for position 0. The position is
        // captured at bind time.
        holder.arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(context);
                if (position == 0) {
                    sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "");
                    // Sends "1" when the stored value is "off" and "2" for anything else,
                    // including an unset value. The toggle display above tests for "on", so an
                    // unset preference shows the outlined toggle yet sends "2".
                    if (sharedPreferences.getString(MainActivity.PREF_LOCKVIEW, "").equalsIgnoreCase("off"))
                        context.startActivity(new Intent(context, SetLockActivity.class).putExtra("removelock", "1"));
                    else
                        context.startActivity(new Intent(context, SetLockActivity.class).putExtra("removelock", "2"));
                }
            }
        });


        // The whole row is clickable. It dims to half opacity at once, then is restored after 300
        // ms just before the action runs, giving visible press feedback.
        holder.singleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                ArcVoiceCommands.playSoundOnClick(context);
                // A Handler built with no looper uses the current thread's looper, here the main
                // thread that delivered the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1);
                        if (position == 1) {
                            Intent intent = new Intent(context, LockedAppList.class);
                            context.startActivity(intent);
                        }
                        if (position == 2) {
                            // Listeners are attached after showButton, to the left and right
                            // buttons ArcDialog exposes as static fields. Left cancels, right
                            // continues.
                            ArcDialog.showButton(context, context.getString(R.string.this_will_remove_all_settings), context.getString(R.string.cancel_text), context.getString(R.string.continue_app_locker), true);
                            ArcDialog.buttonLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArcDialog.dismissDialog(context);
                                }
                            });
                            ArcDialog.buttonRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ArcDialog.dismissDialog(context);
                                    // Tells the user what to do on the system screen, because the
                                    // app only opens the page and cannot clear its own data from
                                    // there.
                                    Toast.makeText(context, "Click On Storage and Clear Data", Toast.LENGTH_SHORT).show();
                                    // Waits 300 ms after dismissing the dialog before leaving for
                                    // the system settings.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                //Open the specific App Info page:
                                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // The "package:" URI with this app's package name
                                                // picks this app's own details page.
                                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                                context.startActivity(intent);

                                            } catch (ActivityNotFoundException e) {
                                                //Open the generic Apps page:
                                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                                // Fallback when no activity handles the details
                                                // page: the general list of installed apps.
                                                context.startActivity(intent);

                                            }
                                        }
                                    }, 300);
                                }
                            });
                        }
                    }
                }, 300);
            }

        });

    }

    @Override
    public int getItemCount() {
        // One holder per supplied row; AppLokerSettings passes exactly three.
        return arcDialogLists.size();
    }
}
