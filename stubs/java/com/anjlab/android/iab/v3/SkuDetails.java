/* Stand-in for the anjlab Android In-App Billing v3 library (not used here): billing answers unpaid,
 * no purchase ever completes; written from the project's calls. */
package com.anjlab.android.iab.v3;

/** Store listing of a product (the fields the project reads). No product is listed here. */
public class SkuDetails {
    public final String currency;
    public final String priceText;

    public SkuDetails(String currency, String priceText) {
        this.currency = currency;
        this.priceText = priceText;
    }
}
