package com.vallevel.rbt.baseline.userdefinedshuffle;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.HashMap;
import java.util.List;

/**
 * When to offer special prices: offers when an offer price exists, user-defined shuffle when a
 * tune is set for all callers and its default price is a shuffle price.
 */
public class UdsHelper {

    public static boolean hasOffers(List<RetailPriceDTO> prices) {
        if (prices != null) {
            for (RetailPriceDTO price : prices) {
                if (PricingType.OFFER.toString().equalsIgnoreCase(price.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shouldOfferUds(Constants.ButtonClick click, RetailPriceDTO defaultPrice, HashMap<String, String> callers,
                                         RingbackDTO ringback) {
        return click == Constants.ButtonClick.ALL_CALLERS && (callers == null || callers.isEmpty()) && defaultPrice != null
                && PricingType.UDS.toString().equalsIgnoreCase(defaultPrice.getType());
    }
}
