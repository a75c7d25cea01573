/*
 * Builds a home-screen page with three parts: a thin strip on the right edge that turns the pager
 * forward when an app is dragged over it, a bottom container holding a HomeCircle child fragment,
 * and a top area. The top area holds one of the launcher's own top fragments (tagged
 * "topwidgetpager"), a hosted Android app widget, or nothing. The choice is stored as a string in
 * SharedPreferences under MainActivity.HOME_TOP_WIDGET. An empty value or "hometop" means an
 * internal fragment picked by showWhichArcTop, "no_top" means nothing, and a number is an app
 * widget id drawn by settingWidgetViews. New widgets come through widgetChooseDialog, either by
 * binding directly from showDialog or through system bind and configure screens whose results
 * return to onActivityResult and end in createWidget or createWidget2. The widget's size and
 * offset are saved under WIDTH, HEIGHT, POS_X and POS_Y when the resize dialog closes, and are
 * read back on every rebuild.
 */
package valrodex.arc.MainFragments;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcSettingRe.MainSettingsActivity;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArcWidgets.ArcAnalogClock;
import valrodex.arc.ArcWidgets.ArcCalendarWidget;
import valrodex.arc.ArcWidgets.ArcDigitalClock;
import valrodex.arc.ArcWidgets.ArcPerformanceCentreMini;
import valrodex.arc.ArcWidgets.ChooseTopWidget;
import valrodex.arc.ArcWidgets.HomeTop;
import valrodex.arc.ArcWidgets.WeatherWidget;
import valrodex.arc.MainActivity;
import valrodex.arc.MyApplication;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Widgets.WidgetView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import qw.greendroid.library.Toastest;

public class HomeFragmentDragSearch extends Fragment implements View.OnDragListener {

    boolean searchShow = false;
    /**
     * Working pixel size and x/y offset of the hosted widget while the resize dialog is open.
     * resizeReposDialog seeds them from preferences or defaults, and the seek bars and arrow
     * buttons then change them; an offset of (0,0) is read as "centred".
     */
    int heighSize, widthSize, hostx, hosty;
    RelativeLayout pageChangerLay,mainlay;
    View colorLay;
    /**
     * Tag set on the edge strip. onDrag compares the target view's tag against it to tell drags
     * over the strip apart from drops on the top area.
     */
    public static String PAGE_CHANGE = "pagechange";
    /**
     * Set when a drag enters the edge strip. It is cleared on drop, on drag end, and on exit for
     * all-apps drags. The delayed page switch only acts if the flag is still true when the 500 ms
     * timer fires, so clearing it in time cancels the switch.
     */
    boolean changePage = false;
    /**
     * Static, so each onCreateView overwrites them with the views of the newest inflation; any
     * code reading them gets the last created instance.
     */
    public static RelativeLayout longPressLay, top_widgetlays, circleContainer, maincontent;
    DisplayMetrics displayMetrics;
    /**
     * Screen size in pixels from this fragment's own resources. Only the provider list in
     * showDialog uses it; the rest of the layout math uses MainActivity.w and MainActivity.h.
     */
    int w, h;
    /**
     * The hosted app widget view currently in the top area. settingWidgetViews replaces it, and
     * the resize, reposition and delete dialogs read it.
     */
    WidgetView hostView;
    /**
     * Wrapper that holds hostView inside top_widgetlays. It is tinted while the resize dialog is
     * open so the widget's bounds are visible.
     */
    RelativeLayout relativeLayout;
    GetColors getColors;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Preference keys for the hosted widget's width and height in pixels and its x/y position. All
     * are stored as strings, and an empty string means not set.
     */
    public static String HEIGHT = "heightsize", WIDTH = "widthsize", POS_X = "posx", POS_Y = "posy";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     * WIDGET_SELECTOR_REQUEST_CODE marks a return from the system bind screen.
     */
    public static int REQUEST_CREATE_APPWIDGET = 10022, REQUEST_PICK_APPWIDGET = 10033, WIDGET_SELECTOR_REQUEST_CODE = 2021;
    /**
     * Id last sent to the system bind screen. It is kept here because a cancelled result may
     * arrive with no Intent to read the id from; -1 means none is pending.
     */
    private int pendingWidgetId = -1;
    /**
     * One-shot request from elsewhere in the app: the next onResume clears it and opens the widget
     * chooser.
     */
    public static boolean chooseWidgetSHow = false;
    Context context;
    /**
     * One-shot flag read in onResume. When set, and the app is in the foreground while the top
     * preference is empty or "hometop", the internal top fragment is rebuilt.
     */
    public static boolean checkTop=false;
    Typeface typeface;

