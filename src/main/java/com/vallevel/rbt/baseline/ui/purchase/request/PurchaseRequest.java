/*
 * Bundles the parts of one purchase into a holder whose fields cannot be reassigned: the
 * RingbackInfoDTO being bought, the PlayRule, the PricingRequestDTO, the RurlRequestDTO for the
 * subscription and the PurchaseCallback told of the consent result. Every field is final and set
 * once in the constructor. The getters hand back those same objects, so later changes to them show
 * through this request.
 */
package com.vallevel.rbt.baseline.ui.purchase.request;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;

/**
 * A purchase to run: what is bought, the play rule to set, the price, the subscription, and who
 * hears about its consent.
 */
public class PurchaseRequest {

    private final RingbackInfoDTO ringback;
    private final PlayRule playRule;
    private final PricingRequestDTO pricing;
    private final RurlRequestDTO subscription;
    private final PurchaseCallback callback;

    /**
     * No argument is checked here, so any part may be null when a caller reads it.
     */
    public PurchaseRequest(RingbackInfoDTO ringback, PlayRule playRule, PricingRequestDTO pricing, RurlRequestDTO subscription,
                           PurchaseCallback callback) {
        this.ringback = ringback;
        this.playRule = playRule;
        this.pricing = pricing;
        this.subscription = subscription;
        this.callback = callback;
    }

    public RingbackInfoDTO getRingback() {
        return ringback;
    }

    public PlayRule getPlayRule() {
        return playRule;
    }

    public PricingRequestDTO getPricing() {
        return pricing;
    }

    public RurlRequestDTO getSubscription() {
        return subscription;
    }

    public PurchaseCallback getCallback() {
        return callback;
    }
}
