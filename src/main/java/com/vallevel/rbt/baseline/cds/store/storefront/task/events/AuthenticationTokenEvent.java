/*
 * Carries the outcome of a token request on the event bus: the token on success, or an error
 * response when the request failed.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of an AuthenticationTokenRequest made without a callback.
 */
public class AuthenticationTokenEvent extends BaseEvent {

    private final AuthenticationToken dto;

    /**
     * Used for success: the token is kept and no error response is attached.
     */
    public AuthenticationTokenEvent(Constants.Result result, AuthenticationToken dto) {
        super(result);
        this.dto = dto;
    }

    public AuthenticationTokenEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        // There is no token on the error path, so getDto returns null for failures.
        this.dto = null;
    }

    public AuthenticationToken getDto() {
        return dto;
    }
}
