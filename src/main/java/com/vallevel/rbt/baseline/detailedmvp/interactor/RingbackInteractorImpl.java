/*
 * Implements the detail screen's interactor in two halves. The user's standing is read afresh from
 * the stored user settings on each call, with no caching, so a status written by
 * updateSubscriptionStatus is seen by the next query. Store requests go through a user-scoped
 * store client fetched per call. Each Retrofit callback turns the answer into an event marked
 * SUCCESS or FAILURE and hands it to a matching presenter method. On an error, the base callback's
 * failure handling runs first.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactor;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailContract;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reads the user's standing from the stored settings (MSISDN, RBT_STATUS, IS_TIM, token) and makes
 * the detail screen's store requests.
 */
public class RingbackInteractorImpl implements RingbackInteractor {

    /**
     * Each call queries the data source again. getValue is called on the lookup's result without a
     * null check, so the lookup must yield an object for every key used here.
     */
    private static String setting(String key) {
        return UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings(key).getValue();
    }

    /**
     * RBT_STATUS is the value that all the status queries below compare against, each ignoring
     * case.
     */
    private static String status() {
        return setting("RBT_STATUS");
    }

    /**
     * The user-scoped store client is fetched through the store factory for every request rather
     * than kept in a field.
     */
    private static HttpClientService store() {
        return HttpClientService.ImplementationForStore.get(StoreOptions.user());
    }

    @Override
    public boolean isRegistered() {
        return UserSettingsDataSource.getInstance(AppUtils.appContext).isUserRegistered();
    }

    @Override
    public boolean needsRegistration() {
        return !isRegistered();
    }

    /**
     * New: neither active nor waiting for activation.
     */
    @Override
    public boolean isNewUser() {
        // For example, ACTIVE gives false and ACTIVATIONPENDING gives false. UPGRADE, BLOCKED or
        // an empty status give true, because they match neither.
        return !isActiveUser() && !Constants.RbtStatus.ACTIVATIONPENDING.toString().equalsIgnoreCase(status());
    }

    @Override
    public boolean isActiveUser() {
        // The constant's toString is compared, so a match depends on that enum's text. Putting the
        // constant on the left also gives false for a null status instead of throwing.
        return Constants.RbtStatus.ACTIVE.toString().equalsIgnoreCase(status());
    }

    @Override
    public boolean isUpgradeUser() {
        return "UPGRADE".equalsIgnoreCase(status());
    }

    @Override
    public boolean isBlockedUser() {
        return "BLOCKED".equalsIgnoreCase(status());
    }

    @Override
    public String getBlockedUserMessage() {
        return AppUtils.appContext.getString(R.string.blocked_user_message);
    }

    /**
     * The number belongs to the operator (the SIM check made at registration).
     */
    @Override
    public boolean isSupportedOperator() {
        // Only a stored value of TRUE, in any case, counts; anything else, including an empty
        // value, is false.
        return "TRUE".equalsIgnoreCase(setting("IS_TIM"));
    }

    /**
     * A new user's purchase takes out a subscription, which needs their consent.
     */
    @Override
    public boolean isConsentRequired() {
        // Gives the same answer as isNewUser, so every status that counts as new, including
        // UPGRADE and BLOCKED, also requires consent.
        return isNewUser();
    }

    @Override
    public boolean isFreePreviewEligible() {
        // Also tied to isNewUser, so consent and free-preview eligibility always agree.
        return isNewUser();
    }

    @Override
    public boolean isMsisdnFlowEnabled() {
        return FeatureFlags.isPricingByMsisdnEnabled();
    }

    @Override
    public boolean hasMsisdn() {
        // Registration alone decides this; the MSISDN setting itself is not read.
        return isRegistered();
    }

    @Override
    public String getMsisdn() {
        return setting("MSISDN");
    }

    /**
     * "TRUE" once the store has told the user's status.
     */
    @Override
    public String getKnownUserStatus() {
        // An empty RBT_STATUS gives FALSE, and any other value, for example ACTIVE, gives TRUE.
        return status().isEmpty() ? "FALSE" : "TRUE";
    }

    @Override
    public String getSessionId() {
        // Takes whichever session getUserSession picks, so the token held by the app wins over the
        // stored one.
        return getUserSession().getToken();
    }

