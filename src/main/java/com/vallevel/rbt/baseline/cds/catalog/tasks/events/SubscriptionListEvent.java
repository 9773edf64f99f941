/*
 * Carries the store's plan list on success or an ErrorResponse on failure; the plan list is null
 * whenever the failure constructor built the event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The plans the store offers the user.
 */
public class SubscriptionListEvent extends BaseEvent {

    private final SubscriptionListDTO dto;

    public SubscriptionListEvent(Constants.Result result, SubscriptionListDTO dto) {
        super(result);
        this.dto = dto;
    }

    public SubscriptionListEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    /**
     * Null when the fetch failed, so read the result before the plans.
     */
    public SubscriptionListDTO getDto() {
        return dto;
    }
}
