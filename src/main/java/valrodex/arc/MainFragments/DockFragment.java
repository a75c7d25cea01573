package valrodex.arc.MainFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Themes.MyTheme;

import java.util.ArrayList;

/**
 * The dock at the bottom of the home page: the collapsed part of the app drawer's panel, so
 * dragging it up opens the drawer. It holds a row of apps saved under "dockappskey" as
 * "package//activity[//user serial]"; an app dragged from the drawer or the circle and dropped on
 * it joins the row. A dock app being dragged is tagged DRAGGINGAPPDOCKTAG and its view id is its
 * index in homeappslist. "load-dock" reloads the row.
 */
public class DockFragment extends Fragment implements View.OnDragListener {

    public static final String DRAGGINGAPPDOCKTAG = "draggingappdock";
    private static final String DOCK_KEY = "dockappskey";

    public static ArrayList<String> homeappslist = new ArrayList<>();
    private static RelativeLayout mainLay;

    LinearLayout dockApps;
    Context context;

    private final BroadcastReceiver loadDockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            settingViews();
        }
    };

    /** The dock's themed background. */
    public static void settingCOlors() {
        if (mainLay != null) {
            mainLay.setBackground(MyTheme.getDockBottom(mainLay.getContext()));
        }
    }

    static void saveDock(Context context) {
        new ArrayHelper(context).saveArray(DOCK_KEY, homeappslist);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        homeappslist = new ArrayHelper(context).getArray(DOCK_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(loadDockReceiver, new IntentFilter(MainActivity.LOAD_DOCK));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadDockReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dock_fragment, container, false);
        mainLay = view.findViewById(R.id.mainLay);
        dockApps = view.findViewById(R.id.dock_apps);
        dockApps.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
        mainLay.setOnDragListener(this);
        settingCOlors();
        settingViews();
        return view;
    }

    /** Builds the row again from the saved dock list and fits the panel to it. */
    void settingViews() {
        if (getActivity() == null || dockApps == null) {
            return;
        }
        homeappslist = new ArrayHelper(context).getArray(DOCK_KEY);
        dockApps.removeAllViews();
        String iconPack = MainActivity.getSelectedIconPack(context);
        for (int i = 0; i < homeappslist.size(); i++) {
            final String[] parts = homeappslist.get(i).split("//");
            if (parts.length < 2) {
                continue;
            }
            final ImageView icon = new ImageView(context);
            // Each app gets an equal share of the row, its icon 12% of the screen width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, MainActivity.w * 12 / 100, 1f);
            icon.setLayoutParams(params);
            icon.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
            icon.setImageDrawable(Constants.getAppIcon(context, parts[0], parts[1], iconPack));
            icon.setId(i);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int serial = parts.length == 3 ? Integer.parseInt(parts[2]) : 0;
                    LaunchApp.startActivity(context, parts[0], parts[1],
                            serial != 0 ? Constants.getUserHandle(serial) : null, icon);
                }
            });
            icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArcVibrate.vibrate(getActivity());
                    v.setTag(DRAGGINGAPPDOCKTAG);
                    v.startDrag(null, new View.DragShadowBuilder(v), v, 0);
                    v.setVisibility(View.INVISIBLE);
                    HomeCircle.showRemover(getActivity(), true, !parts[0].equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME));
                    return true;
                }
            });
            dockApps.addView(icon);
        }
        dockApps.setGravity(Gravity.CENTER);
        MainHomeSlidingPanel.checkDock();
    }

    /** An app from the drawer or the circle dropped on the dock joins it. */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        final View dragged = (View) event.getLocalState();
        if (dragged == null) {
            return true;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                String entry = null;
                if (dragged.getTag() == "allapps") {
                    entry = AllAppsFragment.packagenamefromallapps;
                } else if (dragged.getTag() == "dragapp" && dragged.getId() < HomeCircle.homeappslist.size()
                        && HomeCircle.homeappslist.get(dragged.getId()).contains("//")
                        && !HomeCircle.homeappslist.get(dragged.getId()).startsWith("CONTACT_EXTENTION")) {
                    // A home app moves down to the dock.
                    entry = HomeCircle.homeappslist.remove(dragged.getId());
                    HomeCircle.saveHomeapps();
                    if (HomeCircle.getInstance() != null) {
                        HomeCircle.getInstance().settingViews();
                    }
                }
                if (entry != null) {
                    homeappslist.add(entry);
                    saveDock(context);
                    settingViews();
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // Posted on this view: a dragged item that was dropped away is detached by now
                // and would never run it.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        HomeCircle.removeRemover();
                        dragged.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
        return true;
    }
}
