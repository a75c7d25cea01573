/*
 * Keeps a usage log of launched apps and turns it into a ranked "frequent apps" list. Each launch
 * appends one entry to a stored string array, so an app's rank comes from how many copies of its
 * entry the array holds. getFrequentApps resets the shared static fields and starts a background
 * task that counts, sorts and filters those entries into appNameOccurences, then asks
 * RecentSearchesFragment to redraw. Callers must go through getFrequentApps, because the task
 * reads the static arrayHelper that it sets.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import valrodex.arc.ArrayHelper;
import valrodex.arc.CustomLists.AppNameOccurence;
import valrodex.arc.MainActivity;
import valrodex.arc.MainFragments.RecentSearchesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class FrequentApps {
    public static ArrayHelper arrayHelper;

    public static ArrayList<AppNameOccurence> appNameOccurences;

    /**
     * Reads the whole stored array, appends the new entry and writes the whole array back, so
     * repeated launches deliberately leave duplicates, since those duplicates are the counts used
     * for ranking.
     */
    public static void addAppToFrequent(Context context, String packageName) {
        ArrayList<String> frequentApps = new ArrayList<>();
        ArrayHelper arrayHelper = new ArrayHelper(context);
        frequentApps.addAll(arrayHelper.getArray(MainActivity.FREQUENTAPPSARRAY));
        frequentApps.add(packageName);
        arrayHelper.saveArray(MainActivity.FREQUENTAPPSARRAY, frequentApps);

        for (int i = 0; i < frequentApps.size(); i++) {
            Log.e("Frequent App", frequentApps.get(i));
        }
    }

    /**
     * Both static fields are replaced before the task starts, so any earlier list is discarded
     * rather than merged.
     */
    public static void getFrequentApps(Context context) {
        arrayHelper = new ArrayHelper(context);
        appNameOccurences = new ArrayList<>();
        new LongOperation().execute();
    }


    /**
     * Counts each distinct stored entry and fills appNameOccurences in descending count order,
     * skipping packages that are not installed or are hidden.
     */
    public static class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.e("Updating Frequent Apps", "============");
            ArrayList<String> allApps = new ArrayList<>();
            allApps.addAll(arrayHelper.getArray(MainActivity.FREQUENTAPPSARRAY));

            // The set gives each distinct entry once and frequency counts its copies; for example,
            // stored [a//x, b//y, a//x] yields a//x with 2 and b//y with 1.
            Set<String> set = new HashSet<>(allApps);
            for (String key : set) {
                int freq = Collections.frequency(allApps, key);
                AppNameOccurence twoRanged = new AppNameOccurence();
                twoRanged.setPackageName(key);
                twoRanged.setOccurence(freq);
                appNameOccurences.add(twoRanged);

                // Subtracting lhs from rhs sorts the highest count first.
                Collections.sort(appNameOccurences, new Comparator<AppNameOccurence>() {
                    @Override
                    public int compare(AppNameOccurence lhs, AppNameOccurence rhs) {
                        return rhs.getOccurence() - lhs.getOccurence();
                    }
                });
                try {
                    if (appNameOccurences.size() != 0){
                        // Entries are read as "package//suffix"; after a removal, i is stepped
                        // back so that the element shifted into slot i is still checked.
                        for (int i=0 ; i < appNameOccurences.size(); i++){
                            String[] splittedStrings = appNameOccurences.get(i).getPackageName().split("//");
                            String packageName = splittedStrings[0];
                            String AppSuffix = splittedStrings[1];
                            if (!MainActivity.packageNameList.contains(packageName)){
                                appNameOccurences.remove(i);
                                i--;
                            } else if (MainActivity.getHiddenApps().contains(packageName)){
                                appNameOccurences.remove(i);
                                i--;
                            }
                        }
                    }
                }catch (IndexOutOfBoundsException e){
                    // an entry without the "//" separator stops the filtering
                }
            }

        return null;
        }

    /**
     * Runs on the UI thread once the list is built, so the fragment reads the finished list.
     */
    @Override
    protected void onPostExecute(String s) {
        RecentSearchesFragment.updateFrequent();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

}
}
