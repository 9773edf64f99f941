/*
 * Runs a ringback-tone subscription purchase from start to finish. If the consent-gateway flag is
 * on, it first fetches the network type, then creates the subscription on the storefront.
 * Depending on the reply and the Wi-Fi state, it either finishes at once or sends the user through
 * a consent step: an offline confirmation dialog, a consent web view or an offline consent screen.
 * Failures are posted as NewSubscriptionEvent with FAILURE on the default EventBus. Success marks
 * the user active in settings and brings HomeActivity forward. The one shared instance keeps the
 * latest context, catalog entry and server reply, which later callbacks read, so subscribe must
 * run first and the host activity must pass its onActivityResult to handleOnActivityResult.
 */
package com.vallevel.rbt.baseline.familypack;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.callbacks.ConsentCallback;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.NewSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGReturnURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CreateNewSubscriptionTask;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetNetworkTypeRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.detailedmvp.view.UserStatusLogger;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.consent.request.Asset;
import com.vallevel.rbt.baseline.ui.consent.request.NetworkInfo;
import com.vallevel.rbt.baseline.ui.consent.request.ParentInfo;
import com.vallevel.rbt.baseline.ui.consent.request.Purchase;
import com.vallevel.rbt.baseline.ui.consent.request.RequestBody;
import com.vallevel.rbt.baseline.ui.consent.request.SubscriptionRequest;
import com.vallevel.rbt.baseline.ui.consent.response.RurlResponse;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

/**
 * A single shared instance is reached through getInstance; all network work is asynchronous, and
 * results arrive through callbacks, EventBus posts and activity results rather than return values.
 */
public class SubscriptionHelper {


    /**
     * Private, so the only way to get an instance is getInstance, which keeps one helper for the
     * whole process.
     */
    private SubscriptionHelper(Context context) {
        mContext = context;

    }

    /**
     * The one shared helper; it is null until the first getInstance call and is never cleared
     * here.
     */
    private static SubscriptionHelper subscriptionHelper = null;

    /**
     * The latest caller's context, used to build intents, read string resources and show dialogs;
     * it is overwritten on each getInstance call.
     */
    private Context mContext;

    /**
     * The first call creates the helper; every call hands it the caller's context, so a recreated
     * screen replaces the one before it. Dialogs and startActivityForResult cast that context to
     * Activity, so it must be one.
     */
    public static SubscriptionHelper getInstance(Context context) {
        if (subscriptionHelper == null)
            subscriptionHelper = new SubscriptionHelper(context);
        else
            subscriptionHelper.mContext = context;
        return subscriptionHelper;
    }


    /**
     * The catalog entry passed to the last subscribe call; proceedToActivationProcess reads its
     * description for the offline consent screen.
     */
    private SubscriptionDTO mSubscriptionDTO;


    /**
     * The storefront's reply from the last successful create call; consentUrlHandler and the
     * offline-screen result path read its catalog subscription ID after the user returns.
     */
    private   Subscription dto;



    /**
     * Returns before any network result arrives. The flag decides whether a network-type lookup
     * comes first, so the network info is filled only when the consent gateway is enabled.
     */
    public void subscribe(final SubscriptionDTO subscriptionDTO, final String parentID) {
        mSubscriptionDTO = subscriptionDTO;
        FeatureFlags featureFlags = new FeatureFlags();
        if (featureFlags.isConsentGatewayEnabled()) {
            // call for network type and then call callSubscriptionAPI
            GetNetworkTypeRequest.newRequest().
                    setBaselineAPICallBack(new BaseLineAPICallBack<NetworkTypeDTO>() {
                        @Override
                        public void failed(ErrorResponse error) {
                            // A failed network-type lookup ends the flow here with FAILURE and a
                            // null payload, and no subscription request is sent.
                            EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                        }

                        @Override
                        public void success(NetworkTypeDTO dto) {
                            // This dto is the NetworkTypeDTO parameter, not the Subscription field
                            // of the same name.
                            callSubscriptionAPI(subscriptionDTO, dto.getNetworkType(), parentID);

                        }
                    }).build(BaselineApp.getInstance()).execute();
        } else {
            // With the gateway off, the network type stays null but a NetworkInfo object is still
            // attached to the request.
            callSubscriptionAPI(subscriptionDTO, null, parentID);
        }


    }

