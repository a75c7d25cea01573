/*
 * Collects every launchable app on the device, with its name, package, icon, launcher activity and
 * first install time, sorted by name and excluding this app itself. The constructor creates one
 * empty list, stores it in both mainList and the static allAppsMainList, and starts an AsyncTask.
 * The task's doInBackground fills scanList through prepareList. Its onPostExecute then appends
 * scanList to that same list on the main thread, so anyone holding allAppsMainList sees it fill in
 * place once the scan ends. Icons wider than 200 pixels are scaled down relative to
 * MainActivity.w.
 */
package valrodex.arc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import valrodex.arc.CustomLists.AppInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AllApps {

    List<ResolveInfo> applist;
    public static ArrayList<AppInfoModel> allAppsMainList;
    Context context;
    /**
     * Filled only by prepareList on the background thread, and read only afterwards in
     * onPostExecute.
     */
    private final ArrayList<AppInfoModel> scanList = new ArrayList<>();
    private ArrayList<AppInfoModel> mainList;


    public AllApps(Context context){
        this.context = context;
        applist = new ArrayList<>();
        // Each new instance replaces the shared list before filling it asynchronously, so right
        // after construction the list is empty until the scan finishes.
        allAppsMainList = mainList = new ArrayList<>();
        new LongOperation().execute();
    }


    /**
     * If getResourcesForApplication throws for an app, that app is skipped and the scan goes on.
     */
    void prepareList() throws PackageManager.NameNotFoundException {

        PackageManager packageManager = context.getPackageManager();
        Intent inttent = new Intent(Intent.ACTION_MAIN, null);
        inttent.addCategory(Intent.CATEGORY_LAUNCHER);

        // The MAIN action with the LAUNCHER category yields one ResolveInfo per launcher activity.
        // An app with two launcher entries therefore appears twice.
        applist = packageManager.queryIntentActivities(inttent, 0);
        for(ResolveInfo ri: applist) {
            AppInfoModel appInfoModel = new AppInfoModel();
            if (ri.activityInfo == null) {
                continue;
            }
            Resources res;
            try {
                res = packageManager.getResourcesForApplication(ri.activityInfo.applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            // A non-zero labelRes means the activity has its own label resource. Otherwise the
            // application's label is used instead.
            if (ri.activityInfo.labelRes!= 0) {
                appInfoModel.appname = res.getString(ri.activityInfo.labelRes);
            } else {
                appInfoModel.appname = ri .activityInfo.applicationInfo.loadLabel( packageManager ).toString();
            }
            // Null or empty names become "#", so the comparator never meets a null name. Under
            // compareToIgnoreCase, "#" sorts before any letter.
            if (appInfoModel.appname == null) {
                appInfoModel.appname = "#";
            } else if (appInfoModel.appname.equalsIgnoreCase("")) {
                appInfoModel.appname = "#";
            }
            appInfoModel.pname = ri.activityInfo.applicationInfo.packageName;
            Drawable icon = ri.activityInfo.loadIcon(packageManager);
            // Only wide icons are scaled. For example, with MainActivity.w at 1080 a 256-pixel
            // icon becomes 162 by 162.
            if(icon.getIntrinsicWidth() > 200){
                appInfoModel.icon = resize(icon);
            }else {
                appInfoModel.icon = icon;
            }
            appInfoModel.launch = ri.activityInfo.name;
            try {
                // If the package lookup fails, installDate keeps its default and the app is still
                // added.
                appInfoModel.installDate = new Date(context.getPackageManager().getPackageInfo(appInfoModel.pname, 0).firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This app's own package is left out of the list.
            if(!appInfoModel.pname.equalsIgnoreCase(context.getPackageName()))
            scanList.add(appInfoModel);
        }

        Date d = new Date();
        d.setTime(1);
        Collections.sort(scanList, new Comparator<AppInfoModel>() {
            @Override
            public int compare(AppInfoModel appInfoModel, AppInfoModel t1) {
                return appInfoModel.appname.compareToIgnoreCase(t1.appname);
            }
        });
    }

    class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                prepareList();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, adding into the list created
            // by the constructor. If another AllApps has been built since then, the static field
            // points at the newer list, not this one.
            mainList.addAll(scanList);
        }


        @Override
        protected void onPreExecute() {}


        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    Drawable resize(Drawable image) {
        try {
            Bitmap b = ((BitmapDrawable)image).getBitmap();
            // Scales to a square whose side is 15% of MainActivity.w, so the aspect ratio is not
            // kept. A drawable that is not a BitmapDrawable fails the cast, and the catch returns
            // it unscaled.
            Bitmap bitmapResized = Bitmap.createScaledBitmap(b, MainActivity.w*15/100, MainActivity.w*15/100, false);
            return new BitmapDrawable(context.getResources(), bitmapResized);
        } catch(Exception e) {
            return image;
        }
    }
}
