/*
 * Builds and runs the launcher's all-apps drawer. onAttach stores the context, onCreate opens the
 * "MyPrefs" preferences, and onCreateView inflates and sizes the views and then calls LoadShitUp.
 * LoadShitUp copies MainActivity.myAppList into this fragment's list, skipping repeated package
 * names and hidden apps, sorts it by the saved order and hands it to AllAppsAdapter. A tap on a
 * row launches the app; a long press starts a drag and records the app in packagenamefromallapps
 * for other screens to read. A thin side strip can be dragged to slide the drawer sideways and,
 * past half the screen width, opens AppHideActivity. Several views and the preferences are static,
 * so static helpers such as showHideAppTut only work after a fragment has passed onCreate and
 * onCreateView.
 */
package valrodex.arc.MainFragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.AppLockerHidder.AppHideActivity;
import valrodex.arc.ArcCustom.ArcVibrate;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.CheckRTL;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.HomeWatcher.LauncherUtil;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import static valrodex.arc.MainActivity.ALLAPPSVIEW;
import static valrodex.arc.MainActivity.UNREADBADGE_SIZE;

public class AllAppsFragment extends Fragment
{
    /**
     * Static so that showHideAppTut and other classes can read it; it is assigned in onCreate, and
     * showHideAppTut dereferences it without a check, so some instance must have been created
     * first.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Assigned in onCreateView from the most recently inflated view; moveDragger and
     * showHideAppTut reach these through the static fields rather than through an instance.
     */
    public static RelativeLayout allAppsMainLay, toplay, hidden_vault, dragger_lay, tut_lay;
    /**
     * Written on each long press as package + "//" + launch + "//" + hashCode of the pressed app,
     * for example "com.example.mail//com.example.mail.Main//42", and never cleared here.
     */
    public static String packagenamefromallapps = "";
    /**
     * Becomes true when a drag of the side strip crosses half the screen width and opens the
     * hidden-apps screen; while it is true, move events no longer shift the layouts, and the next
     * release sets it back to false.
     */
    public static boolean showHidden;
    public static ImageView drag_hidden_test;
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the fragment whose view was created last.
     */
    private static AllAppsFragment instance;
    AllAppsAdapter allAppsAdapter;
    /**
     * Read by onCreateViewHolder and by the holder constructor, so it has to hold the wanted mode
     * before a new adapter starts creating rows.
     */
    boolean booleanLinearList = true;
    Context context;
    Drawable appback;
    RelativeLayout all_apps_container;
    ScaleAnimation scaleAnimation;
    ImageView linearListView, gridListView, arrowView, searchIcon;
    TextView allAppsHeader;
    /**
     * Last bound position that received an animation; the "Up Down Animation" compares against it
     * to choose a direction.
     */
    int lastPosition = -1;
    ImageView appIcon;
    RelativeLayout setAsHomeLay;
    TextView setasText;
    GetColors getColors;
    public static Typeface typefaceToSet;
    InputMethodManager imm;
    public boolean showAlphaIndex = true;
    String iconPackStr = "";
    /**
     * Package names already seen during one LoadShitUp run; cleared at the start of each run so
     * duplicates are judged afresh every time.
     */
    ArrayList<String>pNames = new ArrayList<>();

    IndexFastScrollRecyclerView recyclerView;

    public static AllAppsFragment getInstance() {
        return instance;
    }

