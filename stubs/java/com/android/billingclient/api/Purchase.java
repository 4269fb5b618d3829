// Stand-in for Google Play Billing (com.android.billingclient:billing): a completed purchase.
package com.android.billingclient.api;

public class Purchase {

    private final String orderId;
    private final String purchaseToken;

    /**
     * Real Purchase is made from purchase JSON and its signature instead.
     */
    Purchase(String orderId, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
