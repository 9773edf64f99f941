/*
 * Carries either a page of chart tunes or an ErrorResponse; the tune list is null when the failure
 * constructor built the event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import java.util.List;

/**
 * The result of fetching a manual profile tune chart.
 */
public class ManualProfileChartEvent extends BaseEvent {

    private final List<RingbackDTO> dto;

    public ManualProfileChartEvent(Constants.Result result, List<RingbackDTO> dto) {
        super(result);
        this.dto = dto;
    }

    public ManualProfileChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    /**
     * Returns the list passed to the success constructor as is, or null after a failure.
     */
    public List<RingbackDTO> getmDto() {
        return dto;
    }
}
