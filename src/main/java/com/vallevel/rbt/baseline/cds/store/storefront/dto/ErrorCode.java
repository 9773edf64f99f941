package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * The store's top-level error codes, as the server names them.
 */
public enum ErrorCode {
    GENERAL, AUTHENTICATION_TOKEN_EXPIRED, REFERRAL_SERVICE_ERROR
}
