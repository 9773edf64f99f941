/*
 * Signals the outcome of a track deletion; the second constructor also attaches the store's error
 * response.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of deleting a song from the library.
 */
public class DeleteTrackMessageEvent extends BaseEvent {

    /**
     * Holds only the result, with no error attached, as for a success.
     */
    public DeleteTrackMessageEvent(Constants.Result result) {
        super(result);
    }

    public DeleteTrackMessageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }
}
