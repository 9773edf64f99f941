package com.vallevel.rbt.baseline.listeners;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;

/**
 * Receives the results of a purchase: the purchase request itself and the confirmation of its
 * consent return URL.
 */
public interface PurchaseComboListener {

    void purchaseComboSuccess(PurchaseComboRequestEvent event);

    void rurlSuccess(RUrlResponseEvent event);
}