    /**
     * Shows the drag tutorial at most once: the "all_apps_tut" flag is committed as true before
     * the context and view checks, so even a run that shows nothing uses up the tutorial. When it
     * does show, the hint icon slides right on an endless loop and a tap on the overlay hides it.
     */
    public static void showHideAppTut(Context context) {
        if (!sharedPreferences.getBoolean("all_apps_tut", false)) {
            sharedPreferences.edit().putBoolean("all_apps_tut", true).commit();
            if (context != null) {
                if (drag_hidden_test != null) {
                    int max = context.getResources().getDisplayMetrics().widthPixels;
                    drag_hidden_test.setVisibility(View.VISIBLE);
                    tut_lay.setVisibility(View.VISIBLE);
                    dragger_lay.setBackgroundColor(Color.parseColor("#60fbfbfb"));
                    // The hint travels 40 percent of the screen width using integer arithmetic; on
                    // a 1080 px wide screen it moves 1080 * 40 / 100 = 432 px, restarting every
                    // 1500 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, max * 40 / 100, 0, 0);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.RESTART);
                    animation.setDuration(1500);
                    drag_hidden_test.setAnimation(animation);
                    animation.start();
                    tut_lay.setBackgroundColor(Color.parseColor("#80000000"));
                    tut_lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tut_lay.setVisibility(View.GONE);
                            dragger_lay.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the drawer from scratch. It refreshes the font colour, icon backdrop, icon pack and
     * font, puts a new adapter on the list, then clears myAppList and refills and sorts it before
     * notifying the adapter. It uses recyclerView and context, so it can only run once
     * onCreateView has found the views.
     */
    public void LoadShitUp() {
        pNames.clear();
        fontColor = Constants.getFontColor(context);
        appback = MyTheme.getAppback(context);
        iconPackStr = MainActivity.getSelectedIconPack(context);
        recyclerView.setAdapter(null);
        // The adapter stores this same list object, so clearing and refilling myAppList below and
        // then calling notifyDataSetChanged changes what the new adapter shows.
        allAppsAdapter = new AllAppsAdapter(myAppList);
        recyclerView.setAdapter(allAppsAdapter);
        typefaceToSet = NewArcTheme.getFont(context);
        settingColors(context);
        myAppList.clear();
        ArrayHelper arrayHelper = new ArrayHelper(context);
        // Package names the user has hidden, read through ArrayHelper under the
        // MainActivity.hideAppsList key.
        ArrayList<String> hiddenApps = new ArrayList<>(arrayHelper.getArray(MainActivity.hideAppsList));
        for (int i = 0; i < MainActivity.myAppList.size(); i++) {
            AppInfoModel appInfoModel = MainActivity.myAppList.get(i);
            // The first entry for each package name wins and any later entry with that name is
            // skipped; hidden packages are still recorded here, so every entry for them is left
            // out. For [A, B, A again] with B hidden, only the first A is shown.
            if(!pNames.contains(appInfoModel.pname)){
                pNames.add(appInfoModel.pname);
                if (!hiddenApps.contains(appInfoModel.pname)) {
                    myAppList.add(appInfoModel);
                }
            }
        }
        PackageManager pm = context.getPackageManager();
        // A missing value counts as "alphabetic" and sorts by name ignoring case; any other stored
        // value, such as the "notalphabetic" written by the sort menu, sorts by install date.
        String ALL_APPS_ORDER = sharedPreferences.getString("ALL_APPS_ORDER", "alphabetic");
        if (ALL_APPS_ORDER.equalsIgnoreCase("alphabetic")) {
            if (pm != null) {
                Collections.sort(myAppList, new Comparator<AppInfoModel>() {
                    @Override
                    public int compare(AppInfoModel o1, AppInfoModel o2) {
                        // A null name sorts as "#"; because '#' (code 35) is below every letter,
                        // unnamed apps come before "Maps" or "Camera".
                        String appname1 = o1.appname != null ? o1.appname : "#";
                        String appname2 = o2.appname != null ? o2.appname : "#";
                        return appname1.compareToIgnoreCase(appname2);
                    }
                });
            }
        } else {
            if (pm != null) {
                Collections.sort(myAppList, new Comparator<AppInfoModel>() {
                    @Override
                    public int compare(AppInfoModel o1, AppInfoModel o2) {
                        // Comparing o2 against o1 reverses the natural order, so the most recently
                        // installed apps come first.
                        return o2.installDate.compareTo(o1.installDate);
                    }
                });
            }
        }
        allAppsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every bind and reads the animation preference each time; an empty, unknown or
     * "Default Animation" value plays nothing. Any exception while loading or starting the
     * animation is swallowed, so binding carries on without it.
     */
    void checkAnimation(final int position, final View holder) {
        try {
            String APP_DRAWER_ANIM = sharedPreferences.getString(MainActivity.APP_DRAWER_ANIM, "");
            if (!APP_DRAWER_ANIM.equalsIgnoreCase("Default Animation")) {
                if (APP_DRAWER_ANIM.equalsIgnoreCase("Up Down Animation")) {
                    // Moving down the list plays up_from_bottom and moving back up plays
                    // down_from_top: with lastPosition 4, binding 5 slides up, and binding 3
                    // afterwards slides down.
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
                    holder.startAnimation(animation);
                    lastPosition = position;
                } else if (APP_DRAWER_ANIM.equalsIgnoreCase("Come In Left Animation")) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.come_from_left);
                    holder.startAnimation(animation);
                    lastPosition = position;
                } else if (APP_DRAWER_ANIM.equalsIgnoreCase("Zoom In Animation")) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_aim);
                    holder.startAnimation(animation);
                    lastPosition = position;
                } else if (APP_DRAWER_ANIM.equalsIgnoreCase("Zoom Out Animation")) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_anim);
                    holder.startAnimation(animation);
                    lastPosition = position;
                } else if (APP_DRAWER_ANIM.equalsIgnoreCase("Alpha Zoom Animation")) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_zoom_anim);
                    holder.startAnimation(animation);
                    lastPosition = position;
                }
            }
        } catch (Exception exc) {

        }
    }

    /**
     * Highlights the button for the current view mode at full opacity, dims the other two to half
     * and gives the chosen one a short scale pulse. An empty preference is treated like
     * "linear_app"; any other unmatched value leaves all alphas as they were.
     */
    void checkSelction() {
        if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("")) {
            linearListView.setAlpha(1f);
            gridListView.setAlpha(0.5f);
            arrowView.setAlpha(0.5f);
            scaleNormalAnimate(linearListView);
        } else {
            if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("linear_app")) {
                linearListView.setAlpha(1f);
                gridListView.setAlpha(0.5f);
                arrowView.setAlpha(0.5f);
                scaleNormalAnimate(linearListView);
            } else if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("grid_app")) {
                gridListView.setAlpha(1f);
                linearListView.setAlpha(0.5f);
                arrowView.setAlpha(0.5f);
                scaleNormalAnimate(gridListView);
            } else if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("page_app")) {
                arrowView.setAlpha(1f);
                linearListView.setAlpha(0.5f);
                gridListView.setAlpha(0.5f);
                scaleNormalAnimate(arrowView);
            }
        }
    }
    /**
     * Screen size in pixels from this fragment's resources, captured in onCreateView; the drag
     * logic measures its offsets and thresholds against w.
     */
    int h, w;
    /**
     * Parks the hidden vault half a screen to the left (w = 1080 gives x = -540) and makes the
     * side strip draggable. While dragging, the strip, the drawer and the vault move together,
     * with the vault kept half a screen behind the strip: at newX = 300 the vault sits at 300 -
     * 540 = -240, so its right edge meets the strip.
     */
    void moveDragger() {
        hidden_vault.setX(w * -50 / 100);
        dragger_lay.setOnTouchListener(new View.OnTouchListener() {
            final int MAX_CLICK_DURATION = 300;
            final int MAX_CLICK_DISTANCE = 5;
            private float initialTouchX;
            private float initialTouchY;
            private float initialX;
            private float initialY;
            private float dx, dy;
            private float x1, y1, x2, y2;
            private long startClickTime;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Raw coordinates are screen positions, which stay fixed while the strip
                    // itself moves; view-local coordinates would shift with the strip and distort
                    // the drag distance.
                    case MotionEvent.ACTION_DOWN: {
                        initialX = dragger_lay.getX();
                        initialY = dragger_lay.getY();
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    }
                    // On release everything snaps back to rest and showHidden is cleared, so the
                    // next drag can open the hidden-apps screen again.
                    case MotionEvent.ACTION_UP: {
                        x2 = event.getX();
                        y2 = event.getY();
                        dx = x2 - x1;
                        dy = y2 - y1;

                        float x = dragger_lay.getX();
                        float y = dragger_lay.getY();
                        dragger_lay.setX(0);
                        allAppsMainLay.setX(0);
                        hidden_vault.setX(w * -50 / 100);
                        showHidden = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // newX is the strip's starting x plus the finger's horizontal travel since
                        // the press; moves that would put it at or below 0, or past w minus the
                        // strip width, are ignored and the layouts keep their last position.
                        int x_cord = (int) (event.getRawX() - initialTouchX);
                        float y = event.getRawY();
                        float newX = initialX + x_cord;
                        // With w = 1080 the strip is 54 px wide, so newX must lie strictly between
                        // 0 and 1026 to be applied.
                        if (!showHidden && (newX > 0) && newX < (w - dragger_lay.getWidth())) {
                            dragger_lay.setX(newX);
                            allAppsMainLay.setX(newX);
                            hidden_vault.setX(newX - (w * 50 / 100));
                            // dragging past half the screen opens the hidden apps screen
                            if (newX > w * 50 / 100) {
                                showHidden = true;
                                dragger_lay.setX(0);
                                allAppsMainLay.setX(0);
                                hidden_vault.setX(w * -50 / 100);

                                // Doing the gesture for real dismisses the tutorial overlay if it
                                // is still showing.
                                if (tut_lay.getVisibility() == View.VISIBLE) {
                                    tut_lay.setVisibility(View.GONE);
                                }
                                dragger_lay.setBackgroundColor(Color.parseColor("#00000000"));
                                Intent intent = new Intent(context, AppHideActivity.class);
                                startActivity(intent);
                                return false;
                            }
                        }
                        break;
                    }
                    // A cancelled gesture restores the resting positions, just as a release does.
                    case MotionEvent.ACTION_CANCEL: {
                        dragger_lay.setX(0);
                        allAppsMainLay.setX(0);
                        hidden_vault.setX(w * -50 / 100);
                        return false;
                    }
                    default:
                        return false;
                }
                // Returning true for the press is what keeps the following move and release events
                // coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Every other method reads this context, so they all depend on onAttach running first,
        // which the fragment lifecycle ensures.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the private "MyPrefs" file; the shared editor is kept so that view-mode and sort
        // choices can be committed later.
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getColors = new GetColors();
        editor = sharedPreferences.edit();
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance = this;
        Constants.changeLanguage(context);
        View view = inflater.inflate(R.layout.fragment_all_apps, container, false);
        // The drag logic uses this fragment's display width, while the view sizing below uses
        // MainActivity.w.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        toplay = view.findViewById(R.id.toplay);
        // requireNonNull throws if the fragment has no activity at this point.
        imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);

        tut_lay = view.findViewById(R.id.tut_lay);
        drag_hidden_test = view.findViewById(R.id.drag_hidden_test);
        typefaceToSet = NewArcTheme.getFont(getActivity());

        recyclerView = view.findViewById(R.id.fast_scroller);
        recyclerView.setHasFixedSize(true);

        setAsHomeLay = view.findViewById(R.id.setasHomelay);
        setasText = view.findViewById(R.id.setasText);

        appIcon = view.findViewById(R.id.appIcon);

        // The small icon is a square 6 percent of MainActivity.w with 2 percent margins; at 1080
        // px that is 64 px with 21 px margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * 6 / 100, MainActivity.w * 6 / 100);
        layoutParams.setMargins(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        appIcon.setLayoutParams(layoutParams);
        appIcon.setAlpha(0.5f);
        setAsHomeLay.setGravity(Gravity.CENTER);

        iconPackStr = MainActivity.getSelectedIconPack(context);

        setasText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParamstext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamstext.addRule(RelativeLayout.BELOW, setasText.getId());
        layoutParamstext.setMargins(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 2 / 100);
        setAsHomeLay.setGravity(Gravity.CENTER);

        allAppsMainLay = view.findViewById(R.id.all_apps_main);
        all_apps_container = view.findViewById(R.id.all_app_container);
        allAppsHeader = view.findViewById(R.id.textView2);
        appback = MyTheme.getAppback(context);


        linearListView = view.findViewById(R.id.imageView2);
        gridListView = view.findViewById(R.id.imageView3);
        arrowView = view.findViewById(R.id.imageView4);
        searchIcon = view.findViewById(R.id.searchIcon);

        // Each toolbar button is a square 7 percent of MainActivity.w with a 1 percent top margin
        // and 1 percent padding; at 1080 px that is 75 px square with 10 px spacing.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(MainActivity.w * 7 / 100, MainActivity.w * 7 / 100);
        layoutParams1.setMargins(0, MainActivity.w / 100, 0, 0);


        linearListView.setLayoutParams(layoutParams1);
        gridListView.setLayoutParams(layoutParams1);
        arrowView.setLayoutParams(layoutParams1);
        searchIcon.setLayoutParams(layoutParams1);

        linearListView.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        gridListView.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        arrowView.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        searchIcon.setPadding(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);

        // A new empty list for each created view; LoadShitUp at the end of this method fills it.
        myAppList = new ArrayList<AppInfoModel>();
        // Registering the list as the panel's scrollable view lets vertical drags inside it scroll
        // the list instead of moving the sliding panel.
        if (MainHomeSlidingPanel.slidingPaneLayout != null) {
            MainHomeSlidingPanel.slidingPaneLayout.setScrollableView(recyclerView);
        }

        // Picks the layout manager from the saved mode: empty or "linear_app" gives a vertical
        // list and "grid_app" gives four columns; only these values set a manager here.
        if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("")) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            booleanLinearList = true;
        } else {
            if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("linear_app")) {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
                booleanLinearList = true;
            } else if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("grid_app")) {
                GridLayoutManager llm = new GridLayoutManager(getActivity(), 4);
                recyclerView.setLayoutManager(llm);
                booleanLinearList = false;
            }
        }
        checkSelction();
        // Does nothing new if the list mode is already saved. Otherwise it removes the child
        // fragment tagged "viewPagerAppDrawer" if there is one, sets booleanLinearList before
        // building a new adapter so rows are inflated from the list layout, and commits the choice
        // synchronously. checkSelction runs in both cases to refresh the highlight.
        linearListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("linear_app")) {
                    ArcVoiceCommands.playSoundOnClick(getActivity());
                    showAlphaIndex = true;
                    booleanLinearList = true;
                    Fragment pagerApp = getChildFragmentManager().findFragmentByTag("viewPagerAppDrawer");
                    if (pagerApp != null) {
                        getChildFragmentManager().beginTransaction().remove(pagerApp).commitAllowingStateLoss();
                    }
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(llm);
                    recyclerView.removeAllViews();
                    allAppsAdapter = new AllAppsAdapter(myAppList);
                    recyclerView.setAdapter(allAppsAdapter);
                    editor.putString(ALLAPPSVIEW, "linear_app");
                    editor.commit();
                }
                checkSelction();
            }
        });
        // Mirror of the list button: only a change to grid mode rebuilds the layout manager and
        // adapter, with booleanLinearList cleared first so new rows use the grid layout and grid
        // sizing.
        gridListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("grid_app")) {
                    Fragment pagerApp = getChildFragmentManager().findFragmentByTag("viewPagerAppDrawer");
                    if (pagerApp != null) {
                        getChildFragmentManager().beginTransaction().remove(pagerApp).commitAllowingStateLoss();
                    }
                    ArcVoiceCommands.playSoundOnClick(context);
                    booleanLinearList = false;
                    showAlphaIndex = false;
                    GridLayoutManager llm = new GridLayoutManager(getActivity(), 4);
                    recyclerView.setLayoutManager(llm);
                    recyclerView.removeAllViews();
                    allAppsAdapter = new AllAppsAdapter(myAppList);
                    recyclerView.setAdapter(allAppsAdapter);
                    editor.putString(ALLAPPSVIEW, "grid_app");
                    editor.commit();
                }
                checkSelction();
            }
        });

        // Briefly lights the button, then after 100 ms dims it again and opens the sort menu; this
        // button does not change the saved view mode.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowView.setAlpha(1f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        arrowView.setAlpha(0.5f);
                        showQuickAction(arrowView);
                    }
                }, 100);
            }
        });


        // Sets up the fast-scroll letter bar along the edge: the theme font, a fixed text size, a
        // transparent bar 5 percent of the screen wide and highlighted letters while scrolling.
        recyclerView.setTypeface(NewArcTheme.getFont(getActivity()));
        recyclerView.setIndexTextSize(13);
        recyclerView.setIndexBarColor("#00000000");
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(0);
        recyclerView.setIndexbarWidth(MainActivity.w * 5 / 100);
        recyclerView.setPreviewPadding(0);
        recyclerView.setIndexBarCornerRadius(5);
        recyclerView.setIndexBarVisibility(true);
        recyclerView.setIndexBarHighLightTextVisibility(true);
        settingColors(getActivity());
        allAppsMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        allAppsMainLay.setPadding(MainActivity.w * 2 / 100, 0, 0, 0);
        // Dims the banner for 50 ms as tap feedback, then asks LauncherUtil to reset the preferred
        // launcher and open the system chooser.
        setAsHomeLay.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(@NonNull View v) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                v.setAlpha(0.3f);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);
                        LauncherUtil.resetPreferredLauncherAndOpenChooser(getActivity());
                    }
                }, 50);
            }
        });
        RelativeLayout.LayoutParams layoutparamsforiteam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparamsforiteam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setAsHomeLay.setLayoutParams(layoutparamsforiteam);
        // Collapses the drawer panel and opens the search view above it; both MainHomeSlidingPanel
        // fields are used without a null check.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                MainHomeSlidingPanel.search_drag_layout.openTopView(true);
            }
        });
        searchIcon.bringToFront();

        int gradientColor = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), 40);
        int textColor = Color.parseColor("#000000");
        int withAlpha = ColorUtils.compositeColors(gradientColor, textColor);
        dragger_lay = view.findViewById(R.id.dragger_lay);
        hidden_vault = view.findViewById(R.id.hidden_vault);

        // The vault is half the screen wide and the strip 5 percent wide, starting 10 percent
        // down; on 1080 x 2340 px that gives a 540 px vault and a 54 px strip with a 234 px top
        // margin.
        RelativeLayout.LayoutParams hiddenLayParams = new RelativeLayout.LayoutParams(w * 50 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        hidden_vault.setLayoutParams(hiddenLayParams);
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(w * 5 / 100, RelativeLayout.LayoutParams.MATCH_PARENT);
        dragParams.setMargins(0, h * 10 / 100, 0, 0);
        dragger_lay.setLayoutParams(dragParams);

        // This replaces the empty click listener set earlier; tapping the drawer background
        // reloads the apps only when the list is empty.
        allAppsMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myAppList != null){
                    if(myAppList.size() == 0) {
                        LoadShitUp();
                    }
                }
            }
        });
        // Has to come after dragger_lay, hidden_vault and w are set, because the listener and the
        // vault position use all three.
        moveDragger();
        // The drawer fills itself once its views exist; MainActivity reloads it after changes.
        LoadShitUp();
        return view;
    }

    /**
     * Read by every new row holder; LoadShitUp sets it before installing the adapter whose holders
     * use it.
     */
    int fontColor;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "set as home" banner is shown only while another launcher is the default home app.
        if (LauncherUtil.isLauncherDefault(getActivity().getApplication())) {
            setAsHomeLay.setVisibility(View.GONE);
        } else {
            setAsHomeLay.setVisibility(View.VISIBLE);
        }

        // Repeats the highlight logic of checkSelction without the scale pulse, so coming back to
        // the screen does not animate the buttons.
        if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("")) {
            linearListView.setAlpha(1f);
            gridListView.setAlpha(0.5f);
            arrowView.setAlpha(0.5f);
        } else {
            if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("linear_app")) {
                linearListView.setAlpha(1f);
                gridListView.setAlpha(0.5f);
                arrowView.setAlpha(0.5f);
            } else if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("grid_app")) {
                gridListView.setAlpha(1f);
                linearListView.setAlpha(0.5f);
                arrowView.setAlpha(0.5f);
            } else if (sharedPreferences.getString(ALLAPPSVIEW, "").equalsIgnoreCase("page_app")) {
                arrowView.setAlpha(1f);
                linearListView.setAlpha(0.5f);
                gridListView.setAlpha(0.5f);
            }
        }
        // Bringing the vault to the front after the strip leaves both above the drawer, with the
        // vault topmost.
        dragger_lay.bringToFront();
        hidden_vault.bringToFront();
    }

    /**
     * Shrinks the view from 110 to 100 percent around its centre over 300 ms; fill-after keeps it
     * at its final size once the animation ends.
     */
    void scaleNormalAnimate(View v) {
        scaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        v.startAnimation(scaleAnimation);
    }

    ArrayList<AppInfoModel> myAppList;

    /**
     * Does nothing until recyclerView has been found in onCreateView. After that it applies the
     * theme's colours, icons and font to the index bar, header, banner and toolbar buttons;
     * onCreateView and LoadShitUp both call it.
     */
    public void settingColors(Context context) {
        GetColors getColors = new GetColors();
        if (recyclerView != null) {
            recyclerView.setIndexBarTextColor("#fbfbfb");
            recyclerView.setIndexbarHighLightTextColor(getColors.getSecondaryColor(context));
            allAppsHeader.setTextColor(Constants.getFontColor(context));
            setasText.setTextColor(Color.parseColor(getColors.getSecondaryColor(context)));
            setasText.setAllCaps(true);
            linearListView.setImageDrawable(MyTheme.allAppsListIcon(context));
            gridListView.setImageDrawable(MyTheme.allAppsGridIcon(context));
            arrowView.setImageDrawable(MyTheme.allAppsPage(context));
            searchIcon.setImageDrawable(MyTheme.searchIcon(context));

            setasText.setTextColor(Color.parseColor(getColors.getSecondaryColor(context)));

            setasText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
            setasText.setTypeface(NewArcTheme.getFont(context));
            allAppsHeader.setTypeface(NewArcTheme.getFont(context));
            setasText.setTypeface(NewArcTheme.getFont(context));
            recyclerView.setTypeface(NewArcTheme.getFont(context));
            recyclerView.setIndexBarStrokeVisibility(false);

            setasText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
            setasText.setBackgroundResource(R.drawable.arc_top);
            // MULTIPLY tints the arc_top background with the secondary colour while keeping the
            // drawable's shading.
            setasText.getBackground().setColorFilter(Color.parseColor(getColors.getSecondaryColor(context)), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Shows a two-item sort menu with "date added" listed first. Choosing an item sorts the shared
     * list in place, refreshes the adapter and saves the order, so the next LoadShitUp sorts the
     * same way.
     */
    void showQuickAction(View v) {
        QuickAction quickAction = new QuickAction(context);
        final ActionItem actionItem = new ActionItem(R.drawable.ic_launcher_pro, getResources().getString(R.string.alphabetic_order));
        final ActionItem actionItem2 = new ActionItem(R.drawable.ic_launcher_pro, getResources().getString(R.string.by_date_added));
        int bold_color = Constants.getBoldColor(context, 220);
        quickAction.setColor(bold_color);
        quickAction.setTextColor(Constants.getFontColor(context));
        quickAction.addActionItem(actionItem2);
        quickAction.addActionItem(actionItem);
        quickAction.show(v);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                // The menu returns the same ActionItem objects created above, so comparing by
                // identity is enough to tell the two choices apart.
                if (item == actionItem) {
                    Collections.sort(myAppList, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel o1, AppInfoModel o2) {
                            return o1.appname.compareToIgnoreCase(o2.appname);
                        }
                    });
                    if (allAppsAdapter != null) {
                        allAppsAdapter.notifyDataSetChanged();
                        // The order is saved only when an adapter exists, inside the same check as
                        // the refresh.
                        editor.putString("ALL_APPS_ORDER", "alphabetic");
                        editor.commit();
                    }
                } else if (item == actionItem2) {
                    Collections.sort(myAppList, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel o1, AppInfoModel o2) {
                            return o2.installDate.compareTo(o1.installDate);
                        }
                    });
                    if (allAppsAdapter != null) {
                        allAppsAdapter.notifyDataSetChanged();
                        editor.putString("ALL_APPS_ORDER", "notalphabetic");
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * Adapter for the drawer rows. It also implements SectionIndexer so the fast-scroll bar can
     * show the first letters of the names and jump to them. Both list fields point to the same
     * list passed in.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> implements SectionIndexer {

        private List<AppInfoModel> mDisplayedValues;
        private List<AppInfoModel> allAppsList;
        private ArrayList<Integer> mSectionPositions;

        public AllAppsAdapter(List<AppInfoModel> moviesList) {
            this.mDisplayedValues = moviesList;
            this.allAppsList = moviesList;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Rebuilds the letter list and the matching start positions on each call. Each first
         * character, upper-cased, is added once at its first position, and an empty name adds "##"
         * every time. For ["Camera", "chrome", "Drive", ""] the result is C at 0, D at 2 and ## at
         * 3; letters are only grouped when the list is sorted alphabetically.
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<String>(26);
            mSectionPositions = new ArrayList<Integer>(26);
            if (mDisplayedValues != null && !mDisplayedValues.isEmpty()) {
                for (int i = 0, size = mDisplayedValues.size(); i < size; i++) {
                    if (mDisplayedValues.get(i).appname.length() > 0) {
                        String section = String.valueOf(mDisplayedValues.get(i).appname.charAt(0)).toUpperCase();
                        if (!sections.contains(section)) {
                            sections.add(section);
                            mSectionPositions.add(i);
                        }
                    } else {
                        String section = "##";
                        sections.add(section);
                        mSectionPositions.add(i);
                    }
                }
            } else {
                return new String[0];
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int i) {
            // Looks up the positions built by the last getSections call, so getSections must run
            // first and i must be within its result.
            return mSectionPositions.get(i);
        }

        /**
         * Sizes each row by the mode in effect when the holder is created. In list mode the icon
         * is 18 percent of MainActivity.w; in grid mode the icon is 16 percent, centred, with the
         * name below in a cell 18 percent wide. At 1080 px that is 194, 172 and 194 px, and the 4
         * percent icon padding is 43 px.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appicon;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appicon = view.findViewById(R.id.imageView);
                appName = view.findViewById(R.id.textView);
                singleList = view.findViewById(R.id.singlelist);
                singleList.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                appName.setTextColor(fontColor);
                if (typefaceToSet != null) {
                    appName.setTypeface(typefaceToSet);
                }
                if (booleanLinearList) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * 18 / 100, MainActivity.w * 18 / 100);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.setMargins(MainActivity.w * 2 / 100, 0, 0, 0);
                    appicon.setLayoutParams(layoutParams);
                    if (CheckRTL.isRtl(getActivity())) {
                        singleList.setGravity(Gravity.LEFT);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * 16 / 100, MainActivity.w * 16 / 100);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    appicon.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams titleLabellayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleLabellayoutParams.addRule(RelativeLayout.BELOW, appicon.getId());
                    titleLabellayoutParams.setMargins(0, MainActivity.w * 2 / 100, 0, 0);
                    titleLabellayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    appName.setEllipsize(TextUtils.TruncateAt.END);
                    appName.setPadding(0, 1 * MainActivity.w / 100, 0, 0);
                    appName.setLayoutParams(titleLabellayoutParams);
                    singleList.setPadding(0, MainActivity.w * 4 / 100, 0, MainActivity.w * 5 / 100);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(MainActivity.w * 18 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    singleList.setLayoutParams(params2);
                }
                appicon.setPadding(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100, MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
                // An empty or non-numeric badge-size preference makes the parse throw, and iSize
                // stays at 0.
                String unreadBadgeSize = sharedPreferences.getString(UNREADBADGE_SIZE, "");
                int iSize = 0;
                try {
                    iSize = Integer.valueOf(unreadBadgeSize);
                } catch (Exception exc) {
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from mDisplayedValues while binding reads allAppsList; they are the
            // same list object, so the count and the positions agree.
            return mDisplayedValues.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // trim drops leading and trailing spaces from the name so that the centred single line
            // lines up.
            final AppInfoModel appInfoModel = allAppsList.get(position);
            String appName = appInfoModel.appname;
            final String packName = appInfoModel.pname;
            final String className = appInfoModel.launch;
            holder.appName.setText(appName.trim());
            holder.appicon.setImageDrawable(appInfoModel.icon);
            holder.appicon.setImageDrawable(appInfoModel.icon);
            // The same backdrop Drawable object is set behind every icon.
            holder.appicon.setBackground(appback);

            // Starts a drag of the app onto the home screen. An open folder view is first zoomed
            // out and the circle zoomed back in. The ClipData, labelled "allapps", carries the
            // view's current tag and the view itself as local state; the tag becomes "allapps"
            // afterwards. The panel collapses 500 ms later so the drag can continue over the home
            // screen. Returning true consumes the long press so no click follows.
            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ArcVibrate.vibrate(getActivity());
                    MainActivity.longPressWhereayo = "LON_ALL_APPS";
                    if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {
                        YoYo.with(Techniques.ZoomOut)
                                .duration(300)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        HomeCircle.folder_fragment_container.setVisibility(View.GONE);
                                        HomeCircle.circleLayout.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.ZoomIn)
                                                .duration(300)
                                                .playOn(HomeCircle.circleLayout);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                })
                                .playOn(HomeCircle.folder_fragment_container);
                    }
                    MyDragShadowBuilder myDragShadowBuilder = new MyDragShadowBuilder(holder.appicon);
                    ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData dragData = new ClipData(
                            "allapps",
                            clipDescription,
                            item);
                    v.startDrag(dragData,
                            myDragShadowBuilder,
                            v,
                            0);
                    v.setTag("allapps");
                    packagenamefromallapps = appInfoModel.pname + "//" + appInfoModel.launch + "//" + appInfoModel.hashCode;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                    }, 500);
                    // showRemover receives false as its last argument for the app whose package
                    // matches MainActivity.ARC_VOICE_PNAME and true for every other app.
                    if (appInfoModel.pname.equalsIgnoreCase(MainActivity.ARC_VOICE_PNAME)) {
                        HomeCircle.showRemover(getActivity(), false, false);
                    } else {
                        HomeCircle.showRemover(getActivity(), false, true);
                    }
                    return true;
                }
            });


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a folder view is open, a tap closes it instead of launching anything.
                    if (HomeCircle.folder_fragment_container.getVisibility() == View.VISIBLE) {
                        MainActivity.closeFolderView(getActivity());
                    } else {
                        if (MainHomeSlidingPanel.slidingPaneLayout != null) {
                            MainHomeSlidingPanel.slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        }
                        ArcVoiceCommands.playSoundOnClick(getActivity());
                        holder.singleList.setAlpha(.5f);
                        Handler handler = new Handler();
                        // The 50 ms delay lets the half-transparent press feedback show before
                        // LaunchApp starts the app with its user handle and the icon view.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.singleList.setAlpha(1f);
                                LaunchApp.startActivity(context, appInfoModel.pname, appInfoModel.launch, appInfoModel.userHandle, holder.appicon);
                            }
                        }, 50);
                    }
                }
            });
            // Runs for every bind, including rows rebound while scrolling, so the chosen animation
            // plays each time a row comes into view.
            checkAnimation(position, holder.itemView);
        }

        @SuppressLint("WrongViewCast")
        @Override
        public AllAppsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The mode flag at creation time picks the row layout; switching modes therefore needs
            // a new adapter so old rows are not reused.
            if (booleanLinearList == true) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_all_aps, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_all_aps_grid, parent, false);
            }
            return new AllAppsAdapter.MyViewHolder(view);
        }
    }


    /**
     * Loads one app icon through Constants.getAppIcon on a background thread, using the package,
     * launch name and icon pack, then sets it on the given ImageView on the main thread in
     * onPostExecute.
     */
    private class setImage extends AsyncTask<String, Void, String> {
        Drawable icon;
        Context context;
        String pname;
        String lname;
        String iconPackStr;
        ImageView imageView;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(icon);
        }

    }

    /**
     * Draws the drag image larger than the icon. The size grows by half the view's width in both
     * directions, with the touch point at its centre: a 100 x 100 icon gives a 150 x 150 shadow
     * held at (75, 75), and a 100 x 80 icon gives 150 x 130. onDrawShadow scales the canvas by
     * shadow size over view size (1.5 and 1.625 in that second case) so the view fills it. The
     * framework calls onProvideShadowMetrics before onDrawShadow, so mScaleFactor is set by the
     * time it is read.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {
        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            int width, height;
            width = getView().getWidth() + getView().getWidth() / 2;
            height = getView().getHeight() + getView().getWidth() / 2;
            outShadowSize.set(width, height);
            mScaleFactor = outShadowSize;
            outShadowTouchPoint.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale((float) mScaleFactor.x / (float) getView().getWidth(),
                    (float) mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }
    }
}
