package com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

import java.io.Serializable;

/**
 * The store's session token for a number; a failed synchronous request carries its error instead.
 */
public class AuthenticationToken implements Serializable {

    private String token;
    private ErrorResponse errorResponse;

    public AuthenticationToken() {
    }

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }
}
