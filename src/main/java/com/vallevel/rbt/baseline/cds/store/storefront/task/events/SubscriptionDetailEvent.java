/*
 * Wraps the store's reply to a subscription request: either a Subscription with its result, or an
 * ErrorResponse passed up to BaseEvent. The final field is set once per constructor and is null on
 * the error path, so getDto may return null but never throws.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The answer of the store to a subscription request made without a callback.
 */
public class SubscriptionDetailEvent extends BaseEvent {

    private final Subscription dto;

    public SubscriptionDetailEvent(Constants.Result result, Subscription dto) {
        super(result);
        this.dto = dto;
    }

    public SubscriptionDetailEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    public Subscription getDto() {
        return dto;
    }
}
