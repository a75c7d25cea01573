/*
 * Robolectric tests of the premium gate. An unpaid user who clicks the full-screen row reaches the
 * purchase screen, and its purchase button leaves the user unpaid. The billing check stores a paid
 * or unpaid flag and then finishes. Once a purchase is recorded in the "billing_standin_purchases"
 * preferences, the full-screen row switches on and the purchase screen finishes at once. The home
 * advertisement dialog closes itself when no ad loads, and the coin store keeps zero coins when
 * its video never completes.
 */
package valrodex.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.Activity.CheckBillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.HomeAdvertisment;
import valrodex.arc.ArcSettingRe.HomePageSettings;
import valrodex.arc.Store.ArcStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void setUp() {
        // Every test starts on a phone with one installed app and with the first run already done.
        Device.phone("com.example.mail");
        Device.pastFirstRun();
    }

    /** The settings hub's home-page settings, on its premium row (full-screen mode), clicked. */
    static void clickFullScreenRow() {
        // Hub cell 0 leads to the home-page settings. The wait after opening comes first because
        // findViewHolderForAdapterPosition returns null for a row that is not yet laid out.
        WallpaperTest.hubCell(0);
        HomePageSettings settings = WallpaperTest.open(HomePageSettings.class);
        Device.idle(300);
        RecyclerView rows = settings.findViewById(R.id.recylerView);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.singleList).performClick();
        Device.idle(300);
    }

    @Test
    public void aPremiumRowWhileUnpaidOpensThePurchaseScreenWhosePurchaseNeverCompletes() {
        clickFullScreenRow();
        BillingActivity purchase = WallpaperTest.goPremium();
        Device.idle(2000);
        // What Arc Pro unlocks, with no price: the stand-in reports no product details.
        RecyclerView rows = purchase.findViewById(R.id.recylerview);
        // Seven rows form the purchase screen's feature list.
        assertEquals(7, rows.getAdapter().getItemCount());
        List<String> texts = WallpaperTest.texts(purchase.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("Arc Pro", "Remove ads", "Music", "Icon packs", "Go premium")));
        // A digit in any visible text would mean a price was rendered. The failure message lists
        // all texts so the offending one shows.
        assertFalse(texts.toString(), texts.stream().anyMatch(text -> text.matches(".*\\d.*")));

        // The click completes no purchase: the screen stays open, the user is not prime, and
        // full-screen mode keeps its empty default.
        purchase.findViewById(R.id.purchaseButton).performClick();
        Device.idle(500);
        assertFalse(purchase.isFinishing());
        assertFalse(Constants.isUserPrime(purchase));
        assertEquals("", Device.prefs().getString(MainActivity.FULLSCREENMODE, ""));
    }

    @Test
    public void checkBillingStoresTheUnpaidFlagAndFinishes() {
        Device.home();
        CheckBillingActivity check = WallpaperTest.open(CheckBillingActivity.class);
        Device.idle(100);
        // For an unpaid user, the check writes "no" and finishes itself in the same pass.
        assertEquals("no", Device.prefs().getString("", ""));
        assertTrue(check.isFinishing());
    }

    @Test
    public void paidInTheStandInTheFlagIsStoredAsPaidAndThePremiumRowWorks() {
        // Recording the adfree product as bought in this preference file before the check runs
        // makes the check write "yes".
        Device.context().getSharedPreferences("billing_standin_purchases", Context.MODE_PRIVATE)
                .edit().putBoolean("arc.adfree", true).commit();
        Device.home();
        WallpaperTest.open(CheckBillingActivity.class);
        Device.idle(100);
        assertEquals("yes", Device.prefs().getString("", ""));

        clickFullScreenRow();
        // Once paid, the premium row sets full-screen mode to "on".
        assertEquals("on", Device.prefs().getString(MainActivity.FULLSCREENMODE, ""));
        // A paid user who reaches the purchase screen anyway sees it finish during setup.
        BillingActivity purchase = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void theHomeAdvertisementShowsNothingWhenNoAdComes() {
        // Nothing in the program shows this dialog; it is shown over the home page as a dialog
        // fragment is shown. The ad stand-in loads nothing, so the dialog closes unseen.
        MainActivity home = Device.home().get();
        HomeAdvertisment ad = new HomeAdvertisment();
        ad.show(home.getSupportFragmentManager(), "home_ad");
        // The dialog removes itself once nothing loads, and the static showPrimeActivity stays at
        // 0.
        assertTrue(Device.await(() -> home.getSupportFragmentManager().findFragmentByTag("home_ad") == null));
        assertEquals(0, MainActivity.showPrimeActivity);
    }

    @Test
    public void theCoinStoreShowsTheCountAndAVideoThatNeverCompletesGivesNoCoins() {
        // Nothing in the program opens the coin store; it works when started.
        Device.home();
        ArcStore store = Robolectric.buildActivity(ArcStore.class).setup().get();
        TextView coins = store.findViewById(R.id.arc_coins_earned);
        assertEquals("Total Coins 0", coins.getText().toString());
        store.findViewById(R.id.get_coins).performClick();
        Device.idle(100);
        // With no video loaded, get_coins only shows the "not loaded" toast. The count text and
        // the stored coins stay at zero.
        assertEquals("not loaded", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Coins 0", coins.getText().toString());
        assertEquals(0, Device.prefs().getInt("0", 0));
    }
}
