package valrodex.arc.ArcCustom;

import android.content.Context;

/**
 * The ad behind the ad dialog (AdFragment): made with the dialog, it loads an interstitial for
 * free users and shows it once it has loaded.
 */
public class ArcAd {

    public ArcAd(Context context) {
        Constants.loadInterstial(context);
    }
}
