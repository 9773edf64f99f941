/*
 * Carries either a list of profile tunes on success or an ErrorResponse on failure, never both.
 * Only one of the two constructors is used per event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import java.util.List;

/**
 * The tracks of the automatic profile tunes.
 */
public class AutoProfileTracksListBatchEvent extends BaseEvent {

    private final List<RingbackDTO> dto;

    public AutoProfileTracksListBatchEvent(Constants.Result result, List<RingbackDTO> dto) {
        super(result);
        this.dto = dto;
    }

    public AutoProfileTracksListBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        // On failure there is no list, so getmDto returns null here.
        this.dto = null;
    }

    public List<RingbackDTO> getmDto() {
        return dto;
    }

    /**
     * Why the fetch failed.
     */
    public ErrorResponse getFailureType() {
        // Returns the same value as the inherited getErrorResponse.
        return getErrorResponse();
    }
}
