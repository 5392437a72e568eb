/* Stand-in for Play Billing's Purchase (see BillingClient). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String productId, int purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * Here the token is built from the product id, unlike Play Billing's store-issued token.
     */
    public String getPurchaseToken() {
        return "token-" + productId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
