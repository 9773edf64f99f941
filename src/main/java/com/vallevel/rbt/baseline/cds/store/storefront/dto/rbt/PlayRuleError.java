/*
 * Pairs one refused play rule of a batch with the caller's name and the store's error; all fields
 * are fixed at construction.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import java.io.Serializable;

/**
 * A play rule of a batch that the store refused: for which caller, and why.
 */
public class PlayRuleError implements Serializable {

    private String callerName;
    /**
     * Held as one string and returned as given; nothing splits or checks it.
     */
    private String callers;
    private ErrorResponse errorResponse;

    public PlayRuleError(String callerName, String callers, ErrorResponse errorResponse) {
        this.callerName = callerName;
        this.callers = callers;
        this.errorResponse = errorResponse;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallers() {
        return callers;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
