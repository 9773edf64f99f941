package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A discount on a subscription price, in the currency's smallest unit.
 */
public class SubscriptionDiscount implements Serializable {

    private int amount;

    public int getAmount() {
        return amount;
    }
}