    @Override
    public AuthenticationToken getUserSession() {
        // Prefers the token held by the app. Without one, it builds a new token from the stored
        // "token" setting on each call and does not hand it to the app.
        return BaselineApp.getAuthenticationToken() != null ? BaselineApp.getAuthenticationToken() : new AuthenticationToken(setting("token"));
    }

    @Override
    public String getCatalogSubscriptionId(String baseSubscriptionId, String pricingCode) {
        // The pricing code does not change the result; the base subscription id is returned as it
        // is.
        return baseSubscriptionId;
    }

    /**
     * Keeps each number's digits (and a leading +); numbers left empty are dropped.
     */
    @Override
    public HashMap<String, String> filterCallers(HashMap<String, String> callers) {
        // Example: the key "(11) 98765-4321" becomes "11987654321", while "Home" becomes empty and
        // is dropped. Two keys that clean to the same number collide, and the one iterated later
        // overwrites the other in HashMap's unspecified order.
        HashMap<String, String> filtered = new HashMap<>();
        for (Map.Entry<String, String> caller : callers.entrySet()) {
            String number = caller.getKey().replaceAll("[^0-9+]", "");
            if (!number.isEmpty()) {
                filtered.put(number, caller.getValue());
            }
        }
        return filtered;
    }

    @Override
    public void updateSubscriptionStatus(String subscriptionId, String status) {
        // The status is written to the stored settings first, so the status queries above see it
        // at once. It is then mirrored into the app's subscription object.
        UserSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(new UserSettings("RBT_STATUS", status));
        Subscription subscription = new Subscription();
        // subscriptionId must be a decimal integer string. Anything else makes parseInt throw
        // NumberFormatException after the RBT_STATUS setting has already been written.
        subscription.setCatalogSubscriptionID(Integer.parseInt(subscriptionId));
        subscription.setStatus(status);
        BaselineApp.getInstance().setSubscription(subscription);
    }

