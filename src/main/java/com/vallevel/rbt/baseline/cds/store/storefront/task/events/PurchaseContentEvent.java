/*
 * Carries the outcome of a song purchase to its subscribers. The success constructor keeps the
 * Purchase. The error constructor hands the ErrorResponse to BaseEvent and sets the DTO to null,
 * so getDto returns null on every error event.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of buying a song.
 */
public class PurchaseContentEvent extends BaseEvent {

    private final Purchase dto;

    public PurchaseContentEvent(Constants.Result result, Purchase dto) {
        super(result);
        this.dto = dto;
    }

    public PurchaseContentEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    public Purchase getDto() {
        return dto;
    }
}
