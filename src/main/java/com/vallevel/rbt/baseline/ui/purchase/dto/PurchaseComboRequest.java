package com.vallevel.rbt.baseline.ui.purchase.dto;

import java.io.Serializable;

/**
 * A subscription (and purchase) request that a consent step completes.
 */
public class PurchaseComboRequest implements Serializable {

    private SubscriptionRequest subscription;

    public SubscriptionRequest getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionRequest subscription) {
        this.subscription = subscription;
    }
}
