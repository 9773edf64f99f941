package com.vallevel.rbt.baseline.detailedmvp.interactor;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * The pricing of a tune for the user, as the store answers it: the plan it goes with, the default
 * and selected prices, offers, the texts to show and, for multi-pricing, the plans to choose from.
 * A failed request carries its error instead.
 */
public class PricingResultEvent {

    private Constants.Result result;
    private String baseSubscriptionId;
    private String pricingCode;
    private RetailPriceDTO defaultPrice;
    private RetailPriceDTO selectedPrice;
    private List<RetailPriceDTO> offerPrices;
    private String shortPricing;
    private String longPricing;
    private String disclaimerText;
    private String congratsText;
    private SubscriptionListDTO subscriptionList;
    private ErrorResponse pricingError;

    /**
     * A failed pricing request.
     */
    public static PricingResultEvent failure(ErrorResponse error) {
        PricingResultEvent event = new PricingResultEvent();
        event.result = Constants.Result.FAILURE;
        event.pricingError = error;
        return event;
    }

    public PricingResultEvent succeeded() {
        result = Constants.Result.SUCCESS;
        return this;
    }

    public Constants.Result getResult() {
        return result;
    }

    public String getBaseSubscriptionId() {
        return baseSubscriptionId;
    }

    public String getPricingCode() {
        return pricingCode;
    }

    public RetailPriceDTO getDefaultPrice() {
        return defaultPrice;
    }

    public RetailPriceDTO getSelectedPrice() {
        return selectedPrice;
    }

    public List<RetailPriceDTO> getOfferPrices() {
        return offerPrices;
    }

    public String getShortPricing() {
        return shortPricing;
    }

    public String getLongPricing() {
        return longPricing;
    }

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getCongratsText() {
        return congratsText;
    }

    public SubscriptionListDTO getSubscriptionList() {
        return subscriptionList;
    }

    public ErrorResponse getPricingError() {
        return pricingError;
    }

    /**
     * The failure of a request that reached the store but could not be priced.
     */
    public ErrorResponse getFailureType() {
        return pricingError;
    }

    public boolean hasFailure() {
        return pricingError != null;
    }

    public boolean hasPricingText() {
        return shortPricing != null && !shortPricing.isEmpty();
    }
}
