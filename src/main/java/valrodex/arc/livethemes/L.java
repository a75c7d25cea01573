/*
 * Logs debug messages under one fixed tag, after formatting them with String.format.
 */
package valrodex.arc.livethemes;

import android.util.Log;

public class L
{
    private static final String sTag = "WallPaper";

    public static void d(String format, Object... args)
    {
        Log.d(sTag, String.format(format, args));
        
    }
}
