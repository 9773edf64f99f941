package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage;

import com.google.gson.internal.LinkedTreeMap;
import java.io.Serializable;

/**
 * The promotion messages: offers keyed by name (e.g. "5songs_free").
 */
public class PromotionMessage implements Serializable {

    private LinkedTreeMap<String, OfferDetailDto> offers;

    public LinkedTreeMap<String, OfferDetailDto> getOffers() {
        return offers;
    }
}
