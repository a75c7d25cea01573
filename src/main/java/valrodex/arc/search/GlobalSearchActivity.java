/*
 * Runs a full-screen search over launchable apps and, once read access is granted, device
 * contacts, and offers the typed text to a web search or an app-store search. onCreate lays out
 * every view, then starts two background loads: the launcher app list goes into appListAdapter and
 * the contacts go into the static allContactList. The text watcher waits until typing pauses for
 * 150 ms and then calls showResult. showResult empties both result lists and queues a SearchBack,
 * whose UI-thread step calls searchitem to refill applistname and allContactListForRecyler; the
 * two adapters hold these same lists by reference. Tapping a result records it in a recent list
 * kept through ArrayHelper, opens it and finishes the activity.
 */
package valrodex.arc.search;

import android.Manifest;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.CustomEditText;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.CustomLists.ContactsSingle;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.AppOptionsActivity;
import valrodex.arc.MainFragments.RecentSearchesFragment;
import valrodex.arc.MyTouchListner;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.fonts.TypiconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class GlobalSearchActivity extends AppCompatActivity {


    /**
     * Adapter for the app results; it is built over applistname, so changes to that list show
     * after a notify call.
     */
    AllAppsAdapter allAppsAdapter;
    ImageView app_icon;
    ImageView contact_icon;
    public LinearLayout recentSearchContainer;
    TextView enablecontactpermission;
    LinearLayout searchPlayContainer;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public final int REQUEST_READ_CONTACT = 101;
    int screenHeight;
    int screenWidth;
    /**
     * Pending search delay; onTextChanged and onDestroy cancel it and afterTextChanged replaces
     * it.
     */
    private Timer timer;
    /**
     * Apps matching the current query, in the order searchitem found them; this is the list
     * allAppsAdapter displays.
     */
    ArrayList<AppInfoModel> applistname = new ArrayList<>();
    ImageView clearEditText;
    Context context;
    CustomEditText globalSearch;
    ImageView searchPlayText;
    GetColors getColors;
    String iconPackStr = "";
    Typeface typeface;
    RecyclerView allappsrecylerview;
    RecyclerView contactsRecyler;
    /**
     * Package names to leave out of the app list, read in onCreate before LoadShitUp runs, because
     * its background step filters against this list.
     */
    ArrayList<String> hiddenAppsList = new ArrayList<>();
    /**
     * Every launcher activity whose package is not hidden; filled by LoadShitUp and scanned by
     * searchitem on each query.
     */
    ArrayList<AppInfoModel> appListAdapter;
    /**
     * Static, so it outlives this activity and is shared with any other instance; Contactlist
     * clears and refills it.
     */
    public static ArrayList<ContactsSingle> allContactList = new ArrayList<>();
    /**
     * Contacts matching the current query; ContactsAdapter displays this list.
     */
    ArrayList<ContactsSingle> allContactListForRecyler = new ArrayList<>();
    /**
     * Becomes true only in loadContactsBackground.onPostExecute, so contact matching waits until
     * the contacts have been read, not just until permission is granted.
     */
    boolean permissionGiven = false;
    boolean contactsLoaded = false;
    ContactsAdapter contactsAdapter;
    Drawable contactAnony, customization;
    ImageView browser;
    ImageView searchIcon;
    RelativeLayout linearLayout3;
    SharedPreferences sharedPreferences;
    RelativeLayout mainlay;
    /**
     * Set to "package//activity" of the last app tapped in the results, the same form the
     * recent-searches list stores.
     */
    public static String packagenamefromallapps = "";

    /**
     * Orders apps by display name with case ignored, so "camera" sorts before "Chrome".
     */
    class CustomComparator implements Comparator<AppInfoModel> {
        @Override
        public int compare(AppInfoModel o1, AppInfoModel o2) {
            return o1.appname.compareToIgnoreCase(o2.appname);
        }
    }

    /**
     * Tries to start the exact launcher activity first; if that throws for any reason, it falls
     * back to the package's default launch intent.
     */
    void launcheActivity(String packageName, String activityName) {


        try {
            // An explicit component plus the MAIN/LAUNCHER action and category starts the activity
            // the same way a home screen does; NEW_TASK with RESET_TASK_IF_NEEDED brings an
            // existing task forward instead of stacking a copy.
            ComponentName ii = new ComponentName(packageName, activityName);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(ii);
            startActivity(i);
        } catch (Exception e) {
            // The fallback has its own try because getLaunchIntentForPackage can yield no intent
            // and the start can fail again; that second failure is dropped without notice.
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * Matches a query against the words of a name, with case ignored. A query under three
     * characters must be a prefix of the first word. A longer query may be a prefix of any word or
     * appear anywhere in the name. For "Google Maps": "ma" fails, "map" matches the word "maps",
     * and "ogl" matches as a substring. A null on either side gives false.
     */
    public static boolean containsIgnoreCaseApp(String str, String searchStr) {
        if (str == null || searchStr == null)
            return false;
        String string = str.toLowerCase();
        String string2 = searchStr.toLowerCase();
        // Splitting on single spaces gives one entry per space-separated word; a name made only of
        // spaces splits to an empty array, which the length check below and the empty loop both
        // turn into false.
        String[] strArr = string.split(" ");
        if (string2.length() < 3) {

            if (strArr.length > 0 && strArr[0].startsWith(string2))
                return true;
        } else {
            for (int i = 0; i < strArr.length; i++) {
                if (strArr[i].startsWith(string2)) {
                    return true;
                }
                // The substring test does not depend on i, so it decides on the first pass; the
                // loop only needs at least one word to run.
                if (string2.length() > 2 && string.contains(string2)) {
                    return true;
                }
            }


        }
        return false;
    }

    /**
     * Debounces typing: each keystroke cancels the pending search and schedules a new one 150 ms
     * later, so a fast burst of typing leads to one search. Clearing the field skips the delay and
     * resets the screen at once.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Cancelling here, before afterTextChanged schedules a new one, leaves at most one
            // pending search at a time.
            if (timer != null)
                timer.cancel();
        }

        @Override
        public void afterTextChanged(final Editable s) {


            if (s.length() > 0) {
                clearEditText.setVisibility(View.VISIBLE);
                clearEditText.bringToFront();

                // A Timer that has been cancelled cannot schedule again, so each change creates a
                // new one.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // The TimerTask runs on the Timer's own thread. Views can only be touched
                        // on the UI thread, hence runOnUiThread.
                        if (context != null) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showResult();


                                    // The zoom-in plays only when the store/web buttons are
                                    // hidden, so they animate in once per non-empty query, not on
                                    // every keystroke.
                                    if (searchPlayContainer.getVisibility() == View.GONE) {
                                        recentSearchContainer.setVisibility(View.GONE);
                                        YoYo.with(Techniques.ZoomIn).withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                                // s is the live Editable, so this reads the text as
                                                // it is when the animation starts; a field emptied
                                                // in the meantime keeps the buttons hidden.
                                                if (s.length() > 0)
                                                    searchPlayContainer.setVisibility(View.VISIBLE);
                                                else
                                                    searchPlayContainer.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }).duration(300).playOn(searchPlayContainer);
                                    }
                                }
                            });
                        }
                    }
                }, 150);
            } else if (s.length() == 0) {

                // With the field empty, showResult takes its hide-everything branch; the
                // recent-searches panel comes back in place of the buttons.
                showResult();

                searchPlayContainer.setVisibility(View.GONE);
                recentSearchContainer.setVisibility(View.VISIBLE);
                clearEditText.setVisibility(View.GONE);
            } else if (s.length() > 0) {
                clearEditText.setVisibility(View.VISIBLE);

                clearEditText.bringToFront();
            }

        }
    };

    /**
     * Empties both result lists and notifies their adapters before any new search, so stale rows
     * never sit beside the new ones. Both adapters must already exist, which onCreate makes sure
     * of before any text can be typed.
     */
    private void showResult() {
        allContactListForRecyler.clear();
        applistname.clear();
        contactsAdapter.notifyDataSetChanged();
        allAppsAdapter.notifyDataSetChanged();

        if (globalSearch.getText().toString().trim().length() > 0) {
            // The search itself runs later, in SearchBack.onPostExecute, and reads the field again
            // at that point rather than using the text seen here.
            new SearchBack().execute();
            {
                // Without contact access, the button that asks for it is shown next to the app
                // results whenever the query is not blank.
                if (!permissionGiven) {

                    enablecontactpermission.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // A blank query, including one made only of spaces, hides both result lists, their
            // header icons and the permission button.
            allappsrecylerview.setVisibility(View.GONE);
            contactsRecyler.setVisibility(View.GONE);
            contact_icon.setVisibility(View.GONE);
            app_icon.setVisibility(View.GONE);
            enablecontactpermission.setVisibility(View.GONE);
        }

    }

    /**
     * Called from SearchBack.onPostExecute, on the UI thread. Fills allContactListForRecyler and
     * applistname, the lists the adapters display; showResult empties both first. Contacts are
     * searched only once permissionGiven is set and contact search is on.
     */
    public void searchitem(String name) {


        if (permissionGiven) {
            if (Constants.isContactSearchOn(context)) {
                // Each contact is tested against the query; a non-match is removed by value, which
                // leaves the list unchanged when that contact was not in it.
                for (ContactsSingle allDbhelper : allContactList) {

                    if (containsIgnoreCaseApp(allDbhelper.getCONTACT_NAME(), name)) {
                        allContactListForRecyler.add(allDbhelper);
                    } else {
                        allContactListForRecyler.remove(allDbhelper);

                    }

                }

                if (!allContactListForRecyler.isEmpty()) {
                    // Collections.sort is stable, so three sorts in a row give the order of the
                    // last key first. The result is starred contacts first, then by times
                    // contacted from most to least, then by name. For example, unstarred Ann (2
                    // contacts) and Bob (9) followed by starred Cy (0) ends as Cy, Bob, Ann.
                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle lhs, ContactsSingle rhs) {
                            return lhs.getCONTACT_NAME().compareToIgnoreCase(rhs.getCONTACT_NAME());
                        }
                    });

                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle b1, ContactsSingle b2) {
                            Long l1 = Long.valueOf(b1.getTIMES_CONTACTED());
                            Long l2 = Long.valueOf(b2.getTIMES_CONTACTED());
                            return l2.compareTo(l1);
                        }
                    });


                    Collections.sort(allContactListForRecyler, new Comparator<ContactsSingle>() {
                        @Override
                        public int compare(ContactsSingle b1, ContactsSingle b2) {
                            Long l1 = Long.valueOf(b1.getSTARRED());
                            Long l2 = Long.valueOf(b2.getSTARRED());
                            return l2.compareTo(l1);
                        }
                    });


                    // short queries only keep the top five contacts
                    if (name.length() <= 3) {
                        if (allContactListForRecyler.size()>5){

                            // Clearing a subList view removes those entries from the backing list
                            // itself, so for example eight matches become the first five of the
                            // sorted order.
                            allContactListForRecyler.subList(5, allContactListForRecyler.size()).clear();
                        }
                    }
                }

            }
        }


        // Apps use a plain prefix test on the whole name, unlike contacts, which match word by
        // word. Queries of three or more characters also match anywhere in the name.
        for (AppInfoModel singleApp : appListAdapter) {
            if (singleApp.appname.toLowerCase().startsWith(name.toLowerCase())) {
                applistname.add((singleApp));
            }
            if (name.length() > 2 && singleApp.appname.toLowerCase().contains(name.toLowerCase()) ) {
                // An app already added by the prefix test is not added a second time, so "Map"
                // matching "Maps" both ways lists it once.
                if (!applistname.contains(singleApp)){
                    applistname.add((singleApp));
                }
            }


        }
    }


    /**
     * Shows contact results as rounded chips with a photo and a star for favourites. It holds the
     * caller's list itself, so it reflects allContactListForRecyler after each notify.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {
        private List<ContactsSingle> contactsSingles;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public RoundedImageView appIcon;
            public LinearLayout singleList;
            public LinearLayout containerLay;

            public ImageView starIcon;

            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (RoundedImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                containerLay = (LinearLayout) view.findViewById(R.id.containerlay);
                starIcon = (ImageView) view.findViewById(R.id.start_icon);

                // Sizes here are shares of MainActivity.w; multiplying before the integer division
                // keeps small results from rounding to zero as early, e.g. w*3/100 rather than
                // w/100*3.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((MainActivity.w * 3 / 100), (MainActivity.w * 3 / 100));
                params.setMargins(0, 0, 0, 0);
                starIcon.setLayoutParams(params);
                IconDrawable builder = new IconDrawable(context, IoniconsIcons.ion_ios_star)
                        .color(Color.parseColor("#fbfbfb"));
                starIcon.setImageDrawable(builder);

                params = new LinearLayout.LayoutParams((MainActivity.w * 10 / 100), (MainActivity.w * 10 / 100));
                params.setMargins((MainActivity.w * 1 / 100), 0, 0, 0);
                appIcon.setLayoutParams(params);
                singleList.setPadding(0, (MainActivity.w * 1 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 1 / 100));
                // A corner radius of half the icon's size (5 of the 10 hundredths) makes the
                // square photo a circle.
                appIcon.setCornerRadius((MainActivity.w * 5) / 100);

            }
        }


        public ContactsAdapter(List<ContactsSingle> contactsSingles) {
            this.contactsSingles = contactsSingles;
        }

        @Override
        public ContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_applist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactsAdapter.MyViewHolder holder, int position) {
            // Row order is the order of allContactListForRecyler after searchitem's sorting and
            // trimming.
            final ContactsSingle contactsSingle = contactsSingles.get(position);


            holder.appName.setText(contactsSingle.getCONTACT_NAME());
            String uri = contactsSingle.getCONTACT_IMAGE();


            // Contacts with no thumbnail get the shared placeholder drawable; the others have
            // their photo URI loaded by Glide.
            if (uri == null) {
                holder.appIcon.setImageDrawable(contactAnony);
            } else {


                Glide.with(context)
                        .load(uri)

                        .into(holder.appIcon);
            }

            int starr = contactsSingle.getSTARRED();


            holder.appName.setTextColor(Color.parseColor("#fbfbfb"));
            // INVISIBLE rather than GONE keeps the star's space, so names in starred and unstarred
            // rows line up.
            if (starr == 1) {

                holder.starIcon.setVisibility(View.VISIBLE);
            } else {
                holder.starIcon.setVisibility(View.INVISIBLE);
            }


            holder.appName.setTypeface(typeface);

            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));

            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);
            holder.containerLay.setPadding((MainActivity.w * 1 / 100), (MainActivity.w * 1 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 1 / 100));
            // The cast relies on search_lay_back being a shape drawable; the tint, a thin stroke
            // and a corner radius are then set on it.
            GradientDrawable grad = (GradientDrawable) holder.containerLay.getBackground();
            grad.setColor(Constants.getBoldColor(context, 30));
            grad.setStroke((MainActivity.w * 1) / 400, Color.parseColor("#50fbfbfb"));
            grad.setCornerRadius(30);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    // The contact id is recorded before the contact is opened, so it reaches the
                    // recent-contact list even when no app can open it and the exception is
                    // dropped.
                    Constants.closeKeyboard(context);
                    finish();
                    addToContactSearch(String.valueOf(contactsSingle.getCONTACT_ID()));
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Appending the contact id to the contacts content URI gives that
                        // contact's own URI, which ACTION_VIEW opens in the contacts app.
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                                String.valueOf(contactsSingle.getCONTACT_ID()));
                        intent.setData(uri);
                        context.startActivity(intent);
                        hideSearchVIew();
                    } catch (Exception ignored) {

                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }
    }

    /**
     * Reads the contacts off the UI thread, then marks them ready on it. Started from onCreate
     * when permission is already held, and from onRequestPermissionsResult once the user grants
     * it.
     */
    public class loadContactsBackground extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(final String... args) {


            // Fills the static allContactList through the application's content resolver on the
            // worker thread.
            Contactlist(context);

            return null;

        }

        protected void onPostExecute(String bitmap) {


            enablecontactpermission.setVisibility(View.GONE);
            // Both flags are set only after the read has finished, so searchitem never walks a
            // list that is still being filled.
            contactsLoaded = true;
            permissionGiven = true;

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * Closes the search screen after a result or an external search has been started.
     */
    void hideSearchVIew() {

        finish();
    }

    /**
     * Builds the list of launchable apps. onPreExecute runs at once on the calling thread, the
     * provider query runs in the background, and the adapter is notified back on the UI thread.
     */
    public class LoadShitUp extends AsyncTask<String, Void, String> {
        List<ResolveInfo> applist;

        @Override
        protected void onPreExecute() {
            applist = new ArrayList();
            // Clearing here, on the UI thread before the background step starts, means a second
            // run does not append a duplicate of every app.
            appListAdapter.clear();
            applistname.clear();


        }

        @Override
        protected String doInBackground(final String... args) {


            final PackageManager packageManager = context.getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            // Asks the package manager for every activity that answers MAIN with category
            // LAUNCHER, which is what an app drawer lists; one package can appear more than once.
            applist = packageManager.queryIntentActivities(i, 0);


            for (int m = 0; m < applist.size(); m++) {

                ResolveInfo ri = applist.get(m);
                AppInfoModel temp = new AppInfoModel();
                // loadLabel gives the activity's own label if it has one, else the app's, which is
                // the name the user sees in a launcher.
                temp.appname = ri.activityInfo.loadLabel(context.getPackageManager()).toString();
                temp.pname = ri.activityInfo.packageName;
                temp.launch = ri.activityInfo.name;


                // The test is on the package name, so every launcher activity of a hidden package
                // is left out.
                if (!hiddenAppsList.contains(temp.pname)) {
                    appListAdapter.add(temp);

                }

            }


            return null;

        }

        protected void onPostExecute(String bitmap) {

            // The app results list is empty at this point, after onPreExecute; the notify redraws
            // it that way, and the next search fills it from the new list.
            allAppsAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * Keeps the last three opened contact ids, newest first, with no repeats. With [7, 3, 9]
     * stored, opening 3 gives [3, 7, 9], and opening 5 gives [5, 7, 3] because 9 falls past the
     * third place.
     */
    void addToContactSearch(String contactid) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> oldsearches = new ArrayList<>();

        oldsearches.add(contactid);
        ArrayList<String> latestSearchList = arrayHelper.getArray(MainActivity.SEARCHED_CONTACT_KEY);
        // The id is dropped from the stored list before the merge, so it only appears once, at the
        // front.
        if (latestSearchList.contains(contactid)) {
            latestSearchList.remove(contactid);
        }
        oldsearches.addAll(latestSearchList);
        if (oldsearches.size() > 3) {
            oldsearches.subList(3, oldsearches.size()).clear();
        }

        arrayHelper.saveArray(MainActivity.SEARCHED_CONTACT_KEY, oldsearches);

    }

    /**
     * Shows app results as chips with the icon chosen by the selected icon pack; a tap opens the
     * app and a long press opens a menu.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {

        private List<AppInfoModel> allAppsList;

        public AllAppsAdapter(List<AppInfoModel> allAppsList) {
            this.allAppsList = allAppsList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView appIcon;
            public LinearLayout singleList;
            public LinearLayout containerLay;


            public MyViewHolder(View view) {
                super(view);
                appName = (TextView) view.findViewById(R.id.app_name);
                appIcon = (ImageView) view.findViewById(R.id.app_icon);
                singleList = (LinearLayout) view.findViewById(R.id.singlelist);
                containerLay = (LinearLayout) view.findViewById(R.id.containerlay);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((MainActivity.w * 10 / 100), (MainActivity.w * 10 / 100));
                params.setMargins((MainActivity.w * 1 / 100), 0, (MainActivity.w * 3 / 100), 0);
                appIcon.setLayoutParams(params);
                singleList.setPadding(0, (MainActivity.w * 1 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 1 / 100));


            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_applist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AllAppsAdapter.MyViewHolder holder, int position) {
            final AppInfoModel appsinfo = allAppsList.get(position);

            final String pname = appsinfo.pname;
            final String launch = appsinfo.launch;
            String appName = appsinfo.appname;

            holder.appName.setText(appName);
            // iconPackStr is read once in onCreate, so all rows use the same icon pack while this
            // screen is open.
            holder.appIcon.setImageDrawable(Constants.getAppIcon(context, pname, launch, iconPackStr));
            holder.appName.setTypeface(typeface);
            // MyTouchListner tells taps from long presses here; the app hooks override its onClick
            // and onLongClick and then call the base versions.
            holder.singleList.setOnTouchListener(new MyTouchListner(context) {
                public void onClick() {


                    Constants.closeKeyboard(context);
                    ArcVoiceCommands.playSoundOnClick(context);
                    // Dims the row as tap feedback; the launch waits 100 ms so the change can be
                    // seen before this screen closes.
                    holder.singleList.setAlpha((float) 0.5);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.singleList.setAlpha((float) 1);

                            ArrayHelper arrayHelper = new ArrayHelper(context);
                            ArrayList<String> oldsearches = new ArrayList<>();

                            // Recent apps are stored as "package//activity"; the same form is
                            // built in showPopUp for the options and home lists.
                            packagenamefromallapps = pname + "//" + launch;
                            oldsearches.add(packagenamefromallapps);
                            ArrayList<String> latestSearchList = arrayHelper.getArray(MainActivity.RECENTSEARCHES);
                            oldsearches.addAll(latestSearchList);
                            // A LinkedHashSet drops repeats and keeps the first one seen, so the
                            // app just tapped stays first. Stored [A, B, C, D, E] then tapping C
                            // gives [C, A, B, D, E]; tapping a new F gives [F, A, B, C, D] after
                            // the cut to five.
                            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
                            linkedHashSet.addAll(oldsearches);
                            oldsearches.clear();
                            oldsearches.addAll(linkedHashSet);
                            if (oldsearches.size() > 5) {
                                oldsearches.subList(5, oldsearches.size()).clear();
                            }

                            arrayHelper.saveArray(MainActivity.RECENTSEARCHES, oldsearches);


                            // The launch itself goes through LaunchApp.startActivity; the two
                            // nulls are passed as they stand.
                            LaunchApp.startActivity(context, pname, launch, null, null);


                            hideSearchVIew();
                        }
                    }, 100);

                    super.onClick();
                }

                public void onLongClick() {

                    // The menu opens at the raw screen position of the press, as reported by the
                    // listener.
                    showPopUp(getRawX(), getRawY(), appsinfo.pname, appsinfo.launch);
                    super.onLongClick();
                }
            });

            int textColor = Color.parseColor("#fbfbfb");
            holder.appName.setTextColor(textColor);
            holder.appName.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));

            holder.containerLay.setBackgroundResource(R.drawable.search_lay_back);

            holder.containerLay.setPadding((MainActivity.w * 3 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 4 / 100), (MainActivity.w * 2 / 100));
            // The same shape tint, stroke and radius as the contact rows, but with more padding,
            // so app chips come out somewhat larger.
            GradientDrawable grad = (GradientDrawable) holder.containerLay.getBackground();
            grad.setColor(Constants.getBoldColor(context, 30));
            grad.setStroke((MainActivity.w * 1) / 400, Color.parseColor("#50fbfbfb"));
            grad.setCornerRadius(30);


        }


        @Override
        public int getItemCount() {
            return allAppsList.size();
        }
    }

    /**
     * Applies the current theme to the search field, its icons and the contact-permission button.
     * It does nothing until globalSearch has been looked up, so onCreate calls it only after the
     * views are found.
     */
    void settingColors(Context context) {


        if (globalSearch != null) {

            typeface = NewArcTheme.getFont(context);

            Drawable searchback = MyTheme.getSearchBox(context);
            // When the theme gives no search-box drawable, a default shape is used, filled with
            // the secondary colour at alpha 100 of 255 and outlined with a thin translucent
            // stroke.
            if (searchback == null) {
                globalSearch.setBackgroundResource(R.drawable.search_back_global);
                int color = Color.parseColor(new GetColors().getSecondaryColor(context));
                int alpha = 100;

                // setAlphaComponent swaps only the alpha byte and keeps the colour's red, green
                // and blue.
                int newColor = ColorUtils.setAlphaComponent(color, alpha);
                GradientDrawable grad = (GradientDrawable) globalSearch.getBackground();
                grad.setColor(newColor);
                grad.setStroke((MainActivity.w * 1) / 400, Color.parseColor("#50fbfbfb"));
                grad.setCornerRadius(40);

            } else {
                globalSearch.setBackground(searchback);
            }


            IconDrawable builder1 = new IconDrawable(context, IoniconsIcons.ion_android_apps)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable builder2 = new IconDrawable(context, IoniconsIcons.ion_android_contact)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable builder3 = new IconDrawable(context, IoniconsIcons.ion_social_google)
                    .color(Color.parseColor("#fbfbfb"));
            IconDrawable builder5 = new IconDrawable(context, IoniconsIcons.ion_android_playstore)
                    .color(Color.parseColor("#fbfbfb"));
            browser.setImageDrawable(builder3);
            searchPlayText.setImageDrawable(builder5);
            app_icon.setImageDrawable(builder1);
            contact_icon.setImageDrawable(builder2);

            GetColors getColors = new GetColors();

            searchIcon.setImageDrawable(MyTheme.searchIcon(context));


            IconDrawable iconClear = new IconDrawable(context, TypiconsIcons.typcn_backspace_outline)
                    .color(Color.parseColor(getColors.getSecondaryColor(context)));
            clearEditText.setImageDrawable(iconClear);

            globalSearch.setTypeface(typeface);


            enablecontactpermission.setBackgroundResource(R.drawable.search_play_google);

            // The permission button's fill is the primary colour at alpha 50, blended over the
            // same translucent black used for the window bars, so it stays dark whatever the theme
            // colour.
            int color = Color.parseColor(getColors.getPrimaryColor(context));
            int alpha = 50;

            int newColor = ColorUtils.setAlphaComponent(color, alpha);
            // compositeColors draws the first colour on top of the second and returns the single
            // resulting colour.
            int newColor2 = ColorUtils.compositeColors(newColor, Color.parseColor("#99000000"));

            GradientDrawable grad = (GradientDrawable) enablecontactpermission.getBackground();
            grad.setColor(newColor2);
            grad.setStroke((MainActivity.w * 1) / 400, Color.parseColor("#50fbfbfb"));
            grad.setCornerRadius(30);


            enablecontactpermission.setPadding((MainActivity.w * 2 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 2 / 100), (MainActivity.w * 2 / 100));
            enablecontactpermission.setTypeface(typeface);
            enablecontactpermission.setTextColor(Color.parseColor("#fbfbfb"));


        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is this activity; the adapters, the tasks and the helpers below all use it.
        context = GlobalSearchActivity.this;

        Log.e("search_khula", "------");

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();

        }

        // Status and navigation bar colours can only be set from Lollipop on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.setStatusBarColor(Color.parseColor("#99000000"));
            window.setNavigationBarColor(Color.parseColor("#99000000"));

        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        // Keeps the keyboard up whenever the window has focus, so typing can start as soon as the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setContentView(R.layout.global_search_fragment);


        // The preferences file is opened in mode 0, the private mode.
        sharedPreferences = context.getSharedPreferences("MyPrefs", 0);

        getColors = new GetColors();
        mainlay = (RelativeLayout) findViewById(R.id.mainlay);
        typeface = NewArcTheme.getFont(context);
        iconPackStr = MainActivity.getSelectedIconPack(context);


        globalSearch = (CustomEditText) findViewById(R.id.search);

        enablecontactpermission = (TextView) findViewById(R.id.enablecontactpermission);
        LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params12.setMargins(0, 0, 0, ((MainActivity.w * 2) / 100));


        enablecontactpermission.setLayoutParams(params12);

        // The field is 95/100 of MainActivity.w wide and 10/100 of it tall; the left padding of
        // 10/100 leaves room for the search icon placed over it below.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((MainActivity.w * 95) / 100, (MainActivity.w * 10) / 100);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, 0, 0, ((MainActivity.w * 3) / 100));


        globalSearch.setLayoutParams(params1);
        globalSearch.setPadding((MainActivity.w * 10) / 100, (MainActivity.w * 2) / 100, 0, (MainActivity.w * 2) / 100);

        ArrayHelper ah = new ArrayHelper(context);
        // The hidden list has to be read before LoadShitUp starts at the end of onCreate, because
        // its background step checks every package against it.
        hiddenAppsList = ah.getArray(MainActivity.hideAppsList);


        browser = (ImageView) findViewById(R.id.browse);
        linearLayout3 = (RelativeLayout) findViewById(R.id.linearLayout3);
        contact_icon = ((ImageView) findViewById(R.id.contact_icon));
        app_icon = ((ImageView) findViewById(R.id.app_icon));


        // The header icons stay hidden until SearchBack finds results for their list.
        contact_icon.setVisibility(View.GONE);
        app_icon.setVisibility(View.GONE);


        searchIcon = (ImageView) findViewById(R.id.searchIcon);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((MainActivity.w * 5) / 100, (MainActivity.w * 5) / 100);
        params.addRule(RelativeLayout.ALIGN_LEFT, globalSearch.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((MainActivity.w * 2) / 100, 0, 0, 0);
        searchIcon.setLayoutParams(params);


        clearEditText = (ImageView) findViewById(R.id.clearEditText);
        // The clear button only appears once there is text; the watcher shows and hides it.
        clearEditText.setVisibility(View.GONE);

        params = new RelativeLayout.LayoutParams((MainActivity.w * 8) / 100, (MainActivity.w * 8) / 100);
        params.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, globalSearch.getId());
        params.setMargins(0, 0, (MainActivity.w * 2) / 100, 0);
        clearEditText.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);
        clearEditText.setLayoutParams(params);

        clearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting empty text fires the watcher, which resets the screen the same way as
                // deleting the text by hand.
                globalSearch.setText("");

            }
        });


        // Opens a web search for the raw field text, after a 300 ms dim so the press can be seen.
        // Uri.encode escapes spaces and symbols so the query survives as a single parameter.
        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                ArcVoiceCommands.playSoundOnClick(context);
                v.setAlpha((float) 0.5);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha((float) 1);

                        String user_search_q = globalSearch.getText().toString();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://www.google.com/search?q=" + Uri.encode(user_search_q));
                        intent.setData(uri);
                        startActivity(intent);


                        hideSearchVIew();
                    }
                }, 300);

            }
        });


        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((MainActivity.w * 4) / 100, (MainActivity.w * 4) / 100);
        iconParams.setMargins((MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100, 0, 0);
        app_icon.setLayoutParams(iconParams);
        contact_icon.setLayoutParams(iconParams);

        searchPlayText = (ImageView) findViewById(R.id.textView7);
        searchPlayContainer = (LinearLayout) findViewById(R.id.searchPlayContainer);
        searchPlayContainer.setVisibility(View.GONE);


        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (MainActivity.w * 1) / 1000);
        params4.setMargins((MainActivity.w * 5) / 100, (MainActivity.w * 3) / 100, (MainActivity.w * 10) / 100, (MainActivity.w * 3) / 100);


        // Searches the app store for the trimmed query. The market scheme is tried first; when no
        // app handles it, ActivityNotFoundException switches to the store's web address.
        searchPlayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {


                ArcVoiceCommands.playSoundOnClick(context);
                v.setAlpha((float) 0.5);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha((float) 1);


                        String query = globalSearch.getText().toString().trim();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
                            startActivity(intent);

                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + Uri.encode(query)));
                            startActivity(intent);
                        }
                        hideSearchVIew();
                    }
                }, 300);

            }
        });


        // Both result lists start empty and are filled from the adapters built further down.
        allappsrecylerview = (RecyclerView) findViewById(R.id.listview3);
        contactsRecyler = (RecyclerView) findViewById(R.id.contacts_recyler);

        allappsrecylerview.setPadding(0, (MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100, 0);
        contactsRecyler.setPadding(0, (MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100, 0);

        packageManager = context.getPackageManager();
        recentSearchContainer = (LinearLayout) findViewById(R.id.recent_search_container);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                (MainActivity.w * 5) / 100, (MainActivity.w * 5) / 100);

        params2.setMargins(0, 0, (MainActivity.w * 1) / 100, 0);
        searchPlayText.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                (MainActivity.w * 5) / 100, (MainActivity.w * 5) / 100);

        params3.setMargins((MainActivity.w * 1) / 100, 0, 0, 0);
        browser.setLayoutParams(params3);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_RIGHT, globalSearch.getId());
        params5.addRule(RelativeLayout.CENTER_VERTICAL);
        params5.setMargins(0, 0, (MainActivity.w * 3) / 100, 0);
        searchPlayContainer.setLayoutParams(params5);
        searchPlayContainer.setGravity(Gravity.CENTER);

        searchPlayContainer.setPadding(0, 0, 0, 0);

        // The recent-searches panel spans MainActivity.w and sits just below the search bar row.
        RelativeLayout.LayoutParams paramsRecents = new RelativeLayout.LayoutParams(MainActivity.w, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsRecents.addRule(RelativeLayout.BELOW, linearLayout3.getId());
        paramsRecents.setMargins(0, 0, 0,
                0);
        recentSearchContainer.setLayoutParams(paramsRecents);
        // Theming runs only after every view it touches has been looked up above.
        settingColors(context);
        LinearLayout cont = (LinearLayout) findViewById(R.id.container);
        cont.setPadding((MainActivity.w * 2) / 100, 0, 0, 0);


        customization = ResourcesCompat.getDrawable(getResources(), R.drawable.arc_contacts, null);

        // Must exist before LoadShitUp runs, because that task's onPreExecute clears it at once,
        // inside execute.
        appListAdapter = new ArrayList<>();

        // The watcher is added before the adapters are built. No text change comes in before
        // onCreate ends, and showResult needs both adapters.
        globalSearch.addTextChangedListener(searchTextWatcher);
        globalSearch.setEnabled(true);
        allappsrecylerview.bringToFront();


        // Asks for contact access; the answer arrives in onRequestPermissionsResult with
        // REQUEST_READ_CONTACT.
        enablecontactpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityCompat.requestPermissions(GlobalSearchActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACT);

            }
        });

        // Contacts load only when contact search is turned on and permission is already held;
        // otherwise they wait for the permission button.
        if (Constants.isContactSearchOn(context)) {
            int contactPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
            if (contactPermission == PackageManager.PERMISSION_GRANTED) {
                new loadContactsBackground().execute();
            }

        }
        // Both tasks deliver their results later, through the main thread's queue, so the adapters
        // built below exist by the time their onPostExecute steps run.
        new LoadShitUp().execute();

        contactAnony = ResourcesCompat.getDrawable(getResources(), R.drawable.anonymous_contact, null);

        // The adapters wrap the result lists themselves, so the clears and adds in showResult and
        // searchitem are what the lists show.
        contactsAdapter = new GlobalSearchActivity.ContactsAdapter(allContactListForRecyler);
        contactsRecyler.setAdapter(contactsAdapter);

        allAppsAdapter = new GlobalSearchActivity.AllAppsAdapter(applistname);
        allappsrecylerview.setAdapter(allAppsAdapter);

        // Chip layout: items flow left to right and wrap to new rows, each aligned to the top and
        // left. The 1 passed to setOrientation and setRowStrategy is given as is.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();


        contactsRecyler.setLayoutManager(chipsLayoutManager);


        // A second, separate layout manager is needed because RecyclerView refuses a layout
        // manager that is already attached to another RecyclerView.
        chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        allappsrecylerview.setLayoutManager(chipsLayoutManager);

        // The recent-searches fragment fills the panel shown while the field is empty.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFrag = new RecentSearchesFragment();
        ft.add(R.id.recent_search_container, currentFrag, "recentfrag");

        // commitAllowingStateLoss does not throw if state has already been saved; in that case the
        // add can be lost on restore.
        ft.commitAllowingStateLoss();

        // Focus plus an explicit showSoftInput bring up the keyboard right away, along with the
        // always-visible input mode set above.
        globalSearch.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(globalSearch, InputMethodManager.SHOW_IMPLICIT);
        mainlay.setBackgroundColor(Color.parseColor("#99000000"));


        // Taps on the dim background that do not land on a child view close the keyboard and the
        // screen.
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.closeKeyboard(context);
                finish();
            }
        });
    }

    PackageManager packageManager = null;

    /**
     * Cancelling the timer stops a search that is still pending from running after the views are
     * gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null)
            timer.cancel();
        super.onDestroy();

    }

    /**
     * Opens the long-press menu for one app, placed a little below the touch point. The package
     * and activity are copied to finals for the click handlers.
     */
    void showPopUp(float rawX, float rawY, String pName, String lName) {
        Constants.closeKeyboard(context);


        final String locpName = pName, locLName = lName;


        GradientDrawable boarderColors = new GradientDrawable();
        boarderColors.setColor(Color.parseColor("#111111"));
        boarderColors.setStroke(screenWidth / 300, Constants.getBoldColor(context, 100));

        QuickPopupBuilder
                .with(this)
                .contentView(R.layout.popup_wj)

                .config(new QuickPopupConfig()
                        .withShowAnimation(AnimationHelper.asAnimation()
                                .withTranslation(TranslationConfig.FROM_TOP)
                                .toShow()
                        )
                        .withDismissAnimation(AnimationHelper.asAnimation()
                                .withAlpha(AlphaConfig.OUT)
                                .toDismiss()
                        )
                        .withClick(R.id.tv_go_1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The options screen gets the app as one "package//activity"
                                // string under the ParcelOption key.
                                String toParcel = locpName + "//" + locLName;
                                Intent intent = new Intent(context, AppOptionsActivity.class);
                                intent.putExtra("ParcelOption", toParcel);
                                startActivity(intent);
                                finish();
                            }
                        }, true)
                        .withClick(R.id.tv_go_2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayHelper ah = new ArrayHelper(context);
                                // Appends the app to the saved home list as "package//activity",
                                // with no check for an entry already there, then tells the home
                                // screen to refresh.
                                ArrayList<String> HomeApps = ah.getArray("homeappskey");
                                HomeApps.add(locpName + "//" + locLName);
                                ah.saveArray("homeappskey", HomeApps);
                                Constants.sendMessageHome(context);
                                finish();

                            }
                        }, true)


                        .blurBackground(false)
                        .backgroundColor(Color.parseColor("#60000000"))

                        .outSideDismiss(true)
                ).show((int) rawX, (int) rawY + ((screenHeight * 6) / 100));
    }

    /**
     * Fills the shared allContactList from the contacts provider, one entry per contact with id,
     * name, thumbnail URI, starred flag and contact count. It clears first, so each call replaces
     * the list instead of adding to it. Any failure, such as missing permission or a missing
     * column, is caught and printed; the list then keeps the rows read so far.
     */
    public static void Contactlist(Context context) {
        if (allContactList != null) {
            allContactList.clear();
            Cursor cursor = null;
            Log.e("contanct method called", "=======================");
            try {
                ContentResolver cr = context.getContentResolver();
                // A null projection returns all columns. The sort order puts the user's own
                // profile first, then contacts with a phone number, though searchitem later sorts
                // its matches again.
                cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");

                // Column indexes are looked up once, before the loop, rather than for every row.
                int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int imagePhoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int _idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int starredColumn = cursor.getColumnIndex(ContactsContract.Contacts.STARRED);
                int TIMES_CONTACTED = cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);

                ContactsSingle singleContact;
                // Runs on loadContactsBackground's worker thread; the static list is written from
                // here while the UI thread only reads it after the flags are set.
                while (cursor.moveToNext()) {
                    singleContact = new ContactsSingle();

                    singleContact.setCONTACT_ID(cursor.getLong(_idColumn));
                    singleContact.setCONTACT_NAME(cursor.getString(nameColumn));
                    singleContact.setCONTACT_IMAGE(cursor.getString(imagePhoneColumn));
                    singleContact.setSTARRED(cursor.getInt(starredColumn));
                    singleContact.setTIMES_CONTACTED(cursor.getInt(TIMES_CONTACTED));

                    allContactList.add(singleContact);
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a grant, starts the contact load and turns on the contact-search and recent-contact
     * settings, so contact search stays on next time without asking. A denial, or an empty result
     * when the request is cut short, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new loadContactsBackground().execute();
                    Constants.setContactSearchOnOff(context, true);
                    Constants.setRecentContactShow(context, true);

                }
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Runs searchitem on the UI thread, after the tasks queued before it, on the text currently
     * in the field. Each result list is then shown with its header icon only when it has entries.
     */
    public class SearchBack extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {


        }

        /**
         * The background step does no work; the task only serves to push the search onto the UI
         * thread's queue.
         */
        @Override
        protected String doInBackground(final String... args) {


            return null;

        }

        protected void onPostExecute(String bitmap) {

            // Clearing again here matters because several SearchBack tasks can be queued before
            // any runs; each one starts from empty and searches the text in the field at that
            // moment, so results do not pile up.
            allContactListForRecyler.clear();
            applistname.clear();
            searchitem(globalSearch.getText().toString());
            allAppsAdapter.notifyDataSetChanged();
            contactsAdapter.notifyDataSetChanged();

            // Each list and its header icon are shown only when there are matches, so an empty
            // section leaves no heading behind.
            if (applistname.size() > 0) {
                allappsrecylerview.setVisibility(View.VISIBLE);
                app_icon.setVisibility(View.VISIBLE);
                allAppsAdapter.notifyDataSetChanged();
            } else {
                allappsrecylerview.setVisibility(View.GONE);
                app_icon.setVisibility(View.GONE);
            }
            if (allContactListForRecyler.size() > 0) {
                contactsAdapter.notifyDataSetChanged();
                contactsRecyler.setVisibility(View.VISIBLE);
                contact_icon.setVisibility(View.VISIBLE);
            } else {
                contactsRecyler.setVisibility(View.GONE);
                contact_icon.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * A drag shadow drawn half the view's width larger than the view, with the touch point at its
     * centre.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Holds the Point the system passed in for the shadow size; onDrawShadow reads it, so the
         * metrics call has to come first.
         */
        private Point mScaleFactor;

        public MyDragShadowBuilder(View v) {

            super(v);

        }

        // Reports the shadow size and touch point back to the system.
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            int width;
            int height;

            // The shadow is enlarged by half the view's width in both directions
            width = getView().getWidth() + getView().getWidth() / 2;

            // For a 100 by 80 view this gives a 150 by 130 shadow, with the touch point at (75,
            // 65).
            height = getView().getHeight() + getView().getWidth() / 2;

            size.set(width, height);
            // The reference to the size object is kept, not a copy, so the values read later are
            // the ones just set.
            mScaleFactor = size;


            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }


        // Draws the view scaled to the size given in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales the canvas by shadow size over view size on each axis, for example 1.5 and
            // 1.625 for the view above, so the view fills the enlarged shadow.
            canvas.scale((float) mScaleFactor.x / getView().getWidth(), (float) mScaleFactor.y / getView().getHeight());

            getView().draw(canvas);

        }
    }

}
