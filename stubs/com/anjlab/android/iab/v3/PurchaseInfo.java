/*
 * Stand-in for the anjlab Android In-App Billing library (a billing service, not rebuilt here). The
 * store behind it owns no product and never completes a purchase: owned products stay empty and
 * every purchase ends in onBillingError. See README.
 */
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
