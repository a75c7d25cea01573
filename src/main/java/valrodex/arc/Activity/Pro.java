package valrodex.arc.Activity;

import android.content.Context;

import valrodex.arc.ArcCustom.Constants;

/** The premium check of the middle-era screens: the same paid flag as Constants.isUserPrime. */
public class Pro {

    public static boolean isIt(Context context) {
        return Constants.isUserPrime(context);
    }
}
