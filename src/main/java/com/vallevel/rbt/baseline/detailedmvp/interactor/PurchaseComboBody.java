package com.vallevel.rbt.baseline.detailedmvp.interactor;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;

/**
 * A purchase in one request: the tune, the play rule to set (none for a download), the price and
 * the subscription it takes out.
 */
public class PurchaseComboBody {

    private final RingbackInfoDTO ringback;
    private final PlayRule playRule;
    private final PricingRequestDTO pricing;
    private final RurlRequestDTO subscription;

    public PurchaseComboBody(RingbackInfoDTO ringback, PlayRule playRule, PricingRequestDTO pricing, RurlRequestDTO subscription) {
        this.ringback = ringback;
        this.playRule = playRule;
        this.pricing = pricing;
        this.subscription = subscription;
    }
}
