/*
 * Declares what a tune detail presenter asks of its backend. Queries about the user's standing
 * return at once. Store requests return nothing and answer later through callbacks on the
 * RingbackDetailContract passed in. The presenter is the only route by which results come back, so
 * each request method takes it, and callers must expect the answer to arrive only after the call
 * returns.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactor;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailContract;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;

import java.util.HashMap;
import java.util.List;

/**
 * The user's standing and the store requests of a tune detail screen. Each request reports back
 * to the presenter through its contract.
 */
public interface RingbackInteractor {

    boolean isRegistered();

    boolean needsRegistration();

    boolean isNewUser();

    boolean isActiveUser();

    boolean isUpgradeUser();

    boolean isBlockedUser();

    String getBlockedUserMessage();

    boolean isSupportedOperator();

    boolean isConsentRequired();

    boolean isFreePreviewEligible();

    boolean isMsisdnFlowEnabled();

    boolean hasMsisdn();

    String getMsisdn();

    /**
     * Gives a string flag rather than a boolean; RingbackInteractorImpl answers "TRUE" or "FALSE".
     */
    String getKnownUserStatus();

    String getSessionId();

    AuthenticationToken getUserSession();

    /**
     * Maps a base subscription and a pricing code to the catalog subscription id;
     * RingbackInteractorImpl returns the base id unchanged.
     */
    String getCatalogSubscriptionId(String baseSubscriptionId, String pricingCode);

    /**
     * Returns a new map keyed by cleaned phone numbers, with the same values as the input.
     */
    HashMap<String, String> filterCallers(HashMap<String, String> callers);

    void updateSubscriptionStatus(String subscriptionId, String status);

    /**
     * Success and failure both arrive as one PricingResultEvent through onPricingResult.
     */
    void fetchPricing(RingbackDetailContract presenter, boolean byMsisdn, String msisdn, RingbackDTO ringback, boolean skipFreePreview);

    void fetchRingback(RingbackDetailContract presenter, String id);

    void searchNameTunes(RingbackDetailContract presenter, String name, String language);

    /**
     * Reports an empty result to the presenter as a message the user can read.
     */
    void handleEmpty(RingbackDetailContract presenter, String errorCode);

    void addPlayRule(CallingParty.CallingPartyType type, PlayRule playRule, RingbackDetailContract presenter);

    void purchaseAndSet(RingbackDetailContract presenter, RingbackInfoDTO ringback, PlayRule playRule, PricingRequestDTO pricing, RurlRequestDTO subscription);

    /**
     * In RingbackInteractorImpl this sends the same request as purchaseAndSet.
     */
    void requestDirectPurchase(RingbackDetailContract presenter, RingbackInfoDTO ringback, PlayRule playRule, PricingRequestDTO pricing, RurlRequestDTO subscription);

    void purchaseSong(RingbackDTO ringback, RingbackDetailContract presenter);

    void setPlayRulesBatch(RingbackDetailContract presenter, BatchRequestListDTO batch, List<String> callerIds, List<String> callerNames);

    void subscribe(RingbackDetailContract presenter, String subscriptionId);

    /**
     * The all-callers variant removes the given rule. The special-callers variant sends the song
     * without a rule id.
     */
    void removeAllCallersRule(String playRuleId, String songId, String type, RingbackDetailContract presenter);

    void removeSpecialCallersRule(String playRuleId, String songId, String type, RingbackDetailContract presenter);

    /**
     * Removes one caller and reports a per-caller status list, so a failure still arrives as a
     * batch result.
     */
    void removeCaller(String playRuleId, ContactDetailsDTO caller, String songId, RingbackDetailContract presenter);

    /**
     * The song id is a long here, but it travels to the store as its decimal string.
     */
    void deleteSong(RingbackDetailContract presenter, long songId, String type, boolean comboMode);
}
