/*
 * Stand-in for the anjlab Android In-App Billing library (a billing service, not rebuilt here). The
 * store behind it owns no product and never completes a purchase: owned products stay empty and
 * every purchase ends in onBillingError. See README.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    /** The library's code for a product that the store does not offer. */
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    private final IBillingHandler handler;
    private final List<String> ownedProducts = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        mainHandler.post(() -> {
            if (handler == null) {
                return;
            }
            initialized = true;
            handler.onBillingInitialized();
            handler.onPurchaseHistoryRestored();
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    public boolean purchase(Activity activity, String productId) {
        if (!initialized) {
            return false;
        }
        mainHandler.post(() -> {
            if (handler != null) {
                handler.onBillingError(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, null);
            }
        });
        return false;
    }

    public void release() {
        initialized = false;
    }

    public interface IBillingHandler {

        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