    /**
     * Keeps the Context so the dialogs and the font lookup can use it before getActivity is
     * needed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Drag listener shared by the edge strip (tag PAGE_CHANGE) and the top area (tag "HOME_TOP").
     * The drag's local state is the dragged view, and its tag names the source: "allapps",
     * "dragapp" for HomeCircle, or DockFragment.DRAGGINGAPPDOCKTAG for the dock. Returning true
     * for every action, ACTION_DRAG_STARTED included, keeps both views receiving the rest of each
     * drag's events.
     */
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Local state is the object the drag's source passed when it started the drag. Both the
        // enter and the end handling read its tag.
        View view2 = (View) dragEvent.getLocalState();
        int action = dragEvent.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED: {
                break;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                // An all-apps drag over the strip only schedules the page advance. The package
                // name already stored in AllAppsFragment.packagenamefromallapps is left unchanged.
                if (view.getTag() == PAGE_CHANGE && view2.getTag() == "allapps") {
                    int color1, color2;
                    color2 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 50);
                    color1 = Color.parseColor("#99000000");
                    int middleColor = ColorUtils.compositeColors(color2, color1);
                    changePage = true;

                    // The Handler is built on the thread running onDrag, the UI thread, so the
                    // runnable runs there 500 ms later. It rechecks changePage at that point, so
                    // an exit or drop in between stops the pager from moving.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (changePage) {
                                        // Moves the pager one page forward from the current page,
                                        // for example from page 0 to page 1.
                                        MainActivity.viewPager.setCurrentItem(MainActivity.viewPager.getCurrentItem() + 1);
                                        HomeCircle.removeRemover();
                                        CategoryFirebaseFragment.zoomInAnim = false;
                                    }
                                }
                            },
                            500);

                } else if ((view.getTag() == PAGE_CHANGE && view2.getTag() == "dragapp") ||
                        view.getTag() == PAGE_CHANGE && view2.getTag() == DockFragment.DRAGGINGAPPDOCKTAG ||
                        view.getTag() == PAGE_CHANGE && view2.getTag() == "allapps") {

                    // A home-circle or dock drag over the strip is changed into an all-apps drag
                    // once the timer fires. The app's package name is published where the all-apps
                    // page reads it, and the dragged view is retagged.
                    int color2, color1;
                    color2 = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 50);
                    color1 = Color.parseColor("#99000000");
                    int middleColor = ColorUtils.compositeColors(color2, color1);
                    changePage = true;

                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    if (changePage) {
                                        String appName;
                                        if (view2.getTag() == "dragapp") {
                                            // The dragged view's id serves as the index into the
                                            // source's app list. For example, id 3 picks the
                                            // fourth entry of HomeCircle.homeappslist.
                                            appName = HomeCircle.homeappslist.get(view2.getId());
                                        } else if (view2.getTag() == DockFragment.DRAGGINGAPPDOCKTAG) {
                                            appName = DockFragment.homeappslist.get(view2.getId());
                                        } else {
                                            appName = AllAppsFragment.packagenamefromallapps;
                                        }

                                        MainActivity.viewPager.setCurrentItem(MainActivity.viewPager.getCurrentItem() + 1);
                                        HomeCircle.removeRemover();
                                        // After the retag, the later exit and end events see
                                        // "allapps", take the all-apps path and clear changePage.
                                        view2.setTag("allapps");
                                        AllAppsFragment.packagenamefromallapps = appName;
                                        CategoryFirebaseFragment.zoomInAnim = false;

                                    }

                                }
                            },
                            500);

                }
                break;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                // Leaving the strip cancels a pending switch only for all-apps drags.
                if (view.getTag() == PAGE_CHANGE && view2.getTag() == "allapps") {
                    changePage = false;
                }
                break;
            }
            case DragEvent.ACTION_DROP: {
                // A drop on the top area also calls HomeCircle.removeRemover.
                if (view.getTag() == "HOME_TOP") {
                    HomeCircle.removeRemover();
                }
                // Any drop on either view cancels a pending page switch.
                changePage = false;
                break;


            }
            case DragEvent.ACTION_DRAG_ENDED: {
                // Cleanup is posted to the dragged view's message queue, so it runs after the
                // current drag event has finished dispatching rather than inside it.
                View localState = (View) dragEvent.getLocalState();
                if (localState != null) {
                    localState.post(new Runnable() {
                        @Override
                        public void run() {
                            HomeCircle.removeRemover();
                            if (view.getTag() == PAGE_CHANGE && view2.getTag() == "allapps") {
                                changePage = false;
                            }
                        }
                    });
                }
                break;
            }
            default: {
            }
        }
        return true;
    }


    /**
     * Listens for MainActivity.HOMETOP_MESSAGE local broadcasts. On each one it removes the
     * current internal top fragment, then opens the chooser so a new top can be picked.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
            if (currentFragmentTopWidget != null && isAdded()) {
                // commitAllowingStateLoss lets the removal proceed even after the fragment's state
                // was saved; the change can then be lost if that state is restored.
                getChildFragmentManager().beginTransaction()
                        .remove(currentFragmentTopWidget).commitAllowingStateLoss();
            }


            widgetChooseDialog();

        }
    };

    /**
     * Registration here pairs with unregistration in onDestroy, so the receiver stays active for
     * the fragment's whole life, including while it is off screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).
                registerReceiver(mMessageReceiver, new IntentFilter(MainActivity.HOMETOP_MESSAGE));

    }

    /**
     * Mirrors onCreate so the LocalBroadcastManager stops holding this receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Inflates the page and sizes its parts from the screen size, then tags the edge strip and the
     * top area and makes both drag targets. For example, with MainActivity.w = 1080 the strip is
     * 54 px wide and its coloured bar 10 px. With MainActivity.h = 2160 the circle container is
     * 1080 px tall at the bottom.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_pull, container, false);
        // The preferences and editor opened here are the ones every later read and write of the
        // top-widget keys goes through.
        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        editor = sharedPreferences.edit();
        mainlay = view.findViewById(R.id.mainlay);
        typeface = NewArcTheme.getFont(context);
        pageChangerLay = view.findViewById(R.id.pageChangerLay);
        colorLay = view.findViewById(R.id.colorView);
        pageChangerLay.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams pageChangerLayParam = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageChangerLayParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        pageChangerLay.setLayoutParams(pageChangerLayParam);
        RelativeLayout.LayoutParams pageChangerColorParam = new RelativeLayout.LayoutParams(MainActivity.w/100, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageChangerColorParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        colorLay.setLayoutParams(pageChangerColorParam);
        pageChangerLay.setTag(PAGE_CHANGE);
        pageChangerLay.setOnDragListener(this);

        displayMetrics = getResources().getDisplayMetrics();
        w = displayMetrics.widthPixels;
        h = displayMetrics.heightPixels;
        top_widgetlays = view.findViewById(R.id.top_widgetlays);
        longPressLay = view.findViewById(R.id.long_press_option);
        maincontent = view.findViewById(R.id.maincontent);
        circleContainer = view.findViewById(R.id.circle_container);
        // The circle container takes half the screen height; integer division rounds down, so 2161
        // gives 1080.
        RelativeLayout.LayoutParams circleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainActivity.h * 50 / 100);
        circleLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        circleLp.addRule(RelativeLayout.END_OF);
        circleContainer.setLayoutParams(circleLp);
        // The same LayoutParams instance goes to both top_widgetlays and longPressLay, so the
        // long-press layer covers exactly the top area. It starts hidden.
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored between the parent's top and the circle container, so the top area fills
        // whatever height the circle container leaves.
        topLp.addRule(RelativeLayout.ABOVE, circleContainer.getId());
        topLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top_widgetlays.setLayoutParams(topLp);
        top_widgetlays.setGravity(Gravity.TOP);
        longPressLay.setLayoutParams(topLp);
        longPressLay.setGravity(Gravity.TOP);
        longPressLay.setVisibility(View.GONE);
        // This tag is what onDrag's drop case matches.
        top_widgetlays.setTag("HOME_TOP");
        top_widgetlays.setOnDragListener(this);
        return view;
    }

    /**
     * On a fresh creation it adds HomeCircle and fills the top area from the stored choice. On a
     * recreation with saved state it only rebuilds the top area, because the child fragment
     * manager restores HomeCircle itself. The long-press listener is attached in both cases.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.circle_container, new HomeCircle(), "homecircle");
            ft.commitAllowingStateLoss();

            // Decision table on the stored top choice. Empty or "hometop" shows an internal
            // fragment after removing any old "topwidgetpager" one, "no_top" leaves the area
            // empty, and anything else is read as an app widget id.
            if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("")) {

                final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                if (currentFragmentTopWidget != null) {
                    getChildFragmentManager().beginTransaction()
                            .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                }
                showWhichArcTop();


            } else if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("hometop")) {
                final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                if (currentFragmentTopWidget != null) {
                    getChildFragmentManager().beginTransaction()
                            .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                }
                showWhichArcTop();

            } else if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("no_top")) {
                // No top widget
            } else {
                //Means a widget should go here
                int idOfWidget;
                // A value that is not an integer, for example "abc", throws in parseInt. The catch
                // then falls back to an internal top fragment, so the area is not left empty.
                String widget_id = sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "");
                try {
                    idOfWidget = Integer.parseInt(widget_id);
                    // The widget is drawn with the id stored by createWidget or createWidget2.
                    settingWidgetViews(idOfWidget,MainActivity.w/2);
                } catch (Exception e) {
                    final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                    if (currentFragmentTopWidget != null) {
                        getChildFragmentManager().beginTransaction()
                                .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                    }
                    showWhichArcTop();
                }

            }
        }


        // Setting a click listener makes the area clickable, so it takes taps itself even though
        // the handler does nothing.
        top_widgetlays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A long press vibrates and opens the chooser. Returning true consumes the press, so no
        // click follows it.
        top_widgetlays.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               ArcVibrate.vibrate(getActivity());
                widgetChooseDialog();
                return true;

            }
        });


        // Same table as the fresh-creation path, with two differences in the numeric case: the
        // area is cleared first, and a failed parse is only logged instead of falling back.
        if (savedInstanceState != null) {
            if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("")) {
                final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                if (currentFragmentTopWidget != null) {
                    getChildFragmentManager().beginTransaction()
                            .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                }

                showWhichArcTop();
            }  else if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("hometop")) {
                final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                if (currentFragmentTopWidget != null) {
                    getChildFragmentManager().beginTransaction()
                            .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                }
                showWhichArcTop();

            } else if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("no_top")) {
                // No top widget
            } else {
                int idOfWidget;
                String widget_id = sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "");
                try {
                    top_widgetlays.removeAllViews();
                    idOfWidget = Integer.parseInt(widget_id);
                    settingWidgetViews(idOfWidget,MainActivity.w/2);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }

            }
        }

    }




    /**
     * Allocates a fresh widget id and opens the system widget picker with it. The result comes
     * back as REQUEST_PICK_APPWIDGET and continues in configureWidget.
     */
    void selectWidget() {
        int appWidgetId = MyApplication.mAppWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The picker receives empty custom-info and custom-extras lists, so it offers no extra
        // entries beyond the installed providers.
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Routes results: pick and bind-screen results go to configureWidget, which may open the
     * provider's own setup screen, and configure results go to createWidget. Any exception along
     * the way shows a "Widget Unavailable" toast. A cancelled result frees the id that was handed
     * out.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            try {

                if (requestCode == REQUEST_PICK_APPWIDGET) {
                    configureWidget(data);
                    return;
                } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                    createWidget(data);
                    return;
                } else if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {
                    configureWidget(data);
                    return;
                }
            } catch (final Exception ex) {
                Toastest.Companion.makeToast(getActivity(), "Widget Unavailable", Toast.LENGTH_SHORT).show();

            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Backing out of the bind screen may give no data; the id sent to it is freed then.
            int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                    : requestCode == WIDGET_SELECTOR_REQUEST_CODE ? pendingWidgetId : -1;
            // -1 means no id is known. For example, a cancel with null data and request code 2021
            // frees pendingWidgetId, while a cancel with null data and any other code frees
            // nothing.
            if (appWidgetId != -1) {
                MyApplication.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }



    /**
     * If the chosen provider declares a configuration activity, that activity is launched with the
     * same id, and the configure result later reaches createWidget through onActivityResult.
     * Otherwise the widget is created at once. Only ActivityNotFoundException is handled here: the
     * id is freed and a toast shown. Other exceptions reach onActivityResult's catch.
     */
    private void configureWidget(Intent data) {
        try {
            Bundle extras = data.getExtras();
            int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // getAppWidgetInfo returns null for an id with no bound provider. The exception from
            // reading configure then ends in onActivityResult's toast.
            AppWidgetProviderInfo appWidget = MyApplication.mAppWidgetManager.getAppWidgetInfo(appWidgetId);
            if (appWidget.configure != null) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidget.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
            } else {
                createWidget(data);
            }
        } catch (ActivityNotFoundException ex) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                MyApplication.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            }
            Toastest.Companion.makeToast(getActivity(), "Widget Unavailable", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the two custom-list extras the picker intent accepts, both as empty lists.
     */
    void addEmptyData(Intent pickIntent) {
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList<Bundle> customExtras = new ArrayList<>();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }





    /**
     * Compares the display's full physical size with the size available to the app. Any positive
     * difference in width or height means system bars take up screen space, and that is reported
     * as soft keys. For example, a real height of 2340 against a usable 2214 gives 126 > 0, so the
     * result is true.
     */
    public boolean hasSoftKeys(WindowManager windowManager) {
        Display d = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Clears the top area, frees the previously stored widget id, stores the new id as the top
     * choice, and draws it. The id is read from the result Intent's extras.
     */
    public void createWidget(Intent data) {
        top_widgetlays.removeAllViews();
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // This must run before the put below. releaseOldWidget reads the old id from the same
        // preference, so swapping the order would compare the new id with itself and leave the old
        // one allocated.
        releaseOldWidget(sharedPreferences, appWidgetId);
        String idOfWidget = String.valueOf(appWidgetId);
        editor.putString(MainActivity.HOME_TOP_WIDGET, idOfWidget);
        // commit writes synchronously, so the stored choice is on disk before the widget is drawn.
        editor.commit();
        settingWidgetViews(appWidgetId,MainActivity.w/2);

    }

    /**
     * Same steps as createWidget, but with the id passed in directly. showDialog calls it after a
     * direct bind succeeds.
     */
    public void createWidget2(int appWidgetId) {
        top_widgetlays.removeAllViews();
        releaseOldWidget(sharedPreferences, appWidgetId);

        String idOfWidget = String.valueOf(appWidgetId);
        editor.putString(MainActivity.HOME_TOP_WIDGET, idOfWidget);
        editor.commit();
        settingWidgetViews(appWidgetId,MainActivity.w/2);

    }

    /** Frees the id of the hosted widget that a newly chosen one replaces. */
    public static void releaseOldWidget(SharedPreferences sharedPreferences, int newId) {
        try {
            // A non-numeric stored value such as "", "hometop" or "no_top" throws
            // NumberFormatException, and nothing is freed. An equal id is kept, so storing the
            // same widget again does not delete it.
            int oldId = Integer.parseInt(sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, ""));
            if (oldId != newId) {
                MyApplication.mAppWidgetHost.deleteAppWidgetId(oldId);
            }
        } catch (NumberFormatException notHosted) {
        }
    }

    /**
     * Lists every installed widget provider in the chooser dialog.
     */
    void loadAllWidgets() {
        showDialog(MyApplication.mAppWidgetManager.getInstalledProviders());
    }

    /**
     * Builds a scrollable dialog with one row per provider, showing its icon and label. Tapping a
     * row binds a freshly allocated id to that provider.
     */
    void showDialog(List<AppWidgetProviderInfo> widgetInfos) {
        final Dialog dialog = new Dialog(context);
        final ScrollView scrollView = new ScrollView(context);
        final LinearLayout scrollLay = new LinearLayout(context);
        scrollView.addView(scrollLay);
        scrollLay.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(scrollView);

        // This is the same list object the caller passed, so the sort and reverse below reorder
        // the caller's list too.
        List<AppWidgetProviderInfo> customWidgetInfoList = widgetInfos;

        try {
            // The comparator orders labels descending and ignores case, and the reverse below
            // turns that into ascending. For example, "Clock", "alarm", "Battery" sort to Clock,
            // Battery, alarm and reverse to alarm, Battery, Clock. If the sort throws, the
            // exception is ignored and the original order is just reversed.
            Collections.sort(customWidgetInfoList, new Comparator<AppWidgetProviderInfo>() {
                @Override
                public int compare(AppWidgetProviderInfo o1, AppWidgetProviderInfo o2) {
                    return o2.loadLabel(context.getPackageManager()).compareToIgnoreCase(o1.loadLabel(context.getPackageManager()));
                }
            });
        } catch (Exception ignored) {
        }

        Collections.reverse(customWidgetInfoList);

        for (int i = 0; i < customWidgetInfoList.size(); i++) {
            final LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearLayoutParam);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);


            String appname = customWidgetInfoList.get(i).loadLabel(context.getPackageManager());
            // Icons are loaded at medium density.
            Drawable appicon = customWidgetInfoList.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM);

            final TextView appnameText = new TextView(context);
            LinearLayout.LayoutParams app_name_para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Sizes come from this fragment's w. At w = 1080 the label margin is 54 px, each icon
            // 108 × 108 px and the icon margins 21 px.
            app_name_para.setMargins(w * 5 / 100, 0, 0, 0);
            appnameText.setText(appname);
            appnameText.setTextColor(Color.WHITE);
            appnameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            appnameText.setTypeface(typeface);

            ImageView iconView = new ImageView(context);
            LinearLayout.LayoutParams app_iconPara = new LinearLayout.LayoutParams(w * 10 / 100, w * 10 / 100);
            app_iconPara.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, 2 * w / 100);
            iconView.setLayoutParams(app_iconPara);
            iconView.setImageDrawable(appicon);


            linearLayout.addView(iconView);
            linearLayout.addView(appnameText);
            scrollLay.addView(linearLayout);
            scrollLay.setGravity(Gravity.CENTER_VERTICAL);

            // Copied to a final local so the click listener can capture this row's index.
            final int finalI = i;

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap allocates a new id. If the app may bind it directly, the widget is
                    // stored and drawn and the dialog closed. Otherwise the system bind screen is
                    // opened, and the id is remembered so a cancel can free it. The bind result
                    // then continues as WIDGET_SELECTOR_REQUEST_CODE, and the dialog stays open in
                    // that case.
                    AppWidgetProviderInfo mAppWidgetProviderInfo = customWidgetInfoList.get(finalI);

                    int mAppWidgetId = MyApplication.mAppWidgetHost.allocateAppWidgetId();
                    boolean isAllowedToBind = MyApplication.mAppWidgetManager.bindAppWidgetIdIfAllowed(mAppWidgetId,
                            mAppWidgetProviderInfo.provider);
                    if (!isAllowedToBind) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,  mAppWidgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, mAppWidgetProviderInfo.provider);
                        pendingWidgetId = mAppWidgetId;
                        startActivityForResult(intent, WIDGET_SELECTOR_REQUEST_CODE);
                    }else{
                        createWidget2(mAppWidgetId);
                        dialog.dismiss();
                    }

                }
            });

        }


        // The list background is a bottom-to-top gradient: three equal dark stops, then two stops
        // from the theme's bold colour.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"),
                        Color.parseColor("#99000000"), Constants.getBoldColor(context, 100),
                        Constants.getBoldColor(context, 150)});
        gd.setCornerRadius(0f);
        scrollView.setBackground(gd);

        // The dialog is shown only while the activity is alive, since showing a dialog on a
        // finishing activity can fail.
        if (getActivity()!=null&&!getActivity().isFinishing()) {
            dialog.show();
        }

        // The window is sized to 90% of the fragment's screen width, for example 972 px when w is
        // 1080.
        if (dialog.getWindow()!=null) {
            dialog.getWindow().setLayout(w * 90 / 100, WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }


    //SetupWidgets
    void settingWidgetViews(int id_widget,int w_m) {
        //Check if fragment exist first and close it
        final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
        // The hosted widget and an internal top fragment never share the area: any
        // "topwidgetpager" fragment is removed before the widget view is built.
        if (currentFragmentTopWidget != null && isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .remove(currentFragmentTopWidget).commit();
        }

        // Builds a wrapper holding a full-size LinearLayout with hostView above it, then adds the
        // wrapper to the top area. The default layout is MATCH_PARENT and centred. Stored size and
        // position preferences then replace it.
        relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setGravity(Gravity.CENTER);
        AppWidgetProviderInfo appWidgetInfo = MyApplication.mAppWidgetManager.getAppWidgetInfo(id_widget);
        // The widget view is created from the shared host using the application context, together
        // with the provider info for this id.
        hostView = (WidgetView) MyApplication.mAppWidgetHost.createView(Objects.requireNonNull(getActivity()).getApplicationContext(), id_widget, appWidgetInfo);
        hostView.setAppWidget(id_widget, appWidgetInfo);
        RelativeLayout.LayoutParams readsDpLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // For example, MainActivity.h = 2160 gives a 108 px top margin, and MainActivity.w = 1080
        // gives 21 px of padding above and below.
        readsDpLp.setMargins(0, MainActivity.h*5/100, 0, 0);
        relativeLayout.setLayoutParams(readsDpLp);
        relativeLayout.setPadding(0,MainActivity.w*2/100,0,MainActivity.w*2/100);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Added before hostView, so it sits beneath the widget. Long presses on the area the
        // widget itself does not take land on it and open the same resize or delete dialog.
        relativeLayout.addView(linearLayout);
        relativeLayout.addView(hostView);
        top_widgetlays.addView(relativeLayout);


        RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        hostView.setLayoutParams(params);

        if (hostView != null) {
            // A long press on the widget vibrates and opens the resize or delete dialog. It
            // returns false when there is no widget view, so the press is not consumed.
            hostView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArcVibrate.vibrate(getActivity());
                    if (hostView != null) {
                        resizeOrDelete();
                        return true;
                    }
                    return false;

                }
            });
        }


        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                 ArcVibrate.vibrate(getActivity());
                resizeOrDelete();
                return true;
            }
        });


        // A long press that reaches the wrapper itself opens the settings screen with a slide
        // animation instead of the widget dialog.
        relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArcVibrate.vibrate(getActivity());
                Intent settingsIntent = new Intent(getActivity(), MainSettingsActivity.class);
                startActivity(settingsIntent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                return true;
            }
        });


        // A stored WIDTH turns on a fixed size, and a stored POS_X also turns on a fixed position.
        // For example, WIDTH "900", HEIGHT "400" and empty POS_X give a centred 900 × 400 widget.
        // Adding POS_X "30" and POS_Y "50" drops the centring rule and puts the widget's top-left
        // at (30, 50). A parse failure, such as an empty HEIGHT while WIDTH is set, is logged, and
        // the layout set before the failure stays.
        try {
            String size = sharedPreferences.getString(WIDTH, "");
            String sizeH = sharedPreferences.getString(HEIGHT, "");
            if (!size.equalsIgnoreCase("")) {
                int readSize = Integer.parseInt(size);
                int readSizeH = Integer.parseInt(sizeH);
                RelativeLayout.LayoutParams readsDpLp2 = new RelativeLayout.LayoutParams(
                        readSize, readSizeH);
                readsDpLp2.addRule(RelativeLayout.CENTER_IN_PARENT);

                hostView.setLayoutParams(readsDpLp2);


                String x = sharedPreferences.getString(POS_X, "");
                String y = sharedPreferences.getString(POS_Y, "");
                if (!x.equalsIgnoreCase("")) {
                    int read_x = Integer.parseInt(x);
                    int read_y = Integer.parseInt(y);
                    RelativeLayout.LayoutParams readsDpLp3 = new RelativeLayout.LayoutParams(
                            readSize, readSizeH);
                    hostView.setLayoutParams(readsDpLp3);
                    hostView.setX(read_x);
                    hostView.setY(read_y);

                }

            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }

    }

    /**
     * Dialog with two rows. "Resize and reposition" opens resizeReposDialog. "Remove" frees the
     * widget's id, empties the area, clears the stored geometry, marks the top as "no_top" and
     * reopens the chooser.
     */
    void resizeOrDelete() {

        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.setContentView(R.layout.sys_arc_widget_dialog);
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
        LinearLayout arc_lay = dialog.findViewById(R.id.arc_lay);
        LinearLayout sys_layout = dialog.findViewById(R.id.sys_lay);
        ImageView arc_widget_image = dialog.findViewById(R.id.arc_widget_image);
        ImageView sys_widget_image = dialog.findViewById(R.id.sys_widget_image);
        TextView arc_widget_text = dialog.findViewById(R.id.arc_widget_text);
        TextView widget_icon_text = dialog.findViewById(R.id.sys_widget_text);

        // Both rows use the same layout as the chooser dialog, with a resize icon and a trash
        // icon.
        IconDrawable sysIcon = new IconDrawable(getActivity(), IoniconsIcons.ion_arrow_resize).color(Color.parseColor("#fbfbfb"));
        IconDrawable sysIcon2 = new IconDrawable(getActivity(), IoniconsIcons.ion_ios_trash).color(Color.parseColor("#fbfbfb"));

        LinearLayout.LayoutParams widget_image_param = new LinearLayout.LayoutParams(
                MainActivity.w * 8 / 100,  MainActivity.w * 8 / 100);
        widget_image_param.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100, MainActivity.w * 1 / 100);
        LinearLayout.LayoutParams widget_image_param2 = new LinearLayout.LayoutParams(
                MainActivity.w * 7 / 100,  MainActivity.w * 7 / 100);
        widget_image_param2.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100, MainActivity.w * 1 / 100);

        arc_widget_image.setLayoutParams(widget_image_param);
        sys_widget_image.setLayoutParams(widget_image_param2);
        arc_widget_image.setImageDrawable(sysIcon);
        sys_widget_image.setImageDrawable(sysIcon2);
        arc_widget_text.setText(getString(R.string.resize_and_resposition));
        widget_icon_text.setText(getString(R.string.remove_widget));
        arc_widget_text.setTypeface(NewArcTheme.getFont(getActivity()));
        widget_icon_text.setTypeface(NewArcTheme.getFont(getActivity()));
        arc_lay.setGravity(Gravity.CENTER_VERTICAL);
        sys_layout.setGravity(Gravity.CENTER_VERTICAL);
        arc_lay.setPadding(MainActivity.w*4/100,MainActivity.w*2/100,MainActivity.w*4/100,MainActivity.w*2/100);
        sys_layout.setPadding(MainActivity.w*4/100,MainActivity.w*2/100,MainActivity.w*4/100,MainActivity.w*2/100);
        // Row backgrounds use the theme's primary colour at alpha 90 of 255.
        int colorCom = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 90);
        arc_lay.setBackgroundColor(colorCom);
        sys_layout.setBackgroundColor(colorCom);

        arc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resizeReposDialog();
                dialog.dismiss();
            }
        });

        sys_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toastest.Companion.makeToast(getActivity(), "Widget Deleted", Toast.LENGTH_SHORT).show();
                // The id comes from the current hostView, so the widget being shown is the one
                // removed.
                MyApplication.mAppWidgetHost.deleteAppWidgetId(hostView.getAppWidgetId());
                // The widget id is released and the views removed; the stored size and position keys are blanked so a
                // newly chosen widget starts centred at its default size.
                top_widgetlays.removeAllViews();
                editor.putString(POS_X, "");
                editor.putString(POS_Y, "");
                editor.putString(WIDTH, "");
                editor.putString(HEIGHT, "");
                editor.commit();
                // Once the value is "no_top", a later releaseOldWidget finds no number, so this id
                // is not freed a second time.
                editor.putString(MainActivity.HOME_TOP_WIDGET, "no_top");
                editor.commit();
                dialog.dismiss();
                // The chooser opens straight away so a replacement can be picked.
                widgetChooseDialog();

            }
        });

        dialog.show();

    }

    /**
     * Bottom-anchored dialog with no dim, with seek bars for width and height and arrow buttons
     * for position. The wrapper and widget are tinted while it is open. The seek bars change
     * hostView's layout at once. On dismiss, the laid-out size and position are saved to
     * preferences and the tints removed.
     */
    void resizeReposDialog() {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.Theme_HomeScreenBlack);
            Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            relativeLayout.setBackgroundColor(Color.parseColor("#80fbfbfb"));
            hostView.setBackgroundColor(Color.parseColor("#80000000"));
            dialog.setContentView(R.layout.resize_repos_dialog);
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final SeekBar seekBar = dialog.findViewById(R.id.seekBar);
            final SeekBar seekBarH = dialog.findViewById(R.id.seekBar2);
            // Limits follow the screen width. At MainActivity.w = 1080 the width can reach 1026 px
            // and the height 486 px.
            seekBar.setMax(MainActivity.w * 95 / 100);
            seekBarH.setMax(MainActivity.w * 45 / 100);

            LinearLayout.LayoutParams seek_bar_p = new LinearLayout.LayoutParams(MainActivity.w * 90 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams seek_bar_p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            seek_bar_p.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            seek_bar_p2.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            seekBar.setLayoutParams(seek_bar_p);
            seekBarH.setLayoutParams(seek_bar_p2);

            ImageView upImage = dialog.findViewById(R.id.upImage);
            ImageView downImage = dialog.findViewById(R.id.downImage);
            ImageView leftImage = dialog.findViewById(R.id.leftImage);
            ImageView rightImage = dialog.findViewById(R.id.rightImage);
            LinearLayout linearLayout = dialog.findViewById(R.id.mainLay);
            TextView widthText = dialog.findViewById(R.id.widthText);
            TextView heightText = dialog.findViewById(R.id.heightText);
            TextView postionText = dialog.findViewById(R.id.postionText);

            widthText.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
            heightText.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);
            postionText.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);

            widthText.setTypeface(NewArcTheme.getFont(getActivity()));
            heightText.setTypeface(NewArcTheme.getFont(getActivity()));
            postionText.setTypeface(NewArcTheme.getFont(getActivity()));

            seekBar.getProgressDrawable().setColorFilter(
                    Color.parseColor(getColors.getSecondaryColor(getActivity())), android.graphics.PorterDuff.Mode.MULTIPLY);
            seekBar.getThumb().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), android.graphics.PorterDuff.Mode.SRC_ATOP);
            seekBarH.getProgressDrawable().setColorFilter(
                    Color.parseColor(getColors.getSecondaryColor(getActivity())), android.graphics.PorterDuff.Mode.MULTIPLY);
            seekBarH.getThumb().setColorFilter(Color.parseColor(getColors.getSecondaryColor(getActivity())), android.graphics.PorterDuff.Mode.SRC_ATOP);

            // Starting values come from preferences when WIDTH is stored. Otherwise the defaults
            // are 90% × 45% of the screen width, for example 972 × 486 at w = 1080, with offset
            // (0,0), meaning centred.
            try {
                String size = sharedPreferences.getString(WIDTH, "");
                String sizeH = sharedPreferences.getString(HEIGHT, "");
                if (!size.equalsIgnoreCase("")) {
                    int readSize = Integer.parseInt(size);
                    int readSizeH = Integer.parseInt(sizeH);
                    widthSize = readSize;
                    heighSize = readSizeH;
                    String x = sharedPreferences.getString(POS_X, "");
                    String y = sharedPreferences.getString(POS_Y, "");
                    if (!x.equalsIgnoreCase("")) {
                        int read_x = Integer.parseInt(x);
                        int read_y = Integer.parseInt(y);
                        hostx = read_x;
                        hosty = read_y;
                    } else {
                        hostx = 0;
                        hosty = 0;
                    }

                } else {
                    widthSize = MainActivity.w * 90 / 100;
                    heighSize = MainActivity.w * 45 / 100;
                    hostx = 0;
                    hosty = 0;
                }

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }


            // Each arrow button is 15% of the screen width square, 162 px at w = 1080.
            LinearLayout.LayoutParams bParam1up = new LinearLayout.LayoutParams(
                    MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
            LinearLayout.LayoutParams bParam2down = new LinearLayout.LayoutParams(
                    MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
            LinearLayout.LayoutParams bParam3left = new LinearLayout.LayoutParams(
                    MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
            LinearLayout.LayoutParams bParam4right = new LinearLayout.LayoutParams(
                    MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);

            upImage.setLayoutParams(bParam1up);
            downImage.setLayoutParams(bParam2down);
            leftImage.setLayoutParams(bParam3left);
            rightImage.setLayoutParams(bParam4right);


            bParam1up.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
            bParam2down.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
            bParam3left.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
            bParam4right.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);

            IconDrawable sysIcon = new IconDrawable(getActivity(), IoniconsIcons.ion_android_arrow_dropup).color(Color.parseColor("#fbfbfb"));
            IconDrawable sysIcon2 = new IconDrawable(getActivity(), IoniconsIcons.ion_android_arrow_dropdown).color(Color.parseColor("#fbfbfb"));
            IconDrawable sysIcon3 = new IconDrawable(getActivity(), IoniconsIcons.ion_android_arrow_dropleft).color(Color.parseColor("#fbfbfb"));
            IconDrawable sysIcon4 = new IconDrawable(getActivity(), IoniconsIcons.ion_android_arrow_dropright).color(Color.parseColor("#fbfbfb"));

            upImage.setImageDrawable(sysIcon);
            downImage.setImageDrawable(sysIcon2);
            leftImage.setImageDrawable(sysIcon3);
            rightImage.setImageDrawable(sysIcon4);

            // The progress is set before the listeners are attached, so these two calls do not
            // re-lay out the widget.
            seekBar.setProgress(widthSize);
            seekBarH.setProgress(heighSize);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (hostView != null) {
                        widthSize = i;
                        RelativeLayout.LayoutParams widthParam = new RelativeLayout.LayoutParams(
                                widthSize, heighSize);
                        if (hostx == 0 && hosty == 0) {
                            widthParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        } else {
                            hostView.setX(hostx);
                            hostView.setY(hosty);

                        }

                        hostView.setLayoutParams(widthParam);

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            seekBarH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (hostView != null) {
                        heighSize = i;

                        RelativeLayout.LayoutParams widthParam = new RelativeLayout.LayoutParams(
                                widthSize, heighSize);


                        if (hostx == 0 && hosty == 0) {
                            widthParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        } else {
                            hostView.setX(hostx);
                            hostView.setY(hosty);
                        }

                        hostView.setLayoutParams(widthParam);

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            upImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acting only on ACTION_DOWN moves the widget once per touch, by 1% of the
                    // screen width (10 px at w = 1080). Holding the button does not repeat the
                    // move. The new y is truncated to an int and kept as the working offset.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hostView.setY(hostView.getY() - MainActivity.w / 100);
                        hosty = (int) hostView.getY();
                        return true;
                    } else {
                        return false;
                    }
                }
            });


            downImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moves down by the same 1% step, and the working y follows.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hostView.setY(hostView.getY() + MainActivity.w / 100);
                        hosty = (int) hostView.getY();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            leftImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moves left by the 1% step. Truncating to int keeps hostx in whole pixels.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hostView.setX(hostView.getX() - MainActivity.w / 100);
                        hostx = (int) hostView.getX();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            rightImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Moves right by the 1% step, and the working x follows.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hostView.setX(hostView.getX() + MainActivity.w / 100);
                        hostx = (int) hostView.getX();
                        return true;
                    } else {
                        return false;
                    }
                }
            });


            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    int widthOfWidget=hostView.getWidth();
                    int heightOfWidget=hostView.getHeight();
                    editor.putString(WIDTH, String.valueOf(widthOfWidget));
                    editor.putString(HEIGHT, String.valueOf(heightOfWidget));
                    editor.commit();

                    relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    hostView.setBackgroundColor(Color.parseColor("#00000000"));

                    editor.putString(POS_X, String.valueOf((int) hostView.getX()));
                    editor.putString(POS_Y, String.valueOf((int) hostView.getY()));
                    editor.commit();
                }
            });

            dialog.show();
        }

    }

    /**
     * Empties the top area and adds one internal top fragment under the tag "topwidgetpager",
     * chosen by MainActivity.WHICH_ARC_WIDGET. An empty value and WIDGET_ARC_MAIN both give
     * HomeTop. A value matching none of the branches adds nothing. Callers remove any existing
     * tagged fragment first, so only one stays attached.
     */
    void showWhichArcTop() {
        top_widgetlays.removeAllViews();

        if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase("")) {
            //HOME TOP WIDGET
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.top_widgetlays, new HomeTop(), "topwidgetpager");
            ft.commitAllowingStateLoss();
        } else {
            if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_ARC_MAIN)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new HomeTop(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            } else if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_ARC_ANALOG_CLOCK)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new ArcAnalogClock(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            } else if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_ARC_DIGITAL_CLOCk)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new ArcDigitalClock(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            } else if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_ARC_CALENDAR)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new ArcCalendarWidget(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            } else if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_ARC_PERFORMANCE)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new ArcPerformanceCentreMini(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            } else if (sharedPreferences.getString(MainActivity.WHICH_ARC_WIDGET, "").equalsIgnoreCase(MainActivity.WIDGET_WEATHER)) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.top_widgetlays, new WeatherWidget(), "topwidgetpager");
                ft.commitAllowingStateLoss();
            }

        }

    }

    /**
     * Handles a pending chooser request, starts the widget host listening so hosted widgets
     * receive updates, then handles the one-shot top refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chooseWidgetSHow) {
            chooseWidgetSHow = false;
            widgetChooseDialog();
        }
        MyApplication.mAppWidgetHost.startListening();
        if (checkTop){
            checkTop=false;
            if (!MainActivity.appInBackground) {

                // Only an internal top (empty or "hometop") is rebuilt here; a hosted widget or
                // "no_top" is left as it is.
                if (sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("hometop") ||
                    sharedPreferences.getString(MainActivity.HOME_TOP_WIDGET, "").equalsIgnoreCase("")) {
                    final Fragment currentFragmentTopWidget = getChildFragmentManager().findFragmentByTag("topwidgetpager");
                    if (currentFragmentTopWidget != null) {
                        getChildFragmentManager().beginTransaction()
                                .remove(currentFragmentTopWidget).commitAllowingStateLoss();
                    }
                    showWhichArcTop();
                }
            }
        }

    }


    /**
     * Dialog with two rows. One opens the ChooseTopWidget activity for the launcher's own top
     * widgets; the other lists the system's installed widget providers through loadAllWidgets. The
     * dialog uses the same layout and colours as resizeOrDelete.
     */
    void widgetChooseDialog() {
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.setContentView(R.layout.sys_arc_widget_dialog);
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);
        LinearLayout arc_lay = dialog.findViewById(R.id.arc_lay);
        LinearLayout sys_layout = dialog.findViewById(R.id.sys_lay);
        ImageView arc_widget_image = dialog.findViewById(R.id.arc_widget_image);
        ImageView sys_widget_image = dialog.findViewById(R.id.sys_widget_image);
        TextView arc_widget_text = dialog.findViewById(R.id.arc_widget_text);
        TextView widget_icon_text = dialog.findViewById(R.id.sys_widget_text);


        // The first row gets a drawable resource as its icon and the second a grid icon font
        // glyph.
        Drawable just_new_pro_widgets_ic = ResourcesCompat.getDrawable(
                getResources(), R.drawable.settings_arc_pro, null);
        IconDrawable sysIcon = new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_grid).color(Color.parseColor("#fbfbfb"));

        LinearLayout.LayoutParams widget_image_param = new LinearLayout.LayoutParams(
                MainActivity.w * 8 / 100,  MainActivity.w * 8 / 100);
        widget_image_param.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100, MainActivity.w * 1 / 100);
        LinearLayout.LayoutParams widget_image_param2 = new LinearLayout.LayoutParams(
                MainActivity.w * 7 / 100,  MainActivity.w * 7 / 100);
        widget_image_param2.setMargins(MainActivity.w * 1 / 100, MainActivity.w * 1 / 100, MainActivity.w * 3 / 100, MainActivity.w * 1 / 100);

        arc_widget_image.setLayoutParams(widget_image_param);
        sys_widget_image.setLayoutParams(widget_image_param2);
        arc_widget_image.setImageDrawable(just_new_pro_widgets_ic);
        sys_widget_image.setImageDrawable(sysIcon);
        arc_widget_text.setTypeface(NewArcTheme.getFont(getActivity()));
        widget_icon_text.setTypeface(NewArcTheme.getFont(getActivity()));
        sys_layout.setGravity(Gravity.CENTER_VERTICAL);
        arc_lay.setGravity(Gravity.CENTER_VERTICAL);
        sys_layout.setPadding(MainActivity.w*4/100,MainActivity.w*2/100,MainActivity.w*4/100,MainActivity.w*2/100);
        arc_lay.setPadding(MainActivity.w*4/100,MainActivity.w*2/100,MainActivity.w*4/100,MainActivity.w*2/100);
        int colorCom = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 90);
        arc_lay.setBackgroundColor(colorCom);
        sys_layout.setBackgroundColor(colorCom);


        sys_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The provider list opens first, then this dialog closes.
                loadAllWidgets();
                dialog.dismiss();
            }
        });

        arc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ArcWidget
                startActivity(new Intent(getActivity(), ChooseTopWidget.class));

                // The chooser closes once the activity is started. The choice made there returns
                // through other code, such as the HOMETOP_MESSAGE broadcast or the checkTop flag.
                dialog.dismiss();
            }
        });

        dialog.show();
    }



}
