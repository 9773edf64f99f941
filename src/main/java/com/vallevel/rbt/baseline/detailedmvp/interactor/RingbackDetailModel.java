/*
 * Wraps two store actions on a tune that is already set. updatePlayRule sends a removal of the
 * given play rule of the song and reports to the presenter only when that fails. activateTone
 * hands a combined purchase-and-set to its own RingbackInteractorImpl, whose callbacks report to
 * the same presenter.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactor;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailContract;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Changes to a tune that is already set: moving its play rule, or activating it at once.
 */
public class RingbackDetailModel {

    /**
     * One interactor is made with each model; the implementation holds no fields, so nothing is
     * shared between requests.
     */
    private final RingbackInteractor interactor = new RingbackInteractorImpl();

    /**
     * Removes the tune's old play rule (the new tune replaces it).
     */
    public void updatePlayRule(String playRuleId, String songId, String type, final RingbackDetailContract presenter) {
        // The removal call takes the song id and the rule id. A success reports nothing, so the
        // presenter hears of this step only when it fails.
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).removePlayRules(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), songId, playRuleId, new BaseLineCallBack<Object>() {
                    @Override
                    public void success(Object result, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's failure handling runs first, and then the Retrofit
                        // error is turned into an ErrorResponse for the presenter.
                        super.failure(error);
                        presenter.onErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    /**
     * Buys and sets the tune in one step.
     */
    public void activateTone(RingbackDetailContract presenter, RingbackInfoDTO ringback, PlayRule playRule, PricingRequestDTO pricing,
                             RurlRequestDTO subscription) {
        // Goes through requestDirectPurchase, which in RingbackInteractorImpl sends the same
        // combined request as purchaseAndSet.
        interactor.requestDirectPurchase(presenter, ringback, playRule, pricing, subscription);
    }
}
