/*
 * Lists the callbacks a tune detail presenter implements. Most of them take one result event
 * object, and the error ones take an ErrorResponse or plain text. Three methods have defaults:
 * reloadRingback forwards to checkRingbackState, while onEmpty and onInit do nothing, so an
 * implementer only has to write the rest.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactor.PricingResultEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;

/**
 * What a tune detail presenter answers: the results of the store requests its interactor makes,
 * and the player's changes.
 */
public interface RingbackDetailContract {

    /**
     * Pricing and subscription answers both arrive as a PricingResultEvent, so the method called,
     * not the type, tells them apart.
     */
    void onPricingResult(PricingResultEvent result);

    void onSubscriptionResult(PricingResultEvent result);

    void onPlayRule(PlayRuleEvent event);

    void onPlayRuleBatch(PlayRuleBatchEvent event);

    /**
     * This takes the same PlayRuleBatchEvent type as onPlayRuleBatch; the method chosen decides
     * how the event is treated.
     */
    void onPlayRuleBatchResult(PlayRuleBatchEvent event);

    void onPurchaseContent(PurchaseContentEvent event);

    /**
     * The three RurlResponse methods differ in what comes with the response: a Constants.Result,
     * nothing, or a PurchaseCallback.
     */
    void onRurlResponse(Constants.Result result, RurlResponse uRLResponse);

    void handleNewRingbackDTO(RurlResponse uRLResponse);

    void handleRingbackRequest(RurlResponse uRLResponse, PurchaseCallback requestCallback);

    void onOfflineCGSetTune(OfflineCGSetTuneEvent event);

    void onPurchaseNotified();

    void onPurchaseSuccess();

    void onDeleteMessage(DeleteMessageEvent event);

    /**
     * Each delete answer has its own event type: message, play rule batch, and track message.
     */
    void onDeletePlayRuleBatch(DeletePlayRuleBatchEvent event);

    void onDeleteTrackMessage(DeleteTrackMessageEvent event);

    void onRingbackEvent(RingbackEvent event);

    void onNameTuneLanguage(SearchNameTuneLanguageEvent event);

    void onManualProfileChart(ManualProfileChartEvent event);

    void onPlayBack(PlayBackEvent event);

    void onErrorResponse(ErrorResponse errorResponse);

    /**
     * onErrorResponse gets the store's structured ErrorResponse, while onErrorMessage and
     * onFailureMessage get plain text only.
     */
    void onErrorMessage(String text);

    void onFailureMessage(String message);

    /**
     * Fetches the tune's state and pricing again.
     */
    void checkRingbackState();

    /**
     * Callers that reload go through this method. Overriding only checkRingbackState changes both
     * methods; overriding this one separates them.
     */
    default void reloadRingback() {
        checkRingbackState();
    }

    /**
     * A search found nothing; errorCode says why.
     */
    default void onEmpty(String errorCode) {
    }

    /**
     * The screen is ready and the tune may be prepared for it.
     */
    default void onInit() {
    }
}
