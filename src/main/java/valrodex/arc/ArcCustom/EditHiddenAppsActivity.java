/*
 * Shows the launcher's apps in two four-column grids: apps whose package names are in the stored
 * hide list, and all the others. onCreate loads that list through ArrayHelper under the key
 * MainActivity.hideAppsList and splits MainActivity.myAppList by membership in it. Each grid gets
 * its own HiddednAppsAdapter. Ticking or unticking a checkbox in either grid edits the in-memory
 * list, passes the whole list to arrayHelper.saveArray, and sets changeMade. Leaving by the back
 * arrow or the system back button runs applyHide, which broadcasts local refresh intents to the
 * rest of the app only when something changed.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

public class EditHiddenAppsActivity extends AppCompatActivity {


    /**
     * Hidden by applyHide while the progress bar is shown, so the grids cannot be toggled after
     * saving has started.
     */
    LinearLayout allContainer;
    ScrollView mainlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_hidden_apps);

        // Sets the window colours early; the status bar colour is replaced further down with the
        // theme-tinted colour.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            getWindow().setStatusBarColor(Color.parseColor("#222222"));
        }

        typeface = NewArcTheme.getFont((Context) this);
        sharedPreferences = getSharedPreferences("MyPrefs", 0);
        editor = sharedPreferences.edit();
        getColors = new GetColors();
        arrayHelper = new ArrayHelper((Context) this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();




            // The spinner stays hidden until applyHide. It is a square 5% of MainActivity.w wide
            // and sits half of MainActivity.h down, so w=1080 and h=1920 give a 54 px spinner with
            // a 960 px top margin.
            progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
            progressBar.setVisibility(View.GONE);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
            progressParams.setMargins(0, MainActivity.h * 50 / 100, 0, 0);
            progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            progressBar.setLayoutParams(progressParams);
            mainlay = (ScrollView) this.findViewById(R.id.mainlay);

            allContainer = (LinearLayout)this.findViewById(R.id.allViewContainer);
            topView = (LinearLayout)this.findViewById(R.id.topview);
            backArrow = (ImageView)this.findViewById(R.id.backArrow);
            numOfHiddenText = (TextView)this.findViewById(R.id.hiddenAppsNum);
            line1 = (View)this.findViewById(R.id.line1);
            hiddenAppsRecycler = (RecyclerView)this.findViewById(R.id.hiddenAppsRecyler);
            line2 = (View)this.findViewById(R.id.line2);
            allOtherAppsRecycler = (RecyclerView)this.findViewById(R.id.allOtherAppsRecyle);

            // This list is what the membership checks below test against, and it is the same
            // object later changed by addToHiddenList and removeFromHidden.
            hiddenAppsList = arrayHelper.getArray(MainActivity.hideAppsList);

            // The hidden filter here and the not-hidden filter below are complementary, so each
            // app lands in exactly one grid. If myAppList is null, both grids are empty.
            hiddenApps = new ArrayList<>();
            if (MainActivity.myAppList != null){
                for (int i=0; i<MainActivity.myAppList.size(); i++){
                    String pack = MainActivity.myAppList.get(i).pname;
                    if (hiddenAppsList.contains(pack)){
                        hiddenApps.add(MainActivity.myAppList.get(i));
                    }
                }
            }


        // Four columns per row; the second grid below uses its own manager with the same span.
        GridLayoutManager lManager = new GridLayoutManager(this, 4);
        hiddenAppsRecycler.setLayoutManager(lManager);
        // The true flag makes every holder in this grid start with its checkbox ticked.
        HiddednAppsAdapter hAdapter = new HiddednAppsAdapter(hiddenApps, true);
        hiddenAppsRecycler.setAdapter(hAdapter);

        Drawable backDrawable = new IconDrawable(this, IoniconsIcons.ion_ios_arrow_left)
                .color(Color.parseColor("#fbfbfb"));
        // The arrow is sized from screen width with integer division: w=1080 gives a 64 px square
        // with 32 px margins on each side.
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(MainActivity.w*6/100, MainActivity.w*6/100);
        backParams.setMargins(MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100, MainActivity.w*3/100);

            backArrow.setImageDrawable(backDrawable);
            backArrow.setLayoutParams(backParams);
            // The count is taken once from the apps found hidden at creation.
            numOfHiddenText.setText(hiddenApps.size() + "");
            numOfHiddenText.setTypeface(typeface);
            numOfHiddenText.setTextColor(Color.parseColor("#fbfbfb"));

        // Routed through applyHide, the same as the system back button, so both exits broadcast
        // changes the same way.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyHide();
            }
        });


        allOtherApps = new ArrayList<>();

        if (MainActivity.myAppList != null){
            for (int i=0; i<MainActivity.myAppList.size(); i++){
                String pack = MainActivity.myAppList.get(i).pname;
                if (!hiddenAppsList.contains(pack)){
                    allOtherApps.add(MainActivity.myAppList.get(i));
                }
            }
        }

            GridLayoutManager lManager1 = new GridLayoutManager(this, 4);
            allOtherAppsRecycler.setLayoutManager(lManager1);
            HiddednAppsAdapter hAdapter1 = new HiddednAppsAdapter(allOtherApps, false);
            allOtherAppsRecycler.setAdapter(hAdapter1);

            hiddenAppsRecycler.setPadding(0, MainActivity.w*5/100, 0, MainActivity.w*5/100);
            allOtherAppsRecycler.setPadding(0, MainActivity.w*5/100, 0, MainActivity.w*5/100);

        // Holds the two stops of the background gradient.
        int c[] = new int[2];

        // Primary theme colour at low alpha over black, used for the status bar and the top of the gradient
        int firstColor = Color.parseColor(NewArcTheme.getResPrimaryColor(this));
        // An alpha of 40 out of 255 composited over opaque black gives an opaque dark tint of the
        // primary colour; a pure red primary (#FF0000) becomes roughly #280000.
        firstColor = ColorUtils.setAlphaComponent(firstColor, 40);
        firstColor = ColorUtils.compositeColors(firstColor, Color.parseColor("#000000"));

        if(Build.VERSION.SDK_INT >= 21){
            getWindow().setNavigationBarColor(Color.parseColor("#222222"));
            getWindow().setStatusBarColor(firstColor);
        }

        // The gradient runs from the tint at the top to #222222 at the bottom, which matches the
        // navigation bar colour set above.
        c[0] = firstColor;
        c[1] = Color.parseColor("#222222");
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, c);
        mainlay.setBackground(gradient);


    }

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    GetColors getColors;
    ProgressBar progressBar;

    ImageView backArrow;
    LinearLayout topView;
    TextView numOfHiddenText;
    View line1, line2;
    RecyclerView hiddenAppsRecycler, allOtherAppsRecycler;
    ArrayList<String> hiddenAppsList;
    ArrayList<AppInfoModel> hiddenApps, allOtherApps;
    ArrayHelper arrayHelper;

    Typeface typeface;
    /**
     * Set by any checkbox change in either grid and cleared at the start of applyHide; it decides
     * whether leaving triggers the refresh broadcasts.
     */
    boolean changeMade = false;

    /**
     * ArrayList.remove(Object) drops only the first matching entry and leaves the list unchanged
     * if the package is absent. The list is saved in either case.
     */
    void removeFromHidden(String pack){
            hiddenAppsList.remove(pack);
            arrayHelper.saveArray(MainActivity.hideAppsList, hiddenAppsList);
    }

    /**
     * Appends without checking for the package first, so adding twice stores it twice, and a
     * single later remove leaves one copy. The full list is saved after every change.
     */
    void addToHiddenList(String pack){
        hiddenAppsList.add(pack);
        arrayHelper.saveArray(MainActivity.hideAppsList, hiddenAppsList);
    }


    /**
     * Replaces the default back behaviour so that changes are broadcast before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        applyHide();
    }

    /**
     * changeMade is cleared first, so a second call during the one-second delay takes the else
     * branch and finishes at once. On the change path, the progress bar is shown and the grids are
     * hidden. Six local broadcasts go out and the recent-searches fragment is refreshed if it
     * exists. The loading dialog is then dismissed, and finish runs 1000 ms later on this thread's
     * Handler.
     */
    void applyHide(){
        if (changeMade){
            changeMade = false;
            progressBar.setVisibility(View.VISIBLE);
            allContainer.setVisibility(View.GONE);
            ArcDialog.showLoadingDialog(EditHiddenAppsActivity.this, "Hiding Apps", true);
            sendMessageAllApps(EditHiddenAppsActivity.this);
            sendMessage(EditHiddenAppsActivity.this);
            sendMessageDock(EditHiddenAppsActivity.this);
            sendMessageAllAppsHide(EditHiddenAppsActivity.this);
            sendMessageGLobalHide(EditHiddenAppsActivity.this);
            sendMessageCategory(EditHiddenAppsActivity.this);
            // getInstance can return null when that fragment has not been created, so the refresh
            // is skipped in that case.
            if (RecentSearchesFragment.getInstance() != null) RecentSearchesFragment.getInstance().updateRecentSearches(EditHiddenAppsActivity.this);

            ArcDialog.dismissDialog(EditHiddenAppsActivity.this);

            // The Handler is bound to the main thread's looper here, so finish runs on the UI
            // thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            }, 1000);
        } else {
            finish();
        }
    }


    /**
     * Each sender builds an Intent carrying only an action and no extras, and sends it through
     * LocalBroadcastManager. Only receivers registered for that exact action inside this app
     * process get it.
     */
    public static void sendMessageCategory(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_CATEGORIES);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMessageAllAppsHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_ALL_APPS_HIDE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The action name comes from MainActivity.MESSAGE_UPDATE_HIDE_SEARCH, although the method name
     * says global hide.
     */
    public static void sendMessageGLobalHide(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_UPDATE_HIDE_SEARCH);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageAllApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(MainActivity.MESSAGE_ALLAPPS);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses the literal action "load-home" instead of a MainActivity constant, so any receiver must
     * register that same string.
     */
    private void sendMessage(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses the literal action "load-dock"; receivers must match it exactly.
     */
    private void sendMessageDock(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-dock");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Both grids use this adapter; hiddenList only decides whether new holders start ticked. It
     * keeps the list reference it is given, and mDisplayedValues and allAppsList point to that
     * same list, so item counts and binding follow the activity's own list.
     */
    public class HiddednAppsAdapter extends RecyclerView.Adapter<HiddednAppsAdapter.MyViewHolder> {
        private List<AppInfoModel> mDisplayedValues, allAppsList;
        private ArrayList<Integer> mSectionPositions;
        private boolean hiddenList;

        public HiddednAppsAdapter(List<AppInfoModel> allAppsList, boolean hiddenList) {
            this.allAppsList = allAppsList;
            this.mDisplayedValues = this.allAppsList;
            this.hiddenList = hiddenList;
        }

        /**
         * Each cell is an icon square 16% of screen width with 2% padding, a centred single-line
         * ellipsized name below it, and a checkbox aligned to the icon's right edge.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appicon;
            public CheckBox checkBox;
            public RelativeLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                this.appicon = (ImageView) view.findViewById(R.id.appIcon);
                this.appName = (TextView) view.findViewById(R.id.appName);
                singleList = (RelativeLayout)view.findViewById(R.id.singleList);

                checkBox = (CheckBox) view.findViewById(R.id.checkbox);


                singleList.setPadding(MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100);

                this.appName.setGravity(Gravity.CENTER);
                this.appName.setMaxLines(1);
                appName.setTypeface(typeface);
                appName.setTextColor(Color.parseColor("#f2f2f2"));

                RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(MainActivity.w*16/100, MainActivity.w*16/100);
                appicon.setPadding(MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100, MainActivity.w*2/100);
                iParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                appicon.setLayoutParams(iParams);

                RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // appicon.getId() is the id from the inflated layout, so the BELOW rule anchors
                // the name under the icon.
                tParams.addRule(RelativeLayout.BELOW, appicon.getId());
                tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                appName.setLayoutParams(tParams);
                appName.setMaxLines(1);
                appName.setEllipsize(TextUtils.TruncateAt.END);

                RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cParams.addRule(RelativeLayout.ALIGN_TOP);
                cParams.addRule(RelativeLayout.ALIGN_RIGHT, appicon.getId());
                checkBox.setLayoutParams(cParams);

                // The starting tick state is set once, when the holder is created, not in
                // onBindViewHolder.
                if (hiddenList){
                    checkBox.setChecked(true);

                } else {
                    checkBox.setChecked(false);
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hidden_apps_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position indexes straight into the list passed to the constructor.
            AppInfoModel item = mDisplayedValues.get(position);

            final String appname = item.appname;
             final String packStr = item.pname;
            final Drawable icon = item.icon;


            holder.appicon.setImageDrawable(icon);



            holder.appName.setText(appname);
            // A new listener is set on every bind so that a recycled holder acts on the package of
            // the item now shown, not the one it showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Set on any toggle, even if the user later restores the original state;
                    // ticking an app off and back on runs remove then add, which moves its package
                    // to the end of the list.
                    changeMade = true;

                    if (isChecked){
                        addToHiddenList(packStr);
                    } else {
                        removeFromHidden(packStr);
                    }

                }
            });

        }




        @Override
        public int getItemCount() {
            // Counts the shared list, so the grid size is fixed at the number of apps split into
            // this grid in onCreate.
            return mDisplayedValues.size();
        }



    }


}
