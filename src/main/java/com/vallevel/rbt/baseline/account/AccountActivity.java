/*
 * Shows the user's active subscription plan, a list of plans they can switch to, a free-song
 * counter and, when the referral and family-pack flags are on, a family section for a parent or a
 * gifted child. Picking a plan starts a chain of steps: an optional network-type lookup, a
 * create-subscription request, then, if the server asks for third-party consent, either an offline
 * return-URL call or a consent screen started for a result. Every successful ending calls
 * updateUserSubscription and then handleSubscriptionSuccess, which mark RBT_STATUS active and go
 * to HomeActivity. Results arrive through bus handlers, API callbacks and onActivityResult. The
 * fields dto, requestBody and mAvailableSubscriptionPlanDTO carry state between these steps, so
 * each must be set before a later step reads it.
 */
package com.vallevel.rbt.baseline.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetSubscriptionListRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChildRemovedEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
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
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.detailedmvp.model.DetailedModel;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.freesong.FreeSongCounterEvent;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.familypack.FamilyFriendAdapter;
import com.vallevel.rbt.baseline.familypack.api.GetParentInfoRequest;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.familypack.dto.GetParentInfoResponseDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.listeners.PurchaseComboListener;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.activities.ConscentWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.purchase.consent.ConsentResult;
import com.vallevel.rbt.baseline.ui.purchase.dto.NetworkDetails;
import com.vallevel.rbt.baseline.ui.consent.request.Asset;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseComboRequest;
import com.vallevel.rbt.baseline.ui.consent.request.Purchase;
import com.vallevel.rbt.baseline.ui.purchase.dto.SubscriptionRequest;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 1. Manages the current active plan for the user. User can check his last subscription and next subscription date
 * as well as other plan details and disclaimer if any from this activity.
 * 2. Adds all available plans to recycler view, from which the user can subscribe to a plan.
 */


public class AccountActivity extends BaseActivity implements PurchaseComboListener {

    /**
     * Used as the log tag in this class. Note that some log calls below pass their own literal
     * tags instead.
     */
    public static String TAG = AccountActivity.class.getSimpleName();
    @Bind({R.id.main_card_view})
    CardView cardView;
    @Bind({R.id.textViewActiveTitle}) //active layout Title Text
    TextView textViewActiveTitle;
    @Bind({R.id.active_textViewSubscriptionValue}) // Active Subscription Charge
    TextView textViewActiveSubscriptionChargeValue;
    @Bind({R.id.active_textViewSongSelectionValue}) // Active SongSelection charge
    TextView textViewActiveSongSelectionValue;
    @Bind({R.id.active_textViewValidityPlanValue}) // Active Plan Validity Period Days
    TextView textViewActiveValidityPlanDays;
    @Bind({R.id.active_textViewNextSubscriptionValue}) //Next Subscription DAte
    TextView textViewActiveNextSubscriptionValue;
    @Bind({R.id.active_textViewLastSubscriptionValue}) // Last Subscription Date
    TextView textViewActiveLastSubscriptionValue;
    @Bind({R.id.textView_Disclaimer}) //Disclaimer Text View
    TextView textViewDisclaimer;
    @Bind({R.id.linear_account_free_tag_base})
    LinearLayout freeSongCounterFooter;
    @Bind({R.id.txt_account_free_tunes})
    TextView freeSongCounterText;
    @Bind({R.id.layout_no_plans})
    public RelativeLayout layoutNoPlansAvailable;
    /**
     * Holds two different managers over time. initializeAvailablePlan assigns one for the plan
     * list, then initializeUI replaces it with a new one for the buddy list. Each RecyclerView
     * needs its own manager instance, since one manager cannot be attached to two lists at once.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The plan the user last picked. Its charge becomes the price passed to the offline consent
     * screen, and its id and title label the success analytics event, so it must be set before
     * those steps run.
     */
    AvailableSubscriptionPlan mAvailableSubscriptionPlanDTO;
    /**
     * This same list instance is handed to SubscriptionPlansAdapter. It is refilled in place,
     * never reassigned, so the adapter keeps seeing its contents.
     */
    ArrayList<AvailableSubscriptionPlan> mAvailableSubscriptionPlanArrayList;
    AccountSubscriptionPlansDataController mAccountDataController;
    SubscriptionPlansAdapter mSubscriptionPlansAdapter;
    /**
     * The Subscription from the most recent SubscriptionDetailEvent. rurlSuccess and the
     * request-code-2 branch of onActivityResult both complete with this value.
     */
    Subscription dto;
    /**
     * Read from the intent extra refreshAccountCurrentPlan, defaulting to false. When true, the
     * active plan is fetched from the server before it is shown, instead of being read locally.
     */
    private boolean shouldRefreshActivePlan;
    @Bind(R.id.relative_account_parent_progress)
    RelativeLayout progressMyAccount;
    @Bind(R.id.relative_account_active_plan_progress)
    RelativeLayout progressActivePlan;
    //BuddyList RecyclerView
    @Bind(R.id.rv_buddyList)
    RecyclerView rvBuddyList;
    @Bind({R.id.subscription_plan_recycler_view})
    RecyclerView mSubscriptionPlansRecylerView;
    @Bind(R.id.iv_buddy_down_arrow)
    ImageView ivBuddyDownArrow;
    @Bind(R.id.textView_addBuddy)
    TextView textViewAddBuddy;
    @Bind(R.id.textView_buddiesCount)
    TextView textViewBuddiesCount;
    @Bind(R.id.ll_gift_acceptedLayout)
    LinearLayout llGiftAcceptedLayout;
    @Bind(R.id.ll_addBuddy)
    LinearLayout llAddBuddy;
    @Bind(R.id.ll_bravoLinear)
    LinearLayout llBravoLinear;
    @Bind(R.id.ll_childCardLayout)
    LinearLayout llChildCardLayout;
    @Bind(R.id.rl_buddiesLayout)
    RelativeLayout rlBuddiesLayout;
    //AccepteedLayout
    @Bind(R.id.tv_accepted_text)
    TextView tvAcceptedText;
    @Bind(R.id.text_account_child_gift_info)
    TextView childGiftInfoText;
    /**
     * A snapshot of the application's subscription taken once in onCreate. setupChildInfo compares
     * it with the gifted child pack; the refresh path stores newer data in the application but
     * does not update this field.
     */
    private Subscription subscription;
    /**
     * Built by callSubscriptionAPI and passed unchanged to the web consent screen as request_body.
     */
    private PurchaseComboRequest requestBody;
    /**
     * animationUp has a listener that hides the detail view when it ends; animationDown has none.
     * Both are shared by the active-plan panel and the buddy list.
     */
    private Animation animationUp, animationDown;
    private GetParentInfoResponseDTO getParentInfoResponseDTO;
    private String key_contactName = "";
    /**
     * The adapter's backing list, created on the first updateChildList call.
     */
    public ArrayList<GetParentInfoResponseDTO.ChildInfo> mChildInfos;
    /**
     * Null until the first updateChildList call. That call decides whether to create the adapter
     * or refresh the existing one.
     */
    FamilyFriendAdapter familyFriendAdapter;
    //active Panel ChildViews
    @Bind(R.id.active_plan_details_view)
    public RelativeLayout activePlanDetailsView;
    @Bind(R.id.active_expand_view)
    public RelativeLayout activeExpandableDetailView;
    @Bind(R.id.active_arrow_right)
    ImageView activeArrowExpandable;
    @Bind(R.id.active_plan_top_view)
    RelativeLayout activePlanBase;