    @Override
    public void fetchPricing(final RingbackDetailContract presenter, boolean byMsisdn, String msisdn, RingbackDTO ringback,
                             boolean skipFreePreview) {
        // Only the tune id and the MSISDN reach the store, and the answer is delivered already as
        // a PricingResultEvent.
        store().getPricing(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), ringback.getID(), msisdn,
                new BaseLineCallBack<PricingResultEvent>() {
                    @Override
                    public void success(PricingResultEvent result, Response response) {
                        // A parsed event has no result until succeeded() marks it SUCCESS on the
                        // same object.
                        presenter.onPricingResult(result.succeeded());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // Failures are wrapped by PricingResultEvent.failure, so the presenter
                        // receives one event type for both outcomes and checks getResult or
                        // hasFailure.
                        presenter.onPricingResult(PricingResultEvent.failure(ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    public void fetchRingback(final RingbackDetailContract presenter, String id) {
        // Success and failure both arrive at onRingbackEvent, told apart by the event's result.
        store().getRingback(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), id, new BaseLineCallBack<RingbackDTO>() {
            @Override
            public void success(RingbackDTO ringback, Response response) {
                presenter.onRingbackEvent(new RingbackEvent(Constants.Result.SUCCESS, ringback));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                presenter.onRingbackEvent(new RingbackEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }
        });
    }

    @Override
    public void searchNameTunes(final RingbackDetailContract presenter, String name, String language) {
        store().searchNameTunes(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), name, language,
                new BaseLineCallBack<SearchNameTuneLanguageEvent.NameTunes>() {
                    @Override
                    public void success(SearchNameTuneLanguageEvent.NameTunes tunes, Response response) {
                        // A null or empty item list goes to onEmpty with NO_CONTENT instead, so
                        // onNameTuneLanguage sees only non-empty successes and failures.
                        if (tunes.getItems() == null || tunes.getItems().isEmpty()) {
                            presenter.onEmpty("NO_CONTENT");
                        } else {
                            presenter.onNameTuneLanguage(new SearchNameTuneLanguageEvent(Constants.Result.SUCCESS, tunes));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        presenter.onNameTuneLanguage(new SearchNameTuneLanguageEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    public void handleEmpty(RingbackDetailContract presenter, String errorCode) {
        // Every error code shows the same no-results string.
        presenter.onErrorMessage(AppUtils.appContext.getString(R.string.no_results_found));
    }

    @Override
    public void addPlayRule(CallingParty.CallingPartyType type, PlayRule playRule, final RingbackDetailContract presenter) {
        // On success the presenter receives the rule as the store returns it, wrapped in a
        // PlayRuleEvent.
        store().addPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), playRule, new BaseLineCallBack<PlayRule>() {
            @Override
            public void success(PlayRule rule, Response response) {
                presenter.onPlayRule(new PlayRuleEvent(Constants.Result.SUCCESS, rule));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                presenter.onPlayRule(new PlayRuleEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }
        });
    }

    /**
     * Buys and sets in one request. A purchase that still needs consent goes to the consent step;
     * the consent's outcome comes back as an OfflineCGSetTuneEvent.
     */
    @Override
    public void purchaseAndSet(final RingbackDetailContract presenter, RingbackInfoDTO ringback, PlayRule playRule,
                               PricingRequestDTO pricing, RurlRequestDTO subscription) {
        store().purchaseCombo(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
                new PurchaseComboBody(ringback, playRule, pricing, subscription), new BaseLineCallBack<RurlResponse>() {
                    @Override
                    public void success(RurlResponse response, Response httpResponse) {
                        // A non-null CG redirect marks that consent is still needed. When it is
                        // null, the store has finished the purchase and onRurlResponse is told
                        // SUCCESS.
                        if (response.getCgRedirect() != null) {
                            presenter.handleRingbackRequest(response, new PurchaseCallback() {
                                @Override
                                public void onConsentResult(Constants.Result result) {
                                    presenter.onOfflineCGSetTune(new OfflineCGSetTuneEvent(result));
                                }
                            });
                        } else {
                            presenter.onRurlResponse(Constants.Result.SUCCESS, response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // Failures go to the generic onErrorResponse, not to onRurlResponse.
                        presenter.onErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    @Override
    public void requestDirectPurchase(RingbackDetailContract presenter, RingbackInfoDTO ringback, PlayRule playRule,
                                      PricingRequestDTO pricing, RurlRequestDTO subscription) {
        // Delegates directly, so a direct purchase follows the same consent and error paths as
        // purchaseAndSet.
        purchaseAndSet(presenter, ringback, playRule, pricing, subscription);
    }

    @Override
    public void purchaseSong(RingbackDTO ringback, final RingbackDetailContract presenter) {
        // An empty object is sent as the request body, so only the tune id identifies the
        // purchase.
        store().purchaseSong(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), ringback.getID(), new Object(),
                new BaseLineCallBack<Purchase>() {
                    @Override
                    public void success(Purchase purchase, Response response) {
                        presenter.onPurchaseContent(new PurchaseContentEvent(Constants.Result.SUCCESS, purchase));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        presenter.onPurchaseContent(new PurchaseContentEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    /**
     * Sends the play rules in one batch; each refused rule is reported with the caller it was for.
     */
    @Override
    public void setPlayRulesBatch(final RingbackDetailContract presenter, BatchRequestListDTO batch, final List<String> callerIds,
                                  final List<String> callerNames) {
        // The batch answer holds one result per request, each with its own HTTP status, so a
        // successful call does not mean that every rule was set.
        store().batch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), batch, new BaseLineCallBack<List<BatchItemResult>>() {
            @Override
            public void success(List<BatchItemResult> results, Response response) {
                Gson gson = new Gson();
                PlayRuleBatchResponse batchResponse = new PlayRuleBatchResponse();
                for (BatchItemResult result : results) {
                    // Result ids count from 1 in request order, while the caller lists count from
                    // 0; for example, id 3 maps to callerIds.get(2). Both lists must follow the
                    // batch's order and be at least as long as the batch.
                    int index = result.getId() - 1;
                    // Integer division keeps the hundreds digit: 201/100 is 2 and counts as set,
                    // while 409/100 is 4 and counts as refused.
                    if (result.getStatus() / 100 == 2) {
                        batchResponse.getPlayRule().add(gson.fromJson(result.getBody(), PlayRule.class));
                    } else {
                        // A body that parses to null, for example an empty one, is given an empty
                        // ErrorResponse, so every refused rule still carries an error object.
                        ErrorResponse error = gson.fromJson(result.getBody(), ErrorResponse.class);
                        batchResponse.getPlayRuleError().add(new PlayRuleError(callerNames.get(index), callerIds.get(index),
                                error != null ? error : new ErrorResponse()));
                    }
                }
                // The event is SUCCESS even when every rule was refused, so the presenter must
                // check the error list. A completed call goes to onPlayRuleBatchResult, while a
                // failed call goes to onPlayRuleBatch.
                presenter.onPlayRuleBatchResult(new PlayRuleBatchEvent(Constants.Result.SUCCESS, batchResponse));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                presenter.onPlayRuleBatch(new PlayRuleBatchEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }
        });
    }

    /**
     * Takes out the subscription, then goes on as after a purchase.
     */
    @Override
    public void subscribe(final RingbackDetailContract presenter, String subscriptionId) {
        // Unlike the other requests, this one uses a task builder with the configured storefront
        // id and a callback that receives an ErrorResponse directly. build needs the app context
        // before execute starts the request.
        CreateNewSubscriptionTask.newRequest().storeId(String.valueOf(Configuration.getStorefrontID())).subscriptionId(subscriptionId)
                .body(new Object()).callback(new BaseLineAPICallBack<Subscription>() {
                    @Override
                    public void success(Subscription subscription) {
                        // The new subscription object is not passed on; the presenter continues as
                        // it does after a completed purchase.
                        presenter.onPurchaseSuccess();
                    }

                    @Override
                    public void failed(ErrorResponse errorResponse) {
                        presenter.onErrorResponse(errorResponse);
                    }
                }).build(AppUtils.appContext).execute();
    }

    @Override
    public void removeAllCallersRule(String playRuleId, String songId, String type, RingbackDetailContract presenter) {
        // Both removal variants share removeRules and report through onDeleteMessage; only the
        // rule id passed differs.
        removeRules(playRuleId, songId, presenter);
    }

    /**
     * Removes every special caller's rule of the song.
     */
    @Override
    public void removeSpecialCallersRule(String playRuleId, String songId, String type, RingbackDetailContract presenter) {
        removeRules(null, songId, presenter);
    }

    private void removeRules(String playRuleId, String songId, final RingbackDetailContract presenter) {
        store().removePlayRules(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), songId, playRuleId, new BaseLineCallBack<Object>() {
            @Override
            public void success(Object result, Response response) {
                // Success carries no detail; the presenter is told only that the removal finished.
                presenter.onDeleteMessage(new DeleteMessageEvent(Constants.Result.SUCCESS));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failure goes to onErrorResponse rather than arriving as a failed
                // DeleteMessageEvent.
                presenter.onErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(error));
            }
        });
    }

    @Override
    public void removeCaller(String playRuleId, final ContactDetailsDTO caller, String songId, final RingbackDetailContract presenter) {
        // The callers list gets the number now, and the status list gets one entry when the answer
        // comes, so the two stay aligned by index.
        final DeletePlayRuleBatchEvent.RemovedCallers removed = new DeletePlayRuleBatchEvent.RemovedCallers(songId);
        removed.getCallers().add(caller.getCallerNumber());
        store().removePlayRules(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), songId, playRuleId, new BaseLineCallBack<Object>() {
            @Override
            public void success(Object result, Response response) {
                removed.getStatus().add("SUCCESS");
                presenter.onDeletePlayRuleBatch(new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, removed));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                removed.getStatus().add("FAILURE");
                removed.getErrors().add(new PlayRuleError(caller.getCallerName(), caller.getCallerNumber(),
                        ErrorHandler.getErrorResponseFromRetrofitError(error)));
                // The event is SUCCESS on both paths; whether the caller was removed is read from
                // the status entry and the error list.
                presenter.onDeletePlayRuleBatch(new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, removed));
            }
        });
    }

    @Override
    public void deleteSong(final RingbackDetailContract presenter, long songId, String type, boolean comboMode) {
        // The long id is sent as its decimal string; for example, 12345 becomes "12345".
        store().deleteSong(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), String.valueOf(songId), new BaseLineCallBack<Object>() {
            @Override
            public void success(Object result, Response response) {
                // Both outcomes reach onDeleteTrackMessage, told apart by the event's result; a
                // failure also carries the converted store error.
                presenter.onDeleteTrackMessage(new DeleteTrackMessageEvent(Constants.Result.SUCCESS));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                presenter.onDeleteTrackMessage(new DeleteTrackMessageEvent(Constants.Result.FAILURE,
                        ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }
        });
    }
}
