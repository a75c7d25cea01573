/*
 * Binds the animation option rows built by ChooseAnimation, marks the saved choice with a check
 * icon and saves a new choice when a row is tapped. The static MainActivity.whichOne selects the
 * preference key that both reading and writing use: HOME_SLIDING, TOP_SLIDING or APP_DRAWER_ANIM.
 * View holders size their children from the static MainActivity.w screen width, so that value must
 * be set before any row is created. A tap dims the row and plays a click sound. After 300 ms it
 * commits the row name to "MyPrefs" and rebinds the whole list so the check mark moves.
 */
package valrodex.arc.Settings.SubSettings;

import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static valrodex.arc.MainActivity.APP_DRAWER_ANIM;
import static valrodex.arc.MainActivity.HOME_SLIDING;
import static valrodex.arc.MainActivity.TOP_SLIDING;
import static valrodex.arc.MainActivity.w;
import static valrodex.arc.MainActivity.whichOne;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.List;

public class ChooseAnimationAdapter extends RecyclerView.Adapter<ChooseAnimationAdapter.MyViewHolder> {
    private List<SettingsList> arcDialogLists;
    SharedPreferences sharedPreferences;
    /**
     * One editor is created up front and reused for every click, and each click commits it
     * synchronously.
     */
    SharedPreferences.Editor editor;
    private Context context;
    GetColors getColors;

