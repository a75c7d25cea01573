/*
 * Opens the private preferences file and keeps it, with one editor, in static fields; intialize
 * must run before either field is read, or both stay null.
 */
package valrodex.arc.ArcUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class IntializeSharedPrefrences {

    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void intialize(Context context){
        sharedPreferences = context.getSharedPreferences(ArcConstants.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
