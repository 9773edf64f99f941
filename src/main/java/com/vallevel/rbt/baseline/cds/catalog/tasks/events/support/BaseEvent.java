package com.vallevel.rbt.baseline.cds.catalog.tasks.events.support;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The outcome of a request as posted on the event bus: success or failure, and the error of a
 * failure.
 */
public class BaseEvent {

    private final Constants.Result result;
    private final ErrorResponse errorResponse;

    public BaseEvent(Constants.Result result) {
        this(result, null);
    }

    public BaseEvent(Constants.Result result, ErrorResponse errorResponse) {
        this.result = result;
        this.errorResponse = errorResponse;
    }

    public Constants.Result getResult() {
        return result;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