    /**
     * The steps run in a fixed order. The layout is set before binding, and the controller, the
     * plan list and shouldRefreshActivePlan all exist before initializeUI uses them along with the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout_1);
        // If binding throws, the exception is only printed and setup carries on.
        try {
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAccountDataController = new AccountSubscriptionPlansDataController(this);
        mAvailableSubscriptionPlanArrayList = new ArrayList<AvailableSubscriptionPlan>();
        getParentInfoResponseDTO = new GetParentInfoResponseDTO();
        subscription = BaselineApp.getInstance().getSubscription();
        Configuration.getInstance().doSendGAForScreen(getString(R.string.account_screen_name));
        // Example: an intent with refreshAccountCurrentPlan=true makes initializeUI call
        // refreshActivePlan; any other intent, or one without the extra, renders the locally held
        // plan.
        shouldRefreshActivePlan = getIntent().getBooleanExtra("refreshAccountCurrentPlan", false);
        initializeUI();
    }

    /**
     * The active plan comes either from a server refresh or from the data controller. The
     * available-plan list starts empty and is filled later, when a SubscriptionListEvent arrives.
     */
    private void initializeUI() {
        initToolbar(getResources().getString(R.string.your_account_slide_menu));
        if (shouldRefreshActivePlan) {
            refreshActivePlan();
        } else {
            initializeActivePlan();
        }
        initializeAvailablePlan();
        ivBuddyDownArrow.setOnClickListener(new ChildListArrowClickListener());
        // The animations are loaded after initializeActivePlan installs its click listener. That
        // is fine because the listener reads these fields only when tapped; a tap before this
        // point would pass null to startAnimation.
        animationUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                activeExpandableDetailView.setVisibility(View.GONE);
                activeArrowExpandable.setImageResource(R.drawable.ic_upgrd_up_arrw_white);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Opens the contact picker with request code 1. On RESULT_OK, onActivityResult shows the
        // parent-info loader, and the following onResume fetches fresh parent info and hides it.
        textViewAddBuddy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AccountActivity.this, IndexTableActivity.class);
                intent.putExtra(getResources().getString(R.string.intent_key_accountActivity), 1); // navigatingFromAccountPage
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

            }
        });

        // The buddy list gets a new manager, not the plan list's one. Nested scrolling is turned
        // off so this list does not take scroll gestures as a nested scrolling child.
        layoutManager = new LinearLayoutManager(this);
        rvBuddyList.setLayoutManager(layoutManager);
        rvBuddyList.setItemAnimator(new DefaultItemAnimator());
        rvBuddyList.setNestedScrollingEnabled(false);
    }

    /**
     * Renders the plan from the data controller into the summary card. It runs on create, or again
     * after refreshActivePlan succeeds, and each call replaces the panel's click listener.
     */
    private void initializeActivePlan() {


        AccountActiveSubscriptionPlan activeSubscriptionPlan = mAccountDataController.getActiveSubscriptionPlan();

        textViewActiveTitle.setText(activeSubscriptionPlan.getmSubscriptionPlanTitle());
        textViewActiveSubscriptionChargeValue.setText(activeSubscriptionPlan.getmSubscriptionCharge());
        textViewActiveSongSelectionValue.setText(activeSubscriptionPlan.getmSongSelectionCharge());
        textViewActiveValidityPlanDays.setText(activeSubscriptionPlan.getmPlanValidity());
        textViewActiveNextSubscriptionValue.setText(activeSubscriptionPlan.getmNextSubscriptionDate());
        textViewActiveLastSubscriptionValue.setText(activeSubscriptionPlan.getmLastSubscriptionDate());
        // The disclaimer is shown only when its text is non-null and non-empty, prefixed with the
        // title string; otherwise the view is removed from the layout.
        if (activeSubscriptionPlan.getmDisclaimerText() != null && !activeSubscriptionPlan.getmDisclaimerText().isEmpty()) {
            textViewDisclaimer.setVisibility(View.VISIBLE);
            String string = getString(R.string.account_active_disclaimer_title);
            textViewDisclaimer.setText(string + activeSubscriptionPlan.getmDisclaimerText());
        } else {
            textViewDisclaimer.setVisibility(View.GONE);
        }
        setupFreeSongInfo();

        activePlanDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when the detail view is currently hidden, so this branch expands it.
                boolean isExpanded = activeExpandableDetailView.getVisibility() == View.GONE;
                if (isExpanded) {
                    // Expanding makes the view visible at once, while the slide-down plays.
                    activeExpandableDetailView.startAnimation(animationDown);
                    activeExpandableDetailView.setVisibility(View.VISIBLE);
                    activeArrowExpandable.setImageResource(R.drawable.ic_upgrd_dwn_arrw_grey_white);
                } else {
                    // Collapsing only starts the slide-up here. Hiding the view and resetting the
                    // arrow happen in animationUp's end listener.
                    activeExpandableDetailView.startAnimation(animationUp);


                }
            }
        });
    }

    /**
     * The adapter is bound to mAvailableSubscriptionPlanArrayList while it is still empty. The
     * SubscriptionListEvent handler fills it later.
     */
    private void initializeAvailablePlan() {
        layoutManager = new LinearLayoutManager(this);
        mSubscriptionPlansRecylerView.setLayoutManager(layoutManager);
        mSubscriptionPlansRecylerView.setItemAnimator(new DefaultItemAnimator());
        mSubscriptionPlansAdapter = new SubscriptionPlansAdapter(this, mAvailableSubscriptionPlanArrayList);
        mSubscriptionPlansRecylerView.setAdapter(mSubscriptionPlansAdapter);
        mSubscriptionPlansRecylerView.setNestedScrollingEnabled(false);

    }


    /**
     * Handles the reply to startNetworkTask and dismisses its loader first. The no-plans layout is
     * shown in three cases: a failed result, an empty subscription list, or a controller that
     * yields no plans from a non-empty list. Only the failure case also shows an error message.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionListEvent event) {
        Log.d(TAG, "event: " + event);
        dismissProgressSearch();
        if (event != null && event.getResult() != null && event.getResult() == Constants.Result.SUCCESS) {
            if (event.getDto() != null && event.getDto().getSubscriptions() != null && !event.getDto().getSubscriptions().isEmpty()) {
                // The controller turns the raw subscriptions into plan objects. Its result is
                // checked on its own because it can be empty even when the input is not.
                mAccountDataController.setmAvailableSubscription(event.getDto().getSubscriptions());
                if (mAccountDataController.getmAvailableSubscriptionPlans() != null && mAccountDataController.getmAvailableSubscriptionPlans().size() > 0) {
                    layoutNoPlansAvailable.setVisibility(View.GONE);
                    // The list is cleared and refilled in place because the adapter holds this
                    // exact instance; replacing it would leave the adapter showing stale rows.
                    mAvailableSubscriptionPlanArrayList.clear();
                    mAvailableSubscriptionPlanArrayList.addAll(mAccountDataController.getmAvailableSubscriptionPlans());
                    mSubscriptionPlansAdapter.notifyDataSetChanged();
                } else {
                    layoutNoPlansAvailable.setVisibility(View.VISIBLE);
                }
            } else {
                layoutNoPlansAvailable.setVisibility(View.VISIBLE);
            }
        } else {
            layoutNoPlansAvailable.setVisibility(View.VISIBLE);
            MessageUtils.showShortMessage((Context) this,
                    ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));

        }
    }

    /**
     * The counter is re-read from shared preferences rather than taken from the event, and only a
     * SUCCESS result triggers it.
     */
    @Subscribe
    public void onEventMainThread(FreeSongCounterEvent event) {
        if (event != null && event.getResult() != null && event.getResult().equals(Constants.Result.SUCCESS)) {
            setupFreeSongInfo();
        }
    }

    /**
     * Requests every subscription plan, including the active one, for the stored USER_ID setting,
     * behind a progress loader. The reply comes back as a SubscriptionListEvent.
     */
    @Override
    protected void startNetworkTask() {
        Log.d(TAG, "startNwTask to get the AvailableSubscription List");
        showProgressSearch(this, true);
        GetSubscriptionListRequest.newRequest().includeActive(true).userId(UserSettingsDataSource.getInstance(this).getUserSettings("USER_ID").getValue()).build(this).execute();
    }

    /**
     * Starts a plan change. The pick is logged and kept in mAvailableSubscriptionPlanDTO, then the
     * network type is fetched first if that feature flag is on. A failed lookup dismisses the
     * loader and shows the error, and the subscription request is not sent.
     */
    public void subscribeToTheNewPlan(final AvailableSubscriptionPlan availableSubscriptionPlan) {
        sendGAOnNewPlanClick(availableSubscriptionPlan);
        mAvailableSubscriptionPlanDTO = availableSubscriptionPlan;
        showProgressSearch(this, false);
        final FeatureFlags featureFlags = new FeatureFlags();

        if (featureFlags.isNetworkTypeCheckEnabled()) {

            GetNetworkTypeRequest.newRequest().setBaselineAPICallBack(new BaseLineAPICallBack<NetworkTypeDTO>() {
                @Override
                public void success(NetworkTypeDTO data) {
                    callSubscriptionAPI(availableSubscriptionPlan, data.getNetworkType());
                }

                @Override
                public void failed(ErrorResponse errorResponse) {
                    dismissProgressSearch();
                    MessageUtils.showMessage(AccountActivity.this, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
                }
            }).build(BaselineApp.getInstance()).execute();

        } else {
            callSubscriptionAPI(availableSubscriptionPlan, null);
        }
    }

    /**
     * Builds the create-subscription body and keeps it in requestBody for the consent screen.
     * networkType is null when the network-type check is off. The reply arrives as a
     * SubscriptionDetailEvent.
     */
    private void callSubscriptionAPI(AvailableSubscriptionPlan availableSubscriptionPlan, String networkType) {
        // This local shadows the subscription field; the field is left unchanged.
        SubscriptionRequest subscription = new SubscriptionRequest(availableSubscriptionPlan.getmSubscriptionId() + "");
        subscription.setType("Ringback");
        NetworkDetails networkMedium = new NetworkDetails();
        networkMedium.setNetworkType(networkType);
        subscription.setNetworkDetails(networkMedium);
        requestBody = new PurchaseComboRequest();
        requestBody.setSubscription(subscription);

        CreateNewSubscriptionTask.newRequest().storeId("" + Configuration.getStorefrontID()).
                subscriptionId(availableSubscriptionPlan.getmSubscriptionId() + "").body(subscription).build(this).execute();

    }

    /**
     * Decides how to finish a created subscription. With no third-party consent it completes at
     * once. Off Wi-Fi it always proceeds to activation. On Wi-Fi it proceeds if the network-type
     * check is on or Wi-Fi consent is supported. Otherwise it shows a Wi-Fi dialog and stops,
     * unless the existing-user flag is on and the user is not new. Example: Wi-Fi, both flags off,
     * consent unsupported gives the dialog.
     */
    @Subscribe
    public void onEventMainThread(SubscriptionDetailEvent event) {
        Log.d("OffersListActivity", "SubscriptionDetailEvent: " + event);
        FeatureFlags featureFlags = new FeatureFlags();
        if (event != null && event.getDto() != null) {
            // Kept in the field so the later completions, which arrive through rurlSuccess or
            // onActivityResult, can mark this subscription active.
            dto = event.getDto();

            if (event.getDto().getThirdpartyconsent() == null) {
                dismissProgressSearch();
                updateUserSubscription(dto);
                handleSubscriptionSuccess();

            } else if (AppUtils.isWifiConnected(this)) {

                if (featureFlags.isNetworkTypeCheckEnabled()) {
                    proceedToActivationProcess(event.getDto(), requestBody);
                } else if (AppUtils.isWifiConsentSupported()) {
                    proceedToActivationProcess(event.getDto(), requestBody);
                } else {
                    String messageFromServer = AppUtils.getConsentNotSupportedMessage();
                    // An empty or missing server message falls back to the local wifi_dialog_text
                    // string.
                    if (messageFromServer == null || messageFromServer.isEmpty()) {
                        messageFromServer = AppUtils.appContext.getString(R.string.wifi_dialog_text);
                    }

                    if (featureFlags.isWifiConsentForExistingUsersEnabled()) {
                        if (isUserIsNew()) {
                            dismissProgressSearch();
                            showSwitchOnWiFiDialog(messageFromServer);
                        } else {
                            proceedToActivationProcess(event.getDto(), requestBody);
                        }
                    } else {

                        dismissProgressSearch();
                        showSwitchOnWiFiDialog(messageFromServer);
                    }
                }
            } else {
                proceedToActivationProcess(event.getDto(), requestBody);
            }
        } else {
            // No DTO means failure. A monthly-download-limit subcode gets a titled alert dialog,
            // and every other error gets a plain message.
            dismissProgressSearch();
            if (event.getErrorResponse().getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String title = AppUtils.appContext.getResources().getString(R.string.download_limit_dialog_title);
                MessageUtils.showAlertDialog((Activity) AppUtils.appContext, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, title, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), null, null, "OK", null);
            } else {
                MessageUtils.showMessage(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
            }
        }
    }

    /**
     * Only an RBT_STATUS of ACTIVE or ACTIVATIONPENDING, compared ignoring case, counts as an
     * existing user; any other value counts as new. Example: "active" returns false.
     */
    public boolean isUserIsNew() {
        boolean isNew;
        UserSettings userSettings = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("RBT_STATUS");
        String value = userSettings.getValue();
        if (value.equalsIgnoreCase(Constants.RbtStatus.ACTIVE.toString()) || value.equalsIgnoreCase(Constants.RbtStatus.ACTIVATIONPENDING.toString())) {
            isNew = false;
            Log.d(DetailedModel.class.getSimpleName(), "is new false");
        } else {
            isNew = true;
            Log.d(DetailedModel.class.getSimpleName(), "is new true");
        }

        return isNew;
    }

    /**
     * The dialog cannot be cancelled, and its OK button only closes it. The subscription flow ends
     * there, with the loader already dismissed by the caller.
     */
    public void showSwitchOnWiFiDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * If the non-network CG type is exactly "no_autoreply", it calls the offline return URL with
     * status code "0" and finishes from that callback. Any other type, or a null app config,
     * starts a consent screen for a result instead, priced from mAvailableSubscriptionPlanDTO.
     */
    private void proceedToActivationProcess(Subscription dto, PurchaseComboRequest requestBody) {
        AppConfigDTO appConfigDTO = ((BaselineApp) getApplicationContext()).getAppConfigDTO();
        if (appConfigDTO != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType() != null && appConfigDTO.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply")) {
            CGOfflineRURLRequest.newRequest()
                    .returnUrl(dto.getThirdpartyconsent().getReturnUrl())
                    .statusCode("0")
                    .callback(new EventCallback() {
                        @Override
                        public void eventCallback(BaseEvent event) {
                            dismissProgressSearch();
                            if (event instanceof OfflineCGSetTuneEvent) {
                                if (event.getResult().equals(Constants.Result.SUCCESS)) {

                                    String message = getString(R.string.message_dialog_consent);
                                    NonNetworkCG nonNetworkCG = null;
                                    try {
                                        // Any exception while reading the nested config is printed
                                        // and leaves the default consent message in place. A found
                                        // config replaces that message with its no_autoreply text.
                                        nonNetworkCG = BaselineApp.getInstance().getAppConfigDTO().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (nonNetworkCG != null) {
                                        message = nonNetworkCG.getNo_autoreply_message();
                                    }
                                    MessageUtils.showAlertDialog(AccountActivity.this, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Success is handled only after the dialog is closed
                                            // through its OK button, marking the plan active as
                                            // the other completions do.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                updateUserSubscription(dto);
                                                handleSubscriptionSuccess();
                                            }
                                        }
                                    }, getString(R.string.title_dialog_consent), message, null, "OK", "Cancel", null);
                                    // The screen event is sent as the dialog opens, not when it
                                    // closes.
                                    Configuration.getInstance().doSendGAForScreen(getString(R.string.ga_screen_wifi_consent_dialog));
                                } else {
                                    // For the monthly-limit and corporate-content subcodes, the
                                    // API key is set to PURCHASE_COMBO_API before the message is
                                    // looked up. Other subcodes map from the plain error code.
                                    ErrorResponse errorResponse = event.getErrorResponse();
                                    if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                                        String title = getResources().getString(R.string.download_limit_dialog_title);
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(title, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name())) {
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), "OK", null);
                                    } else {
                                        showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), getString(R.string.button_default_ok), null);
                                    }

                                }
                            } else {
                                // Any other event type is shown as a generic error built from its
                                // error code.
                                showErrorDialog(null, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()), getString(R.string.button_default_ok), null);
                            }
                        }
                    }).build(AppUtils.appContext).execute();
        } else {
            callConsentCGActivity(new FeatureFlags().isNetworkTypeCheckEnabled(), dto, requestBody, mAvailableSubscriptionPlanDTO.getmSubscriptionCharge());

        }
    }

    /**
     * testEnabled is the network-type flag. With it on, a non-empty third-party URL opens the web
     * consent screen (request 0), and a missing or empty one opens the offline consent screen with
     * the price (request 2). With it off, the web consent screen is always used. These request
     * codes are the ones onActivityResult branches on.
     */
    public void callConsentCGActivity(boolean testEnabled, Subscription subscription, PurchaseComboRequest requestBody, String price) {
        String thirdPartyUrl = subscription.getThirdpartyconsent().getThirdPartyUrl();
        if (testEnabled) {
            if (thirdPartyUrl != null && !thirdPartyUrl.isEmpty()) {
                Intent intent = new Intent(AppUtils.appContext, ConscentWebViewActivity.class);
                intent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
                intent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
                intent.putExtra("request_body", requestBody);
                startActivityForResult(intent, 0);
            } else {

                Intent intent = new Intent(AppUtils.appContext, CustomOfflineCGActivity.class);
                intent.putExtra(CustomOfflineCGActivity.KEY_PRICE, price);
                intent.putExtra(CustomOfflineCGActivity.KEY_RETURN_URL, subscription.getThirdpartyconsent().getReturnUrl());
                intent.putExtra(CustomOfflineCGActivity.KEY_IS_SUBSCRIPTION, true);
                startActivityForResult(intent, 2);
            }

        } else {
            Intent intent = new Intent(AppUtils.appContext, ConscentWebViewActivity.class);
            intent.putExtra("third_party_url", subscription.getThirdpartyconsent().getThirdPartyUrl());
            intent.putExtra("return_url", subscription.getThirdpartyconsent().getReturnUrl());
            intent.putExtra("request_body", requestBody);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * RBT_STATUS is written as ACTIVE even when subscription is null. Only a non-null subscription
     * also gets its own status updated and is stored in the application.
     */
    public void updateUserSubscription(Subscription subscription) {

        UserSettings userSettings = new UserSettings("RBT_STATUS", Constants.RbtStatus.ACTIVE.toString());
        UserSettingsDataSource.getInstance(AppUtils.appContext).updateSettings(userSettings);
        if (subscription != null) {
            subscription.setStatus(Constants.RbtStatus.ACTIVE.toString());

            BaselineApp.getInstance().setSubscription(subscription);
        }

    }

    /**
     * Logs the success analytics event, then returns to HomeActivity. The CLEAR_TOP and SINGLE_TOP
     * flags finish the activities above an existing HomeActivity, including this one, and deliver
     * the intent to that instance with accountSubscribeSuccess set.
     */
    private void handleSubscriptionSuccess() {
        sendGAOnSuccessfullySubscribedNewPlan();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("accountSubscribeSuccess", true);
        startActivity(intent);
    }

    /**
     * The family section is rebuilt on every resume, so changes made in the contact picker or
     * elsewhere show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupReferral();
    }

    /**
     * Callback from the return-URL request after web consent. Only a success result completes the
     * subscription; any other result hides the loader and shows the consent error.
     */
    @Override
    public void rurlSuccess(RUrlResponseEvent event) {
        if (event != null && event.getResult() == Constants.Result.SUCCESS) {
            // Completes using the dto field stored by the SubscriptionDetailEvent handler.
            updateUserSubscription(dto);
            handleSubscriptionSuccess();
        } else {
            dismissProgressSearch();
            MessageUtils.showMessage(this, getString(R.string.consent_webview_error_message), true);
        }
    }

    /**
     * Passes this activity as the callback, so the result of the return-URL request arrives in
     * rurlSuccess.
     */
    private void consentUrlHandler(ConsentResult consentResult) {
        CGReturnURLRequest.newRequest().returnUrl(consentResult.getReturnUrl()).callBack(this).purchaseComboBody(consentResult.getPurchaseComboBody()).build(AppUtils.appContext).execute();
    }

    /**
     * Request code 0 is web consent, 2 is offline consent and 1 is the contact picker. Any result
     * other than RESULT_OK, for any code, only dismisses the loader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                ConsentResult consentResult = (ConsentResult) data.getSerializableExtra("rurl_interface");
                if (consentResult.getResult() == Constants.Result.SUCCESS) {
                    consentUrlHandler(consentResult);
                } else {
                    // The consent result's own error title is used if present; otherwise the
                    // default title is shown. The loader stays up until OK is pressed.
                    String errorTitle = consentResult.getErrorTitle() != null ? consentResult.getErrorTitle() : getString(R.string.consent_webview_error_title);
                    String errorMessage = getString(R.string.consent_webview_error_message);
                    AlertDialog.Builder errorAlertBuilder = new AlertDialog.Builder(this);
                    errorAlertBuilder.setTitle(errorTitle);
                    errorAlertBuilder.setMessage(errorMessage);
                    errorAlertBuilder.setCancelable(false);
                    errorAlertBuilder.setPositiveButton(R.string.button_default_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dismissProgressSearch();
                        }
                    });

                    AlertDialog errorDialog = errorAlertBuilder.create();
                    errorDialog.show();
                }
            } else if (requestCode == 2) {
                // The loader is dismissed before the check. Only the string "success", compared
                // ignoring case, completes the subscription; any other value, or none, ends the
                // flow silently.
                String input = data.getStringExtra("rurl_offline_interface");
                dismissProgressSearch();
                if (input != null && input.equalsIgnoreCase("success")) {
                    updateUserSubscription(dto);
                    handleSubscriptionSuccess();
                }
            } else if (requestCode == 1) {
                // Only the loader is shown here; onResume, which follows, triggers the parent-info
                // fetch that hides it.
                showProgressForParentInfo();
            }
        } else {
            dismissProgressSearch();
        }
    }

    @Override
    public void purchaseComboSuccess(PurchaseComboRequestEvent event) {

    }

    public void setAsset(Asset asset) {

    }

    public void setPlayRule(PlayRule selectedPlayRule) {

    }

    public void setSubscriptionDto(SubscriptionRequest subscription) {

    }

    public void setPurchase(Purchase purchase) {

    }

    public void execute() {

    }

    public void executeURLRequest(ConsentResult consentResult) {

    }


    /**
     * Shows the accepted-gift layout only when the child pack is active, the held subscription's
     * class of service is FAMILY_CHILD_PACK and its catalog id matches the gifted one. Otherwise
     * it shows the child card with the gifting parent's id.
     */
    private void setupChildInfo() {
        rlBuddiesLayout.setVisibility(View.VISIBLE);
        llChildCardLayout.setVisibility(View.VISIBLE);
        GetChildInfoResponseDTO subscribeDTO = ((BaselineApp) getApplication()).getChildInfo();
        if (BaselineApp.isChildPackActive() && subscription.getClass_of_service().equalsIgnoreCase(SubscriptionDTO.ClassOfService.FAMILY_CHILD_PACK.toString()) && subscribeDTO.getCatalogSubscription().getID() == subscription.getCatalogSubscriptionID()) {
            llGiftAcceptedLayout.setVisibility(View.VISIBLE);
            llChildCardLayout.setVisibility(View.GONE);
            tvAcceptedText.setText(getString(R.string.giftee_accepted_first_text) + " " + ((BaselineApp) getApplication()).getChildInfo().getParentId());
        } else {
            llChildCardLayout.setVisibility(View.VISIBLE);
            llGiftAcceptedLayout.setVisibility(View.GONE);
            childGiftInfoText.setText(String.format(getString(R.string.gifted_from), subscribeDTO.getParentId() + ""));
        }
    }

    /**
     * The add-child controls are shown when 0 < countLeft <= totalCount, and the bravo banner when
     * countLeft is 0; any other count leaves these views as they were. Example: total 3, left 1
     * shows "1" with the add-last-child label. An empty or null child list leaves the list views
     * untouched.
     */
    private void setupParentInfo() {
        //show && hide respective layouts + update data
        rlBuddiesLayout.setVisibility(View.VISIBLE);
        GetParentInfoResponseDTO dto = ((BaselineApp) getApplication()).getParentInfo();

        //can add buddy ??
        if (dto.getCountLeft() > 0 && dto.getCountLeft() <= dto.getTotalCount()) {
            textViewBuddiesCount.setVisibility(View.VISIBLE);
            llAddBuddy.setVisibility(View.VISIBLE);
            textViewBuddiesCount.setText(String.format(getString(R.string.buddies_text_count), dto.getCountLeft() + ""));

            textViewAddBuddy.setEnabled(true);
            textViewAddBuddy.setTextColor(getResources().getColor(R.color.account_add_buddy_active));

            if (dto.getCountLeft() == 1) {
                textViewAddBuddy.setText(getString(R.string.account_label_add_last_child));
            } else {
                textViewAddBuddy.setText(getString(R.string.account_label_add_child));
            }

            // The underline flag is OR-ed into the existing paint flags, so the flags already set
            // are kept.
            textViewAddBuddy.setPaintFlags(textViewAddBuddy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            llBravoLinear.setVisibility(View.GONE);
        } else if (dto.getCountLeft() == 0) {
            textViewBuddiesCount.setVisibility(View.GONE);
            llAddBuddy.setVisibility(View.GONE);
            llBravoLinear.setVisibility(View.VISIBLE);
        }

        //update list ??
        if (dto.getChilds() != null && dto.getChilds().size() > 0) {
            ivBuddyDownArrow.setVisibility(View.VISIBLE);
            ivBuddyDownArrow.setImageResource(R.drawable.ic_arrow_up);
            // The expand animation plays only when the list is not yet visible, so repeated
            // refreshes do not replay it.
            if (rvBuddyList.getVisibility() != View.VISIBLE) {
                rvBuddyList.startAnimation(animationDown);
                rvBuddyList.setVisibility(View.VISIBLE);
            }

            updateChildList(dto.getChilds());
        }
    }

    /**
     * Fetches parent info; both outcomes dismiss the parent-info loader. On success the response
     * is cached in the application before setupParentInfo, which reads it from there.
     */
    public void fetchParentInfo() {
        new GetParentInfoRequest(this, new BaseLineAPICallBack<GetParentInfoResponseDTO>() {
            @Override
            public void success(GetParentInfoResponseDTO responseDTO) {
                dismissProgressForParentInfo();
                ((BaselineApp) getApplication()).setParentInfo(responseDTO);
                setupParentInfo();
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
                dismissProgressForParentInfo();
                MessageUtils.showMessage(AccountActivity.this, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
            }
        }).execute();
    }

    /**
     * The first call gives the adapter a copy of the given list as its backing list; later calls
     * copy into that list in place. The copy keeps a list held elsewhere, such as the cached
     * parent info's, from being cleared when it is passed again.
     */
    public void updateChildList(ArrayList<GetParentInfoResponseDTO.ChildInfo> childInfos) {
        if (familyFriendAdapter == null) {
            mChildInfos = new ArrayList<>(childInfos);
            familyFriendAdapter = new FamilyFriendAdapter(this, mChildInfos);
            rvBuddyList.setAdapter(familyFriendAdapter);
        } else {
            mChildInfos.clear();
            mChildInfos.addAll(childInfos);
            familyFriendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For a parent whose activation is pending, the add-child link is shown but disabled and
     * greyed out, and the count line carries the pending message.
     */
    private void setupParentInfoForActivationPending() {
        llAddBuddy.setVisibility(View.VISIBLE);
        rlBuddiesLayout.setVisibility(View.VISIBLE);
        textViewBuddiesCount.setVisibility(View.VISIBLE);
        textViewBuddiesCount.setText(getString(R.string.account_parent_card_activation_pending_message));

        textViewAddBuddy.setVisibility(View.VISIBLE);
        textViewAddBuddy.setEnabled(false);
        textViewAddBuddy.setTextColor(getResources().getColor(R.color.account_add_buddy_deactive));
    }

    /**
     * Runs only when both the referral and family-pack flags are on. A parent takes priority, then
     * a pending parent, then a gifted child. A parent with cached info sees it at once while a
     * fresh fetch runs; with no cache, the loader covers the gap until the fetch finishes.
     */
    private void setupReferral() {
        if (new FeatureFlags().isReferralEnabled() && new DetailedModel().isFamilyPackEnabled()) {

            /* show loader before getting parent/child info*/

            if (BaselineApp.getInstance().isFamilyParent()) {
                //show loader??
                if (((BaselineApp) getApplication()).getParentInfo() == null) {
                    showProgressForParentInfo();
                } else {
                    setupParentInfo();
                }

                fetchParentInfo();
            } else if (BaselineApp.getInstance().isFamilyParentActivationPending()) {
                setupParentInfoForActivationPending();
            } else if (((BaselineApp) getApplication()).getChildInfo() != null) { //no parent info, then check if child has been gifted to user
                setupChildInfo();
            }
        }
    }

    /**
     * Hides the plan card behind its loader and asks for the user's subscriptions by MSISDN. The
     * first entry is stored in the application and written to both RBT_STATUS and RBT_STATUS_RAW
     * before the card is redrawn. An empty list or a failure only restores the card, without the
     * values initializeActivePlan would fill in.
     */
    private void refreshActivePlan() {
        showProgressForActivePlan();

        String msisdn = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("MSISDN").getValue();
        GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID()).baselineAPICallback(new BaseLineAPICallBack<List<Subscription>>() {
            @Override
            public void success(List<Subscription> subscriptions) {
                dismissProgressForActivePlan();
                if (subscriptions != null && subscriptions.size() > 0) {
                    Subscription subscription = subscriptions.get(0);

                    String status = subscription.getStatus();
                    BaselineApp.getInstance().setSubscription(subscription);
                    UserSettingsDataSource.getInstance(AccountActivity.this).updateSettings(new UserSettings("RBT_STATUS", status));
                    UserSettingsDataSource.getInstance(AccountActivity.this).updateSettings(new UserSettings("RBT_STATUS_RAW", status));
                    initializeActivePlan();
                }
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
                Log.d("AccountActivity", "GetUserSubAPI failed");

                dismissProgressForActivePlan();
            }
        }).build(this).execute();
    }

    private void showProgressForParentInfo() {
        progressMyAccount.setVisibility(View.VISIBLE);
    }

    private void dismissProgressForParentInfo() {
        progressMyAccount.setVisibility(View.GONE);
    }

    /**
     * The active-plan loader swaps places with the plan card, while the parent-info loader is
     * shown over the existing views.
     */
    private void showProgressForActivePlan() {
        activePlanBase.setVisibility(View.GONE);
        progressActivePlan.setVisibility(View.VISIBLE);
    }

    private void dismissProgressForActivePlan() {
        activePlanBase.setVisibility(View.VISIBLE);
        progressActivePlan.setVisibility(View.GONE);
    }

    /**
     * Wraps MessageUtils.showAlertDialog with a listener that closes the dialog on its positive
     * button.
     */
    private void showErrorDialog(String title, String message, String positiveText, String negativeText) {
        MessageUtils.showAlertDialog(this, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Other buttons do nothing in this listener.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                }

            }
        }, title, message, null, positiveText, negativeText, null);
    }

    /**
     * After a successful child removal, the parent info is fetched again behind the loader so the
     * counts and the list update.
     */
    @Subscribe
    public void onEventMainThread(ChildRemovedEvent event) {
        if (event != null && event.getResult() == Constants.Result.SUCCESS) {
            showProgressForParentInfo();
            fetchParentInfo();
        }
    }

    /**
     * Reads freeSongDownloadLeft from shared preferences, defaulting to 0. Example: 3 shows "3 "
     * followed by the suffix; 0 or a negative value hides the footer.
     */
    public void setupFreeSongInfo() {
        int freeCounter = SharedPrefProvider.getInstance(this).getSharedInt("freeSongDownloadLeft", 0);
        if (freeCounter > 0) {
            freeSongCounterFooter.setVisibility(View.VISIBLE);
            freeSongCounterText.setText(freeCounter + " " + getString(R.string.free_song_counter_floater_suffix));
        } else {
            freeSongCounterFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the event label from the plan's id and title. Example: id "12", title "Gold" gives
     * "Subscription Plan Id: 12 , Subscription Plan Name: Gold"; with only the title it is
     * "Subscription Plan Name: Gold"; with neither it is empty.
     */
    private void sendGAOnNewPlanClick(AvailableSubscriptionPlan subscriptionPlanDTO) {
        String customDimensionOrMeric = "";
        if (subscriptionPlanDTO != null && subscriptionPlanDTO.getmSubscriptionId() != null && !subscriptionPlanDTO.getmSubscriptionId().isEmpty()) {
            customDimensionOrMeric = "Subscription Plan Id:" + " " + subscriptionPlanDTO.getmSubscriptionId();
        }
        if (subscriptionPlanDTO != null && subscriptionPlanDTO.getmSubscriptionPlanTitle() != null) {
            if (customDimensionOrMeric.isEmpty()) {
                customDimensionOrMeric += "Subscription Plan Name:" + " " + subscriptionPlanDTO.getmSubscriptionPlanTitle();
            } else {
                customDimensionOrMeric += " ," + " Subscription Plan Name:" + " " + subscriptionPlanDTO.getmSubscriptionPlanTitle();
            }
        }
        Log.e(TAG, "GA Event on Click of Change Plan Button" + "\n" + customDimensionOrMeric);
        Configuration.getInstance().doSendGAForEvent(getString(R.string.account_screen_name),
                getString(R.string.account_category_name), getString(R.string.account_click_action),
                customDimensionOrMeric);
    }

    /**
     * Uses the same label format as sendGAOnNewPlanClick, but reads the stored
     * mAvailableSubscriptionPlanDTO, since this runs after the asynchronous subscription steps.
     */
    private void sendGAOnSuccessfullySubscribedNewPlan() {
        String customDimensionOrMeric = "";
        if (mAvailableSubscriptionPlanDTO != null && mAvailableSubscriptionPlanDTO.getmSubscriptionId() != null && !mAvailableSubscriptionPlanDTO.getmSubscriptionId().isEmpty()) {
            customDimensionOrMeric = "Subscription Plan Id:" + " " + mAvailableSubscriptionPlanDTO.getmSubscriptionId();
        }
        if (mAvailableSubscriptionPlanDTO != null && mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle() != null) {
            if (customDimensionOrMeric.isEmpty()) {
                customDimensionOrMeric += "Subscription Plan Name:" + " " + mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            } else {
                customDimensionOrMeric += " ," + " Subscription Plan Name:" + " " + mAvailableSubscriptionPlanDTO.getmSubscriptionPlanTitle();
            }
        }
        Log.e(TAG, "GA Event on successful of new subscription" + "\n" + customDimensionOrMeric);
        Configuration.getInstance().doSendGAForEvent(getString(R.string.account_screen_name),
                getString(R.string.account_category_name), getString(R.string.account_success_action),
                customDimensionOrMeric);
    }

    /**
     * Toggles the buddy list. Expanding plays the slide-down and shows the up arrow. Collapsing
     * attaches a slide-up, hides the list at once and restores the down arrow.
     */
    private class ChildListArrowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            boolean isExpanded = rvBuddyList.getVisibility() == View.GONE;
            if (isExpanded) {
                rvBuddyList.startAnimation(animationDown);
                rvBuddyList.setVisibility(View.VISIBLE);
                ivBuddyDownArrow.setImageResource(R.drawable.ic_arrow_up);
            } else {
                rvBuddyList.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
                rvBuddyList.setVisibility(View.GONE);
                ivBuddyDownArrow.setImageResource(R.drawable.ic_upgrd_dwn_arrw_grey_white);
            }
        }
    }

}
