/* Stand-in for the anjlab Android In-App Billing v3 library (not used here): billing answers unpaid,
 * no purchase ever completes; written from the project's calls. */
package com.anjlab.android.iab.v3;

/** Details of a completed purchase; never made here, since no purchase completes. */
public class TransactionDetails {
}