    public ChooseAnimationAdapter(Context context, List<SettingsList> moviesList) {
        this.arcDialogLists = moviesList;
        this.context = context;
        this.getColors = new GetColors();
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * Every size set in this holder is a fraction of MainActivity.w, not of the row's own width.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView setting_name, settings_desc;
        public ImageView settings_icon, line;
        public ImageView arrow_right, lockImage;
        public RelativeLayout singleList;


        public MyViewHolder(View view) {
            super(view);
            setting_name = (TextView) view.findViewById(R.id.setting_name);
            arrow_right = (ImageView) view.findViewById(R.id.arrow_image);
            settings_icon = (ImageView) view.findViewById(R.id.settings_icon);
            singleList = (RelativeLayout) view.findViewById(R.id.singleList);
            settings_desc = (TextView) view.findViewById(R.id.setting_desc);
            lockImage = (ImageView) view.findViewById(R.id.lockImage);
            line = (ImageView) view.findViewById(R.id.line);

            IconDrawable lockDrawable = new IconDrawable(context, FontAwesomeIcons.fa_lock)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
            // The lock icon is a right-aligned square 5% of the width (54 px at w = 1080);
            // onBindViewHolder sets it GONE on every row.
            RelativeLayout.LayoutParams paramsLock = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
            paramsLock.addRule(CENTER_VERTICAL);
            paramsLock.addRule(ALIGN_PARENT_RIGHT);
            paramsLock.setMargins(0, 0, w * 2 / 100, 0);
            lockImage.setLayoutParams(paramsLock);
            lockImage.setImageDrawable(lockDrawable);


            // The icon is 1 px wide with vertical margins of 3% of the width. Binding makes it
            // invisible, so it keeps its space without showing.
            RelativeLayout.LayoutParams paramsSingleImage = new RelativeLayout.LayoutParams(1, w * 5 / 100);
            paramsSingleImage.setMargins(1, w * 3 / 100, w * 7 / 100, w * 3 / 100);
            paramsSingleImage.addRule(CENTER_VERTICAL);

            settings_icon.setLayoutParams(paramsSingleImage);


            setting_name.setTypeface(NewArcTheme.getFont(context));
            settings_desc.setTypeface(NewArcTheme.getFont(context));
            setting_name.setTextColor(Constants.getFontColor(context));
            settings_desc.setTextColor(Color.parseColor("#a5a5a5"));


            // Divider height is w / 100 / 5 in integer steps. w = 1080 gives 10 / 5 = 2 px, while
            // any w below 500 gives 0 px.
            RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w / 100 / 5);
            paramsLine.setMargins(w * 13 / 100, w * 3 / 100, w * 5 / 100, w * 1 / 100);
            paramsLine.addRule(BELOW, settings_icon.getId());
            line.setLayoutParams(paramsLine);
            // A MULTIPLY filter with a semi-transparent near-white darkens the line's own
            // drawable. getDrawable returns null if the row layout gives the line no image.
            line.getDrawable().setColorFilter(Color.parseColor("#50fbfbfb"), PorterDuff.Mode.MULTIPLY);
            line.setAlpha(0.8f);

            // A right-aligned square 5% of the width that carries the check mark for the saved
            // choice.
            RelativeLayout.LayoutParams paramsArrow = new RelativeLayout.LayoutParams(w * 5 / 100, w * 5 / 100);
            paramsArrow.addRule(ALIGN_PARENT_RIGHT);
            paramsArrow.addRule(CENTER_VERTICAL);
            paramsArrow.setMargins(0, 0, w * 3 / 100, 0);
            arrow_right.setLayoutParams(paramsArrow);

        }
    }


    @Override
    public int getItemCount() {
        return arcDialogLists.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A fresh check icon is built on each bind, colored with the current secondary color.
        IconDrawable iconDrawable3 = new IconDrawable(context, FontAwesomeIcons.fa_check)
                .color(Color.parseColor(getColors.getSecondaryColor(context)));

        final SettingsList movie = arcDialogLists.get(position);
        holder.setting_name.setText(movie.getWidgetName());
        holder.settings_icon.setImageDrawable(movie.getImageUrl());

        // The option icon is assigned and then hidden, so a row shows its name, description and
        // check mark but no icon.
        holder.settings_icon.setVisibility(View.INVISIBLE);

        holder.settings_desc.setText(movie.getDesc());

        // Holders are recycled, so each else branch must clear the image; otherwise a row reused
        // from the selected one would keep a stale check.
        if (whichOne == 1) {
            // With nothing saved, the empty default matches none of these non-empty names, so no
            // row is checked.
            String s = sharedPreferences.getString(HOME_SLIDING, "");
            if (movie.getWidgetName().equalsIgnoreCase(s)) {
                holder.arrow_right.setImageDrawable(iconDrawable3);
            } else {
                holder.arrow_right.setImageDrawable(null);
            }
        } else if (whichOne == 2) {
            String s = sharedPreferences.getString(TOP_SLIDING, "");
            if (movie.getWidgetName().equalsIgnoreCase(s)) {
                holder.arrow_right.setImageDrawable(iconDrawable3);
            } else {
                holder.arrow_right.setImageDrawable(null);
            }
        } else if (whichOne == 3) {
            String s = sharedPreferences.getString(APP_DRAWER_ANIM, "");
            if (movie.getWidgetName().equalsIgnoreCase(s)) {
                holder.arrow_right.setImageDrawable(iconDrawable3);
            } else {
                holder.arrow_right.setImageDrawable(null);
            }
        }


        // The listener is replaced on each bind and captures this bind's row, so a recycled holder
        // saves the row it now shows.
        holder.singleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setAlpha(0.5f);
                ArcVoiceCommands.playSoundOnClick(context);
                // A no-argument Handler uses the calling thread's looper, here the main thread, so
                // the delayed work may touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // whichOne is read when the delay ends, not when the row was bound.
                        view.setAlpha(1.0f);
                        if (whichOne == 1) {
                            editor.putString(MainActivity.HOME_SLIDING, movie.getWidgetName());
                            // commit writes synchronously before the rebind, so onBindViewHolder
                            // reads the new value and moves the check mark.
                            editor.commit();
                            notifyDataSetChanged();
                            // Only set 1 also calls MainActivity.checkViewPagerTransform after
                            // saving.
                            MainActivity.checkViewPagerTransform(context);
                        }
                        if (whichOne == 2) {
                            editor.putString(MainActivity.TOP_SLIDING, movie.getWidgetName());
                            editor.commit();
                            notifyDataSetChanged();

                        }
                        if (whichOne == 3) {
                            editor.putString(MainActivity.APP_DRAWER_ANIM, movie.getWidgetName());
                            editor.commit();
                            notifyDataSetChanged();

                        }


                    }
                }, 300);


            }
        });

        // The lock icon is taken out of the layout on every row, so no option appears locked.
        holder.lockImage.setVisibility(View.GONE);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the row's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_animation_single, parent, false);

        return new MyViewHolder(itemView);
    }
}
