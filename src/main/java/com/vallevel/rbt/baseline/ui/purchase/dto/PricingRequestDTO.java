/*
 * The currency, language and circle are fixed by the constructor, and only currency and language
 * can be read back. The retail price ID and the shuffle option are set afterwards.
 */
package com.vallevel.rbt.baseline.ui.purchase.dto;

import java.io.Serializable;

/**
 * The pricing part of a purchase: currency, language, circle, and the chosen price.
 */
public class PricingRequestDTO implements Serializable {

    private String currency;
    private String language;
    private String circleId;
    private String retailPriceId;
    /**
     * Holds a UdsOption whose value is the "TRUE"/"FALSE" string; it is null until setUdsOption is
     * called.
     */
    private UdsOption udsOption;

    public PricingRequestDTO(String currency, String language, String circleId) {
        this.currency = currency;
        this.language = language;
        this.circleId = circleId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public void setRetailPriceId(String retailPriceId) {
        this.retailPriceId = retailPriceId;
    }

    public void setUdsOption(UdsOption udsOption) {
        this.udsOption = udsOption;
    }
}
