/*
 * Exposes a static vibrate hook whose body takes no action.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;

public class ArcVibrate {

    public static void vibrate(Context context){
    }
}
