/*
 * Binds SettingsList entries into fixed-size tiles for a horizontal list. Each holder sizes its
 * views from CarModeActivity.w when it is constructed, so w has to be set before the first holder
 * is created; while w is still 0, every size collapses to zero. onBindViewHolder then copies each
 * entry's name, image and hide drawable into its tile.
 */
package valrodex.arc.CarMode;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.R;

import java.util.List;

public class CarModeAppsAdapter extends RecyclerView.Adapter<CarModeAppsAdapter.MyViewHolder> {
    private List<SettingsList> arcDialogLists;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView widgetName;
        public ImageView hideUnhide, imageView, line;
        public RelativeLayout singleList;

        public MyViewHolder(View view) {
            super(view);

            widgetName = (TextView) view.findViewById(R.id.textView11);
            hideUnhide = (ImageView) view.findViewById(R.id.imageView12);
            imageView = (ImageView) view.findViewById(R.id.imageView8);
            singleList = (RelativeLayout) view.findViewById(R.id.singleList);
            line = (ImageView) view.findViewById(R.id.imageView15);


            //Setting the parameters for the Image Layout
            RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(10 * CarModeActivity.w / 100, 10 * CarModeActivity.w / 100);
            // The image is a square 10% of w on a side, centered, with a 2% top margin and a 1%
            // bottom margin. With w = 1920 that is 192 px, with margins of 38 and 19 px.
            imageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageParam.setMargins(0, 2 * CarModeActivity.w / 100, 0, 1 * CarModeActivity.w / 100);
            imageView.setLayoutParams(imageParam);


            // Hidden in every holder, so the hide drawable set in onBindViewHolder is never seen.
            hideUnhide.setVisibility(View.GONE);

            //Setting the parameters for the Main Layout
            singleList.setPadding(2 * CarModeActivity.w / 100, 2 * CarModeActivity.w / 100, 2 * CarModeActivity.w / 100, 2 * CarModeActivity.w / 100);

            //Setting the parameters for the Text Layout
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(28 * CarModeActivity.w / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The text box is 28% of w wide and placed below the image; with w = 1920 that is 537
            // px.
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.BELOW, imageView.getId());
            widgetName.setGravity(Gravity.CENTER);
            widgetName.setLayoutParams(textParams);
        }
    }

    public CarModeAppsAdapter(Context context, List<SettingsList> arcDialogLists) {
        this.arcDialogLists = arcDialogLists;
        this.context = context;
    }

    @Override
    public CarModeAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_settings_single, parent, false);

        return new CarModeAppsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CarModeAppsAdapter.MyViewHolder holder, int position) {
        // position indexes arcDialogLists directly, so it must stay below getItemCount.
        final SettingsList arcDialogList = arcDialogLists.get(position);
        holder.widgetName.setText(arcDialogList.getWidgetName());
        holder.hideUnhide.setImageDrawable(arcDialogList.getHideUnhide());
        holder.imageView.setImageDrawable(arcDialogList.getImageUrl());
    }

    @Override
    public int getItemCount() {
        return arcDialogLists.size();
    }
}
