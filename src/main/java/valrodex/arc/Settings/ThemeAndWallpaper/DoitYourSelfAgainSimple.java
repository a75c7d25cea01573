package valrodex.arc.Settings.ThemeAndWallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import valrodex.arc.HomeDiy.DiyModeFrag;
import valrodex.arc.ads.MyNativeAds;

/**
 * The DIY tab of the older themes screen (ThemeWallpaperActivity): the do-it-yourself page of
 * DiyModeFrag, with a layer over it where MyNativeAds puts a native ad for free users (back hides
 * it first). The older arc picker (ArcResource) sets closeBoolean once it has stored an arc; the
 * screen then closes when it comes back.
 */
public class DoitYourSelfAgainSimple extends DiyModeFrag {

    public static boolean closeBoolean;
    public static RelativeLayout adMainLay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.addView(super.onCreateView(inflater, root, savedInstanceState));
        adMainLay = new RelativeLayout(getActivity());
        adMainLay.setVisibility(View.GONE);
        root.addView(adMainLay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MyNativeAds.loadAd(getActivity(), "YOUR_NATIVE_AD_UNIT_ID", adMainLay);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (adMainLay != null && adMainLay.getParent() == getView()) {
            adMainLay = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (closeBoolean) {
            closeBoolean = false;
            getActivity().finish();
        }
    }
}
