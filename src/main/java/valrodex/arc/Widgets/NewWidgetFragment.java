/*
 * Lets the user add app widgets to a scrolling list and keeps them across launches. onCreateView
 * builds the widget host and manager, reads the saved "id-size" strings through ArrayHelper and
 * turns each one into a WidgetList row that WidgetAdapter binds to a live AppWidgetHostView. The
 * add button starts a chain of steps. selectWidget allocates an id and opens the system picker,
 * onActivityResult sends the result to configureWidget, which may open the widget's own
 * configuration screen first, and createWidget then appends the row and rewrites the saved list.
 * The static host listens for widget updates between onResume and onDestroy.
 */
package valrodex.arc.Widgets;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.WidgetList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.List;

public class NewWidgetFragment extends Fragment
{
    RecyclerView widget_recyler;
    ArrayList<WidgetList> widgetLists;
    WidgetAdapter widgetAdapter;
    /**
     * Saved form of each row as "appWidgetId-height", in list order, kept in step with widgetLists
     * so that indexes match.
     */
    public ArrayList<String> appWidgetsSavedIds = new ArrayList<>();
    public static final String APPWIGDETIDSKEY= "APPWIGDETIDSKEY";
    public static WidgetHost mAppWidgetHost;
    public static AppWidgetManager mAppWidgetManager;
    /**
     * Fixed host id; widget ids allocated earlier belong to this host id, so changing it would
     * leave the saved ids bound to a different host.
     */
    public static  int APPWIDGET_HOST_ID= 1001;
    /**
     * Request codes that onActivityResult uses to tell the picker result from the configuration
     * result.
     */
    public static int REQUEST_CREATE_APPWIDGET	= 1002;
    public static int REQUEST_PICK_APPWIDGET	= 1003;
    Button addWidget;
ArrayHelper arrayHelper;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View    view = inflater.inflate(R.layout.new_widget_fragment,container,false);
        arrayHelper = new ArrayHelper(getActivity());
        mAppWidgetManager = AppWidgetManager.getInstance(getActivity().getApplicationContext());
        mAppWidgetHost = new WidgetHost(getActivity().getApplicationContext(), APPWIDGET_HOST_ID);

         widget_recyler = (RecyclerView) view.findViewById(R.id.widget_recyler_main);
        // Cleared first so that a recreated view does not append the stored entries a second time
        // to this instance's list.
        appWidgetsSavedIds.clear();
        appWidgetsSavedIds.addAll(arrayHelper.getArray(APPWIGDETIDSKEY));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        widget_recyler.setLayoutManager(linearLayoutManager);
        widgetLists = new ArrayList<>();
        for (int i = 0; i <appWidgetsSavedIds.size() ; i++) {
            // Each entry is split on "-": "57-540" gives widget id 57 and a row height of 540.
            int appWidgetId = Integer.parseInt(appWidgetsSavedIds.get(i).split("-")[0]);
            int size = Integer.parseInt(appWidgetsSavedIds.get(i).split("-")[1]);
            WidgetList widgetList = new WidgetList();
            widgetList.setAppWidgetId(appWidgetId);
            widgetList.setSize(size);
            widgetLists.add(widgetList);

        }

        widgetAdapter = new WidgetAdapter(widgetLists);
        widget_recyler.setAdapter(widgetAdapter);


        addWidget = (Button) view.findViewById(R.id.addwidget);
        addWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWidget();
            }
        });



        return view;
    }


    void selectWidget() {
        // The id is allocated before picking so the picker can bind the chosen provider to it; if
        // the user backs out, onActivityResult frees it again.
        int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Supplies empty custom-info and custom-extras lists, so the picker adds no custom entries of
     * its own.
     */
    void addEmptyData(Intent pickIntent) {
        ArrayList customInfo = new ArrayList();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList customExtras = new ArrayList();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    private void configureWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // A widget that declares a configuration activity is created only after that activity
        // returns RESULT_OK for REQUEST_CREATE_APPWIDGET; any other widget is created at once.
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            createWidget(data);
        }
    }


    public void createWidget(Intent data) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        WidgetList widgetList = new WidgetList();
        widgetList.setAppWidgetId(appWidgetId);
        // Height is half of MainActivity.w, e.g. w = 1080 gives 540; the saved entry below stores
        // w/2, which gives the same integer.
        widgetList.setSize(MainActivity.w*50/100);
        Log.e("Create called","----------");
        widgetLists.add(widgetList);
        // Notifies only the appended last index, so rows already shown are not rebound.
        widgetAdapter.notifyItemInserted(widgetLists.size() - 1);
       appWidgetsSavedIds.add(widgetList.getAppWidgetId()+"-"+MainActivity.w/2);
       // Rewrites the whole saved list each time, so the new widget is restored by the loop in
       // onCreateView on the next launch.
       arrayHelper.saveArray(APPWIGDETIDSKEY,appWidgetsSavedIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_PICK_APPWIDGET) {
                configureWidget(data);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                createWidget(data);
            }
        } else if (resultCode == getActivity().RESULT_CANCELED && data != null) {
            // A cancelled pick or configuration leaves an allocated but unused id; -1 means none
            // came back, otherwise it is handed back to the host.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                this.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts receiving widget updates while the fragment is in use; paired with stopListening
        // in onDestroy.
        this.mAppWidgetHost.startListening();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mAppWidgetHost.stopListening();
    }




/// Adapter class

    public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.MyViewHolder> {

        /**
         * Same list object the fragment appends to, so notifyItemInserted sees the new rows.
         */
        private List<WidgetList> widgetLists;

        public  class MyViewHolder extends RecyclerView.ViewHolder {


            public LinearLayout holder_host_view_container;
            public LinearLayout holder_single;

            public MyViewHolder(View view) {
                super(view);
                holder_single = (LinearLayout) view.findViewById(R.id.holder_single) ;
                holder_host_view_container = (LinearLayout) view.findViewById(R.id.host_view_container) ;
                holder_host_view_container.setGravity(Gravity.CENTER);

            }
        }


        public WidgetAdapter( List<WidgetList> widgetLists) {

            this.widgetLists = widgetLists;
        }

        @Override
        public WidgetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater itemView = LayoutInflater.from(parent.getContext());
            View v = itemView.inflate(R.layout.new_widget_single, parent, false);

            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(WidgetAdapter.MyViewHolder holder,  int position) {

            WidgetList widgetModel = widgetLists.get(position);
            int appWidgetId = widgetModel.getAppWidgetId();


            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
            // A fresh host view is created on every bind and replaces whatever the container held,
            // so a holder shows one widget at a time.
            AppWidgetHostView hostView = mAppWidgetHost.createView(getActivity()
                    .getApplicationContext(), appWidgetId, appWidgetInfo);
                hostView.setAppWidget(appWidgetId, appWidgetInfo);
                holder.holder_host_view_container.removeAllViews();
                holder.holder_host_view_container.addView(hostView);



            // Row height is the stored size in pixels, and the width fills the list.
            LinearLayout.LayoutParams blah=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, widgetModel.getSize());
            holder.holder_host_view_container.setLayoutParams(blah);

        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never hands a holder from one
            // position to another.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return widgetLists.size();
        }

    }
}
