package valrodex.arc.ArcCustom;

import android.content.Context;
import android.view.View;

/**
 * Tells whether the current configuration lays text out right to left (Arabic, Hebrew, Urdu…),
 * so that screens can mirror rows that they place by hand.
 */
public class CheckRTL {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
