package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import java.io.Serializable;

/**
 * A price: its id, amount, type (a PricingType name for offer and UDS prices) and the subscription it belongs to.
 */
public class RetailPriceDTO implements Serializable {

    private String ID;
    private int amount;
    private String type;
    private String catalogSubscriptionId;

    public String getID() {
        return ID;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }
}
