package com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of confirming a consent return URL.
 */
public class RUrlResponseEvent extends BaseEvent {

    public RUrlResponseEvent(Constants.Result result) {
        super(result);
    }
}