    /**
     * Builds the create request from the catalog entry. For example, ID 42 with a null parentID
     * gives a request whose ID is "42", with service type "Ringback" and no ParentInfo; a non-null
     * parentID adds ParentInfo carrying it.
     */
    private void callSubscriptionAPI(final SubscriptionDTO subscriptionDTO, final String networkType, final String parentID) {
        SubscriptionRequest subscriptionRequest = new SubscriptionRequest("" + subscriptionDTO.getID());
        subscriptionRequest.setServiceType("Ringback");
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setNetworkType(networkType);
        subscriptionRequest.setNetworkInfo(networkInfo);
        if (parentID != null) {
            ParentInfo parentInfo = new ParentInfo();
            parentInfo.setParentId(parentID);
            subscriptionRequest.setParentInfo(parentInfo);
        }


        // The task below sends subscriptionRequest itself. This wrapper is only passed on so the
        // consent web view can receive it as the "request_body" extra.
        final RequestBody requestBody = new RequestBody();
        requestBody.setSubscriptionRequest(subscriptionRequest);

        // The store and subscription IDs are turned into text by concatenation with an empty
        // string before they go into the request.
        CreateNewSubscriptionTask.newRequest().storeId("" + Configuration.getStorefrontID())
                .subscriptionId("" + subscriptionDTO.getID())

                .body(subscriptionRequest)
                .callback(new BaseLineAPICallBack<Subscription>() {

                    @Override
                    public void success(Subscription dto) {
                        // The wrapped request is forwarded so any consent step started from here
                        // can hand it to the web view.
                        handleSubscriptionApiSuccess(dto,  requestBody);
                    }

                    @Override
                    public void failed(ErrorResponse error) {
                        EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                    }
             })
                .build(mContext).execute();
    }

