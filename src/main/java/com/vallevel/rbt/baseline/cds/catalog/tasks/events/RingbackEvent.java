/*
 * Carries one fetched ringback or an ErrorResponse; the ringback is null when the failure
 * constructor was used.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of fetching a ringback.
 */
public class RingbackEvent extends BaseEvent {

    private final RingbackDTO dto;

    public RingbackEvent(Constants.Result result, RingbackDTO dto) {
        super(result);
        this.dto = dto;
    }

    public RingbackEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    /**
     * Null on a failure event, so check the result first.
     */
    public RingbackDTO getDto() {
        return dto;
    }
}
