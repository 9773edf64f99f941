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

    public String getCircleId() {
        return circleId;
    }

    public String getRetailPriceId() {
        return retailPriceId;
    }

    public void setRetailPriceId(String retailPriceId) {
        this.retailPriceId = retailPriceId;
    }

    public UdsOption getUdsOption() {
        return udsOption;
    }

    public void setUdsOption(UdsOption udsOption) {
        this.udsOption = udsOption;
    }
}
