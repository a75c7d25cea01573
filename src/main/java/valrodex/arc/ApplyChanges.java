/*
 * Throttles reload requests: an accepted call starts MainActivity's LoadShitUp(true) task, if an
 * instance exists, and further calls are ignored for the next 1000 ms.
 */
package valrodex.arc;

import android.os.Handler;
import android.util.Log;

public class ApplyChanges {
    private static boolean waitNow = true;
    private static int callled = 0;

    public static void now(boolean toolbarBackground) {
        if (waitNow) {
            waitNow = false;
            // Counts accepted calls only, for the log line.
            callled++;
            Log.e("apply_changes", callled + " ------");

            if (MainActivity.getInstance() != null)
                MainActivity.getInstance().new LoadShitUp(true).execute();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitNow = true;
                }
            }, 1000);
        }
    }

}
