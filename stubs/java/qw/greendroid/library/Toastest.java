/* Stand-in for the greendroid Toastest library (not served by the registry): a plain platform toast,
   written from the project's calls (Toastest.Companion.makeToast(context, text, duration).show()). */
package qw.greendroid.library;

import android.content.Context;
import android.widget.Toast;

public class Toastest {

    /** Mirrors the Kotlin companion object the callers go through. */
    public static class Companion {

        private Companion() {
        }

        /** Returns a toast showing the text for the given duration (Toast.LENGTH_SHORT / LENGTH_LONG, or 0 / 1). */
        public static Toast makeToast(Context context, String text, int duration) {
            int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            return Toast.makeText(context, text, length);
        }
    }
}
