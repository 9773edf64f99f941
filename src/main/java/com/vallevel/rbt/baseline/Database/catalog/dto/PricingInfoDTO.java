/*
 * Holds the three pricing texts (short, long and disclaimer) for one kind of user. The per-user
 * subclasses in this package inherit them unchanged and add nothing.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The pricing texts shown to one kind of user.
 */
public class PricingInfoDTO implements Serializable {

    private String shortPricingInfo;
    private String longPricingInfo;
    private String disclaimerText;

    public String getShortPricingInfo() {
        return shortPricingInfo;
    }

    public String getLongPricingInfo() {
        return longPricingInfo;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }
}
