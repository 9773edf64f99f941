package com.vallevel.rbt.baseline.helpers;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import retrofit.RetrofitError;

/**
 * Turns failed store calls into ErrorResponses and ErrorResponses into text for the user.
 */
public class ErrorHandler {

    /**
     * The store's error body when it sent one; otherwise (no connection, no body, a body that is
     * not an error) a GENERAL error.
     */
    public static ErrorResponse getErrorResponseFromRetrofitError(RetrofitError error) {
        ErrorResponse errorResponse = null;
        if (error != null && error.getResponse() != null) {
            try {
                errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
            } catch (RuntimeException e) {
                errorResponse = null;
            }
        }
        return errorResponse != null && errorResponse.getCode() != null ? errorResponse : new ErrorResponse();
    }

    /**
     * The text for an error known only by its code.
     */
    public static String getErrorMessageFromErrorCode(ErrorCode errorCode) {
        return AppUtils.appContext.getString(R.string.app_error_general_desc);
    }

    /**
     * The store's own message when it gave one, else the general error text.
     */
    public static String getErrorMessageFromErrorCode(ErrorResponse errorResponse) {
        if (errorResponse != null && errorResponse.getMessage() != null && !errorResponse.getMessage().isEmpty()) {
            return errorResponse.getMessage();
        }
        return AppUtils.appContext.getString(R.string.app_error_general_desc);
    }
}
