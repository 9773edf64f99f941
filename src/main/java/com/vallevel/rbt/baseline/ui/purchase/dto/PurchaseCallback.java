package com.vallevel.rbt.baseline.ui.purchase.dto;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Told how the consent for a purchase ended.
 */
public interface PurchaseCallback {

    void onConsentResult(Constants.Result result);
}
