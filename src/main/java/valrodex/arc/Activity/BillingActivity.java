package valrodex.arc.Activity;

import valrodex.arc.IAP.ArcInAppPage;

/**
 * The purchase screen under the name the newest code opens it by (Constants.showPrimeDialog and
 * the premium rows): it is IAP.ArcInAppPage, which lists what Arc Pro unlocks and buys "arc.adfree".
 */
public class BillingActivity extends ArcInAppPage {
}
