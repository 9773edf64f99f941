package com.vallevel.rbt.baseline.ui.purchase.consent;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.consent.response.RurlResponse;
import java.io.Serializable;

/**
 * The answer of the consent page as the account screen reads it; the message of an error is its title.
 */
public class ConsentResult extends RurlResponse {

    public ConsentResult(Constants.Result result, String returnUrl, String errorMessage, Serializable purchaseComboBody) {
        super(result, returnUrl, errorMessage, purchaseComboBody);
    }

    public String getErrorTitle() {
        return getErrorMessage();
    }
}
