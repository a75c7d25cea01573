/*
 * Fragment page that places app widgets anywhere on a home area and keeps their layout in a saved
 * string list under homeName. Each entry starts as TAG_WIDGET//id and gains //LOC_X_ and //LOC_Y_
 * or //SIZE_X_ and //SIZE_Y_ tokens each time the widget is dragged or resized. loadHome clears
 * the area, and addWidgetToHome rebuilds every widget from these strings, with later tokens
 * winning. The add button opens a picker dialog that binds a new widget id either directly or
 * through the system bind screen and onActivityResult. A long press puts one widget at a time into
 * edit mode, which is tracked through static fields in Constants.
 */
package valrodex.arc.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MyApplication;
import valrodex.arc.R;
import valrodex.arc.Themes.MyTheme;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WidgetPage extends Fragment {

    Context context;
    /**
     * Set in onCreateView and returned by getInstance, so it is null until the first view is built
     * and then refers to the latest page.
     */
    private static WidgetPage instance;
    /**
     * Static, so other code can reach the add button without a page instance; it is replaced each
     * time onCreateView runs.
     */
    public static ImageView add_image;
    /**
     * Screen pixel sizes cached in onCreateView and used by every percentage-based size below; for
     * example, 10% of a 1080-pixel width is 108 pixels.
     */
    int screenWidth;
    int screenHeight;
    ArrayHelper arrayHelper;
    String iconPackName = "";
    /**
     * Key of the saved list in ArrayHelper; every read and save in this class uses it.
     */
    public static final String homeName = "home_one";
    /**
     * In-memory copy of the saved list. loadHome and loadAllWidgets refresh it, and the drag,
     * resize and remove handlers edit it by index and save it back.
     */
    ArrayList<String> homeListArray = new ArrayList<>();
    Typeface typeface;
    RelativeLayout home_widget_lay;
    TextView add_desc;
    Handler handler;
    /**
     * Offset between the resize handle's position and the finger's raw screen position, set on
     * touch down so that during moves the handle follows the finger by the same distance.
     */
    float dXResize = 0.0f;
    float dYResize = 0.0f;
    public WidgetPage() {
        // Required empty public constructor
    }

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every view, dialog and helper in this fragment is built from this context.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_page, container, false);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        instance = this;
        add_image = view.findViewById(R.id.add_image);
        arrayHelper = new ArrayHelper(context);
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        iconPackName = MainActivity.getSelectedIconPack(context);
        add_desc = view.findViewById(R.id.add_desc);
        home_widget_lay = view.findViewById(R.id.home_widget_lay);
        handler = new Handler();
        // This pending runnable is removed when a widget's edit overlay is touched down in
        // resizerShow.
        handler.postDelayed(runnable, 5000);
        // Tapping empty space on the home area ends edit mode.
        home_widget_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeResizerVIew();
            }
        });
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadAllWidgets();
            }
        });
        // Builds the saved widgets, then sizes and themes the add button; widgetLoad repeats the
        // same two steps.
        loadHome();
        applyChanges();
        add_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAllWidgets();
            }
        });
        return view;
    }
    /**
     * Request code for the system bind screen started from showDialog; onActivityResult handles
     * only results that carry it.
     */
    int WIDGET_SELECTOR_REQUEST_CODE=2019;
    private int pendingWidgetId = -1;

    public static WidgetPage getInstance() {
        return instance;
    }

    /**
     * Public refresh that rebuilds the widgets from storage and reapplies the add button's size
     * and icon.
     */
    public void widgetLoad() {
        loadHome();
        applyChanges();
    }

    /**
     * Static, so it can run without a page instance. It acts only while a widget is in edit mode
     * and undoes what resizerShow stored in Constants: it clears the flag, restores the container's
     * themed background, and removes the resize handle (REMOVEVIEW) and the overlay
     * (REMOVEVIEW2). A second call does nothing because the flag is cleared first.
     */
    public static void removeResizerVIew() {
        if (Constants.WIDGET_LONG_CLICK) {
            Constants.WIDGET_LONG_CLICK = false;
            Constants.WIDGET_LONG_CLICK_LAY.setBackground(MyTheme.getWigetBack(Constants.WIDGET_LONG_CLICK_LAY.getContext()));
            Constants.WIDGET_LONG_CLICK_LAY.removeView(Constants.REMOVEVIEW);
            Constants.WIDGET_LONG_CLICK_LAY.removeView(Constants.REMOVEVIEW2);
        }
    }

    void applyChanges() {
        // Places the add button at the bottom centre as a square 10% of the screen width, with 2%
        // padding; at 1080 pixels that is 108 pixels with 21 pixels of padding after integer
        // division.
        RelativeLayout.LayoutParams addIParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        addIParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addIParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        add_image.setLayoutParams(addIParams);
        add_image.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100,
                screenWidth * 2 / 100, screenWidth * 2 / 100);
        // An empty theme name selects a light-coloured FontAwesome plus icon; any other theme
        // supplies its own add-button drawable.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            Drawable settingIcon = new IconDrawable(context, FontAwesomeIcons.fa_plus).color(Color.parseColor("#fbfbfb"));
            add_image.setImageDrawable(settingIcon);
        } else {
            add_image.setImageDrawable(MyTheme.getAddButton(context));
        }
    }

    /**
     * Does nothing when MyApplication has no AppWidgetManager. Non-prime users may pick a widget
     * only while the saved list is empty; for example, with one saved entry they get the prime
     * dialog instead of the picker. The list is re-read here so the count matches storage.
     */
    void loadAllWidgets() {
        if (MyApplication.mAppWidgetManager != null) {
            List<AppWidgetProviderInfo> mWidgetList = MyApplication.mAppWidgetManager.getInstalledProviders();
            homeListArray = arrayHelper.getArray(homeName);
            if (Constants.isUserPrime(context)) {
                showDialog(mWidgetList);
            } else {
                if (homeListArray.size() > 0) {
                    Constants.showPrimeDialog(context);
                } else {
                    showDialog(mWidgetList);
                }
            }
        }
    }


    /**
     * Rebuilds the home area from storage. It removes all views, shows the hint text only when the
     * list is empty, and adds a widget for each entry whose first token is TAG_WIDGET. The index i
     * passed on is the entry's position in the full list, which the edit handlers later use to
     * update or remove that entry.
     */
    void loadHome() {
        typeface = NewArcTheme.getFont(context);
        homeListArray = arrayHelper.getArray(homeName);
        home_widget_lay.removeAllViews();
        if (homeListArray.size() == 0) {
            add_desc.setVisibility(View.VISIBLE);
        } else {
            add_desc.setVisibility(View.GONE);
        }
        for (int i = 0; i < homeListArray.size(); i++) {
            String value = homeListArray.get(i);
            // For example, Constants.TAG_WIDGET//17//LOC_X_120.0//LOC_Y_60.0 splits into four
            // tokens, and the second token is the widget id 17.
            String[] widgetConfigDetail = value.split("//");
            if (widgetConfigDetail[0].equalsIgnoreCase(Constants.TAG_WIDGET)) {
                addWidgetToHome(Integer.parseInt(widgetConfigDetail[1]), i);
            }
        }
    }

    /**
     * Appends a new entry with no position or size, so addWidgetToHome uses its defaults, then
     * rebuilds the page; it reads the list from storage rather than using homeListArray.
     */
    void createWidget(int appWidgetId) {
        ArrayList<String> widgetArray = arrayHelper.getArray(homeName);
        String data = Constants.TAG_WIDGET + "//" + appWidgetId;
        widgetArray.add(data);
        arrayHelper.saveArray(homeName, widgetArray);
        loadHome();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    createWidget(mAppWidgetId);
                }
            } else {
                Toast.makeText(context, "not given", Toast.LENGTH_LONG).show();
                if (MyApplication.mAppWidgetHost != null && pendingWidgetId != -1) {
                    MyApplication.mAppWidgetHost.deleteAppWidgetId(pendingWidgetId);
                    pendingWidgetId = -1;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts one widget into edit mode. It first ends edit mode on any other widget, so at most one
     * overlay exists. It then pulses the host view and adds a full-size translucent overlay that
     * drags the widget and holds a remove button, plus a resize handle in the bottom-end corner.
     * Drag limits use screen sizes read fresh here, while view sizes use the cached fields.
     */
    void resizerShow(final RelativeLayout mainlayout, final WidgetView hostView, final int pos, final int appWidgetId) {
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        removeResizerVIew();
        // Scales to 90% over 200 ms, and the end action then scales the view back to full size.
        hostView.animate().scaleX(0.90f).setDuration(200);
        hostView.animate().withEndAction(new Runnable() {
            @Override
            public void run() {
                hostView.animate().scaleX(1.0f);
                hostView.animate().scaleY(1.0f);
            }
        }).scaleY(0.90f).setDuration(200);
        final ImageView resizeImage = new ImageView(context);
        RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(this.screenWidth * 10 / 100, this.screenWidth * 10 / 100);
        reParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        reParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resizeImage.setLayoutParams(reParams);
        resizeImage.setImageResource(R.drawable.resize_widget);
        resizeImage.setPadding(this.screenWidth * 2 / 100, this.screenWidth * 2 / 100, this.screenWidth * 2 / 100, this.screenWidth * 2 / 100);
        // Dragging the handle resizes the widget: the container is sized so the handle stays at
        // its bottom-end corner, and the new size is saved on release.
        resizeImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops the ViewPager from treating the gesture as a page swipe until
                        // release or cancel.
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(true);
                        dXResize = v.getX() - event.getRawX();
                        dYResize = v.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float newXX = event.getRawX() + dXResize;
                        float newYY = event.getRawY() + dYResize;
                        // Minimum-size guard: moves that would put the handle within 12% of the
                        // screen width from the left, or within 5% of the screen height from the
                        // top, are ignored.
                        if (newXX > screenWidth * 12 / 100 && newYY > screenHeight * 5 / 100) {
                            v.animate()
                                    .x(newXX)
                                    .y(newYY)
                                    .setDuration(0)
                                    .start();

                            // New size is the handle position plus the handle's side (10% of the
                            // width) on both axes. For example, on a 1080-pixel screen with the
                            // handle at (400, 300), the container becomes 508 by 408.
                            int widthChage = (int) (event.getRawX() + dXResize) + screenWidth * 10 / 100;
                            int heightChage = (int) (event.getRawY() + dYResize) + screenWidth * 10 / 100;
                            mainlayout.setLayoutParams(new RelativeLayout.LayoutParams(widthChage, heightChage));
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(false);
                        // Appends a new size pair rather than replacing an earlier one;
                        // addWidgetToHome keeps the last pair it finds, so the newest size wins on
                        // reload.
                        String value = homeListArray.get(pos) + "//SIZE_X_" + mainlayout.getWidth() + "//SIZE_Y_" + mainlayout.getHeight();
                        homeListArray.set(pos, value);
                        arrayHelper.saveArray(homeName, homeListArray);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                    // Other actions are left unhandled so they are not consumed.
                    default:
                        return false;
                }
                return true;
            }
        });
        // Overlay that covers the whole widget container; touches landing on it go to this drag
        // listener rather than to the widget below.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setOnTouchListener(new View.OnTouchListener() {
            private int MAX_CLICK_DURATION = 300;
            private int MAX_CLICK_DISTANCE = 5;
            private long startClickTime;
            private float dx, initialX, x1, x2, y1, y2;
            private float dy, initialY;
            private float initialTouchX, initialTouchY;

            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(true);
                        // Ends any running animation and restores full opacity before the drag
                        // starts.
                        mainlayout.clearAnimation();
                        mainlayout.setAlpha(1.0f);
                        if (handler != null) {
                            handler.removeCallbacks(runnable);
                        }
                        // Container position and raw finger position at touch down. Each move
                        // offsets the start position by the finger's total travel, so rounding
                        // errors do not build up across moves.
                        initialX = mainlayout.getX();
                        initialY = mainlayout.getY();
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        x1 = event.getX();
                        y1 = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        dx = x2 - x1;
                        dy = y2 - y1;
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(false);
                        float locX = mainlayout.getX();
                        float locY = mainlayout.getY();
                        // Saves the position on every release, even a tap with no movement; each
                        // save appends another pair, and the last pair wins on reload.
                        String value = homeListArray.get(pos) + "//LOC_X_" + locX + "//LOC_Y_" + locY;
                        homeListArray.set(pos, value);
                        arrayHelper.saveArray(homeName, homeListArray);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float newXX = initialX + (int) (event.getRawX() - initialTouchX);
                        float newYY = initialY + (int) (event.getRawY() - initialTouchY);
                        // Each axis moves only while the widget stays fully on screen, with
                        // exclusive limits. For example, a 540-pixel-wide widget on a 1080-pixel
                        // screen accepts x only strictly between 0 and 540; a rejected axis keeps
                        // its last value while the other axis still moves.
                        if (newXX > 0 && newXX < screenWidth - mainlayout.getWidth()) {
                            mainlayout.setX(newXX);
                        }
                        if (newYY > 0 && newYY < screenHeight - mainlayout.getHeight()) {
                            mainlayout.setY(newYY);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        MainActivity.viewPager.requestDisallowInterceptTouchEvent(false);
                        return false;

                }
                return false;
            }
        });
        // Remove button in the overlay's top-end corner.
        final ImageView removeWidget = new ImageView(context);
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(this.screenWidth * 10 / 100, this.screenWidth * 10 / 100);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        removeWidget.setLayoutParams(removeParams);
        removeWidget.setImageResource(R.drawable.remove_icon);
        removeWidget.setPadding(this.screenWidth * 2 / 100, this.screenWidth * 2 / 100, this.screenWidth * 2 / 100, this.screenWidth * 2 / 100);
        layout.addView(removeWidget);
        removeWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the widget host. It removes the entry at pos, saves the list, releases
                // the widget id from the host and rebuilds from storage; the rebuild re-indexes
                // the remaining widgets so their pos values match the shortened list.
                if (MyApplication.mAppWidgetHost == null) {
                    return;
                }
                removeWidget.setVisibility(View.GONE);
                homeListArray.remove(pos);
                arrayHelper.saveArray(homeName, homeListArray);
                MyApplication.mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                home_widget_lay.removeView(mainlayout);
                loadHome();
            }
        });

        // The handle is added after the overlay, so it is drawn above it and receives touches in
        // its corner first.
        mainlayout.addView(layout);
        mainlayout.addView(resizeImage);
        // Translucent dark fill with a light border screenWidth/200 pixels wide, which is 5 pixels
        // at 1080.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#50000000"));
        gd.setStroke(screenWidth / 200, Color.parseColor("#fbfbfb"));
        layout.setBackground(gd);
        // Shared edit-mode state that removeResizerVIew reads to take the handle and overlay off
        // later.
        Constants.WIDGET_LONG_CLICK = true;
        Constants.WIDGET_LONG_CLICK_LAY = mainlayout;
        Constants.REMOVEVIEW = resizeImage;
        Constants.REMOVEVIEW2 = layout;
    }

    /**
     * Creates the host view for one saved widget, wraps it in a RelativeLayout container on the
     * home area, and applies the saved position and size from the entry at pos. Returns early when
     * MyApplication lacks the widget manager or the host.
     */
    private void addWidgetToHome(int appWidgetId, final int pos) {
        if (MyApplication.mAppWidgetManager == null || MyApplication.mAppWidgetHost == null) {
            return;
        }
        Log.d("appWidgetId", "addWidgetToHome: " + appWidgetId);
        final AppWidgetProviderInfo appWidgetInfo = MyApplication.mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        // The cast holds only when the host's onCreateView returns a WidgetView, as WidgetHost's
        // does.
        final WidgetView hostView = (WidgetView) MyApplication.mAppWidgetHost.createView(context.getApplicationContext(), appWidgetId, appWidgetInfo);
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        final RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(this.screenWidth * 50 / 100, this.screenHeight * 20 / 100);
        final RelativeLayout widgetlayout = new RelativeLayout(context);
        widgetlayout.setLayoutParams(mainParams);
        widgetlayout.addView(hostView);
        home_widget_lay.addView(widgetlayout);
        hostView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // WidgetView overrides setOnLongClickListener to keep this listener for its own hold-time
        // check; both the host view and its container open edit mode.
        hostView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resizerShow(widgetlayout, hostView, pos, appWidgetId);
                return true;
            }
        });
        widgetlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                resizerShow(widgetlayout, hostView, pos, appWidgetId);
                return true;
            }
        });
        String data = homeListArray.get(pos);
        String widgetDataString[] = data.split("//");
        // Defaults for an entry with no saved tokens: x at half the screen width, y at 0, width
        // half the screen width and height 30% of the screen width. At 1080 pixels that gives x
        // 540 and a 540 by 324 container.
        float x = this.screenWidth * 50 / 100;
        float y = 0;
        int widht = this.screenWidth * 50 / 100;
        int height = this.screenWidth * 30 / 100;
        // Scans every token, so repeated pairs from several drags or resizes resolve to the last
        // one; tag and id tokens match no prefix and are skipped. LOC values are parsed as floats
        // and SIZE values as ints.
        for (int j = 0; j < widgetDataString.length; j++) {
            if (widgetDataString[j].startsWith("LOC_X_")) {
                String getX = widgetDataString[j].replace("LOC_X_", "");
                x = Float.parseFloat(getX);
            } else if (widgetDataString[j].startsWith("LOC_Y_")) {
                String getY = widgetDataString[j].replace("LOC_Y_", "");
                y = Float.parseFloat(getY);
            } else if (widgetDataString[j].startsWith("SIZE_X_")) {
                String getX = widgetDataString[j].replace("SIZE_X_", "");
                widht = Integer.parseInt(getX);
            } else if (widgetDataString[j].startsWith("SIZE_Y_")) {
                String getY = widgetDataString[j].replace("SIZE_Y_", "");
                height = Integer.parseInt(getY);
            }
        }
        widgetlayout.setX(x);
        widgetlayout.setY(y);
        // These params replace the initial 50% by 20% params set when the container was built.
        widgetlayout.setLayoutParams(new RelativeLayout.LayoutParams(widht, height));
        widgetlayout.setBackground(MyTheme.getWigetBack(context));
    }

    /**
     * Lists every installed widget provider in a scrolling dialog, ordered by label ascending and
     * ignoring case, and binds the one the user picks.
     */
    void showDialog(List<AppWidgetProviderInfo> mWidgetList) {
        final Dialog dialog = new Dialog(context);
        final ScrollView sv = new ScrollView(context);
        LinearLayout ll = new LinearLayout(context);
        sv.addView(ll);
        ll.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(sv);
        try {
            // Sorts by label in descending order, and the reverse below turns that into ascending
            // order; if sorting throws, the exception is dropped and the list is only reversed.
            Collections.sort(mWidgetList, new Comparator<AppWidgetProviderInfo>() {
                public int compare(AppWidgetProviderInfo o1, AppWidgetProviderInfo o2) {
                    return o2.loadLabel(context.getPackageManager()).compareToIgnoreCase(o1.loadLabel(context.getPackageManager()));
                }
            });
        } catch (Exception ignored) {

        }
        Collections.reverse(mWidgetList);
        Typeface typeface = NewArcTheme.getFont(context);
        for (int i = 0; i < mWidgetList.size(); i++) {
            LinearLayout lmain = new LinearLayout(context);
            lmain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lmain.setOrientation(LinearLayout.HORIZONTAL);
            lmain.setGravity(Gravity.CENTER_VERTICAL);
            final String label = mWidgetList.get(i).loadLabel(context.getPackageManager());
            Drawable icon = mWidgetList.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM);
            TextView appName = new TextView(context);
            LinearLayout.LayoutParams appParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            appParams.setMargins(screenWidth * 5 / 100, 0, 0, 0);
            appName.setText(label);
            appName.setTextColor(Color.parseColor("#333333"));
            appName.setTypeface(typeface);
            final ImageView appIcon = new ImageView(context);
            LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            appIconParams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100,
                    screenWidth * 2 / 100, screenWidth * 2 / 100);
            appIcon.setLayoutParams(appIconParams);
            appIcon.setImageDrawable(icon);
            lmain.addView(appIcon);
            lmain.addView(appName);
            ll.addView(lmain);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            final int finalI = i;
            // Allocates a new widget id and tries to bind it without asking. On success, the
            // widget is stored and the dialog is closed. Otherwise the system bind screen is
            // started for a result, and onActivityResult stores the id it returns.
            lmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.mAppWidgetHost == null || MyApplication.mAppWidgetManager == null) {
                        return;
                    }
                    AppWidgetProviderInfo appWidgetInfo = mWidgetList.get(finalI);
                    int appWidgetId = MyApplication.mAppWidgetHost.allocateAppWidgetId();
                    boolean allowed = MyApplication.mAppWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetInfo.provider);
                    if (allowed) {
                        createWidget(appWidgetId);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "widget configure", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);
                        pendingWidgetId = appWidgetId;
                        startActivityForResult(intent, WIDGET_SELECTOR_REQUEST_CODE);
                    }
                }
            });
        }
        sv.setBackgroundColor(Color.parseColor("#fbfbfb"));

        // Shows the dialog only while the activity is still alive; the window is then set to 90%
        // of the screen width.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(screenWidth * 90 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
