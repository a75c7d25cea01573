/*
 * Activity that lists six utility entries in a RecyclerView through UtilitiesAdapter, themes its
 * header and may show one interstitial ad. onCreate builds one SettingsList per entry from
 * parallel arrays of names, icons, toggle icons and descriptions. It then calls settingViews and
 * showAd in that order. headerText and arcUtilityRecycler are static so that settingViews can be
 * called without an instance. onDestroy releases the ad and clears those statics. showAd consumes
 * MainActivity.showAdBool, so each time the flag is set at most one ad load is attempted.
 */
package valrodex.arc.ArcUtilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.CustomLists.SettingsList;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;

public class UtilitySetting extends Activity {

    /**
     * Static so the static settingViews can reach it; onDestroy clears it only when it still
     * belongs to this activity.
     */
    public static TextView headerText;
    UtilitiesAdapter utilitiesAdapter;
    public static RecyclerView arcUtilityRecycler;
    ArrayList<SettingsList> settingsLists;
    BillingProcessor billingProcessor;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilities_settings);
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
        }
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", null);
        headerText = (TextView) findViewById(R.id.headerText);
        arcUtilityRecycler = (RecyclerView) findViewById(R.id.arcUtilityRecycler);
        settingsLists = new ArrayList<>();
        // A single drawable instance serves every row, so the secondary-color filter applied here
        // shows in all six icons.
        Drawable settingsdrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_grid, null);
        settingsdrawable.setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        // The loop below indexes all four arrays by position in this one, so each array needs at
        // least as many entries as there are names or it throws ArrayIndexOutOfBoundsException.
        String widgetNameArray[] = {
                getString(R.string.arc_weather),
                getString(R.string.arc_calendar),
                getString(R.string.arc_news),
                getString(R.string.arc_music),
                getString(R.string.arc_performance_centre),
                getString(R.string.arc_notes)
        };
        String descArray[] = {
                "",
                "",
                "",
                "",
                "",
                ""
        };

        IconDrawable nochecdrawable = new IconDrawable(this, IoniconsIcons.ion_toggle)
                .color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        IconDrawable checkedrawable = new IconDrawable(this, IoniconsIcons.ion_toggle_filled)
                .color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));


        Drawable[] widgetImageArray = {
                settingsdrawable,
                settingsdrawable,
                settingsdrawable,
                settingsdrawable,
                settingsdrawable,
                settingsdrawable
        };
        // Every row starts with the unfilled toggle icon.
        Drawable[] widgethideArray = {
                nochecdrawable,
                nochecdrawable,
                nochecdrawable,
                nochecdrawable,
                nochecdrawable,
                nochecdrawable
        };

        for (int i = 0; i < widgetNameArray.length; i++) {
            SettingsList widgetTemplate = new SettingsList();
            widgetTemplate.setWidgetName(widgetNameArray[i]);
            widgetTemplate.setImageUrl(widgetImageArray[i]);
            widgetTemplate.setHideUnhide(widgethideArray[i]);
            widgetTemplate.setDesc(descArray[i]);
            settingsLists.add(widgetTemplate);
        }
        utilitiesAdapter = new UtilitiesAdapter(this, settingsLists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        arcUtilityRecycler.setLayoutManager(linearLayoutManager);
        arcUtilityRecycler.setAdapter(utilitiesAdapter);

        // Runs after setContentView and the findViewById calls, because settingViews dereferences
        // headerText.
        settingViews();

        showAd();
    }

    public static void settingViews() {
        headerText.setTypeface(MainActivity.pirulen);
        headerText.setTextColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        headerText.setPadding((MainActivity.w * 3) / 100,
                (MainActivity.w * 3) / 100,
                (MainActivity.w * 3) / 100,
                (MainActivity.w * 3) / 100
        );
        // Assumes the header view has a background drawable, which MULTIPLY tints with the
        // secondary color.
        headerText.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad object so it does not keep this destroyed activity referenced.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The context check keeps a newer instance from losing its views: if that instance already
        // reassigned the statics in its own onCreate, destroying an older one leaves them alone.
        if (headerText != null && headerText.getContext() == this) {
            headerText = null;
        }
        if (arcUtilityRecycler != null && arcUtilityRecycler.getContext() == this) {
            arcUtilityRecycler = null;
        }
        super.onDestroy();
    }

    void showAd() {
        if (MainActivity.showAdBool) {
            // The flag is cleared before the purchase check, so even a skipped ad uses up the
            // request.
            MainActivity.showAdBool = false;
            // An ad is requested only when the billing processor reports the "arc.adfree" product
            // as not purchased and the stored preference check also passes.
            if (!billingProcessor.isPurchased("arc.adfree") && MainActivity.sharedPreferences.getString("", "").equalsIgnoreCase("")) {
                interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
                interstitialAd.loadAd();
                // The listener shows the ad as soon as it has loaded and reports a load failure as
                // a long toast; the other callbacks do nothing.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Toast.makeText(UtilitySetting.this, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }
}
