/*
 * Stand-in for the Google Play billing client (com.anjlab's BillingProcessor). No store is reached:
 * every product is unpaid and a purchase completes nothing. Only a test's own call to markOwned
 * makes a product owned.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final Set<String> owned = new HashSet<String>();
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the store reports the product as owned until clearOwned. */
    public static void markOwned(String productId) {
        owned.add(productId);
    }

    public static void clearOwned() {
        owned.clear();
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    /** An owned product is reported at once; anything else completes nothing. */
    public boolean purchase(Activity activity, String productId) {
        if (isPurchased(productId)) {
            handler.onProductPurchased(productId, new TransactionDetails(productId));
        }
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
