/* Stand-in for the billing client's record of a purchase (see BillingProcessor). */
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
