/*
 * Carries a PlayRuleBatchResponse on success or an ErrorResponse on failure; the response field is
 * null in the failure case.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of a batch of play rules.
 */
public class PlayRuleBatchEvent extends BaseEvent {

    private final PlayRuleBatchResponse dto;

    public PlayRuleBatchEvent(Constants.Result result, PlayRuleBatchResponse dto) {
        super(result);
        this.dto = dto;
    }

    public PlayRuleBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    /**
     * Null when the event was built with an ErrorResponse.
     */
    public PlayRuleBatchResponse getmDto() {
        return dto;
    }
}
