/*
 * Shows a full-screen dialog holding a two-page pager, with the dialer on page 0 and recent calls
 * on page 1, and a circle indicator below it. onCreateView builds the page list, attaches the
 * pager and indicator, and chains fade animations that reveal the main container only after the
 * intro text has faded in and out. onResume adds a ProTextView banner when neither Pro nor the
 * "arc.adfree" purchase applies. The pager is kept in a public static field, which each
 * onCreateView overwrites.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.ProTextView;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class DialerRecentFragment extends DialogFragment {

    RelativeLayout viewContainer;
    List<Fragment> fragmentsList;
    /**
     * Static, so it is reachable through the class and always points to the pager from the latest
     * onCreateView.
     */
    public static ViewPager viewPager;
    CircleIndicator indicator;
    RelativeLayout mainLay;
    public static String arcDialerFirstLaunch = "arcDialerFirstLaunch";
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the dialog without a title bar, using the black home-screen theme.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Theme_HomeScreenBlack);

        // Same fallback as elsewhere: creates the shared preferences if no other screen has done
        // so yet.
        if (MainActivity.sharedPreferences==null){
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialer_recent_fragment, container, false);

        mainLay = v.findViewById(R.id.mainLay);
        viewContainer = v.findViewById(R.id.viewContainer);
        viewPager = v.findViewById(R.id.view_pager);

        // Must be created before MyAdapter, because the adapter's constructor adds the pages to
        // this list. Recreating it here also keeps repeated onCreateView calls from piling up
        // pages.
        fragmentsList = new ArrayList<>();
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        indicator = v.findViewById(R.id.indicator);
        // Bound after setAdapter, so the pager already knows its page count when the indicator
        // attaches to it.
        indicator.setViewPager(viewPager);

        final TextView intoText = v.findViewById(R.id.introText);
        final RelativeLayout main = v.findViewById(R.id.main);

        Typeface font = NewArcTheme.getFont(getActivity());
        intoText.setTypeface(font);

        // The intro text fades in over 200 ms and its end starts a 200 ms fade out. Only when that
        // ends is main made visible and faded in, about 600 ms in total.
        YoYo.with(Techniques.FadeIn).duration(200).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                YoYo.with(Techniques.FadeOut).duration(200).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        main.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(200).playOn(main);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(intoText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(intoText);

        // The indicator is 5% of MainActivity.w tall with a matching top margin. With w = 1080
        // both are 54 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,MainActivity.w*5/100);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,MainActivity.w*5/100,0,0);
        indicator.setLayoutParams(layoutParams);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is added only when the user is not Pro and the billing processor exists, is
        // initialised and reports no "arc.adfree" purchase. An uninitialised processor shows
        // nothing.
        if (!Pro.isIt(getActivity())) {
            if (MainActivity.billingProcessor != null && MainActivity.billingProcessor.isInitialized() &&
                    !MainActivity.billingProcessor.isPurchased("arc.adfree")) {
                final ProTextView proTextView = new ProTextView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // Pins the banner to the top of mainLay, with side and bottom margins of 3% of w
                // and a top margin of 6%.
                layoutParams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 6 / 100,
                        MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                proTextView.setLayoutParams(layoutParams);
                mainLay.addView(proTextView);
            }
        }
    }

    /**
     * Creates a new interstitial each call and shows it as soon as it finishes loading.
     */
    void showAdMob() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    /**
     * The constructor appends ArcDialer and then ConRecent to the outer fragmentsList. That order
     * sets the page indices, and a second construction on the same list would add duplicate pages.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
            fragmentsList.add(new ArcDialer());
            fragmentsList.add(new ConRecent());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instances from the list rather than creating fresh fragments.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }
}
