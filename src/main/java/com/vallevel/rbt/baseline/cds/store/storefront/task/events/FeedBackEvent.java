/*
 * An event with only a result, plus an error response when sending the feedback failed.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of sending feedback.
 */
public class FeedBackEvent extends BaseEvent {

    public FeedBackEvent(Constants.Result result) {
        super(result);
    }

    /**
     * FeedBackRequest uses this on failure, passing the converted Retrofit error.
     */
    public FeedBackEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }
}
