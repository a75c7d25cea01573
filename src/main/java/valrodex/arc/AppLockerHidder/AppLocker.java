/*
 * Lists every launchable app and lets the user mark packages as locked. The locked set is kept in
 * lockList, loaded once through ArrayHelper and saved whole after each toggle. LoadShitUp queries
 * launcher activities off the UI thread, then fills and sorts allAppsList, which the adapter also
 * holds, and refreshes the list. Each bound row starts a setImage task to fetch its icon. The
 * first switch turns the locker flag on or off and shows or hides the list and the second switch.
 * The second switch, which controls blocking notifications of locked apps, needs this app's
 * notification listener to be enabled, and onResume brings both switches back in line with the
 * stored settings.
 */
package valrodex.arc.AppLockerHidder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.MainActivity;
import valrodex.arc.Notification.NotificationService;
import valrodex.arc.R;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppLocker extends AppCompatActivity {

    /**
     * Screen size in pixels, read once in onCreate and used for sizes given as percentages with
     * integer division; for a width of 1080, screenWidth * 3 / 100 gives 32 px.
     */
    int screenWidth, screenHeight;
    Context context;
    ArrayHelper arrayHelper;
    /**
     * Package names of locked apps; row taps add or remove entries, and the whole list is saved
     * under LOCKED_APPS_LIST after every change.
     */
    ArrayList<String> lockList;
    String iconPackStr = "";
    RecyclerView recyler_view;
    Switch aSwitch, aSwitch2;
    /**
     * Shared with the adapter as the same instance, so LoadShitUp only has to fill it and call
     * notifyDataSetChanged.
     */
    ArrayList<ResolveInfo> allAppsList;
    AppLockerAdapter appLockerAdapter;
    Typeface typeface;
    int boldColor;

    /**
     * Returns a new drawable on each call: a closed lock in the theme's bold color when locked,
     * otherwise an open lock in grey.
     */
    Drawable getLockIcon(boolean isLockeeed) {
        if (isLockeeed) {
            return new IconDrawable(AppLocker.this, MaterialIcons.md_lock)
                    .color(boldColor);
        } else {
            return new IconDrawable(AppLocker.this, MaterialIcons.md_lock_open)
                    .color(Color.parseColor("#595959"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.app_lock_activity);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setNavigationBarColor(Color.parseColor("#111111"));
        getWindow().setStatusBarColor(Color.parseColor("#111111"));

        aSwitch = findViewById(R.id.switch2);
        aSwitch2 = findViewById(R.id.switch3);

        typeface = NewArcTheme.getFont(context);
        boldColor = Constants.getBoldColor(context, 255);
        arrayHelper = new ArrayHelper(context);
        lockList = arrayHelper.getArray(Constants.LOCKED_APPS_LIST);
        iconPackStr = MainActivity.getSelectedIconPack(context);

        recyler_view = findViewById(R.id.recyler_view);
        // Top padding is 3% of the width and bottom padding 1% of the height; a 1080x1920 screen
        // gives 32 px and 19 px.
        recyler_view.setPadding(0, screenWidth * 3 / 100, 0, screenHeight / 100);
        allAppsList = new ArrayList<>();
        // The adapter is attached over an empty list so the RecyclerView has one at once; the
        // loader fills this same list later.
        appLockerAdapter = new AppLockerAdapter(allAppsList);
        recyler_view.setAdapter(appLockerAdapter);
        recyler_view.setLayoutManager(new LinearLayoutManager(context));

        // Loading runs in the background, and its result is applied on the UI thread in
        // onPostExecute.
        new LoadShitUp().execute();

        aSwitch.setTypeface(typeface);
        aSwitch2.setTypeface(typeface);

        aSwitch.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);
        aSwitch2.setPadding(screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100, screenWidth * 5 / 100);

        // ColorStateList takes the first state set that matches, so a disabled switch gets the
        // first color even when checked, and the empty set catches every other case.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // enabled
        };

        int[] colors = new int[]{
                Color.WHITE,
                Constants.getBoldColor(this, 255),
                Color.parseColor("#919191"),
        };

        // One tint list serves the thumb and track of both switches, so they change color
        // together.
        ColorStateList myList = new ColorStateList(states, colors);
        aSwitch.getThumbDrawable().setTintList(myList);
        aSwitch.getTrackDrawable().setTintList(myList);
        aSwitch2.getThumbDrawable().setTintList(myList);
        aSwitch2.getTrackDrawable().setTintList(myList);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the views change, and this also runs when onResume
                // calls setChecked with a new value, which simply stores the same value again.
                Constants.setAppLockerActive(context, isChecked);

                if (isChecked) {
                    recyler_view.setVisibility(View.VISIBLE);
                    aSwitch2.setVisibility(View.VISIBLE);
                } else {
                    recyler_view.setVisibility(View.GONE);
                    aSwitch2.setVisibility(View.GONE);
                }
            }
        });

        aSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved before access is checked; if access is missing, the
                // setChecked(false) below calls this listener again with false, so the saved flag
                // ends up false.
                Constants.setBlockNotificationOfLockedApps(context, isChecked);

                if (checkNotification()) {
                    if (isChecked) {
                        Constants.makeText(context, "Blocking Notifications of locked apps");
                    } else {
                        Constants.makeText(context, "Not blocking Notifications of locked apps");
                    }
                } else {
                    aSwitch2.setChecked(false);

                    try {
                        // Opens the system screen for notification listener access, where the user
                        // can enable NotificationService; any exception raised while starting it
                        // is caught, and the switch stays off.
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivityForResult(intent, 101);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Rebuilds allAppsList. The package query runs in doInBackground, while clearing, adding and
     * sorting happen in onPreExecute and onPostExecute on the UI thread, where the adapter reads
     * the list.
     */
    public class LoadShitUp extends AsyncTask<String, Void, String> {
        List<ResolveInfo> applist;

        @Override
        protected void onPreExecute() {
            applist = new ArrayList<ResolveInfo>();
            allAppsList.clear();
            applist.clear();
        }

        protected String doInBackground(String... strings) {
            final PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Returns one ResolveInfo per launcher activity, so a package with two launcher
            // entries gives two rows.
            applist = pm.queryIntentActivities(intent, 0);
            return null;
        }

        @Override
        protected void onPostExecute(String dada) {
            allAppsList.addAll(applist);

            // Sorts by activity label ignoring case, so "camera" comes before "Clock"; labels are
            // loaded again on every comparison.
            Collections.sort(allAppsList, new Comparator<ResolveInfo>() {
                @Override
                public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                    return lhs.activityInfo.loadLabel(context.getPackageManager()).toString().compareToIgnoreCase(rhs.activityInfo.loadLabel(context.getPackageManager()).toString());
                }
            });

            appLockerAdapter.notifyDataSetChanged();
        }

        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Fetches one row's icon through Constants.getAppIcon, using the package name, activity name
     * and icon pack, in the background, then sets it on the ImageView captured when the row was
     * bound.
     */
    private class setImage extends AsyncTask<String, Void, String> {
        Context context;
        ImageView imageView;
        Drawable icon;
        String pname, lname, iconPackStr;

        private setImage(Context context, String pname, String lname, String iconPackStr, ImageView imageView) {
            this.context = context;
            this.pname = pname;
            this.lname = lname;
            this.iconPackStr = iconPackStr;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... strings) {
            icon = Constants.getAppIcon(context, pname, lname, iconPackStr);
            return null;
        }

        @Override
        protected void onPostExecute(String dada) {
            imageView.setImageDrawable(icon);
        }

        protected void onProgressUpdate(Void... values) {
        }

    }


    public class AppLockerAdapter extends RecyclerView.Adapter<AppLockerAdapter.MyViewHolder> {
        private List<ResolveInfo> arcDialogLists;

        /**
         * Giving each position its own view type means a holder made for one position is never
         * reused for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public AppLockerAdapter(List<ResolveInfo> arcDialogListUpdated) {
            this.arcDialogLists = arcDialogListUpdated;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView app_icon, lock_icon;
            public TextView app_name;
            public RelativeLayout mainlay;

            public MyViewHolder(View view) {
                super(view);
                app_icon = (ImageView) view.findViewById(R.id.app_icon);
                lock_icon = (ImageView) view.findViewById(R.id.lock_icon);

                app_name = (TextView) view.findViewById(R.id.app_name);

                mainlay = (RelativeLayout) view.findViewById(R.id.mainlay);
                // Row padding is 3% of the width on the sides and 2% at top and bottom; the icon
                // is a square 10% of the width with a 2% left margin. The name is padded 12% from
                // the left to clear the icon, so a width of 1080 gives an icon of 108 px and a
                // name offset of 129 px.
                mainlay.setPadding(screenWidth * 3 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100, screenWidth * 2 / 100);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
                layoutParams.setMargins(screenWidth * 2 / 100, 0, 0, 0);
                app_icon.setLayoutParams(layoutParams);

                app_name.setPadding(screenWidth * 12 / 100, 0, 0, 0);
                app_name.setTypeface(typeface);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_lock_single, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Reads allAppsList, the same list instance as arcDialogLists.
            ResolveInfo temp = allAppsList.get(position);

            // Concatenating with "" turns the CharSequence label into a String; the row shows the
            // application label, not the activity label.
            String app_name = "" + temp.activityInfo.applicationInfo.loadLabel(context.getPackageManager());
            final String pName = temp.activityInfo.packageName;
            final String lName = temp.activityInfo.name;

            holder.app_name.setText(app_name.trim());

            // A new icon task starts on every bind.
            new setImage(context, pName, lName, iconPackStr, holder.app_icon).execute();

            // Lock state is keyed by package name, so all rows from one package show the same
            // state.
            if (lockList.contains(pName)) {
                holder.lock_icon.setImageDrawable(getLockIcon(true));
            } else {
                holder.lock_icon.setImageDrawable(getLockIcon(false));
            }

            // A tap dims the row to 0.8 alpha and restores it 100 ms later. Membership is checked
            // again at that moment, and pName is removed or added, the icon updated and the whole
            // list saved.
            holder.mainlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.mainlay.setAlpha(.8f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.mainlay.setAlpha(1f);
                            if (lockList.contains(pName)) {
                                // remove(Object) drops only the first matching entry.
                                lockList.remove(pName);

                                holder.lock_icon.setImageDrawable(getLockIcon(false));
                                arrayHelper.saveArray(Constants.LOCKED_APPS_LIST, lockList);
                            } else {
                                lockList.add(pName);

                                holder.lock_icon.setImageDrawable(getLockIcon(true));
                                arrayHelper.saveArray(Constants.LOCKED_APPS_LIST, lockList);
                            }
                        }
                    }, 100);
                }
            });
        }

        @Override
        public int getItemCount() {
            return arcDialogLists.size();
        }
    }

    /**
     * Also runs on return from the notification access screen, so the second switch reflects
     * whether access was granted there.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Constants.isAppLockerActive(context)) {
            aSwitch.setChecked(true);
            recyler_view.setVisibility(View.VISIBLE);

            // The block switch is shown as on only when listener access is enabled and the stored
            // preference is on.
            if(checkNotification()) {
                if (Constants.isBlockNotificationOfLockedApps(context)) {
                    aSwitch2.setChecked(true);
                } else {
                    aSwitch2.setChecked(false);
                }
            } else {
                aSwitch2.setChecked(false);
            }
        } else {
            aSwitch.setChecked(false);
            recyler_view.setVisibility(View.GONE);
            aSwitch2.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the secure setting that lists enabled notification listener components and checks
     * whether it contains this app's NotificationService flattened name; a null setting yields
     * false.
     */
    boolean checkNotification() {
        ComponentName cn = new ComponentName(this, NotificationService.class);
        String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }
}
