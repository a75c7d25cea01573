/*
 * Shows the launcher apps whose package names are in the stored hidden list, lets the user open or
 * unhide them, and offers a grid for picking more apps to hide. onCreate sizes the header views
 * from the screen size. It then starts LoadShitUp, unless the hidden-apps lock is on and no
 * one-time clearance flag is set; in that case it finishes and opens HideAppLockCheck. LoadShitUp
 * splits the launcher activities into hiddenAppsResolve and allAppsList, and loadView draws the
 * hidden ones. Edits are saved through ArrayHelper at once and set changedMade, and the back key
 * then applies them through ApplyChanges.
 */
package valrodex.arc.AppLockerHidder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ApplyChanges;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AllAppsFragment;
import valrodex.arc.Notification.NotificationService;
import valrodex.arc.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class AppHideActivity extends AppCompatActivity {
    ProgressBar progress_bar;
    FlowLayout flow_lay;
    Context context;
    ArrayHelper arrayHelper;
    /**
     * Package names of hidden apps, read from ArrayHelper under MainActivity.hideAppsList and kept
     * in step with the saved copy whenever an app is hidden or unhidden.
     */
    ArrayList<String>hiddenAppList;
    /**
     * Launcher entries whose package is in hiddenAppList, in label order; loadView uses each
     * entry's index as the id of its tile.
     */
    ArrayList<ResolveInfo> hiddenAppsResolve=new ArrayList<>();
    /**
     * Launcher entries not hidden when LoadShitUp last ran; the add grid's adapter holds this same
     * list object, so a reload refills it in place.
     */
    ArrayList<ResolveInfo>allAppsList=new ArrayList<>();
    RecyclerView recycler_add;
    /**
     * Screen width and height in pixels, used to size views as percentages of the screen.
     */
    int w,h;
    String iconPackStr="";
    AppCompatImageView option_button,add_button;
    /**
     * Set whenever the hidden list is edited, and cleared by onBackPressed once it has called
     * ApplyChanges.
     */
    boolean changedMade=false;
    RelativeLayout headerlay;
    TextView no_hide_apps;

    AppCompatImageView backArrowImage;
    AppCompatTextView headerText;

    /**
     * Starts the exact activity first. If that throws, it falls back to the package's default
     * launch intent. A failure of the fallback is dropped silently, so an uninstalled app simply
     * does not open.
     */
    private static void launcheActivity(Context context,String pname,String lname) {

        try {
            ComponentName cn = new ComponentName(pname, lname);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because the given context may not be an activity, and the app is
            // opened as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Exception p) {
            try {
                PackageManager manager = context.getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(pname);
                context.startActivity(i);
            } catch (Exception e) {
            }
        }
    }
    boolean checkNotification() {
        boolean isEnabled=false;
        ComponentName cn = new ComponentName(this, NotificationService.class);
        // This secure setting lists the enabled notification listeners as flattened component
        // names, so a substring match on this app's NotificationService name shows whether
        // listener access is granted.
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        isEnabled = flat != null && flat.contains(cn.flattenToString());
        return isEnabled;
    }
    /**
     * Passes true to ApplyChanges.now; what that flag selects is decided there.
     */
    void hideUnhideApp(){
        ApplyChanges.now(true);
    }
    /**
     * Rebuilds the whole flow layout from hiddenAppsResolve, so it has to run again after any
     * change to that list for ids to match indices. For example, with w = 1080 each tile is 270 px
     * wide (25%), and its icon is 151 px square (1080*14/100 = 151.2, cut to 151).
     */
    void loadView(){
        flow_lay.removeAllViews();
        for (int i=0;i<hiddenAppsResolve.size();i++) {
            ResolveInfo resolveInfo = hiddenAppsResolve.get(i);
            // The label is taken from the application, not from the activity, so an app with
            // several launcher activities shows the same name on each tile.
            String appname = resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()) + "";
            final String pName = resolveInfo.activityInfo.packageName;
            final String lName = resolveInfo.activityInfo.name;
            final LinearLayout  appContainer = new LinearLayout(context);
            appContainer.setOrientation(LinearLayout.VERTICAL);
            appContainer.setLayoutParams(new ViewGroup.LayoutParams(w * 25 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));

            final Drawable app_icon=Constants.getAppIcon(context,pName,lName,iconPackStr);


            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(w*14/100,w*14/100));
            imageView.setImageDrawable(app_icon);


            final TextView textView = new TextView(context);
            textView.setText(appname);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTypeface(typeface);
            // Side padding is 1% of the width, the top is 1% of the height and the bottom 2%,
            // which leaves room under the label before the next row.
            textView.setPadding(w/100, h/100 , w/100,h*2/100);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            appContainer.setGravity(Gravity.CENTER);
            appContainer.addView(imageView);
            appContainer.addView(textView);

            // the id is the index in hiddenAppsResolve, used when removing the app again
            appContainer.setId(i);
            flow_lay.addView(appContainer);



            appContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile dims to 0.8 for 100 ms as touch feedback, then this screen closes
                    // and the app opens.
                    appContainer.setAlpha(0.8f);
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContainer.setAlpha(1f);
                            finish();
                            launcheActivity(context,pName,lName);
                        }
                    },100);

                }
            });
            appContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so the short-click launch does not
                    // fire as well.
                    showQuickAction(appContainer,pName);
              return true;
                }
            });
        }
        // Shows the empty message when nothing is left to draw, such as after the last app is
        // removed through the popup.
        if (hiddenAppsResolve.size()==0){
            no_hide_apps.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // Changes are applied only once per edit batch; the flag is cleared first so a second back
        // press does not apply them again.
        if (changedMade){
            changedMade=false;
            hideUnhideApp();
        }

        // While the add grid is open, back closes it and reloads both lists so newly hidden apps
        // move from the grid into the flow layout; otherwise back closes the screen.
        if (recycler_add.getVisibility()==View.VISIBLE){
            recycler_add.setVisibility(View.GONE);
            new LoadShitUp().execute();
        }else {
            finish();
        }

    }
    Typeface typeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w=getResources().getDisplayMetrics().widthPixels;
        h=getResources().getDisplayMetrics().heightPixels;


        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        getWindow().setStatusBarColor(Color.parseColor("#111111"));



        context=this;
        // Resets the flag in AllAppsFragment each time this screen is created.
        AllAppsFragment.showHidden=false;
        arrayHelper=new ArrayHelper(context);

        setContentView(R.layout.app_hide_activity);
        typeface=NewArcTheme.getFont(context);
        iconPackStr=MainActivity.getSelectedIconPack(context);

        headerText=findViewById(R.id.header_text);

        recycler_add=findViewById(R.id.recycler_add);
        no_hide_apps=findViewById(R.id.no_hide_apps);
        no_hide_apps.setPadding(0,0,0,h*40/100);
        backArrowImage=findViewById(R.id.back_arrow);
        headerlay=findViewById(R.id.headerlay);
        add_button=findViewById(R.id.add_button);
        option_button=findViewById(R.id.option_button);

        headerText.setTypeface(NewArcTheme.getFont(this));
        no_hide_apps.setTypeface(NewArcTheme.getFont(this));

        headerText.setTextColor(Color.parseColor("#d4d4d4"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerText.setLayoutParams(layoutParams);



        layoutParams=new RelativeLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
        // Pushes the header down by 3% of the screen height.
        layoutParams.setMargins(0,h*3/100,0,0);
        headerlay.setLayoutParams(layoutParams);


        layoutParams=new RelativeLayout.LayoutParams(w*10/100,w*10/100);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(w*4/100,0,0,0);
        backArrowImage.setLayoutParams(layoutParams);
        IconDrawable backArrow= new IconDrawable(this, MaterialIcons.md_reply)
                .color(Color.parseColor("#d4d4d4"));
        backArrowImage.setImageDrawable(backArrow);
        backArrowImage.setPadding(w/100,w/100,w/100,w/100);


        // Both buttons are 7% square and aligned to the end. The options button sits 3% in from
        // the edge and so covers 3% to 10%. The add button sits 15% in and covers 15% to 22%,
        // leaving a 5% gap between them.
        layoutParams=new RelativeLayout.LayoutParams(w*7/100,w*7/100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0,0,w*15/100,0);
        add_button.setLayoutParams(layoutParams);
        IconDrawable addicon= new IconDrawable(this, MaterialIcons.md_add)
                .color(Color.parseColor("#fbfbfb"));
        add_button.setImageDrawable(addicon);



        layoutParams=new RelativeLayout.LayoutParams(w*7/100,w*7/100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0,0,w*3/100,0);
        option_button.setLayoutParams(layoutParams);
        Drawable three_dots=ResourcesCompat.getDrawable(getResources(),R.drawable.three_dots,null);
        option_button.setImageDrawable(three_dots);




        backArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter is built on every tap over the current allAppsList, in four
                // columns.
                AddHiddenAdapter addHiddenAdapter=new AddHiddenAdapter(allAppsList);
                recycler_add.setAdapter(addHiddenAdapter);
                RecyclerView.LayoutManager mLayoutManager= new GridLayoutManager(context,4);
                recycler_add.setLayoutManager(mLayoutManager);

                recycler_add.setVisibility(View.VISIBLE);
            }
        });
        option_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickActionOption(option_button);
            }
        });

        progress_bar=findViewById(R.id.progress_bar);
        // Tints the spinner white so it shows against the dark background set above.
        progress_bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        flow_lay=findViewById(R.id.flow_lay);
        hiddenAppList=arrayHelper.getArray(MainActivity.hideAppsList);
        flow_lay.setPadding(0,h*2/100,0,h*2/100);
        // With the lock on, the clearance flag lets exactly one load through and is reset at once.
        // Without it, this screen closes and the lock check is opened instead, so the list is
        // never filled.
        if (Constants.getHideLockActive(context)){
            if (Constants.lockClearance){
                Constants.lockClearance=false;
                new LoadShitUp().execute();
            }
            else {
                progress_bar.setVisibility(View.GONE);
                finish();
                HideAppLockCheck.startActivity(context, "hidden_apps_show", "hidden_apps_show");
            }
        }else {
            new LoadShitUp().execute();

        }





    }
    /**
     * Loads and splits the launcher apps. The list reads and clears happen in onPreExecute on the
     * UI thread, sorting and splitting run in the background, and the results are put into the
     * shared lists only in onPostExecute. This way the views never see half-built lists.
     */
    public class LoadShitUp extends AsyncTask<String, Void, String>{
        List<ResolveInfo> applist;
        /**
         * A copy of hiddenAppList taken on the UI thread, so the background split does not read a
         * list that click handlers may be changing.
         */
        ArrayList<String> hiddenSnapshot;
        /**
         * Background results are built in these local lists and only merged into the activity's
         * lists on the UI thread.
         */
        ArrayList<ResolveInfo> hiddenFound=new ArrayList<>();
        ArrayList<ResolveInfo> othersFound=new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progress_bar.setVisibility(View.VISIBLE);
            hiddenSnapshot=new ArrayList<>(hiddenAppList);
            final PackageManager pm = context.getPackageManager();

            // Both shared lists are emptied before each load, so repeated runs do not add
            // duplicates.
            allAppsList.clear();
            hiddenAppsResolve.clear();

            //get a list of installed apps.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            applist = pm.queryIntentActivities(mainIntent, 0);





        }


        @Override
        protected String doInBackground(String... params) {
            Collections.sort(applist, new Comparator< ResolveInfo >() {
                @Override
                public int compare( ResolveInfo first,  ResolveInfo second) {
                    // Sorts by activity label ignoring case, so "camera" and "Calendar" are
                    // ordered as if both were lower case.
                    return (first.activityInfo.loadLabel(context.getPackageManager()).toString().compareToIgnoreCase(second.activityInfo.loadLabel(context.getPackageManager()).toString()));
                }
            });



            for (int i=0;i<applist.size();i++){
                String packageName=applist.get(i).activityInfo.packageName;
                // Matching is by package name, so every launcher activity of a hidden package
                // lands in the hidden group.
                if (hiddenSnapshot.contains(packageName)){
                    hiddenFound.add(applist.get(i));
                }
                else{
                    othersFound.add(applist.get(i));
                }

            }



            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_bar.setVisibility(View.GONE);
            hiddenAppsResolve.addAll(hiddenFound);
            allAppsList.addAll(othersFound);
            loadView();

            // Unlike loadView, this also hides the message and sets its text when apps are
            // present.
            if (hiddenAppsResolve.size()==0){
                no_hide_apps.setVisibility(View.VISIBLE);
                no_hide_apps.setText("No Apps Hidden");
            }else {
                no_hide_apps.setVisibility(View.GONE);
            }



        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Grid of apps not currently hidden. Tapping a row toggles whether that package is hidden and
     * saves the hidden list at once.
     */
    public class AddHiddenAdapter extends RecyclerView.Adapter<AddHiddenAdapter.MyViewHolder> {

        private List<ResolveInfo> resolveInfos;
        public AddHiddenAdapter(List<ResolveInfo> moviesList) {
            // Keeps the caller's list itself rather than a copy, so this adapter shows whatever
            // that list holds when it binds.
            this.resolveInfos = moviesList;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView app_name;
            public ImageView app_icon;
            public RelativeLayout mainlay;
            public CheckBox check_box;

            public MyViewHolder(View view) {
                super(view);

                app_name=view.findViewById(R.id.app_name);
                app_icon=view.findViewById(R.id.app_icon);
                mainlay=view.findViewById(R.id.mainlay);
                check_box=view.findViewById(R.id.check_box);

            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_hidden_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ResolveInfo resolveInfo = resolveInfos.get(position);
            String appname = resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()) + "";
            final String pName = resolveInfo.activityInfo.packageName;
            final String lName = resolveInfo.activityInfo.name;
            holder.app_name.setText(appname.trim());

            // Each bind starts its own setImage task, so icon loading stays off the UI thread and
            // the icon appears when the task ends.
            final setImage setImage=new setImage(context,pName,lName,iconPackStr,holder.app_icon);
            setImage.execute();



            holder.mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row state is tracked only by the check box. Checking adds the package and
                    // its entry to the hidden lists, and unchecking removes them. The updated
                    // package list is saved straight away in both cases.
                    if (holder.check_box.isChecked()){
                        holder.check_box.setChecked(false);
                        hiddenAppList.remove(pName);
                        hiddenAppsResolve.remove(resolveInfo);
                    }else {
                        holder.check_box.setChecked(true);
                        hiddenAppList.add(pName);
                        hiddenAppsResolve.add(resolveInfo);
                    }
                    arrayHelper.saveArray(MainActivity.hideAppsList,hiddenAppList);
                    changedMade=true;
                }
            });

            // The box only shows state; taps go to the row, so the toggle above is the only path
            // that changes it.
            holder.check_box.setClickable(false);
        }

        @Override
        public int getItemCount() {
            return resolveInfos.size();
        }

        public int getItemViewType(int position) {
            // Each position reports its own view type.
            return position;
        }
    }
    /**
     * Loads one app icon in the background through Constants.getAppIcon and sets it on the given
     * ImageView on the UI thread.
     */
    private class setImage extends AsyncTask<String, Void, String> {

        ImageView imageView;
        Drawable icon;
        Context context;
        String pname,lname,iconPackStr;


        private setImage(Context context,
                         String pname,
                         String lname,
                         String iconPackStr,
                         ImageView imageView){

            this.context=context;
            this.pname=pname;
            this.lname=lname;
            this.iconPackStr=iconPackStr;
            this. imageView=imageView;
        }



        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... params) {

            icon=Constants.getAppIcon(context,pname,lname,iconPackStr);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            imageView.setImageDrawable(icon);


        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }
    /**
     * Pop-up with a single remove action for a hidden app's tile.
     */
    void showQuickAction( final View anchor,final String pname){

        final QuickAction quickAction=new QuickAction(context);
        String removeText=getResources().getString(R.string.remove_text);
        final ActionItem actionItem=new ActionItem(R.drawable.ic_launcher_pro,removeText);
        quickAction.setColor(Constants.manipulateColor(Constants.getBoldColor(context,255),0.6f));
        quickAction.setTextColor(Constants.getFontColor(context));
        quickAction.addActionItem(actionItem);
        quickAction.show(anchor);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item==actionItem){
                    changedMade=true;
                    // The stored array is re-read and edited apart from hiddenAppList, and both
                    // drop the package, so memory and storage agree.
                    ArrayList<String> array=arrayHelper.getArray(MainActivity.hideAppsList);
                    array.remove(pname);
                    hiddenAppList.remove(pname);
                    arrayHelper.saveArray(MainActivity.hideAppsList,array);
                    // getId returns an int, so this removes by index, using the loop index
                    // loadView gave the tile; loadView then rebuilds so ids again match positions.
                    hiddenAppsResolve.remove(anchor.getId());
                    flow_lay.removeView(anchor);
                    loadView();
                }
            }
        });


    }
    /**
     * Pop-up for the lock and notification-blocking options; each label states the action a tap
     * will take, based on the current setting.
     */
    void showQuickActionOption( final View anchor){

        final QuickAction quickAction=new QuickAction(context);
        String blockString="Enable - Block notification ";
        if (Constants.isBlockHiddenAppNotification(context)){
            blockString="Disable - Block notification ";
        }
        final String lockActive=Constants.getHideLockActive(context)?"Disable Hidden Apps Lock":"Enable Hidden Apps Lock";
        final ActionItem addBlock=new ActionItem(R.drawable.ic_launcher_pro,blockString);
        final ActionItem actionItem=new ActionItem(R.drawable.ic_launcher_pro,lockActive);
        quickAction.setColor(Constants.manipulateColor(Constants.getBoldColor(context,255),0.6f));
        quickAction.setTextColor(Constants.getFontColor(context));
        quickAction.addActionItem(actionItem);
        quickAction.addActionItem(addBlock);
        quickAction.show(anchor);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item==actionItem){
                 if (Constants.getHideLockActive(context)){
                     Constants.setHideLockActive(context,false);
                 }else {
                     // Turning the lock on needs a stored lock key. With an empty key, CreateLock
                     // is opened instead and the lock flag stays off.
                     if (Constants.getLockKey(context).equalsIgnoreCase("")){
                         startActivity(new Intent(AppHideActivity.this,CreateLock.class));
                     }else {
                         Constants.setHideLockActive(context,true);
                     }

                 }

                }
                if (item==addBlock){
                    // Toggling notification blocking needs listener access for
                    // NotificationService. Without it, the system listener settings page is opened
                    // instead and the setting is left as it was.
                    if (checkNotification()){

                        if (Constants.isBlockHiddenAppNotification(context)){
                            Constants.setBlockHiddenAppNotification(context,false);
                            Constants.makeText(context,"Not blocking Notifications of locked apps");
                        }else {
                            Constants.setBlockHiddenAppNotification(context,true);
                            Constants.makeText(context,"Blocking Notifications of locked apps");
                        }

                    }else {
                        try {
                            // Opened by its action string; any failure to start it is ignored, so
                            // nothing happens on devices that do not offer this page.
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            startActivityForResult(intent,101);
                        }catch (Exception e){
                        }
                    }

                }
            }
        });


    }
}