    /**
     * Chooses how to finish after a successful create. With no third-party consent, the flow ends
     * at once with SUCCESS. When not on Wi-Fi, the consent step always runs. On Wi-Fi, consent
     * runs if the gateway flag or Wi-Fi consent support is on. Otherwise users are blocked with a
     * dialog: only new users when the new-user flag is on, and everyone when it is off.
     */
    private void handleSubscriptionApiSuccess(Subscription dto, final RequestBody requestBody) {

        // Stored so consent results that arrive later can still read the catalog subscription ID.
        this.dto = dto;

        FeatureFlags featureFlags = new FeatureFlags();
        if (dto.getThirdpartyconsent() == null) {
            // The user is marked active before the SUCCESS event is posted, so listeners that read
            // settings already see the new status.
            updateUserSubscription(""+dto.getCatalogSubscriptionID());
            EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.SUCCESS, dto.getCatalogSubscriptionDTO()));
        } else if (AppUtils.isWifiConnected(mContext)) {
            if (featureFlags.isConsentGatewayEnabled()) {
                proceedToActivationProcess(dto, requestBody);
            } else if (AppUtils.isWifiConsentSupported()) {
                proceedToActivationProcess(dto, requestBody);
            } else {

                // The server-supplied message is used when present; null or empty falls back to
                // the bundled Wi-Fi text.
                String message = AppUtils.getConsentNotSupportedMessage();
                if (message == null || message.isEmpty())
                    message = mContext.getString(R.string.wifi_dialog_text);
                if (featureFlags.isWifiConsentForNewUsersEnabled()) {
                    if (isUserIsNew()) {
                        // FAILURE is posted before the dialog appears, so the flow is already
                        // ended and the dialog only informs the user.
                        EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                        showSwitchOnWiFiDialog(message);
                    } else {
                        proceedToActivationProcess(dto, requestBody);
                    }
                } else {
                    EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                    showSwitchOnWiFiDialog(message);
                }
            }
        } else {
            proceedToActivationProcess(dto, requestBody);
        }

    }


    /**
     * Confirms the return URL from a successful consent web view through CGReturnURLRequest. Of
     * the callback's methods, only rurlSuccess does anything; the rest are empty because this
     * request reports through rurlSuccess.
     */
    private void consentUrlHandler(RurlResponse rurlResponse) {
        CGReturnURLRequest request = CGReturnURLRequest.newRequest()
                .returnUrl(rurlResponse.getReturnUrl())
                .callBack(new ConsentCallback() {

                    public void setSubscriptionDto(SubscriptionRequest subscriptionDto) {

                    }

                    public void execute() {

                    }

                    public void setPlayRule(PlayRule playRule) {

                    }

                    public void setAsset(Asset assetDto) {

                    }

                    public void setPurchase(Purchase purchase) {

                    }

                    public void executeURLRequest(RurlResponse rurlResponse) {

                    }

                    @Override
                    public void purchaseComboSuccess(PurchaseComboRequestEvent event) {

                    }

                    @Override
                    public void rurlSuccess(RUrlResponseEvent event) {
                        // Only a non-null event with SUCCESS acts. It reads the catalog ID from
                        // the stored server reply, so handleSubscriptionApiSuccess must have run
                        // in this process before.
                        if(event != null && event.getResult() == Constants.Result.SUCCESS){
                            updateUserSubscription(""+SubscriptionHelper.this.dto.getCatalogSubscriptionID());
                            handleSubscriptionSuccess();
                        }
                    }

                }).purchaseComboBody(rurlResponse.getPurchaseComboBody()).build(AppUtils.appContext);
        request.execute();

    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front and closes the
     * activities above it, passing offersSubscribeSuccess as true. This path posts no
     * NewSubscriptionEvent.
     */
    private void handleSubscriptionSuccess() {
        Intent intent = new Intent(mContext,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("offersSubscribeSuccess",true);
        mContext.startActivity(intent);
    }

    /**
     * When the config's non-network consent type is "no_autoreply", the return URL is confirmed
     * directly with status code "0" and the user is asked to confirm in a dialog. Any other type,
     * a null type or a null config opens a consent screen instead.
     */
    private void proceedToActivationProcess(final Subscription subscription, final RequestBody requestBody) {
        AppConfigDTO appConfigDTO =  ((BaselineApp) mContext.getApplicationContext()).getAppConfigDTO();
        // Offline consent without auto reply: confirm the return URL directly instead of opening the consent screen
        if (appConfigDTO != null && appConfigDTO.getAppDTO().
                getConsentGateWayDTO().getNonNetworkCG().getType()!= null &&
                appConfigDTO.getAppDTO().
                        getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply")) {
            CGOfflineRURLRequest.newRequest()
                    .returnUrl(subscription.getThirdpartyconsent().getReturnUrl())
                    .statusCode("0")
                    .callback(new EventCallback() {

                        @Override
                        public void eventCallback(BaseEvent baseEvent) {
                            // Only an OfflineCGSetTuneEvent counts as a result of this request;
                            // any other event is shown as a generic error built from its error
                            // code.
                            if(baseEvent instanceof OfflineCGSetTuneEvent){
                                if (baseEvent.getResult().equals(Constants.Result.SUCCESS)) {
                                    // The bundled text is the default. The config is read again
                                    // inside try so that a missing part of the chain leaves
                                    // nonNetworkCG null and keeps this default.
                                    String message = mContext.getString(R.string.message_dialog_consent);

                                    NonNetworkCG nonNetworkCG = null ;
                                    try {
                                        AppConfigDTO appConfigDTO= BaselineApp.getInstance().getAppConfigDTO();
                                        nonNetworkCG=  appConfigDTO.getAppDTO().
                                                getConsentGateWayDTO().getNonNetworkCG();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if(nonNetworkCG != null){
                                        message = nonNetworkCG.getNo_autoreply_message();
                                    }

                                    // The subscription is treated as successful only when the user
                                    // presses OK; Cancel ends the flow as a failure.
                                    MessageUtils.showAlertDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                updateUserSubscription(""+subscription.getCatalogSubscriptionID());
                                                handleSubscriptionSuccess();
                                            } else
                                                EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                                        }
                                    }, mContext.getString(R.string.title_dialog_consent),
                                            message,
                                            null,
                                            "OK",
                                            "Cancel",
                                            null);
                                    // Records a screen view for the consent dialog each time it is
                                    // shown.
                                    Configuration.getInstance().doSendGAForScreen(mContext.getString(R.string.ga_screen_wifi_consent_dialog));
                                } else {
                                    ErrorResponse errorResponse = baseEvent.getErrorResponse();
                                    // On the monthly download limit, the API key is set to
                                    // PURCHASE_COMBO_API before the lookup, so ErrorHandler
                                    // resolves the message for that API and the dialog gets the
                                    // limit title.
                                    if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                                        String title = mContext.getResources().getString(R.string.download_limit_dialog_title);
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(title, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name())) {
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else {
                                        // Any other sub-code falls back to a message looked up
                                        // from the numeric error code alone.
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), mContext.getString(R.string.button_default_ok), null);
                                    }
                                }

                            } else {
                                showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), mContext.getString(R.string.button_default_ok), null);

                            }
                        }
                    })
                    .build(AppUtils.appContext)
                    .execute();
        } else {
            callConsentCGActivity(new FeatureFlags().isConsentGatewayEnabled(), subscription, requestBody,mSubscriptionDTO.getDescription());
        }
    }

    /**
     * An information-only dialog: the positive button dismisses it, and any other button does
     * nothing here. A null title or negative label is passed straight to MessageUtils.
     */
    private void showErrorDialog(String title, String errorMessage, String positiveButtonText, String negativeButtonText) {
        MessageUtils.showAlertDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                },
                title,
                errorMessage,
                null,
                positiveButtonText,
                negativeButtonText,
                null);
    }

    /**
     * Starts the consent screen for result. Request code 0 means the web view and 2 means the
     * offline screen, and handleOnActivityResult tells them apart by these values. With the
     * gateway on, the web view is used only when a non-empty third-party URL exists, otherwise the
     * offline screen gets the description. With the gateway off, the web view is always used.
     */
    public void callConsentCGActivity(boolean isConsentGatewayEnabled, Subscription subscription, final RequestBody requestBody, String description) {
        String thirdPartyUrl = subscription.getThirdpartyconsent().getThirdPartyUrl();
        if (isConsentGatewayEnabled) {
            if (thirdPartyUrl != null && !thirdPartyUrl.isEmpty()) {
                Intent intent = new Intent(mContext, ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
                intent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
                // The wrapped request travels to the web view as a Serializable or Parcelable
                // extra, whichever RequestBody implements.
                intent.putExtra("request_body", requestBody);
                ((Activity) mContext).startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(mContext, CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_DESCRIPTION, description);
                intent.putExtra(CustomOfflineCGActivity.EXTRA_RETURN_URL, subscription.getThirdpartyconsent().getReturnUrl());
                // The from-subscription flag is set to true, and the offline screen receives it
                // together with the return URL.
                intent.putExtra(CustomOfflineCGActivity.EXTRA_FROM_SUBSCRIPTION, true);
                ((Activity) mContext).startActivityForResult(intent, 2);
            }
        } else {
            Intent intent = new Intent(mContext, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
            intent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
            intent.putExtra("request_body", requestBody);
            ((Activity) mContext).startActivityForResult(intent, 0);
        }
    }


    /**
     * Any result other than RESULT_OK, including the user backing out, ends the flow with FAILURE.
     * An OK result with a request code other than 0 or 2 is ignored.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 0: consent web view, 2: offline consent screen
            if (requestCode == 0) {
                // The web view returns its outcome as a serialized RurlResponse under
                // "rurl_interface"; only SUCCESS goes on to confirm the return URL.
                RurlResponse rurlResponse = (RurlResponse) data.getSerializableExtra("rurl_interface");
                if (rurlResponse.getResult() == Constants.Result.SUCCESS) {
                    consentUrlHandler(rurlResponse);
                } else {
                    // The server error text becomes the title when present; the message always
                    // comes from the bundled resource.
                    String title = rurlResponse.getErrorMessage() != null ? rurlResponse.getErrorMessage() : mContext.getString(R.string.consent_webview_error_title);
                    String message = mContext.getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // Not cancelable, so FAILURE is posted only once the user presses OK.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                        }
                    });
                    builder.create().show();
                }
            } else if (requestCode == 2) {
                // The offline screen returns a plain status string. Only "success", in any letter
                // case, counts; null or any other value posts FAILURE.
                String status = data.getStringExtra("rurl_offline_interface");

                if (status != null && status.equalsIgnoreCase("success")) {
                    // An OfflineCGSetTuneEvent with SUCCESS is posted for other listeners before
                    // the user is marked active and taken home.
                    EventBus.getDefault().post(new OfflineCGSetTuneEvent(Constants.Result.SUCCESS));
                    updateUserSubscription(""+dto.getCatalogSubscriptionID());

                    handleSubscriptionSuccess();
                } else {
                    EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
                }
            }
        } else {
            EventBus.getDefault().post(new NewSubscriptionEvent(Constants.Result.FAILURE, null));
        }
    }


    /**
     * Reads the stored RBT_STATUS setting and compares it without regard to case. For example,
     * "active" or "ACTIVATIONPENDING" gives false, and any other value such as "inactive" gives
     * true.
     */
    public boolean isUserIsNew() {
        String userStatus = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("RBT_STATUS").getValue();
        boolean isUserNew = false;
        if (!userStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) && !userStatus.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            isUserNew = true;
            Log.d(UserStatusLogger.class.getSimpleName(), "is new true");
        } else {
            isUserNew = false;
            Log.d(UserStatusLogger.class.getSimpleName(), "is new false");
        }
        return isUserNew;
    }

    /**
     * The OK button only dismisses the dialog; callers have already posted FAILURE before showing
     * it.
     */
    public void showSwitchOnWiFiDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Writes ACTIVE to RBT_STATUS and ACTIVATIONPENDING to RBT_STATUS_RAW, so isUserIsNew returns
     * false afterwards. It then keeps a minimal Subscription in BaselineApp: for example, "42"
     * gives catalog ID 42 and status ACTIVE.
     */
    public void updateUserSubscription(String catalogSubscriptionId){
        UserSettingsDataSource datasource = UserSettingsDataSource.getInstance(AppUtils.appContext);
        datasource.updateSettings(new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString()));
        datasource.updateSettings(new UserSettings("RBT_STATUS_RAW", Constants.RbtStatus.ACTIVATIONPENDING.toString()));
        // Callers in this class build the ID by string concatenation, so the block runs for them.
        // Text that is not numeric makes Integer.parseInt throw NumberFormatException after the
        // settings have already been written.
        if (catalogSubscriptionId != null) {
            Subscription subscription = new Subscription();
            subscription.setCatalogSubscriptionID(Integer.parseInt(catalogSubscriptionId));
            subscription.setStatus(Constants.RbtStatus.ACTIVE.toString());
            BaselineApp.getInstance().setSubscription(subscription);
        }
    }



}
