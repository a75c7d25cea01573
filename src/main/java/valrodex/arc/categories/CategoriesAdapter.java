/*
 * Shows the apps saved in one category as a grid of icon-and-label cells, backed by two parallel
 * lists: the SettingsList rows on screen and the string list that ArrayHelper stores under
 * savedArrayName. A tap launches the app. In edit mode on the editable category, a tap removes the
 * app instead, and onItemMove swaps entries in both lists. Each change is saved at once by writing
 * the whole string list back, so the two lists have to stay in the same order.
 */
package valrodex.arc.categories;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.R;
import valrodex.arc.Widgets.helper.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoriesAdapter
        extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Rows to display. Position i here is expected to match entry i of array, because onItemMove
     * swaps both lists by the same indices.
     */
    private List<SettingsList> arcDialogLists;

    private Context context;

    /**
     * Screen size in pixels, read in the constructor before any holder exists. Cell sizes are
     * percentages of the width.
     */
    int w, h;

    String savedArrayName;

    ArrayHelper arrayHelper;

    /**
     * In-memory copy of the saved list, loaded once in the constructor and written back whole
     * after each removal or move.
     */
    ArrayList<String> array;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView appname;
        public ImageView appicon, removeIcon, noti_icon;
        public LinearLayout mainlay;

        public MyViewHolder(View view) {
            super(view);

            appicon = view.findViewById(R.id.appicon);
            removeIcon = view.findViewById(R.id.remove_icon);
            appname = view.findViewById(R.id.appname);
            mainlay = view.findViewById(R.id.mainlay);
            noti_icon = view.findViewById(R.id.noti_icon);


            // The icon is a square 11% of the screen width. At 1080 px wide, 1080 * 11 / 100 = 118
            // px, because integer division drops the fraction.
            RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(
                    w * 11 / 100, w * 11 / 100);
            ll2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ll2.setMargins(0, w * 2 / 100, 0, w * 1 / 100);
            appicon.setLayoutParams(ll2);


            removeIcon.setImageResource(R.drawable.category_remove_icon);


            // The remove badge is 6% of the width (64 px at 1080) and sits at the end edge of the
            // cell with a 1% (10 px) end margin.
            RelativeLayout.LayoutParams remLay = new RelativeLayout.LayoutParams(
                    w * 6 / 100, w * 6 / 100);
            remLay.addRule(RelativeLayout.ALIGN_PARENT_END, appicon.getId());
            remLay.setMargins(0, 0, w * 1 / 100, 0);
            removeIcon.setLayoutParams(remLay);


            appname.setTextColor(Color.WHITE);

            appicon.setPadding(0, 0, 0, 0);

            appname.setMaxLines(1);
            appname.setEllipsize(TextUtils.TruncateAt.END);

        }
    }

    public CategoriesAdapter(Context context, List<SettingsList> arcDialogLists, String savedArrayName) {
        this.arcDialogLists = arcDialogLists;
        this.context = context;
        this.savedArrayName = savedArrayName;

        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;

        arrayHelper = new ArrayHelper(context);
        array = arrayHelper.getArray(savedArrayName);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_single, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SettingsList settingsList = arcDialogLists.get(position);

        final Drawable imageUrl = settingsList.getImageUrl();
        final String desc = settingsList.getDesc();

        holder.appicon.setImageDrawable(imageUrl);
        holder.appname.setText(desc);

        holder.appname.setTypeface(NewArcTheme.getFont(context));


        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is read when the tap happens, not when the row was bound, so the mode
                // in force at tap time decides between removing and launching.
                if (Constants.EDIT_CAT_BOX) {
                    // In edit mode a tap removes the app from an editable category
                    if (Constants.EDITABLE_BOX.equalsIgnoreCase(savedArrayName)) {
                        arcDialogLists.remove(position);
                        notifyItemRemoved(position);
                        // The handler uses the position captured at bind time, so the rows after
                        // the removed one are rebound to give their handlers their new positions.
                        notifyItemRangeChanged(position, arcDialogLists.size());

                        // Widget names hold the package and activity joined by "//", so
                        // "pkg//pkg.Main" splits into pkg and pkg.Main. The saved list holds
                        // package names, so the first entry equal to pkg is removed.
                        String[] splits = settingsList.getWidgetName().split("//");
                        String pname = splits[0];

                        array.remove(pname);

                        arrayHelper.saveArray(savedArrayName, array);
                    }
                } else {
                    // The cell shrinks to 98% and is restored 30 ms later, just before the launch,
                    // which gives a brief press effect.
                    v.setScaleX(0.98f);
                    v.setScaleY(0.98f);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            String[] splits = settingsList.getWidgetName().split("//");
                            String pname = splits[0];
                            String lname = splits[1];
                            LaunchApp.startActivity(context, pname, lname, null, null);
                        }
                    }, 30);

                }

            }
        });

        holder.mainlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the tap handler does not also fire
                // after it.
                return true;
            }
        });

        String pname = settingsList.getWidgetName().split("//")[0];

        // In edit mode each cell shows its remove badge and plays the rotate animation. Otherwise
        // the animation is cleared, so a recycled view bound in edit mode stops moving.
        if (Constants.EDIT_CAT_BOX) {
            holder.removeIcon.setVisibility(View.VISIBLE);
            holder.noti_icon.setVisibility(View.GONE);

            Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            holder.mainlay.startAnimation(mAnimation);
        } else {
            holder.removeIcon.setVisibility(View.GONE);

            holder.mainlay.clearAnimation();

        }


    }

    @Override
    public int getItemCount() {
        return arcDialogLists.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both lists are swapped by the same indices and saved before the view is notified, so the
        // stored order follows each single-step move.
        try {
            Collections.swap(arcDialogLists, fromPosition, toPosition);
            Collections.swap(array, fromPosition, toPosition);
            arrayHelper.saveArray(savedArrayName, array);
            notifyItemMoved(fromPosition, toPosition);

        } catch (IndexOutOfBoundsException e) {

        }
        return true;
    }
}
