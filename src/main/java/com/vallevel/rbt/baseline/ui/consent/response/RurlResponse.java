/*
 * Holds what the consent page answered as one serializable value, so it can be passed through an
 * intent. It has no setters; everything is fixed at construction.
 */
package com.vallevel.rbt.baseline.ui.consent.response;

import com.vallevel.rbt.baseline.helpers.Constants;
import java.io.Serializable;

/**
 * What the consent page answered: the result, the return URL to confirm, and the request it completes.
 */
public class RurlResponse implements Serializable {

    private Constants.Result result;
    private String returnUrl;
    private String errorMessage;
    private Serializable purchaseComboBody;

    /**
     * The values are stored exactly as given, nulls included; for example, a result with no error
     * message simply returns null from getErrorMessage.
     */
    public RurlResponse(Constants.Result result, String returnUrl, String errorMessage, Serializable purchaseComboBody) {
        this.result = result;
        this.returnUrl = returnUrl;
        this.errorMessage = errorMessage;
        this.purchaseComboBody = purchaseComboBody;
    }

    public Constants.Result getResult() {
        return result;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Serializable getPurchaseComboBody() {
        return purchaseComboBody;
    }
}
