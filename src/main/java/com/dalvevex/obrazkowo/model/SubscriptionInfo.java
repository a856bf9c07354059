/*
 * Immutable record of one subscription purchase, all four values fixed in the constructor. Only
 * isAutoRenewing is reachable from outside, because the other getters are private.
 */
package com.dalvevex.obrazkowo.model;

import java.time.LocalDateTime;

public class SubscriptionInfo {
    private final String productId;
    private final boolean isAutoRenewing;
    @SuppressWarnings("FieldCanBeLocal")
    private final LocalDateTime purchaseTime;
    private final String purchaseToken;

    /**
     * Parameter order differs from field order: purchaseTime comes second and isAutoRenewing comes
     * last.
     */
    public SubscriptionInfo(String productId, LocalDateTime purchaseTime, String purchaseToken, boolean isAutoRenewing) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.isAutoRenewing = isAutoRenewing;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    private String getProductId() {
        return productId;
    }

    @SuppressWarnings("unused")
    private LocalDateTime getPurchaseTime() {
        return purchaseTime;
    }

    @SuppressWarnings("unused")
    private String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }
}
