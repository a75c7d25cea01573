/*
 * Each row is inflated from settings_single, styled once in the holder's constructor from the
 * screen width MainActivity.w, and filled from one SettingsList entry in onBindViewHolder. The
 * adapter keeps the caller's list itself rather than a copy, so a removal made here also changes
 * the caller's list. A tap dims the row and plays the click sound at once. After 300 ms it takes
 * the app's package off the lock list through MainActivity.removeThisAppFromLock, removes the
 * entry at the row's current position, notifies that single removal and shows a toast.
 */
package valrodex.arc.Settings.SubSettings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.util.List;

/**
 * Rows of LockedAppList, one per locked app: its icon, its name and a check mark. The list shows
 * only after the pattern has been drawn, so a tap on a row takes that app off the lock list and
 * drops the row.
 */
public class LockedAppsAdapter extends RecyclerView.Adapter<LockedAppsAdapter.MyViewHolder> {

    /**
     * The caller's list, edited in place when a row is tapped, so the caller and the adapter keep
     * the same entries.
     */
    private List<SettingsList> lockedApps;
    /**
     * Used for the font, the click sound, the lock-list update and the toast text.
     */
    private Context context;

    public LockedAppsAdapter(Context context, List<SettingsList> lockedApps) {
        this.lockedApps = lockedApps;
        this.context = context;
    }

    /**
     * Looks up and lays out the row views once per inflated row, so binding only sets texts,
     * drawables and the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView setting_name;
        public ImageView arrow_right;
        public ImageView settings_icon;
        public RelativeLayout singleList;
        public TextView settings_desc;
        public ImageView line;

        public MyViewHolder(View view) {
            super(view);
            setting_name = (TextView) view.findViewById(R.id.setting_name);
            arrow_right = (ImageView) view.findViewById(R.id.arrow_image);
            settings_icon = (ImageView) view.findViewById(R.id.settings_icon);
            singleList = (RelativeLayout) view.findViewById(R.id.singleList);
            settings_desc = (TextView) view.findViewById(R.id.setting_desc);
            line = (ImageView) view.findViewById(R.id.line);
            // Sized as in AppLockerAdapter, with a larger icon: 10% of the width, 108 px at
            // w = 1080.
            RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
            // Margins are 3% of the width on the left, top and bottom and 5% on the right: at w =
            // 1080 that is 32, 32, 54 and 32 px after integer division.
            iconParam.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 5 / 100, MainActivity.w * 3 / 100);
            iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            settings_icon.setLayoutParams(iconParam);
            setting_name.setTypeface(NewArcTheme.getFont(context));
            setting_name.setTextColor(Color.parseColor("#fbfbfb"));
            // Locked-app rows have no description line, so that view is hidden.
            settings_desc.setVisibility(View.GONE);
            // The divider is tinted by multiplying with a half-transparent near-white, then the
            // whole view is dimmed to 80% alpha.
            line.getDrawable().setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.MULTIPLY);
            line.setAlpha(0.8f);
            // The right-hand image, 6% of the width (64 px at w = 1080), holds the entry's
            // hide/unhide drawable rather than an arrow.
            RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);
            arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowParam.setMargins(0, 0, MainActivity.w * 5 / 100, 0);
            arrow_right.setLayoutParams(arrowParam);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_single, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click handler can still reach the entry bound here when the delayed step
        // runs.
        final SettingsList settingsList = lockedApps.get(position);
        holder.setting_name.setText(settingsList.getWidgetName());
        holder.settings_icon.setImageDrawable(settingsList.getImageUrl());
        holder.arrow_right.setImageDrawable(settingsList.getHideUnhide());

        holder.singleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Immediate tap feedback; the alpha goes back to 1 when the delayed step runs.
                view.setAlpha(0.5f);
                ArcVoiceCommands.playSoundOnClick(context);
                // Handler() uses the current thread's looper, so the removal runs on the main
                // thread 300 ms later, after the dim and the sound are seen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1);
                        // The row may have moved while the tap was pending, so its current
                        // position is read here.
                        int pos = holder.getAdapterPosition();
                        // NO_POSITION means the holder no longer stands for an item, and then
                        // nothing is unlocked or removed.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The lock list is updated by package name first; the row is then removed
                        // by its current position, not by its position at bind time.
                        MainActivity.removeThisAppFromLock(settingsList.getPackName(), context);
                        lockedApps.remove(pos);
                        // Only this row animates out, and the rows after it shift up by one.
                        notifyItemRemoved(pos);
                        // The app name is formatted into R.string.app_unlocked.
                        Toast.makeText(context, context.getString(R.string.app_unlocked, settingsList.getWidgetName()), Toast.LENGTH_SHORT).show();
                    }
                }, 300);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the shared list, so the count drops by one after each removal above.
        return lockedApps.size();
    }
}
