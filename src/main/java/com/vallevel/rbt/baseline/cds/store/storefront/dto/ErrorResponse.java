package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import java.io.Serializable;

/**
 * An error from the store, or one made on this side for a failed call. The sub code defaults to
 * UNKNOWNERROR, so callers can compare it without a null check.
 */
public class ErrorResponse implements Serializable {

    private ErrorCode code = ErrorCode.GENERAL;
    private ErrorSubCode subCode = ErrorSubCode.UNKNOWNERROR;
    private String message;
    private ApiKey apiKey;

    public ErrorCode getCode() {
        return code;
    }

    public void setCode(ErrorCode code) {
        this.code = code;
    }

    public ErrorSubCode getSubCode() {
        return subCode;
    }

    public String getMessage() {
        return message;
    }

    public void setApiKey(ApiKey apiKey) {
        this.apiKey = apiKey;
    }
}
