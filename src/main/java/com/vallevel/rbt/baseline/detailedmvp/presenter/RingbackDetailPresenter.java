/*
 * Runs the ringback-tone detail screen: it loads a RingbackDTO, finds the user's stored tone for
 * it in the app tone store, fetches pricing through RingbackInteractor, and turns set, remove,
 * download and contact-delete presses into interactor requests. The interactor and purchase flow
 * report back through the RingbackDetailContract callbacks. Those callbacks write the outcome into
 * the tone store and currentTone, then call refreshView and notifyToneChanged. Shared fields tie
 * the steps together: lastClick selects the action and decides how a returned play rule is
 * recorded; pricingLoaded gates most actions; offerPrice and udsSelected hold a dialog choice for
 * exactly one handleSelectedClick. Callers must set the ringback through loadRingback or
 * initRingback before using the button handlers, because almost every method dereferences ringback
 * and tuneStatusHelper. Pricing must also have loaded through checkRingbackState or
 * checkRegistration.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.ActiveUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.NewUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.NonNetworkCG;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.UnknownUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.UpgradeUser;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.PricingType;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.audioplayer.PreviewState;
import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.DeleteSongEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.RingbackEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.detailedmvp.BaseSingleContentActivity;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ToneStatusTracker;
import com.vallevel.rbt.baseline.detailedmvp.interactor.PricingResultEvent;
import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackDetailModel;
import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackInteractor;
import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackInteractorImpl;
import com.vallevel.rbt.baseline.detailedmvp.views.BaseDetailView;
import com.vallevel.rbt.baseline.detailedmvp.views.MultiPricingView;
import com.vallevel.rbt.baseline.detailedmvp.views.RingbackDetailView;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.AzanSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.MusicSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.NameTuneSingContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ProfileTuneSingleContentFragment;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ShuffleSingleContentFragment;
import com.vallevel.rbt.baseline.familypack.dto.GetChildInfoResponseDTO;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.offerpricing.OffersDialogFragment;
import com.vallevel.rbt.baseline.purchase.PurchaseFlowHandler;
import com.vallevel.rbt.baseline.pushnotification.receivers.RefreshMyRBTReceiver;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkRepository;
import com.vallevel.rbt.baseline.repository.bookmark.callback.BookmarkCallback;
import com.vallevel.rbt.baseline.share.ShareHelper;
import com.vallevel.rbt.baseline.subscription.SubscriptionStatusRefresher;
import com.vallevel.rbt.baseline.freesong.FreeSongCounterTask;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.fragments.AutoReadOtpFragment;
import com.vallevel.rbt.baseline.ui.purchase.PurchasedToneHolder;
import com.vallevel.rbt.baseline.ui.purchase.dto.PricingRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.PurchaseCallback;
import com.vallevel.rbt.baseline.ui.purchase.dto.RingbackInfoDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlRequestDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;
import com.vallevel.rbt.baseline.ui.purchase.dto.UdsOption;
import com.vallevel.rbt.baseline.ui.purchase.request.PurchaseRequest;
import com.vallevel.rbt.baseline.ui.support.ContentRefreshEvent;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyRbtRefreshEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.userdefinedshuffle.UdsConstants;
import com.vallevel.rbt.baseline.userdefinedshuffle.UdsHelper;
import com.vallevel.rbt.baseline.userdefinedshuffle.ui.UserDefinedShuffleDialog;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.baseline.utils.RegistrationLauncher;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each detail screen gets its own presenter, but the is*Screen flags below are static.
 * Constructing a presenter for another screen therefore overwrites the flags read by every live
 * instance.
 */
public class RingbackDetailPresenter implements RingbackDetailContract {

    private static final AppLogger logger = AppLogger.getLogger(RingbackDetailPresenter.class);
    /**
     * Screen-kind flags, written only by the constructor and read by getScreenName, the
     * free-preview checks, showFreeSongCounter, showSuccessMessage and the removal analytics. For
     * an Activity view only the music, profile and name-tune flags can turn true; shuffle and azan
     * are detected only for fragment views.
     */
    public static boolean isProfileTuneScreen = false;
    public static boolean isMusicScreen = false;
    public static boolean isShuffleScreen = false;
    public static boolean isNameTuneScreen = false;
    public static boolean isAzanScreen = false;
    /**
     * Shared-preferences key for a running count; showSuccessMessage adds one to it after every
     * successful set.
     */
    public static String SET_COUNT_PREF_KEY = "RBTSetCount";
    /**
     * Stored by setProfileSubType and passed into every buildPlayRule call. The play rule's
     * subtype itself is taken from the ringback's subtype.
     */
    public ProfileSubType profileSubType;
    public String profileCategory;
    public String profileName;
    /**
     * Returned unchanged by getLastUpdateTime, whatever caller number is asked for.
     */
    public long lastUpdateTime;
    public RingbackDetailModel dataHelper;
    /**
     * Created by loadRingback only when a non-null ringback arrives. handleSelectedClick,
     * showSuccessMessage, submitSelectedCallers and the bookmark callbacks call it without a null
     * check, so loadRingback must have run first.
     */
    public ToneStatusTracker tuneStatusHelper;
    /**
     * Default retail price from the last successful pricing result. It is the fallback id in
     * getSelectedPriceId and the UDS price offered in the shuffle dialog. If it is non-null,
     * handleButtonClick takes its offer/UDS branch even when there are no offers.
     */
    public RetailPriceDTO defaultPrice;
    /**
     * Answer from the user-defined-shuffle dialog. handleSelectedClick clears it when it finishes,
     * so the answer lasts one action.
     */
    public boolean udsSelected;
    /**
     * Retail price of the plan chosen now. It is written by the pricing result, the subscription
     * list (first entry), selectPricing and the gift dialog, and it is the first choice in
     * getSelectedPriceId.
     */
    public RetailPriceDTO selectedPrice;
    /**
     * Snapshot of selectedPrice taken when pricing loads. It lets the gift dialog's second option
     * restore the regular price after the gift price was preset.
     */
    public RetailPriceDTO basePrice;
    /**
     * Price chosen in the offers or UDS dialog and passed to buildRurlRequest. It is nulled at the
     * end of handleSelectedClick, so a choice never carries over to a later action.
     */
    public RetailPriceDTO offerPrice;
    /**
     * Set when a new user picks the family-parent-pack plan. showSuccessMessage then opens the
     * family-pack screen instead of a congratulations dialog.
     */
    public boolean familyParentPack;
    private BitmapImageViewTarget imageTarget;
    /**
     * Contact picked for removal in onContactDelete. The SINGLE_CONTACT_DEL branch of
     * handleSelectedClick reads its play rule id, so that branch needs onContactDelete to have
     * run.
     */
    private ContactDetailsDTO selectedContact;
    /**
     * Consent-gateway response saved by showPendingDialog. handlePendingRequest replays it once
     * the offline consent flow succeeds.
     */
    private RurlResponse pendingResponse;
    private boolean contactLinked;
    /**
     * Offer prices from the pricing result. When UdsHelper reports offers in this list,
     * handleButtonClick shows the offers dialog before doing anything else.
     */
    private List<RetailPriceDTO> offerPrices;
    /**
     * Base catalog subscription id from the pricing result. buildRurlRequest compares the chosen
     * price's subscription id against it, and the gift dialog uses it to recompute subscriptionId.
     */
    private String baseSubscriptionId;
    /**
     * Plan row picked in the multi-pricing list. When non-null, its catalog subscription id and
     * class of service go into the purchase request instead of subscriptionId and an empty class
     * of service.
     */
    private MultiplePricingUIDTO selectedPricing;
    private PurchaseCallback configCallback;
    /**
     * Separate from currentTone. It is only stored by setUserTone and returned by getUserRbtTone;
     * the rest of the class works on currentTone.
     */
    private UserRBTToneDTO userRbtTone;
    public RingbackDTO ringback;
    public RingbackInteractor ringbackInteractor;
    public FeatureFlags appSettings;
    public PurchaseFlowHandler purchaseFlowHandler;
    protected String sessionId;
    /**
     * The user's stored tone for this ringback, or null when the user has none. It is re-read from
     * the tone store on load, on every refreshView and after purchase responses. Whether it is
     * active and set for all or special callers decides between removing and setting.
     */
    public UserRBTToneDTO currentTone;
    /**
     * When true, a successful play-rule removal is followed by deleteSong so the tone leaves the
     * library too. onDeleteTrackMessage clears it again.
     */
    public boolean pendingRemove;
    /**
     * Last action pressed. handleSelectedClick switches on it, buildPlayRule picks a DEFAULT or
     * CALLER party from it, and onPlayRule and handleNewRingbackDTO use it to decide how a
     * returned rule is stored.
     */
    public Constants.ButtonClick lastClick;
    boolean ready = false;
    /**
     * True only after a successful pricing or subscription-list result. The set, special-caller,
     * download and contact-delete paths refuse to proceed while it is false.
     */
    public boolean pricingLoaded = false;
    /**
     * True when pricing failed with an error or returned nothing. It is passed to
     * view.showPricingUnavailable to pick that view's wording.
     */
    public boolean pricingError = false;
    /**
     * Long pricing text from the pricing result. It is used as the subscription and upgrade dialog
     * message when pricing by MSISDN is enabled.
     */
    public String pricingText = null;
    /**
     * Short pricing line. The pricing-confirm dialogs and the consent dialog show it. After a
     * failed load it is blank or the not-found text.
     */
    public String pricingDisplay = null;
    /**
     * Filled from the pricing result. showSuccessMessage shows it as the congratulations text on
     * the isTefSpainFlavour path that is reached without a first purchase.
     */
    String disclaimerText = "";
    /**
     * Filled from the pricing result. showSuccessMessage shows it in the first-purchase
     * congratulations dialog under the isTefSpainFlavour flag.
     */
    String congratsText = "";
    /**
     * The ringback id as a string, set by displayRingback and initRingback. buildPlayRule parses
     * it as an integer asset id, so it must be numeric and non-null.
     */
    public String ringbackId = null;
    /**
     * MSISDN passed to fetchPricing. checkRingbackState fills it from the interactor when pricing
     * by MSISDN is enabled; otherwise it keeps whatever value it had.
     */
    protected String callerNumber = null;
    /**
     * Whether currentTone was non-null at the last reload. It chooses between addPlayRule (tone
     * already owned) and purchaseAndSet, and it drives the download-button state.
     */
    protected boolean hasTone = false;
    /**
     * Catalog subscription id used for purchases. The interactor derives it from
     * baseSubscriptionId and pricingCode, and the gift dialog overrides it with the gifted plan.
     */
    protected String subscriptionId = null;
    protected String pricingCode = "";
    /**
     * Set by onPurchaseNotified when consent is required. It enables the first-purchase
     * congratulations branch of showSuccessMessage.
     */
    public boolean purchaseFlag = false;
    public boolean setSuccessful = false;
    public boolean loaded = false;
    protected BaseDetailView view;
    /**
     * Caller id to caller name, replaced by selectCallers. Keys are later parsed with
     * Long.parseLong, so they must be numeric strings.
     */
    public HashMap<String, String> selectedCallers;
    /**
     * Several paths cast this to Activity for dialogs, fragment managers and registration, so it
     * must be an Activity there.
     */
    public Context context;

    /**
     * Builds the models first, then resets and recomputes the static screen flags from the
     * concrete type of the view.
     */
    public RingbackDetailPresenter(BaseDetailView view, Context context) {
        this.view = view;
        initModels();
        selectedCallers = new HashMap<>();
        this.context = context;
        // The flags are static, so without this reset a flag left true by a previous screen would
        // survive when the new view matches none of the checks.
        resetScreenFlags();
        if (view instanceof Activity) {
            isMusicScreen = view instanceof MusicSingleActivity;
            isProfileTuneScreen = view instanceof ProfileTuneSingleActivity;
            isNameTuneScreen = view instanceof NameTuneSingleActivity;
        } else {
            isMusicScreen = view instanceof MusicSingleContentFragment;
            isProfileTuneScreen = view instanceof ProfileTuneSingleContentFragment;
            isNameTuneScreen = view instanceof NameTuneSingContentFragment;
            isShuffleScreen = view instanceof ShuffleSingleContentFragment;
            isAzanScreen = view instanceof AzanSingleContentFragment;
        }
    }

    /**
     * Gives each presenter its own interactor, feature-flag reader and model rather than sharing
     * instances between screens.
     */
    private void initModels() {
        ringbackInteractor = new RingbackInteractorImpl();
        appSettings = new FeatureFlags();
        dataHelper = new RingbackDetailModel();
    }

    /**
     * Builds the pricing row for the plan granted through the stored child (gift) info. It marks
     * the row selected and pushes it to the view. buildPricingList puts this row first, which
     * stops any catalog row from being auto-selected.
     */
    private MultiplePricingUIDTO buildGiftPricing() {
        GetChildInfoResponseDTO giftDto = BaselineApp.getInstance().getChildInfo();
        MultiplePricingUIDTO pricingDto = new MultiplePricingUIDTO();
        if (giftDto.getCatalogSubscription().getDescription() != null) {
            pricingDto.setDescriptionText(giftDto.getCatalogSubscription().getDescription());
        } else {
            // Without a plan description, the text is the gift message formatted with the parent
            // id, followed by the expiry time converted to display format.
            String giftDisclaimerText = String.format(context.getString(R.string.dialog_message_gift_recieved), "" + giftDto.getParentId());
            pricingDto.setDescriptionText(giftDisclaimerText + " " + AppUtils.convertDateFormat(giftDto.getExpirationTime()));
        }
        if (giftDto.getCatalogSubscription() != null) {
            pricingDto.setRetailPriceDTO(giftDto.getCatalogSubscription().getRetailPrice());
            pricingDto.setClassOfService(giftDto.getCatalogSubscription().getClassOfService());
        }
        // Gift rows never show the struck-through undiscounted price.
        pricingDto.setDummyPriceVisibility(View.GONE);
        // The title comes from the friends-and-family child config only when every level of that
        // chain is present; otherwise the price text stays unset.
        if (BaselineApp.getInstance().getAppConfigDTO() != null && BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO() != null
                && BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO().getChild() != null
                && BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO().getChild().getGiftTitle() != null) {
            pricingDto.setPriceText(BaselineApp.getInstance().getAppConfigDTO().getFriendsAndFamilyConfigDTO().getChild().getGiftTitle());
        }
        if (giftDto.getCatalogSubscription().getPeriod() != null) {
            // The validity text is blanked whenever the gifted plan has a period, so gift rows
            // never show one.
            pricingDto.setValidityText("");
        }
        // The row id uses the subscription's getID. createRurlRequest compares against that same
        // getID to decide whether to attach the parent id, so picking this row sends the parent
        // id.
        pricingDto.setCatalogSubscriptionId(String.valueOf(giftDto.getCatalogSubscription().getID()));
        pricingDto.setSelected(true);
        // The selection is pushed to whichever of the two pricing view interfaces the view
        // implements; other views get no selection.
        if (view instanceof MultiPricingView) {
            ((MultiPricingView) view).setSelectedPricing(pricingDto);
        } else if (view instanceof RingbackDetailView) {
            ((RingbackDetailView) view).setSelectedPricing(pricingDto);
        }
        return pricingDto;
    }

    /**
     * Clears three player-related state flags in AppUtils before a set action. handleButtonClick
     * later raises stateFlagTwo again for new users.
     */
    private void resetPlayerFlags() {
        AppUtils.stateFlagOne = false;
        AppUtils.stateFlagTwo = false;
        AppUtils.stateFlagThree = false;
    }

    private void resetScreenFlags() {
        isMusicScreen = false;
        isProfileTuneScreen = false;
        isNameTuneScreen = false;
        isShuffleScreen = false;
        isAzanScreen = false;
    }

    /**
     * Trash-button removal. An active tone has a live play rule, so that rule is removed first
     * (all-callers or special-callers variant) with pendingRemove set. onDeleteMessage then chains
     * deleteSong. An inactive tone has no rule and is deleted directly, unless this is the last
     * active tone and removing the last tone is not allowed.
     */
    private void removeSelectedTone() {
        if (currentTone.isActive()) {
            pendingRemove = true;
            if (currentTone.isSetForAllCallers()) {
                ringbackInteractor.removeAllCallersRule(currentTone.getPlayRuleId(), Long.toString(currentTone.getSongId()),
                        ringback.getType().toString(), this);
            } else {
                ringbackInteractor.removeSpecialCallersRule(currentTone.getPlayRuleId(), Long.toString(currentTone.getSongId()),
                        ringback.getType().toString(), this);
            }
        } else {
            // Counts as the last one only when the store reports the last active tone and this
            // song's stored tone has exactly one caller id.
            boolean isLastActiveRBT = ((BaselineApp) AppUtils.appContext).getToneStore().isLastActiveRBT()
                    && ((BaselineApp) AppUtils.appContext).getToneStore()
                    .getRBTToneForSong(Long.toString(currentTone.getSongId())).getCallerIds().size() == 1;
            if (!appSettings.isRemoveLastToneAllowed() && isLastActiveRBT) {
                view.showDialog(null, context.getString(R.string.error_remove_last_item), null,
                        null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
            } else {
                ringbackInteractor.deleteSong(this, currentTone.getSongId(), ringback.getType().toString(),
                        FeatureFlags.isComboModeEnabled());
            }
        }
    }

    /**
     * The first true flag wins, in the order music, profile, shuffle, azan. Name-tune screens and
     * an unset state yield an empty name in the analytics events.
     */
    private String getScreenName() {
        return isMusicScreen ? context.getString(R.string.screen_songs_detail)
                : isProfileTuneScreen ? context.getString(R.string.screen_manual_home)
                : isShuffleScreen ? context.getString(R.string.screenname_shuffle_detail)
                : isAzanScreen ? context.getString(R.string.screenname_azaan_detail) : "";
    }

    /**
     * Builds one POST sub-request of a play-rule batch. Its URL is the store endpoint plus server
     * name, version, ringback/subs/playrules, with store_id and cred.token query parameters. The
     * token comes from the app's authentication token, or from the interactor's user session when
     * the app has none. The body is the play rule serialized by Gson, and the id is the 1-based
     * position supplied by submitBatchRequest.
     */
    private BatchItemRequestDTO buildBatchItem(PlayRule playRule, int number) {
        String uri = Uri.parse(Configuration.getEndPointStore()).buildUpon().appendPath(Configuration.SERVER_NAME_STORE)
                .appendPath(Configuration.getVersion()).appendPath("ringback")
                .appendPath("subs").appendPath("playrules")
                .appendQueryParameter("store_id", String.valueOf(Configuration.getStorefrontID()))
                .appendQueryParameter("cred.token",
                        BaselineApp.getAuthenticationToken() == null ? ringbackInteractor.getUserSession().getToken() : BaselineApp.getAuthenticationToken().getToken())
                .build().toString();
        // The uri carries the credential token, so it is not written to the log
        logger.debug("uri  : batch item " + number);
        BatchItemRequestDTO requestDTO = new BatchItemRequestDTO();
        List<Map<String, String>> headers = new ArrayList<>();
        Map<String, String> contentTypeHeader = new HashMap<>();
        contentTypeHeader.put("name", "Content-Type");
        contentTypeHeader.put("value", "application/json");
        headers.add(contentTypeHeader);
        requestDTO.id = number;
        requestDTO.url = uri;
        requestDTO.method = "POST";
        requestDTO.body = new Gson().toJson(playRule);
        requestDTO.headers = headers;
        return requestDTO;
    }

    /**
     * Undiscounted total shown struck through: the retail amount plus the first discount when it
     * is positive. A missing retail price counts as 0. Example: retail 80 and discount 20 give
     * "100".
     */
    private String formatTotalPrice(SubscriptionDTO subscriptionDTO) {
        int retailPrice = 0;
        int discount = 0;
        if (subscriptionDTO.getDiscountList() != null && subscriptionDTO.getDiscountList().size() > 0
                && subscriptionDTO.getDiscountList().get(0) != null
                && subscriptionDTO.getDiscountList().get(0).getAmount() > 0) {
            discount = subscriptionDTO.getDiscountList().get(0).getAmount();
        }
        if (subscriptionDTO.getRetailPrice() != null)
            retailPrice = subscriptionDTO.getRetailPrice().getAmount();
        return String.valueOf(discount + retailPrice);
    }

    /**
     * Chooses the removal dialog text by checking these cases in order: last active tone with
     * unsubscribe-on-last-remove enabled; last active tone whose removal is forbidden (only an OK
     * button); last active tone; all callers; special callers. The checkbox text appears only when
     * the remove-checkbox flag is on.
     */
    private void showRemoveDialog(boolean deleteAfterRemove, Constants.ButtonClick type) {
        String dialogMessage;
        String checkBoxMessage = null;
        String dialogTitle = null;
        boolean isLastActiveRBT = ((BaselineApp) AppUtils.appContext).getToneStore().isLastActiveRBT();
        String rightButtonText = context.getString(R.string.button_remove_selection);
        String leftButtonText = context.getString(R.string.contact_cancel);
        if (isLastActiveRBT && appSettings.isUnsubscribeOnLastRemoveEnabled()) {
            dialogTitle = context.getString(R.string.dialog_title_remove_last_unsubscribe);
            dialogMessage = context.getString(R.string.dialog_message_remove_last_unsubscribe);
            if (appSettings.isRemoveCheckboxEnabled()) {
                checkBoxMessage = context.getString(R.string.checkbox_message_remove_last_unsubscribe);
            }
        } else if (!appSettings.isRemoveLastToneAllowed() && isLastActiveRBT) {
            dialogMessage = context.getString(R.string.error_remove_last_item);
            leftButtonText = context.getString(R.string.dialog_error_remove_last_item_ok_button);
            // A null right button leaves the error dialog with only the OK button.
            rightButtonText = null;
        } else if (isLastActiveRBT) {
            dialogTitle = context.getString(R.string.remove_last_tune);
            dialogMessage = context.getString(R.string.remove_last_tune_message);
            if (type == Constants.ButtonClick.ALL_CALLERS) {
                if (appSettings.isRemoveCheckboxEnabled()) {
                    checkBoxMessage = context.getString(R.string.checkbox_text_remove_all_callers);
                }
            } else {
                if (appSettings.isRemoveCheckboxEnabled()) {
                    checkBoxMessage = context.getString(R.string.checkbox_message_remove_all_special_callers);
                }
            }
        } else if (type == Constants.ButtonClick.ALL_CALLERS) {
            dialogTitle = context.getString(R.string.remove_tune);
            dialogMessage = context.getString(R.string.remove_tune_message_all_callers);
            if (appSettings.isRemoveCheckboxEnabled()) {
                checkBoxMessage = context.getString(R.string.checkbox_text_remove_all_callers);
            }
        } else {
            dialogTitle = context.getString(R.string.remove_tune);
            dialogMessage = context.getString(R.string.remove_tune_message_specail_callers);
            if (appSettings.isRemoveCheckboxEnabled()) {
                checkBoxMessage = context.getString(R.string.checkbox_message_remove_all_special_callers);
            }
        }
        // Both callers pass false, so in practice the delete-after-remove flag alone decides
        // whether a confirmed removal also deletes the song.
        pendingRemove = deleteAfterRemove || appSettings.isDeleteAfterRemoveEnabled();
        view.showDialog(dialogTitle, dialogMessage, checkBoxMessage, rightButtonText, leftButtonText);
    }

    /**
     * Sets the tone for the picked callers. The loop leaves callerId and callerName holding the
     * last entry iterated, which is the only entry when one caller was picked. An empty map does
     * nothing.
     */
    private void submitSelectedCallers() {
        String callerName = null;
        String callerId = null;
        for (Map.Entry<String, String> entry : selectedCallers.entrySet()) {
            callerId = entry.getKey();
            callerName = entry.getValue();
        }
        // Combo mode with a single caller sends one combined purchase-and-set for that caller.
        // Existing users proceed only when active; new and upgrade users are tracked as a
        // subscription purchase. The purchase uses the picked plan's ids when a row was chosen,
        // otherwise subscriptionId.
        if (selectedCallers.size() == 1 && FeatureFlags.isComboModeEnabled()) {
            if (!ringbackInteractor.isNewUser() && !ringbackInteractor.isUpgradeUser()) {
                if (ringbackInteractor.isActiveUser()) {
                    tuneStatusHelper.trackSpecialCallerSet();
                    ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                            buildPlayRule(true, Long.parseLong(callerId), callerName, callerId, buildSchedule(), profileSubType),
                            buildPricingRequest(getSelectedPriceId()), buildRurlRequest(null, null, offerPrice, ""));
                }
                return;
            }
            tuneStatusHelper.trackSubscriptionPurchase(ringbackInteractor.isNewUser(), ringbackInteractor.isUpgradeUser());
            if (selectedPricing != null) {
                ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                        buildPlayRule(true, Long.parseLong(callerId), callerName, callerId, buildSchedule(), profileSubType),
                        buildPricingRequest(getSelectedPriceId()),
                        buildRurlRequest(null, selectedPricing.getCatalogSubscriptionId(), offerPrice, selectedPricing.getClassOfService()));
                return;
            }
            ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                    buildPlayRule(true, Long.parseLong(callerId), callerName, callerId, buildSchedule(), profileSubType),
                    buildPricingRequest(getSelectedPriceId()), buildRurlRequest(null, subscriptionId, offerPrice, ""));
            return;
        }
        // Several callers, or combo mode off. Existing users send one batch covering every caller.
        // New or upgrade users without the tone purchase-and-set for the last-iterated caller, and
        // onPurchaseSuccess later batches every selected caller when combo mode is off. Users who
        // already own the tone only subscribe, and only when subscriptionId is known.
        if (!selectedCallers.isEmpty()) {
            if (!ringbackInteractor.isNewUser() && !ringbackInteractor.isUpgradeUser()) {
                submitBatchRequest();
            } else if (!hasTone) {
                if (selectedPricing != null) {
                    ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                            buildPlayRule(true, Long.parseLong(callerId), callerName, callerId, buildSchedule(), profileSubType),
                            buildPricingRequest(getSelectedPriceId()),
                            buildRurlRequest(null, selectedPricing.getCatalogSubscriptionId(), offerPrice, selectedPricing.getClassOfService()));
                } else {
                    ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                            buildPlayRule(true, Long.parseLong(callerId), callerName, callerId, buildSchedule(), profileSubType),
                            buildPricingRequest(getSelectedPriceId()), buildRurlRequest(null, subscriptionId, offerPrice, ""));
                }
            } else if (subscriptionId != null) {
                ringbackInteractor.subscribe(this, subscriptionId);
            }
        }
    }

    /**
     * One batch item per selected caller, numbered from 1. The caller ids and names lists are
     * filled in the same iteration order as the items, so index i in each list refers to the same
     * caller.
     */
    private void submitBatchRequest() {
        List<String> callerIds = new ArrayList<>();
        List<String> callerNames = new ArrayList<>();
        BatchRequestListDTO requestListDTO = new BatchRequestListDTO();
        int count = 1;
        for (Map.Entry<String, String> entry : selectedCallers.entrySet()) {
            String callerName = entry.getValue();
            requestListDTO.batchItems.add(buildBatchItem(buildPlayRule(true, Long.parseLong(entry.getKey()), callerName,
                    entry.getKey(), buildSchedule(), profileSubType), count));
            callerIds.add(entry.getKey());
            callerNames.add(callerName);
            count++;
        }
        ringbackInteractor.setPlayRulesBatch(this, requestListDTO, callerIds, callerNames);
    }

    /**
     * Replays a saved consent response once offline consent succeeds. It follows the same steps as
     * a successful onRurlResponse: report the subscription update, record the tone, then re-read
     * currentTone and publish it to PurchasedToneHolder. pendingResponse must have been saved by
     * showPendingDialog first.
     */
    private void handlePendingRequest() {
        if (pendingResponse.getSubscriptionUpdate() != null && pendingResponse.getSubscriptionUpdate().getSubscriptionId() != null) {
            onPurchaseNotified();
            ringbackInteractor.updateSubscriptionStatus(pendingResponse.getSubscriptionUpdate().getSubscriptionId(),
                    pendingResponse.getSubscriptionUpdate().getSubscriptionStatus());
        }
        handleNewRingbackDTO(pendingResponse);
        currentTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
        PurchasedToneHolder.setTone(currentTone);
    }

    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to RefreshMyRBTReceiver 5 minutes ahead (5 × 60 ×
     * 1000 = 300000 ms). The request code is the current millisecond within the second (0 to 999).
     * A call that reuses a code matches the earlier PendingIntent, and the new alarm then replaces
     * the old one.
     */
    private void scheduleRefreshAlarm() {
        Calendar calendar = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, calendar.get(Calendar.MILLISECOND),
                new Intent(context, RefreshMyRBTReceiver.class), 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000L, pendingIntent);
    }

    /**
     * Confirmation after a delete; its OK button also closes the detail screen. The context must
     * be an Activity.
     */
    private void showDeleteConfirmation() {
        MessageUtils.showDialog((Activity) context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.finishScreen();
            }
        }, null, context.getString(R.string.confirmation_after_delete), null, "OK", null, null);
    }

    /**
     * With a non-network consent gateway of type "no_autoreply", the return URL is sent straight
     * away with status code "0" and the result is handled inline. Any other configuration falls
     * back to the in-app consent dialog through showPendingDialog.
     */
    private void startConsentGateway(RurlResponse uRLResponse, PurchaseCallback requestCallback) {
        AppConfigDTO config = ((BaselineApp) context.getApplicationContext()).getAppConfigDTO();
        if (config != null && config.getAppDTO().getConsentGateWayDTO().getNonNetworkCG() != null
                && config.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType() != null
                && config.getAppDTO().getConsentGateWayDTO().getNonNetworkCG().getType().equals("no_autoreply")) {
            CGOfflineRURLRequest.newRequest()
                    .returnUrl(uRLResponse.getCgRedirect().getReturnUrl())
                    .statusCode("0")
                    .callback(new EventCallback() {
                        @Override
                        public void eventCallback(BaseEvent baseEvent) {
                            // Progress is hidden for every outcome before the event type is
                            // checked.
                            view.showProgress(false);
                            if (baseEvent instanceof OfflineCGSetTuneEvent) {
                                if (baseEvent.getResult().equals(Constants.Result.SUCCESS)) {
                                    String defaultMessage = context.getString(R.string.message_dialog_consent);
                                    NonNetworkCG nonNetworkCG;
                                    try {
                                        nonNetworkCG = BaselineApp.getInstance().getAppConfigDTO().getAppDTO().getConsentGateWayDTO().getNonNetworkCG();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        nonNetworkCG = null;
                                    }
                                    // If the config lookup failed, the default consent message is
                                    // used; otherwise the configured no-autoreply text is shown.
                                    String message = nonNetworkCG != null ? nonNetworkCG.getNo_autoreply_message() : defaultMessage;
                                    MessageUtils.showDialog((Activity) context, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The OK button closes the screen only when the
                                            // congratulations dialog feature is on; Cancel only
                                            // closes the dialog.
                                            if (which == DialogInterface.BUTTON_POSITIVE && new FeatureFlags().isCongratsDialogEnabled()) {
                                                view.finishScreen();
                                            }
                                        }
                                    }, context.getString(R.string.title_dialog_consent), message, null, "OK", "Cancel", null);
                                    Configuration.getInstance().doSendGAForScreen(context.getString(R.string.ga_screen_wifi_consent_dialog));
                                } else {
                                    // Failures are split by sub-code. A monthly download limit
                                    // gets a titled dialog, corporate content gets an untitled
                                    // one, and any other code is mapped from the bare error code.
                                    // The first two tag the response with the combo purchase API
                                    // key so the error text is looked up for that API.
                                    ErrorResponse errorResponse = baseEvent.getErrorResponse();
                                    if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.name())) {
                                        String dialogTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        view.showDialog(dialogTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
                                    } else if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.CORPORATE_CONTENT_NOT_ALLOWED.name())) {
                                        errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                                        view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
                                    } else {
                                        view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), null,
                                                context.getString(R.string.button_default_ok), null);
                                    }
                                }
                            } else {
                                // Any event other than the offline set-tune event is shown as an
                                // error from its code.
                                view.showDialog(null, ErrorHandler.getErrorMessageFromErrorCode(baseEvent.getErrorResponse().getCode()), null,
                                        context.getString(R.string.button_default_ok), null);
                            }
                        }
                    }).build(AppUtils.appContext).execute();
        } else {
            showPendingDialog(uRLResponse, requestCallback);
        }
    }

    /**
     * True only when the first discount entry exists and is positive; later entries are ignored.
     */
    private boolean hasDiscount(SubscriptionDTO pricingInfo) {
        return pricingInfo.getDiscountList() != null && pricingInfo.getDiscountList().size() > 0
                && pricingInfo.getDiscountList().get(0) != null
                && pricingInfo.getDiscountList().get(0).getAmount() > 0;
    }

    /**
     * Discount as a whole percentage of the undiscounted total, truncated by integer division,
     * inserted into the string at its "{$}" marker. Example: retail 290 and discount 10 give a
     * total of 300 and 1000 / 300 = 3, so "3" is shown. A negative discount yields empty text.
     */
    private String discountPercentText(SubscriptionDTO pricingDTO) {
        int finalPrice = pricingDTO.getRetailPrice().getAmount();
        int discount = pricingDTO.getDiscountList().get(0).getAmount();
        int totalPrice = finalPrice + discount;
        String discountText;
        if (discount < 0) {
            discountText = "";
        } else {
            int discountPercentage = discount * 100 / totalPrice;
            discountText = context.getString(R.string.multiple_pricing_discount).replace("{$}",
                    String.valueOf(discountPercentage));
        }
        return discountText;
    }

    /**
     * Keeps the response so handlePendingRequest can finish the set after consent, then shows the
     * consent dialog with the short pricing line.
     */
    private void showPendingDialog(RurlResponse uRLResponse, PurchaseCallback requestCallback) {
        pendingResponse = uRLResponse;
        view.showConsentDialog(appSettings.isConsentWithoutWifiCheckEnabled(), uRLResponse, requestCallback, pricingDisplay);
    }

    /**
     * Shows the discount label only when the truncated percentage reaches 1. Example: retail 995
     * and discount 5 give 500 / 1000 = 0, so it is hidden; retail 99 and discount 1 give 100 / 100
     * = 1, so it is shown.
     */
    private boolean hasDiscountPercent(SubscriptionDTO pricingDTO) {
        boolean showDiscount = false;
        if (pricingDTO.getDiscountList() != null && pricingDTO.getDiscountList().size() > 0
                && pricingDTO.getDiscountList().get(0) != null
                && pricingDTO.getDiscountList().get(0).getAmount() > 0
                && pricingDTO.getRetailPrice() != null) {
            int price = pricingDTO.getRetailPrice().getAmount();
            int discount = pricingDTO.getDiscountList().get(0).getAmount();
            int totalPrice = price + discount;
            if (discount >= 0) {
                showDiscount = discount * 100 / totalPrice >= 1;
            }
        }
        return showDiscount;
    }

    /**
     * Turns "day" and "month" (any case) into their plural forms. Other units, null and empty
     * values pass through unchanged.
     */
    private String pluralizePeriodUnit(String periodUnit) {
        if (periodUnit != null && !periodUnit.isEmpty() && periodUnit.equalsIgnoreCase("day"))
            periodUnit = "days";
        else if (periodUnit != null && !periodUnit.isEmpty() && periodUnit.equalsIgnoreCase("month"))
            periodUnit = "months";
        return periodUnit;
    }

    /**
     * Pauses the radio player and stops the preview before sharing. Profile-subtype tunes are
     * shared together with profileName. The share is logged under the current screen name with
     * "track name - id" as the label.
     */
    public void shareTune() {
        PlayBackEvent event = new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER);
        event.type = Constants.PreViewType.TRACK;
        EventBus.getDefault().post(event);
        stopPlayback();
        if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString()))
            new ShareHelper(context).shareProfileTune(ringback, profileName);
        else
            new ShareHelper(context).shareTune(ringback);
        String screenName = getScreenName();
        Configuration.getInstance().doSendGAForEvent(screenName, context.getString(R.string.ga_category_social_share),
                context.getString(R.string.ga_action_share_button), ringback.getTrackName() + " - " + ringback.getID());
    }

    /**
     * For registered users the button toggles: a bookmarked ringback is removed, any other is
     * added. Each callback hides the progress shown here and reports the outcome. Unregistered
     * users only get a message with the operator name formatted in, and no progress is shown.
     */
    public void addBookmark() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        BookmarkCallback callback = new BookmarkCallback() {
            @Override
            public void onBookmarkAdded(String ringbackId) {
                view.showProgress(false);
                view.showMessage(context.getString(R.string.bookmark_added_message));
                view.onBookmarkAdded();
                tuneStatusHelper.trackBookmarkAdded(getScreenName());
            }

            @Override
            public void onBookmarkRemoved(String ringbackId) {
                view.showProgress(false);
                view.showMessage(context.getString(R.string.bookmark_deleted_message));
                view.onBookmarkRemoved();
                tuneStatusHelper.trackBookmarkRemoved(getScreenName());
            }

            @Override
            public void onBookmarkError(String message) {
                view.showProgress(false);
                view.showMessage(message);
            }
        };
        if (UserSettingsDataSource.getInstance(AppUtils.appContext).isUserRegistered()) {
            view.showProgress(true);
            if (BookmarkRepository.getInstance().isBookmarked(ringback.getID())) {
                BookmarkRepository.getInstance().removeBookmark(ringback.getID(), callback);
            } else {
                BookmarkRepository.getInstance().addBookmark(ringback, callback);
            }
        } else {
            String msg = String.format(context.getString(R.string.bookmark_selection_unregistered_user_error_message),
                    context.getString(R.string.operator));
            view.showMessage(msg);
        }
    }

    /**
     * The title and message depend on the special-caller feature. When the all-callers terms flag
     * is on, the terms text and link label are appended after a blank line.
     */
    public void showAllCallersConfirm() {
        String dialogTitle;
        String dialogMessage;
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            dialogTitle = context.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            dialogMessage = context.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            dialogTitle = context.getString(R.string.subscription_title_detail);
            dialogMessage = context.getString(R.string.subscription_body_detail);
        }
        if (new FeatureFlags().isAllCallersTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_all_callers_activation_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(dialogTitle, dialogMessage, null, context.getString(R.string.button_default_yes),
                context.getString(R.string.contact_cancel));
    }

    /**
     * Same pattern for special callers: a fixed message, plus the terms text when that flag is on.
     */
    public void showSpecialCallersConfirm() {
        String dialogMessage = context.getString(R.string.alert_dialog_message);
        if (new FeatureFlags().isSpecialCallersTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_special_callers_activation_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(context.getString(R.string.alert), dialogMessage, null,
                context.getString(R.string.button_default_yes), context.getString(R.string.contact_cancel));
    }

    /**
     * The message is the long pricing text when pricing is per MSISDN, otherwise the upgrade-user
     * config text, with terms appended when that flag is on. With the upgrade dialog disabled the
     * pending action runs at once through handleSelectedClick(lastClick).
     */
    public void showUpgradeDialog() {
        String dialogMessage = "";
        context.getString(R.string.checkbox_message_subscribe);
        String dialogTitle = FeatureFlags.isSpecialCallerFeatureEnabled()
                ? context.getString(R.string.upgrade_title)
                : context.getString(R.string.upgrade_title);
        if (appSettings.isPricingByMsisdnEnabled()) {
            dialogMessage = pricingText;
        } else {
            UpgradeUser upgradeUser = BaselineApp.getInstance().getPricingConfig().getUpgradeUser();
            if (upgradeUser != null) {
                dialogMessage = upgradeUser.getLongPricingInfo();
            }
        }
        if (new FeatureFlags().isUpgradeTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_upgrade_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        if (appSettings.isUpgradeDialogEnabled()) {
            view.showDialog(dialogTitle, dialogMessage, null, context.getString(R.string.subscription_subscribe_button),
                    context.getString(R.string.subscription_cancle_button));
        } else {
            handleSelectedClick(lastClick);
        }
    }

    /**
     * On profile and shuffle screens, a user holding gift info gets the gift choice dialog
     * instead, and only when the gifted plan has a class of service. The method returns either
     * way, so no subscription dialog appears there.
     */
    public void showSubscriptionDialog() {
        if ((isProfileTuneScreen || isShuffleScreen) && ((BaselineApp) context.getApplicationContext()).getChildInfo() != null) {
            GetChildInfoResponseDTO giftDto = ((BaselineApp) context.getApplicationContext()).getChildInfo();
            if (giftDto.getCatalogSubscription().getClassOfService() != null) {
                showGiftDialog(giftDto);
            }
            return;
        }
        String dialogMessage = "";
        String dialogTitle = FeatureFlags.isSpecialCallerFeatureEnabled()
                ? context.getString(R.string.specailcaller_feature_subscription_title)
                : context.getString(R.string.subscription_title);
        // Message precedence: the special-caller text, then the long pricing text when pricing is
        // per MSISDN, then the new-user config text.
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            dialogMessage = context.getString(R.string.specailcaller_feature_subscription_message);
        } else if (appSettings.isPricingByMsisdnEnabled()) {
            dialogMessage = pricingText;
        } else {
            NewUser newUser = BaselineApp.getInstance().getPricingConfig().getNewUser();
            if (newUser != null) {
                dialogMessage = newUser.getLongPricingInfo();
            }
        }
        if (new FeatureFlags().isSubscriptionTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_subscription_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        // Free preview with the MSISDN flow blanks the message after the terms were added, so the
        // terms text goes too.
        if (FeatureFlags.isFreePreviewEnabled() && ringbackInteractor.isMsisdnFlowEnabled()) {
            dialogMessage = "";
        }
        if (appSettings.isSubscriptionDialogEnabled()) {
            view.showDialog(dialogTitle, dialogMessage, null, context.getString(R.string.button_default_yes),
                    context.getString(R.string.subscription_cancle_button));
        } else {
            handleSelectedClick(lastClick);
        }
    }

    /**
     * Re-reads the stored tone and recomputes hasTone. Special callers are marked selected only
     * for a tone that is both set for special callers and active; the caller list is shown only
     * when it has entries.
     */
    public void refreshToneState() {
        view.resetCallerSelection();
        if (ringback != null) {
            currentTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
            hasTone = currentTone != null;
            if (currentTone != null && currentTone.isSetForSpecialCallers() && currentTone.isActive()) {
                view.setSpecialCallersSelected(true, currentTone);
                if (currentTone.getCallerIds().size() > 0) {
                    view.showSpecialCallers(currentTone);
                }
            } else {
                view.setSpecialCallersSelected(false, currentTone);
            }
        }
    }

    /**
     * The edit-callers control appears only for an owned tone, with delete-after-remove off and
     * caller editing enabled. Callers are shown for an active tone with at least one caller id.
     */
    public void updateCallerUi() {
        if (hasTone) {
            if (!appSettings.isDeleteAfterRemoveEnabled() && appSettings.isEditSpecialCallersEnabled()) {
                view.setEditCallersVisible(true);
            } else {
                view.setEditCallersVisible(false);
            }
            if (currentTone != null && currentTone.getCallerIds().size() > 0 && currentTone.isActive()) {
                view.showSpecialCallers(currentTone);
            }
        } else {
            view.setEditCallersVisible(false);
        }
    }

    public void updateTuneCheckbox() {
        if (new FeatureFlags().isTuneCheckboxEnabled()) {
            view.setTuneCheckboxVisible(true);
        } else {
            view.setTuneCheckboxVisible(false);
        }
    }

    public boolean isPurchaseRequired() {
        return appSettings.isPurchaseRequired();
    }

    public void onDetach() {
    }

    /**
     * Chooses the special-caller wording when that feature is on; otherwise the generic delete
     * confirmation.
     */
    public void showDeleteDone() {
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            view.showMessage(context.getString(R.string.specailcaller_feature_confirmation_after_delete));
        } else {
            view.showMessage(context.getString(R.string.confirmation_after_delete));
        }
    }

    public UserRBTToneDTO getUserRbtTone() {
        return userRbtTone;
    }

    /**
     * Tells the rest of the app that the tone list changed. It sets the global changed flag,
     * schedules the delayed refresh alarm and posts the refresh and result events. The free-song
     * counter is refreshed only for logged-in, registered users with the offer on; otherwise the
     * stored count is zeroed, so showFreeSongCounter falls back to the normal label.
     */
    public void notifyToneChanged() {
        BaselineApp.toneListChanged = true;
        scheduleRefreshAlarm();
        EventBus.getDefault().post(new MyRbtRefreshEvent(Constants.Result.SUCCESS));
        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        if (FeatureFlags.isFreeSongOfferEnabled() && new RingbackInteractorImpl().isRegistered() && BaselineApp.isLoggedIn()) {
            new FreeSongCounterTask(context).execute();
        } else {
            SharedPrefProvider.getInstance(context).writeSharedIntValue("freeSongDownloadLeft", 0);
        }
    }

    /**
     * Broadcasts the ringback id so other screens can drop the deleted song.
     */
    protected void postDeleteSongEvent() {
        DeleteSongEvent event = new DeleteSongEvent();
        event.setSongID(ringback.getID());
        EventBus.getDefault().post(event);
    }

    public boolean isContactLinked() {
        return contactLinked;
    }

    /**
     * False when the app does not know the network type; otherwise a case-insensitive match
     * against the non-opt network constant.
     */
    public boolean isNonOptNetwork() {
        NetworkTypeDTO networkTypeDTO = BaselineApp.getInstance().getNetworkType();
        return networkTypeDTO != null && networkTypeDTO.getNetworkType().equalsIgnoreCase(NetworkTypeDTO.NON_OPT_NETWORK);
    }

    /**
     * Only on music and name-tune screens, with the offer on and the user registered and logged
     * in. A stored count of 3 labels the set button "3 " plus the suffix text and flags it; 0
     * restores the normal label. On other screens the label is left alone.
     */
    public void showFreeSongCounter() {
        if ((isMusicScreen || isNameTuneScreen) && FeatureFlags.isFreeSongOfferEnabled()
                && new RingbackInteractorImpl().isRegistered() && BaselineApp.isLoggedIn()) {
            int freeCount = SharedPrefProvider.getInstance(context).getSharedInt("freeSongDownloadLeft", 0);
            if (freeCount > 0) {
                String freeSongText = freeCount + " " + context.getString(R.string.free_song_counter_floater_suffix);
                view.setSetButtonLabel(freeSongText, true);
            } else {
                view.setSetButtonLabel(context.getString(R.string.set_for_string), false);
            }
        }
    }

    /**
     * With retail price ids disabled this returns null; with them enabled it returns the selected
     * price id, then the default price id, then an empty string. buildPricingRequest treats null
     * and empty the same and sends no retail price id.
     */
    public String getSelectedPriceId() {
        if (FeatureFlags.isRetailPriceIdEnabled()) {
            if (selectedPrice != null) {
                return selectedPrice.getID();
            } else if (defaultPrice != null) {
                return defaultPrice.getID();
            } else {
                return "";
            }
        } else {
            return null;
        }
    }

    /**
     * The asset id is parsed from ringbackId, so a non-numeric id throws NumberFormatException.
     * The caller type comes from lastClick: SPL_CALLERS and ADD_MORE make a CALLER party carrying
     * the caller id, and every other action makes a DEFAULT (all callers) party. The rule id comes
     * from Configuration.playRuleId and the subtype from the ringback.
     */
    public PlayRule buildPlayRule(boolean udsSelected, long callerId, String callerName, String callerNumber,
                                  Schedule schedule, ProfileSubType profileSubType) {
        Asset asset = new Asset(AppUtils.toAssetType(ringback));
        asset.setId(new Integer(ringbackId).intValue());
        List<CallingParty.CallingPartyType> preferenceOrder = new ArrayList<>();
        CallingParty callingParty = new CallingParty(callerId, callerName, callerNumber, null);
        if (lastClick != Constants.ButtonClick.SPL_CALLERS && lastClick != Constants.ButtonClick.ADD_MORE) {
            callingParty.setType(CallingParty.CallingPartyType.DEFAULT);
        } else {
            callingParty.setType(CallingParty.CallingPartyType.CALLER);
            callingParty.setId(callerId);
        }
        preferenceOrder.add(callingParty.getType());
        PlayRule playRule = new PlayRule("" + Configuration.playRuleId, schedule);
        playRule.setCallingparty(callingParty);
        playRule.setSchedule(schedule);
        playRule.setAsset(asset);
        if (ringback.getSubType() != null) {
            playRule.setSubtype(ProfileSubType.SubType.fromString(ringback.getSubType().getType()));
        }
        playRule.setReverse(false);
        return playRule;
    }

    /**
     * Chooses which catalog subscription to buy. With a price: UDS prices use their own
     * subscription id with the UDS flag set; offer prices use their own id. Other prices use their
     * own id when it differs from baseSubscriptionId, and otherwise the passed id. Example: base
     * "100", price id "200" sends "200"; price id "100" sends the passed catalogSubscriptionId.
     * Without a price the passed id is always used.
     */
    public RurlRequestDTO buildRurlRequest(String catalogId, String catalogSubscriptionId, RetailPriceDTO retailPriceDTO, String classOfService) {
        RurlRequestDTO rurlDTO;
        if (retailPriceDTO != null) {
            String requestString = retailPriceDTO.getCatalogSubscriptionId();
            if (retailPriceDTO.getType() != null && retailPriceDTO.getType().equalsIgnoreCase(PricingType.UDS.toString())) {
                // The parent id is attached only when the chosen subscription is the one granted
                // in the stored child gift info. Without child info or a subscription id it stays
                // null.
                String parentId = BaselineApp.getInstance().getChildInfo() != null && catalogSubscriptionId != null
                        && catalogSubscriptionId.equals("" + BaselineApp.getInstance().getChildInfo().getCatalogSubscription().getID())
                        ? BaselineApp.getInstance().getChildInfo().getParentId() : null;
                rurlDTO = new RurlRequestDTO(catalogId, requestString, true, parentId, classOfService);
            } else if (retailPriceDTO.getType() != null && retailPriceDTO.getType().equalsIgnoreCase(PricingType.OFFER.toString())) {
                rurlDTO = createRurlRequest(catalogId, requestString, classOfService);
            } else if (requestString != null && !requestString.contentEquals(baseSubscriptionId)) {
                rurlDTO = createRurlRequest(catalogId, requestString, classOfService);
            } else {
                rurlDTO = createRurlRequest(catalogId, catalogSubscriptionId, classOfService);
            }
        } else {
            rurlDTO = createRurlRequest(catalogId, catalogSubscriptionId, classOfService);
        }
        return rurlDTO;
    }

    /**
     * Attaches the gifting parent's id only when the requested subscription id equals the gifted
     * subscription's getID as a string; otherwise the parent id is null.
     */
    public RurlRequestDTO createRurlRequest(String catalogId, String catalogSubscriptionId, String classOfService) {
        String parentId = BaselineApp.getInstance().getChildInfo() != null && catalogSubscriptionId != null
                && catalogSubscriptionId.equals("" + BaselineApp.getInstance().getChildInfo().getCatalogSubscription().getID())
                ? BaselineApp.getInstance().getChildInfo().getParentId() : null;
        return new RurlRequestDTO(catalogId, catalogSubscriptionId, parentId, classOfService);
    }

    /**
     * Builds the rows for the plan list. The gift row, if any, comes first, followed by one row
     * per catalog subscription. A discounted row shows the symbol plus the undiscounted total
     * struck through, and the bare amount as its price. Example: retail 80 and discount 20 give
     * "<symbol> 100" struck through and "80". An undiscounted row shows "<symbol> 80". Validity
     * reads "length unit", e.g. "30 days".
     */
    public ArrayList<MultiplePricingUIDTO> buildPricingList(SubscriptionListDTO catalogSubscriptions) {
        ArrayList<MultiplePricingUIDTO> pricingUIDTOList = new ArrayList<>();
        if (BaselineApp.getInstance().getChildInfo() != null) {
            pricingUIDTOList.add(buildGiftPricing());
        }
        if (catalogSubscriptions != null && catalogSubscriptions.getSubscriptions() != null && catalogSubscriptions.getSubscriptions().size() > 0) {
            int i = 0;
            for (SubscriptionDTO subscriptionDTO : catalogSubscriptions.getSubscriptions()) {
                MultiplePricingUIDTO pricingUIDTO = new MultiplePricingUIDTO();
                pricingUIDTO.setDescriptionText(subscriptionDTO.getDescription());
                String currencySymbol = context.getString(R.string.multiple_pricing_currency);
                pricingUIDTO.setRetailPriceDTO(subscriptionDTO.getRetailPrice());
                pricingUIDTO.setClassOfService(subscriptionDTO.getClassOfService());
                if (hasDiscount(subscriptionDTO)) {
                    pricingUIDTO.setDummyPriceVisibility(View.VISIBLE);
                    pricingUIDTO.setDummyPriceText(currencySymbol + " " + formatTotalPrice(subscriptionDTO));
                    if (subscriptionDTO.getRetailPrice() != null) {
                        pricingUIDTO.setPriceText("" + subscriptionDTO.getRetailPrice().getAmount());
                    }
                } else {
                    pricingUIDTO.setDummyPriceVisibility(View.GONE);
                    if (subscriptionDTO.getRetailPrice() != null) {
                        pricingUIDTO.setPriceText(currencySymbol + " " + subscriptionDTO.getRetailPrice().getAmount());
                    }
                }
                if (hasDiscountPercent(subscriptionDTO)) {
                    pricingUIDTO.setDiscountTextVisibility(View.VISIBLE);
                    pricingUIDTO.setDiscountText(discountPercentText(subscriptionDTO));
                } else {
                    pricingUIDTO.setDiscountTextVisibility(View.GONE);
                }
                if (subscriptionDTO.getPeriod() != null) {
                    pricingUIDTO.setValidityText(subscriptionDTO.getPeriod().getLength() + " "
                            + pluralizePeriodUnit(subscriptionDTO.getPeriod().getUnit()));
                }
                pricingUIDTO.setCatalogSubscriptionId(String.valueOf(subscriptionDTO.getCatalogSubscriptionId()));
                // Only the first catalog row, and only when no gift row was added, becomes the
                // selection. That row is pushed to the view and its discount label is hidden even
                // if it qualifies.
                if (i == 0 && pricingUIDTOList.size() == 0) {
                    pricingUIDTO.setSelected(true);
                    if (view instanceof MultiPricingView) {
                        ((MultiPricingView) view).setSelectedPricing(pricingUIDTO);
                    } else if (view instanceof RingbackDetailView) {
                        ((RingbackDetailView) view).setSelectedPricing(pricingUIDTO);
                    }
                    pricingUIDTO.setDiscountTextVisibility(View.GONE);
                } else {
                    pricingUIDTO.setSelected(false);
                }
                pricingUIDTOList.add(pricingUIDTO);
                i++;
            }
        }
        return pricingUIDTOList;
    }

    /**
     * Reloads the stored tone and updates the all-callers control, showing the active-tone banner
     * when isToneActive allows. Button text and analytics apply only with the special-caller
     * feature or the isTefSpainFlavour flag; otherwise the method returns right after the
     * selection state. For a ringback not yet set for all callers, the text depends on whether the
     * user is subscribed and registered.
     */
    public void refreshAllCallerState() {
        view.resetCallerSelection();
        if (ringback != null) {
            currentTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
            Log.e("PK", "InitializeAllCaller ringback not null");
            if (currentTone != null) {
                Log.e("PK", "InitializeAllCaller mUserRbtTone not null");
                if (isToneActive()) {
                    view.showActiveToneBanner();
                }
            }
            hasTone = currentTone != null;
            if (currentTone != null && currentTone.isSetForAllCallers()) {
                view.setAllCallersSelected(true);
                if (!FeatureFlags.isSpecialCallerFeatureEnabled() && !FeatureFlags.isTefSpainFlavour()) {
                    return;
                }
                view.setAllCallerButtonText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed_already_set_song));
            } else {
                view.setAllCallersSelected(false);
                if (!FeatureFlags.isSpecialCallerFeatureEnabled() && !FeatureFlags.isTefSpainFlavour()) {
                    return;
                }
                if (!ringbackInteractor.isNewUser() && !ringbackInteractor.needsRegistration()) {
                    view.setAllCallerButtonText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
                    Configuration.getInstance().doSendGAForScreen(context.getString(R.string.all_caller_feature_screen_name_subscribe_user));
                } else {
                    view.setAllCallerButtonText(context.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));
                    Configuration.getInstance().doSendGAForScreen(context.getString(R.string.all_caller_feature_screen_name_new_user));
                }
            }
        } else if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            if (!ringbackInteractor.isNewUser() && !ringbackInteractor.needsRegistration()) {
                view.setAllCallerButtonText(context.getString(R.string.specailcaller_feature_all_caller_button_user_subscribed));
            } else {
                view.setAllCallerButtonText(context.getString(R.string.specailcaller_feature_all_caller_button_user_not_subscribed));
            }
        }
    }

    public void onTimeout(long runtimeMillis) {
    }

    /**
     * Called by the Glide target once the album art bitmap is ready.
     */
    public void onImageLoaded(Bitmap bitmap) {
        view.setAlbumArt(bitmap);
        view.hideAlbumArtLoading();
    }

    /**
     * Sets the ringback, re-reads its stored tone and creates the tracker, then draws the screen
     * and starts the album art load. For a null dto, currentTone and tuneStatusHelper keep their
     * earlier values.
     */
    public void loadRingback(RingbackDTO dto) {
        ringback = dto;
        if (dto != null) {
            currentTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
            tuneStatusHelper = new ToneStatusTracker(context, ringback);
        }
        hasTone = currentTone != null;
        displayRingback();
        loadAlbumArt();
    }

    /**
     * Keeps both the row and its retail price, so the next getSelectedPriceId and purchase request
     * use this plan.
     */
    public void selectPricing(MultiplePricingUIDTO pricing) {
        selectedPricing = pricing;
        selectedPrice = pricing.getRetailPriceDTO();
    }

    @Override
    public void onManualProfileChart(ManualProfileChartEvent event) {
    }

    /**
     * Only reports the failure of a play-rule batch. A monthly download limit gets a titled dialog
     * worded for the combo purchase API; anything else becomes a short message.
     */
    @Override
    public void onPlayRuleBatch(PlayRuleBatchEvent event) {
        ErrorResponse errorResponse = event.getErrorResponse();
        if (errorResponse.getSubCode().toString().equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            String dialogTitle = context.getResources().getString(R.string.download_limit_dialog_title);
            view.showDialog(dialogTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
        } else {
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }
    }

    /**
     * A successful lookup with an id reloads the screen with the fetched ringback; a success
     * without a dto or id changes nothing. A failure shows the error and closes the screen two
     * seconds later.
     */
    @Override
    public void onRingbackEvent(RingbackEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            if (event.getDto() != null && event.getDto().getID() != null) {
                ringback = event.getDto();
                loadRingback(ringback);
            }
        } else {
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse().getCode()));
            closeScreenLater();
        }
    }

    /**
     * Waits 2000 ms on the calling thread's looper, then finishes the screen if the context is an
     * Activity.
     */
    protected void closeScreenLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }, 2000L);
    }

    @Override
    public void onNameTuneLanguage(SearchNameTuneLanguageEvent event) {
    }

    /**
     * Stops playback and records SINGLE_CONTACT_DEL as the last click before any checks. A tone
     * still being processed by the consent gateway only gets a toast. Otherwise the contact is
     * remembered, and the flow goes on only if it is one of the tone's callers.
     */
    public void onContactDelete(ContactDetailsDTO dto) {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPlayback();
        currentTone.getCaller(dto.getCallerNumber());
        lastClick = Constants.ButtonClick.SINGLE_CONTACT_DEL;
        view.setLastClick(lastClick);
        if (currentTone.isProcessingByCG()) {
            MessageUtils.showToast(context, context.getString(R.string.tune_processed_by_cg), true);
        } else {
            selectedContact = dto;
            if (currentTone != null && currentTone.getCaller(dto.getCallerNumber()) != null) {
                boolean isLastActiveTone = ((BaselineApp) AppUtils.appContext).getToneStore().isLastActiveRBT()
                        && ((BaselineApp) AppUtils.appContext).getToneStore()
                        .getRBTToneForSong(Long.toString(currentTone.getSongId())).getCallerIds().size() == 1;
                // Removing the last tone is refused when forbidden. With set confirmation enabled
                // a confirmation dialog is shown, using the last-tone wording when applicable.
                // Otherwise the removal runs at once.
                if (!appSettings.isRemoveLastToneAllowed() && isLastActiveTone) {
                    view.showDialog(null, context.getString(R.string.error_remove_last_item), null,
                            null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
                } else if (appSettings.isSetConfirmationEnabled()) {
                    if (isLastActiveTone) {
                        view.showDialog(context.getString(R.string.remove_last_tune),
                                context.getString(R.string.remove_last_tune_for_spcl_caller_message), null,
                                context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
                    } else {
                        view.showDialog(context.getString(R.string.remove_specialcaller_dialog_title),
                                context.getString(R.string.remove_specialcaller_dialog_message), null,
                                context.getString(R.string.button_confirm), context.getString(R.string.contact_cancel));
                    }
                } else {
                    handleSelectedClick(Constants.ButtonClick.SINGLE_CONTACT_DEL);
                }
            }
        }
    }

    /**
     * Writes the tone to the store before making it currentTone, so the refreshView that follows
     * reads it back from the store. It then shows the success message and notifies the app.
     */
    public void saveUserTone(UserRBTToneDTO userTone) {
        ((BaselineApp) AppUtils.appContext).getToneStore().addUserRBTTone(userTone);
        currentTone = userTone;
        refreshView();
        showSuccessMessage();
        notifyToneChanged();
    }

    /**
     * Only a successful offline consent finishes the pending set; failures are ignored here.
     */
    public void onOfflineCGSetTune(OfflineCGSetTuneEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            handlePendingRequest();
        }
    }

    /**
     * Always hides progress. A monthly download limit opens a dialog whose single OK button just
     * dismisses it; every other error becomes a toast.
     */
    @Override
    public void onErrorResponse(ErrorResponse errorResponse) {
        view.showProgress(false);
        if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString()
                .equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
            String title = context.getResources().getString(R.string.download_limit_dialog_title);
            MessageUtils.showDialog((Activity) context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, title, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, null, "OK", null);
        } else {
            MessageUtils.showToast(context, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
        }
    }

    public void setProfileSubType(ProfileSubType subType) {
        profileSubType = subType;
    }

    /**
     * Result of removing a play rule. On success it first chains deleteSong when a full delete is
     * pending, except on azan screens. It then updates the store, clears currentTone and
     * refreshes.
     */
    @Override
    public void onDeleteMessage(DeleteMessageEvent event) {
        logger.debug("base tune presenter");
        view.showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (pendingRemove && !isAzanScreen) {
                ringbackInteractor.deleteSong(this, currentTone.getSongId(), ringback.getType().toString(),
                        FeatureFlags.isComboModeEnabled());
            }
            // Store update precedence: combo mode removes the tone from the list. Otherwise, with
            // delete confirmation on and no chained delete (or on azan screens), the tone is
            // removed and a dialog that closes the screen is shown. In any other case the tone is
            // only marked inactive, so it stays in the library.
            if (FeatureFlags.isComboModeEnabled() && currentTone != null) {
                ((BaselineApp) AppUtils.appContext).getToneStore().removeUserRBTToneFromList(currentTone.getSongId());
                showDeleteDone();
            } else if (FeatureFlags.isDeleteConfirmationEnabled() && (!pendingRemove || isAzanScreen)) {
                ((BaselineApp) AppUtils.appContext).getToneStore().removeUserRBTToneFromList(currentTone.getSongId());
                showDeleteConfirmation();
            } else if (currentTone != null) {
                ((BaselineApp) AppUtils.appContext).getToneStore().setSongInactive(currentTone.getSongId());
            }
            currentTone = null;
            refreshView();
            notifyToneChanged();
        } else {
            view.showProgress(false);
            // Tags the error with the remove-play-rule API key so the message is looked up for
            // that API.
            event.getErrorResponse().setApiKey(ApiKey.REMOVE_PALYRULE_API);
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
        }
    }

    /**
     * Result of removing rules in a batch. The status and callers lists are parallel by index. A
     * SUCCESS entry removes just that caller when a single contact was deleted, and otherwise
     * removes the whole tone from the list. Failures are listed as "1. name - callers" and so on
     * in one dialog. With no failures, a pending full delete is chained and a DeleteSongEvent is
     * posted. A non-success result changes nothing.
     */
    @Override
    public void onDeletePlayRuleBatch(DeletePlayRuleBatchEvent event) {
        boolean isError = false;
        StringBuilder errorText = new StringBuilder();
        errorText.append("\n");
        if (event.getResult() == Constants.Result.SUCCESS) {
            String songId = event.getmDto().getSongId();
            for (int i = 0; i < event.getmDto().getStatus().size(); i++) {
                String status = event.getmDto().getStatus().get(i);
                String callId = event.getmDto().getCallers().get(i);
                if (status.equalsIgnoreCase("SUCCESS")) {
                    if (lastClick == Constants.ButtonClick.SINGLE_CONTACT_DEL)
                        ((BaselineApp) AppUtils.appContext).getToneStore().removeCallerForTone(Integer.parseInt(songId), callId);
                    else
                        ((BaselineApp) AppUtils.appContext).getToneStore().removeUserRBTToneFromList(Integer.parseInt(songId));
                }
            }
            for (int i = 0; i < event.getmDto().getErrors().size(); i++) {
                PlayRuleError error = event.getmDto().getErrors().get(i);
                errorText.append((i + 1) + ". " + error.getCallerName() + " - " + error.getCallers() + "\n");
                isError = true;
            }
            if (isError) {
                String info = context.getString(R.string.error_spl_del_body);
                view.showDialog(context.getString(R.string.error_spl_del_tittle), info + "\n" + errorText, null, null,
                        context.getString(R.string.button_default_ok));
            } else {
                if (pendingRemove) {
                    ringbackInteractor.deleteSong(this, currentTone.getSongId(), ringback.getType().toString(),
                            FeatureFlags.isComboModeEnabled());
                }
                view.showMessage(context.getString(R.string.confirmation_after_delete));
                postDeleteSongEvent();
            }
            refreshView();
            notifyToneChanged();
        }
    }

    /**
     * Result of deleting the song itself. pendingRemove is cleared first, so the chain of rule
     * removal then song deletion ends here. On success the tone leaves the store and the screen
     * refreshes; errors use the delete-song API wording, or a generic message when there is no
     * error response.
     */
    @Override
    public void onDeleteTrackMessage(DeleteTrackMessageEvent event) {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPlayback();
        pendingRemove = false;
        view.showProgress(false);
        if (event.getResult() == Constants.Result.SUCCESS) {
            if (FeatureFlags.isDeleteConfirmationEnabled()) {
                showDeleteConfirmation();
            }
            if (currentTone != null) {
                ((BaselineApp) AppUtils.appContext).getToneStore().removeUserRBTToneFromList(currentTone.getSongId());
                currentTone = null;
            }
            BaselineApp.toneListChanged = true;
            if (((BaselineApp) AppUtils.appContext).getToneStore().getNumberOfActiveSongs() == 0) {
            }
            refreshView();
            notifyToneChanged();
        } else if (event.getErrorResponse() != null) {
            ErrorResponse errorResponse = event.getErrorResponse();
            errorResponse.setApiKey(ApiKey.DELETE_SONG_API);
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(errorResponse));
        } else {
            view.showMessage(context.getString(R.string.error_deleting_track));
        }
    }

    /**
     * Only track previews update this screen's player controls; other preview types are ignored.
     */
    @Override
    public void onPlayBack(PlayBackEvent event) {
        if (event.getPreViewType().equals(Constants.PreViewType.TRACK)) {
            view.updatePreviewState(event.getStatus(), event.getSeekPosition());
        }
    }

    /**
     * Result of adding a rule to a tone the user already owns. The stored tone is reused, or a new
     * one is built from the ringback. Special-caller and add-more clicks append the rule as a
     * caller, and an all-callers click stores the rule id. The tone is then marked active and
     * saved, which shows the success message.
     */
    @Override
    public void onPlayRule(PlayRuleEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            PlayRule playRuleDTO = event.getDto();
            UserRBTToneDTO userTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
            if (userTone == null) {
                userTone = new UserRBTToneDTO();
                userTone.setSongId(Long.parseLong(ringback.getID()));
                userTone.setSongDetails(ringback);
            }
            if (lastClick == Constants.ButtonClick.SPL_CALLERS) {
                userTone.setIsSetForAllCallers(false);
                userTone.addCaller(playRuleDTO);
            } else if (lastClick == Constants.ButtonClick.ALL_CALLERS) {
                userTone.setPlayRuleId(playRuleDTO.getId());
                userTone.setIsSetForAllCallers(true);
            } else if (lastClick == Constants.ButtonClick.ADD_MORE) {
                userTone.setIsSetForAllCallers(false);
                userTone.addCaller(playRuleDTO);
            }
            userTone.setIsActive(true);
            saveUserTone(userTone);
        } else {
            // A monthly download limit gets a titled dialog worded for the combo purchase API;
            // other failures become a short message.
            ErrorResponse errorResponse = event.getErrorResponse();
            if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString()
                    .equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.name())) {
                errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
                String dialogTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                view.showDialog(dialogTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
            } else {
                view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
            }
        }
    }

    /**
     * Download-only purchase success. The song is stored as an inactive tone with no callers,
     * because it is owned but not yet set. hasTone is forced true before the download button is
     * updated.
     */
    @Override
    public void onPurchaseContent(PurchaseContentEvent event) {
        if (event.getResult() == Constants.Result.SUCCESS) {
            view.showProgress(false);
            UserRBTToneDTO newTone = new UserRBTToneDTO();
            newTone.setSongId(Long.parseLong(ringback.getID()));
            newTone.setSongDetails(ringback);
            newTone.setIsSetForAllCallers(false);
            newTone.setIsActive(false);
            ((BaselineApp) AppUtils.appContext).getToneStore().addUserRBTTone(newTone);
            currentTone = newTone;
            refreshView();
            notifyToneChanged();
            hasTone = true;
            view.updateDownloadState(appSettings.isDownloadEnabled(), hasTone);
            notifyToneChanged();
        } else {
            view.showProgress(false);
            ErrorResponse errorResponse = event.getErrorResponse();
            if (errorResponse != null) {
                // The song-purchase API key is set before the sub-code check, so both error paths
                // use song-purchase wording.
                errorResponse.setApiKey(ApiKey.SONG_PURCHASE_API);
            }
            if (errorResponse != null && errorResponse.getSubCode() != null && errorResponse.getSubCode().toString()
                    .equalsIgnoreCase(ErrorSubCode.DOWNLOAD_MONTHLY_LIMIT_REACHED.toString())) {
                String dialogTitle = context.getResources().getString(R.string.download_limit_dialog_title);
                view.showDialog(dialogTitle, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), null, "OK", null);
            } else {
                view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()));
            }
        }
    }

    /**
     * On success every pricing field is stored and basePrice snapshots the selected price. The
     * shown text is taken from the result's own texts when present. Otherwise, for a known user
     * ("TRUE" status), it comes from the new, active or upgrade user config; for anyone else, from
     * the unknown-user config.
     */
    @Override
    public void onPricingResult(PricingResultEvent result) {
        if (result.getResult().equals(Constants.Result.SUCCESS)) {
            pricingLoaded = true;
            pricingError = false;
            baseSubscriptionId = result.getBaseSubscriptionId();
            pricingCode = result.getPricingCode();
            defaultPrice = result.getDefaultPrice();
            selectedPrice = result.getSelectedPrice();
            offerPrices = result.getOfferPrices();
            subscriptionId = ringbackInteractor.getCatalogSubscriptionId(baseSubscriptionId, pricingCode);
            basePrice = selectedPrice;
            if (result.hasPricingText()) {
                view.showPricingInfo(result.getShortPricing(), "", false);
                pricingText = result.getLongPricing();
                pricingDisplay = result.getShortPricing();
                disclaimerText = result.getDisclaimerText();
                congratsText = result.getCongratsText();
            } else if (ringbackInteractor.getKnownUserStatus().equalsIgnoreCase("TRUE")) {
                if (ringbackInteractor.isNewUser()) {
                    NewUser newUser = BaselineApp.getInstance().getPricingConfig().getNewUser();
                    if (newUser != null) {
                        view.showPricingInfo(newUser.getShortPricingInfo(), newUser.getDisclaimerText(), false);
                        pricingDisplay = newUser.getShortPricingInfo();
                    }
                } else {
                    // The pricing area is reset before the active or upgrade text is applied; if
                    // that config is missing, the area stays reset.
                    view.showPricingInfo(null, null, true);
                    if (ringbackInteractor.isActiveUser()) {
                        ActiveUser activeUser = BaselineApp.getInstance().getPricingConfig().getActiveUser();
                        if (activeUser != null) {
                            view.showPricingInfo(activeUser.getShortPricingInfo(), activeUser.getDisclaimerText(), false);
                            pricingDisplay = activeUser.getShortPricingInfo();
                        }
                    } else {
                        UpgradeUser upgradeUser = BaselineApp.getInstance().getPricingConfig().getUpgradeUser();
                        if (upgradeUser != null) {
                            view.showPricingInfo(upgradeUser.getShortPricingInfo(), upgradeUser.getDisclaimerText(), false);
                            pricingDisplay = upgradeUser.getShortPricingInfo();
                        }
                    }
                }
            } else {
                UnknownUser unknownUser = BaselineApp.getInstance().getPricingConfig().getUnknownUser();
                if (unknownUser != null) {
                    view.showPricingInfo(unknownUser.getShortPricingInfo(), unknownUser.getDisclaimerText(), false);
                    pricingDisplay = unknownUser.getShortPricingInfo();
                }
            }
        } else if (result.getPricingError() != null) {
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(result.getPricingError()));
            pricingError = true;
            pricingLoaded = false;
            view.showPricingInfo("", "", false);
            pricingDisplay = "";
        } else if (!result.hasFailure()) {
            pricingError = true;
            pricingLoaded = false;
            String errorText = context.getString(R.string.pricing_info_not_found);
            view.showPricingInfo(errorText, "", false);
            pricingDisplay = errorText;
        } else {
            pricingLoaded = false;
            view.showPricingInfo("", "", false);
            pricingDisplay = "";
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(result.getFailureType()));
        }
        // Under the isTefSpainFlavour flag the view is told after every outcome, success or
        // failure.
        if (FeatureFlags.isTefSpainFlavour()) {
            view.onPricingLoaded();
        }
    }

    /**
     * Presets subscriptionId and selectedPrice to the gifted plan before showing the dialog, so
     * Cancel leaves the gift choice in place. The first radio option is labelled with the parent
     * id.
     */
    public void showGiftDialog(final GetChildInfoResponseDTO giftDto) {
        subscriptionId = "" + giftDto.getCatalogSubscription().getCatalogSubscriptionId();
        selectedPrice = giftDto.getCatalogSubscription().getRetailPrice();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_giftee);
        dialog.setCancelable(true);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvContinue = (TextView) dialog.findViewById(R.id.tv_continue);
        RadioButton radioButton1 = (RadioButton) dialog.findViewById(R.id.radio1);
        RadioButton radioButton2 = (RadioButton) dialog.findViewById(R.id.radio2);
        radioButton1.setText("\n" + giftDto.getParentId() + " " + context.getString(R.string.giftee_accepted_first_text));
        RadioButton checkedButton = (RadioButton) radioGroup.getChildAt(
                radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                dialog.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The first option keeps the gifted plan; any other option recomputes the regular
                // subscription and restores basePrice. Either way the pending action then runs.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    subscriptionId = "" + giftDto.getCatalogSubscription().getCatalogSubscriptionId();
                    selectedPrice = giftDto.getCatalogSubscription().getRetailPrice();
                    handleSelectedClick(lastClick);
                } else {
                    subscriptionId = ringbackInteractor.getCatalogSubscriptionId(baseSubscriptionId, pricingCode);
                    selectedPrice = basePrice;
                    handleSelectedClick(lastClick);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes a set press. Because && binds tighter than ||, the first branch runs when offers
     * exist or a default price is known. That branch asks for an offer, then a UDS choice, and
     * only then branches on user type. Each dialog's answer ends in
     * handleSelectedClick(buttonClick).
     */
    public void handleButtonClick(final Constants.ButtonClick buttonClick) {
        if (offerPrices != null && offerPrices.size() > 0 || defaultPrice != null) {
            OffersDialogFragment.OnOfferSelectedListener callback = new OffersDialogFragment.OnOfferSelectedListener() {
                @Override
                public void onOffersSelected(RetailPriceDTO price) {
                    offerPrice = price;
                    handleSelectedClick(buttonClick);
                }
            };
            if (UdsHelper.hasOffers(offerPrices)) {
                OffersDialogFragment dialog = OffersDialogFragment.newInstance(offerPrices);
                dialog.setOffers(offerPrices);
                dialog.setOnOfferSelectedListener(callback);
                dialog.show(((Activity) context).getFragmentManager(), UdsConstants.DIALOG_TAG);
            } else if (FeatureFlags.isUdsEnabled()
                    && UdsHelper.shouldOfferUds(buttonClick, defaultPrice, selectedCallers, ringback)) {
                UserDefinedShuffleDialog dialog = UserDefinedShuffleDialog.newInstance(selectedPrice, defaultPrice);
                dialog.setSelectedPrice(selectedPrice);
                dialog.setUdsPrice(defaultPrice);
                dialog.setListener(new UserDefinedShuffleDialog.OnUdsOptionListener() {
                    @Override
                    public void onUserSelectedUserDefinedShuffleOption(boolean isTrue) {
                        if (isTrue) {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name),
                                    context.getString(R.string.uds_category_name),
                                    context.getString(R.string.uds_add_to_playlist_action),
                                    context.getString(R.string.uds_add_to_playlist_label));
                        } else {
                            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.uds_screen_name),
                                    context.getString(R.string.uds_category_name),
                                    context.getString(R.string.uds_replace_current_tune_action),
                                    context.getString(R.string.uds_replace_current_tune_label));
                        }
                        // Yes uses the UDS (default) price and no keeps the selected price; both
                        // set offerPrice for the one action that follows.
                        udsSelected = isTrue;
                        offerPrice = isTrue ? defaultPrice : selectedPrice;
                        handleSelectedClick(buttonClick);
                    }
                });
                dialog.show(((Activity) context).getFragmentManager(), UdsConstants.DIALOG_TAG);
            } else if (ringbackInteractor.isNewUser()) {
                AppUtils.stateFlagTwo = true;
                showSubscriptionDialog();
            } else if (ringbackInteractor.isActiveUser()) {
                // Active users confirm first when set confirmation is on, in the pricing-aware
                // wording when the pricing-confirm flag is on. Otherwise the action runs directly.
                if (appSettings.isSetConfirmationEnabled()) {
                    if (buttonClick == Constants.ButtonClick.ALL_CALLERS) {
                        if (FeatureFlags.isPricingConfirmEnabled()) {
                            showAllCallersPricingConfirm(pricingDisplay);
                        } else {
                            showAllCallersConfirm();
                        }
                    } else if (FeatureFlags.isPricingConfirmEnabled()) {
                        showSpecialCallersPricingConfirm(pricingDisplay);
                    } else {
                        showSpecialCallersConfirm();
                    }
                } else {
                    handleSelectedClick(buttonClick);
                }
            } else if (ringbackInteractor.isUpgradeUser()) {
                showUpgradeDialog();
            } else {
                logger.debug("Invalid user");
            }
        } else if (ringbackInteractor.isNewUser()) {
            AppUtils.stateFlagTwo = true;
            if (selectedPricing != null && selectedPricing.getClassOfService()
                    .equalsIgnoreCase(SubscriptionDTO.ClassOfService.FAMILY_PARENT_PACK.toString())) {
                BaselineApp.getInstance().setChildInfo((GetChildInfoResponseDTO) null);
                BaselineApp.getInstance().getSubscription().setClass_of_service(SubscriptionDTO.ClassOfService.FAMILY_PARENT_PACK.toString());
                familyParentPack = true;
            }
            showSubscriptionDialog();
        } else if (ringbackInteractor.isActiveUser()) {
            if (appSettings.isSetConfirmationEnabled()) {
                if (buttonClick == Constants.ButtonClick.ALL_CALLERS) {
                    if (FeatureFlags.isPricingConfirmEnabled()) {
                        showAllCallersPricingConfirm(pricingDisplay);
                    } else {
                        showAllCallersConfirm();
                    }
                } else if (FeatureFlags.isPricingConfirmEnabled()) {
                    showSpecialCallersPricingConfirm(pricingDisplay);
                } else {
                    showSpecialCallersConfirm();
                }
            } else {
                handleSelectedClick(buttonClick);
            }
        } else if (ringbackInteractor.isUpgradeUser()) {
            showUpgradeDialog();
        } else {
            logger.debug("Invalid user");
        }
    }

    /**
     * On success with a response, a subscription update is reported and saved, the tone is
     * recorded, and currentTone is re-read and published to PurchasedToneHolder. A success without
     * a response only hides progress; a failure shows the generic RURL error.
     */
    @Override
    public void onRurlResponse(Constants.Result result, RurlResponse uRLResponse) {
        view.showProgress(false);
        logger.debug("rUrlResponse " + ringback.getTrackName());
        view.showProgress(false);
        if (result == Constants.Result.SUCCESS) {
            if (uRLResponse != null) {
                if (uRLResponse.getSubscriptionUpdate() != null && uRLResponse.getSubscriptionUpdate().getSubscriptionId() != null) {
                    onPurchaseNotified();
                    ringbackInteractor.updateSubscriptionStatus(uRLResponse.getSubscriptionUpdate().getSubscriptionId(),
                            uRLResponse.getSubscriptionUpdate().getSubscriptionStatus());
                }
                handleNewRingbackDTO(uRLResponse);
                currentTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
                PurchasedToneHolder.setTone(currentTone);
            }
        } else {
            view.showMessage(context.getString(R.string.RURL_API_ERROR));
        }
    }

    /**
     * A response whose consent is still pending only shows a notice, and no tone is recorded.
     * Otherwise the tone is created or updated according to lastClick, and takes the rule's
     * schedule and info. It is marked active, given the matching music, profile or name-tune
     * subtype, and saved. The response must carry a play rule.
     */
    @Override
    public void handleNewRingbackDTO(RurlResponse uRLResponse) {
        logger.debug("handleNewRingbacktoneDTO " + ringback.getTrackName());
        UserRBTToneDTO userTone = ((BaselineApp) AppUtils.appContext).getToneStore().getRBTToneForSong(ringback.getID());
        if (isConsentPending(uRLResponse)) {
            view.showDialog(context.getString(R.string.consent_pending_dialog_title),
                    context.getString(R.string.consent_pending_dialog_body), null, null,
                    context.getString(R.string.button_default_ok));
        } else {
            if (userTone == null) {
                userTone = new UserRBTToneDTO();
                userTone.setSongId(Long.parseLong(ringback.getID()));
                userTone.setSongDetails(ringback);
                // Only a newly created tone with a gateway redirect is flagged as processing by
                // the gateway; its rule id is blanked before it is stored.
                if (uRLResponse.getCgRedirect() != null) {
                    userTone.setProcessingByCG(true);
                    uRLResponse.getPlayRule().setId("");
                }
            }
            if (lastClick == Constants.ButtonClick.SPL_CALLERS) {
                userTone.setIsSetForAllCallers(false);
                userTone.addCaller(uRLResponse.getPlayRule());
            } else if (lastClick == Constants.ButtonClick.ALL_CALLERS) {
                userTone.setPlayRuleId(uRLResponse.getPlayRule().getId());
                userTone.setIsSetForAllCallers(true);
            } else if (lastClick == Constants.ButtonClick.ADD_MORE) {
                userTone.setIsSetForAllCallers(false);
                userTone.addCaller(uRLResponse.getPlayRule());
            }
            userTone.setSchedule(uRLResponse.getPlayRule().getSchedule());
            userTone.setPlayRuleInfo(uRLResponse.getPlayRule().getPlayRuleInfo());
            userTone.setIsActive(true);
            if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE.toString())) {
                userTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_MUSICTUNE);
            } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_PROFILE.toString())) {
                userTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_PROFILE);
            } else if (ringback.getSubType().getType().equalsIgnoreCase(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE.toString())) {
                userTone.setSubType(UserRBTToneDTO.SubType.RINGBACK_NAMETUNE);
            }
            saveUserTone(userTone);
        }
    }

    /**
     * Off Wi-Fi the consent gateway starts directly. On Wi-Fi it starts when the
     * without-Wi-Fi-check flag is on or Wi-Fi consent is supported. Otherwise the Wi-Fi dialog is
     * shown, except when the Wi-Fi check flag is on and no consent is required, in which case the
     * gateway starts anyway.
     */
    @Override
    public void handleRingbackRequest(RurlResponse uRLResponse, PurchaseCallback requestCallback) {
        if (AppUtils.isWifiConnected(context)) {
            if (appSettings.isConsentWithoutWifiCheckEnabled()) {
                startConsentGateway(uRLResponse, requestCallback);
            } else if (AppUtils.isWifiConsentSupported()) {
                startConsentGateway(uRLResponse, requestCallback);
            } else {
                String message = AppUtils.getConsentNotSupportedMessage();
                // A null or empty message falls back to the app's own Wi-Fi dialog text.
                if (message == null || message.isEmpty()) {
                    message = context.getString(R.string.wifi_dialog_text);
                }
                if (appSettings.isWifiConsentCheckEnabled()) {
                    if (ringbackInteractor.isConsentRequired()) {
                        view.showWifiDialog(message);
                    } else {
                        startConsentGateway(uRLResponse, requestCallback);
                    }
                } else {
                    view.showWifiDialog(message);
                }
            }
        } else {
            startConsentGateway(uRLResponse, requestCallback);
        }
    }

    /**
     * Keeps the request's callback and starts a fresh PurchaseFlowHandler bound to this presenter
     * and interactor; each call replaces the previous handler.
     */
    public void setLoaderCallback(PurchaseRequest request) {
        configCallback = request.getCallback();
        purchaseFlowHandler = new PurchaseFlowHandler(this, ringbackInteractor);
        purchaseFlowHandler.start(request);
    }

    /**
     * Reloads only while the detail activity reports itself visible and a ringback with an id is
     * loaded.
     */
    public void onRefreshEvent(ContentRefreshEvent refreshEvent) {
        if (BaseSingleContentActivity.isVisible && ringback != null && ringback.getID() != null) {
            loadRingback(ringback);
        }
    }

    public void onStringEvent(String message) {
    }

    /**
     * Fetches pricing after setting the selection controls; the selection is locked when the
     * active-tone banner applies. callerNumber must be non-null, because isEmpty is called on it.
     * The skipped-registration setting must exist and is compared with "TRUE".
     */
    public void checkRegistration(String callerNumber, String ringbackId) {
        if (isToneActive()) {
            view.setSelectionEnabled(false);
        } else {
            view.setSelectionEnabled(true);
        }
        String skipStatus = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("SKIPPED_REG").getValue();
        boolean isSkipped = skipStatus.equalsIgnoreCase("TRUE");
        // MSISDN flow with no caller number: pricing is fetched for the interactor's MSISDN, or a
        // cannot-reach-server message is shown when there is none. The isTefSpainFlavour flag
        // always turns the free-preview skip off on this path.
        if (ringbackInteractor.isMsisdnFlowEnabled() && callerNumber.isEmpty()) {
            sessionId = ringbackInteractor.getSessionId();
            boolean isSkipFreePreview = FeatureFlags.isFreePreviewEnabled() && ringbackInteractor.isFreePreviewEligible() && !isSkipped;
            // Reads as (neither music nor name tune) or shuffle, so the free-preview skip survives
            // only on music and name-tune screens.
            if (!isMusicScreen && !isNameTuneScreen || isShuffleScreen)
                isSkipFreePreview = false;
            boolean isSkippedReg = FeatureFlags.isTefSpainFlavour() ? false : isSkipFreePreview;
            if (ringbackInteractor.hasMsisdn()) {
                String msisdn = ringbackInteractor.getMsisdn();
                ringbackInteractor.fetchPricing(this, true, msisdn, ringback, isSkippedReg);
            } else {
                view.showMessage(AppUtils.appContext.getString(R.string.cant_reach_server));
            }
        } else {
            boolean isSkipFreePreview = FeatureFlags.isFreePreviewEnabled() && ringbackInteractor.isFreePreviewEligible() && !isSkipped;
            if (!isMusicScreen && !isNameTuneScreen || isShuffleScreen)
                isSkipFreePreview = false;
            ringbackInteractor.fetchPricing(this, true, callerNumber, ringback, isSkipFreePreview);
        }
    }

    /**
     * Decides by view type rather than by the static flags. The post-set screen replaces the
     * dialog on every screen but profile, then comes the single-action dialog, and last the
     * standard dialog with the button in the left slot.
     */
    protected void showDialogWithOptions(String title, String message, String checkBox, String positiveButtonString) {
        boolean isProfileScreen = view instanceof Activity ? view instanceof ProfileTuneSingleActivity
                : view instanceof ProfileTuneSingleContentFragment;
        if (FeatureFlags.isPostSetScreenForDialogsEnabled() && !isProfileScreen) {
            view.showPostSetScreen();
        } else if (FeatureFlags.isSingleActionDialogEnabled()) {
            view.showSingleActionDialog(title, message, checkBox, positiveButtonString);
        } else {
            view.showDialog(title, message, checkBox, null, positiveButtonString);
        }
    }

    /**
     * Replaces the selection with the interactor's filtered caller map, then routes it like a
     * button press.
     */
    public void selectCallers(HashMap<String, String> callers, Constants.ButtonClick buttonClick) {
        logger.debug("song id" + ringback.getTrackName());
        selectedCallers = ringbackInteractor.filterCallers(callers);
        handleButtonClick(buttonClick);
    }

    public void onCallerMap(HashMap<String, String> callerMap, String playRuleId) {
    }

    /**
     * Records the callers a batch set succeeded for. The stored tone, or a new one, is marked
     * active and set for special callers. Its song details are replaced by a trimmed copy holding
     * only id, name, artist, preview and image URLs, and each rule is added as a caller.
     */
    public void onPlayRuleList(List<PlayRule> rules) {
        BaselineApp baseApp = (BaselineApp) AppUtils.appContext;
        UserRBTToneDTO userRbtToneDTO = baseApp.getToneStore().getRBTToneForSong(ringback.getID());
        if (userRbtToneDTO == null) {
            userRbtToneDTO = new UserRBTToneDTO();
            userRbtToneDTO.setSongId(Long.parseLong(ringback.getID()));
        }
        userRbtToneDTO.setSongDetails(ringback);
        userRbtToneDTO.setIsActive(true);
        userRbtToneDTO.setIsSetForAllCallers(false);
        RingbackDTO ringDetails = new RingbackDTO();
        ringDetails.setID("" + ringback.getID());
        ringDetails.setTrackName(ringback.getTrackName());
        ringDetails.setPrimaryArtistName(ringback.getPrimaryArtistName());
        ringDetails.setPreviewURL(ringback.getPreviewURL());
        ringDetails.setImageURL(ringback.getImageURL());

        userRbtToneDTO.setSongDetails(ringDetails);
        userRbtToneDTO.setIsActive(true);
        userRbtToneDTO.setIsSetForAllCallers(false);
        if (userRbtToneDTO != null) {
            for (int i = 0; i < rules.size(); i++) {
                userRbtToneDTO.addCaller(rules.get(i));
            }
        }
        // The batch result that called this shows the success and announces the change.
        baseApp.getToneStore().addUserRBTTone(userRbtToneDTO);
        refreshView();
    }

    public void setContactLinked(boolean contactLinked) {
        this.contactLinked = contactLinked;
    }

    /**
     * Currency comes from the configuration; language and circle are fixed literals as written. A
     * retail price id is added only when non-empty. A UDS option is added only when that flag is
     * on and the user is logged in.
     */
    public PricingRequestDTO buildPricingRequest(String retailPriceId) {
        String currency = Configuration.getCurrency().toString();
        String language = "1";
        String circleId = "34";
        PricingRequestDTO pricingRequest = new PricingRequestDTO(currency, language, circleId);
        if (retailPriceId != null && !retailPriceId.equals("")) {
            pricingRequest.setRetailPriceId(retailPriceId);
            if (FeatureFlags.isUdsOptionEnabled() && BaselineApp.isLoggedIn()) {
                UdsOption udsOption = new UdsOption();
                String udsLocalData = SharedPrefProvider.getInstance(context).getSharedString("uds_toggle_local_status", null);
                // A locally stored "TRUE" or "FALSE" toggle wins; otherwise the subscription's
                // extra info decides, and anything but "TRUE" there, including missing data, sends
                // "FALSE".
                if (udsLocalData != null && udsLocalData.equalsIgnoreCase("TRUE")) {
                    udsOption.setValue("TRUE");
                } else if (udsLocalData != null && udsLocalData.equalsIgnoreCase("FALSE")) {
                    udsOption.setValue("FALSE");
                } else {
                    Subscription subscription = BaselineApp.getInstance().getSubscription();
                    if (subscription != null && subscription.getExtraInfo() != null
                            && subscription.getExtraInfo().getUDSOption() != null
                            && subscription.getExtraInfo().getUDSOption().equalsIgnoreCase("TRUE")) {
                        udsOption.setValue("TRUE");
                    } else {
                        udsOption.setValue("FALSE");
                    }
                }
                pricingRequest.setUdsOption(udsOption);
            }
        }
        return pricingRequest;
    }

    /**
     * Acts as a toggle: when playing it stops. When not playing, and a ringback with an id is
     * loaded, it marks the player as playing before the service starts and prepares the track with
     * this presenter as listener. With no ringback or id nothing happens.
     */
    public void playPreview() {
        if (!MusicPlayBackIntent.isPlaying) {
            Intent startIntent = new Intent(context, MusicPlayBackIntent.class);
            if (ringback != null && ringback.getID() != null) {
                PlayBackBundleEvent playBackEvent = new PlayBackBundleEvent();
                playBackEvent.setMediaId(ringback.getID());
                playBackEvent.setRingbackDTO(ringback);
                playBackEvent.setType(Constants.PreViewType.TRACK);
                playBackEvent.setPlayerStatus(Constants.PlayerStatus.STARTED);
                MusicPlayBackIntent.isPlaying = true;
                MusicPlayBackIntent.preparePlayback(playBackEvent, context, this);
                context.startService(startIntent);
            }
        } else {
            stopPlayback();
        }
    }

    /**
     * Used by the failure path of the album-art target to show the error drawable's bitmap.
     */
    public void onBitmapLoaded(Bitmap resource) {
        view.setAlbumArt(resource);
        view.hideAlbumArtLoading();
    }

    /**
     * Records successful rules through onPlayRuleList, then splits the failures. Already-owned
     * content and all other failures each get their own list numbered from 1. Example: three
     * failures where the first and third are already owned give "1. …" and "2. …" in one dialog
     * and "1. …" in the other. The success message appears only with no failures, but the app is
     * notified either way.
     */
    @Override
    public void onPlayRuleBatchResult(PlayRuleBatchEvent event) {
        view.showProgress(false);
        PlayRuleBatchResponse rulesList = event.getmDto();
        List<PlayRule> playRuleOfGrp = rulesList.getPlayRule();
        List<PlayRuleError> playRuleError = rulesList.getPlayRuleError();
        if (!playRuleOfGrp.isEmpty()) {
            onPlayRuleList(playRuleOfGrp);
        }
        StringBuilder errorAlreadyDownLoaded = new StringBuilder();
        errorAlreadyDownLoaded.append("\n");
        StringBuilder errorSplCallers = new StringBuilder();
        errorSplCallers.append("\n");
        boolean errorCallers = false;
        boolean alreadyDownLoaded = false;
        if (!playRuleError.isEmpty()) {
            int errSplCaller = 0;
            int errAlreadyDwl = 0;
            for (int i = 0; i < playRuleError.size(); i++) {
                if (playRuleError.get(i).getErrorResponse().getSubCode() != null
                        && playRuleError.get(i).getErrorResponse().getSubCode().equals(ErrorSubCode.SUBALREADYOWNSCONTENT)) {
                    errAlreadyDwl++;
                    errorAlreadyDownLoaded.append(errAlreadyDwl + ". " + playRuleError.get(i).getCallerName() + " - "
                            + playRuleError.get(i).getCallers() + "\n");
                    alreadyDownLoaded = true;
                } else {
                    errSplCaller++;
                    errorSplCallers.append(errSplCaller + ". " + playRuleError.get(i).getCallerName() + " - "
                            + playRuleError.get(i).getCallers() + "\n");
                    errorCallers = true;
                }
            }
        }
        if (errorCallers) {
            String initMsgTxt = context.getString(R.string.error_spl_init_info);
            view.showDialog(context.getString(R.string.error_spl_title), initMsgTxt + "\n" + errorSplCallers, null,
                    null, context.getString(R.string.button_default_ok));
        }
        if (alreadyDownLoaded) {
            String initMsgTxt = context.getString(R.string.error_spl_already_downloaded);
            view.showDialog(context.getString(R.string.error_spl_already_tittle), initMsgTxt + "\n" + errorAlreadyDownLoaded,
                    null, null, context.getString(R.string.button_default_ok));
        }
        if (playRuleError.isEmpty()) {
            showSuccessMessage();
        }
        notifyToneChanged();
    }

    public void setUserTone(UserRBTToneDTO rbtToneForSong) {
        userRbtTone = rbtToneForSong;
    }

    /**
     * Marks pricing loaded before looking at the result, so the failure branches must reset it. On
     * success the first plan's price becomes the selection, and the list is built and sent to
     * whichever pricing view interface the view implements. An empty list still counts as loaded.
     */
    @Override
    public void onSubscriptionResult(PricingResultEvent result) {
        pricingLoaded = true;
        pricingError = false;
        if (result.getResult().equals(Constants.Result.SUCCESS)) {
            if (result.getSubscriptionList() != null && result.getSubscriptionList().getSubscriptions() != null
                    && result.getSubscriptionList().getSubscriptions().size() > 0) {
                selectedPrice = result.getSubscriptionList().getSubscriptions().get(0).getRetailPrice();
            }
            if (view instanceof MultiPricingView) {
                ((MultiPricingView) view).showPricingList(buildPricingList(result.getSubscriptionList()));
            } else if (view instanceof RingbackDetailView) {
                ((RingbackDetailView) view).showPricingList(buildPricingList(result.getSubscriptionList()));
            }
        } else if (result.getPricingError() != null) {
            // Failure handling mirrors onPricingResult; only the no-failure case and the error
            // case set pricingError.
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(result.getPricingError()));
            pricingError = true;
            pricingLoaded = false;
            view.showPricingInfo("", "", false);
            pricingDisplay = "";
        } else if (!result.hasFailure()) {
            pricingError = true;
            pricingLoaded = false;
            String errorText = context.getString(R.string.pricing_info_not_found);
            view.showPricingInfo(errorText, "", false);
            pricingDisplay = errorText;
        } else {
            pricingLoaded = false;
            view.showPricingInfo("", "", false);
            pricingDisplay = "";
            view.showMessage(ErrorHandler.getErrorMessageFromErrorCode(result.getFailureType()));
        }
    }

    /**
     * Performs the action. A non-null argument replaces lastClick and null repeats the previous
     * action, which is how the dialogs resume a pending action. Progress is shown first.
     * offerPrice and udsSelected are cleared after every case, so a dialog choice applies once.
     */
    public void handleSelectedClick(Constants.ButtonClick buttonClick) {
        view.showProgress(true);
        if (buttonClick != null) {
            lastClick = buttonClick;
        }
        sessionId = ringbackInteractor.getSessionId();
        switch (lastClick) {
            case ALL_CALLERS:
                if (pricingLoaded) {
                    // A tone already active for all callers makes this press a removal of that
                    // rule.
                    if (currentTone != null && currentTone.isSetForAllCallers() && currentTone.isActive()) {
                        ringbackInteractor.removeAllCallersRule(currentTone.getPlayRuleId(), Long.toString(currentTone.getSongId()),
                                ringback.getType().toString(), this);
                        tuneStatusHelper.trackAllCallersRemoved();
                        break;
                    }
                    if (ringbackInteractor.isRegistered()) {
                        // Existing subscribers: only active users proceed, with addPlayRule when
                        // the tone is owned and purchase-and-set otherwise. New and upgrade users
                        // buy the subscription with the set. When the tone is already owned no
                        // pricing request is sent, and the chosen plan's ids are used when a row
                        // was picked.
                        if (!ringbackInteractor.isNewUser() && !ringbackInteractor.isUpgradeUser()) {
                            if (ringbackInteractor.isActiveUser()) {
                                tuneStatusHelper.trackAllCallersSet();
                                if (hasTone) {
                                    ringbackInteractor.addPlayRule(CallingParty.CallingPartyType.DEFAULT,
                                            buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType), this);
                                    break;
                                }
                                ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                                        buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                        buildPricingRequest(getSelectedPriceId()), buildRurlRequest(null, null, offerPrice, ""));
                            }
                            break;
                        }
                        tuneStatusHelper.trackSubscriptionPurchase(ringbackInteractor.isNewUser(), ringbackInteractor.isUpgradeUser());
                        if (hasTone) {
                            if (selectedPricing != null) {
                                ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                                        buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType), null,
                                        buildRurlRequest(null, selectedPricing.getCatalogSubscriptionId(), offerPrice, selectedPricing.getClassOfService()));
                                break;
                            }
                            ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                                    buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType), null,
                                    buildRurlRequest(null, subscriptionId, offerPrice, ""));
                            break;
                        }
                        if (selectedPricing != null) {
                            ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                                    buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                    buildPricingRequest(getSelectedPriceId()),
                                    buildRurlRequest(null, selectedPricing.getCatalogSubscriptionId(), offerPrice, selectedPricing.getClassOfService()));
                            break;
                        }
                        ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(),
                                buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                                buildPricingRequest(getSelectedPriceId()), buildRurlRequest(null, subscriptionId, offerPrice, ""));
                        break;
                    }
                    // Unregistered users who need registration go to the registration screen with
                    // request code 101; progress is hidden first on this path.
                    if (ringbackInteractor.needsRegistration()) {
                        RegistrationActivity.fromSplash = false;
                        AutoReadOtpFragment.fromContentDetail = true;
                        view.showProgress(false);
                        RegistrationLauncher.launch((Activity) context, 101, false);
                    }
                    break;
                }
                view.showPricingUnavailable(pricingError);
                break;
            case SPL_CALLERS:
                if (pricingLoaded) {
                    // A tone active for special callers makes this press a removal of that rule;
                    // otherwise registered users set the picked callers.
                    if (currentTone != null && currentTone.isSetForSpecialCallers() && currentTone.isActive()) {
                        ringbackInteractor.removeSpecialCallersRule(currentTone.getPlayRuleId(), Long.toString(currentTone.getSongId()),
                                ringback.getType().toString(), this);
                        tuneStatusHelper.trackSpecialCallersRemoved();
                        break;
                    }
                    if (ringbackInteractor.isRegistered()) {
                        submitSelectedCallers();
                        break;
                    }
                    if (ringbackInteractor.needsRegistration()) {
                        RegistrationActivity.fromSplash = false;
                        AutoReadOtpFragment.fromContentDetail = true;
                        RegistrationLauncher.launch((Activity) context, 101, false);
                    }
                    break;
                }
                view.showPricingUnavailable(pricingError);
                break;
            case DOWNLOAD_BTN:
                // Registration is checked first. Existing active users buy the song alone; new and
                // upgrade users buy it together with the subscription and no play rule. Without
                // pricing only a not-found message is shown.
                if (pricingLoaded) {
                    if (ringbackInteractor.needsRegistration()) {
                        RegistrationActivity.fromSplash = false;
                        AutoReadOtpFragment.fromContentDetail = true;
                        RegistrationLauncher.launch((Activity) context, 101, false);
                        break;
                    }
                    if (!ringbackInteractor.isNewUser() && !ringbackInteractor.isUpgradeUser()) {
                        if (ringbackInteractor.isActiveUser()) {
                            ringbackInteractor.purchaseSong(ringback, this);
                        }
                        break;
                    }
                    ringbackInteractor.purchaseAndSet(this, buildRingbackInfo(), null, buildPricingRequest(getSelectedPriceId()),
                            createRurlRequest(null, subscriptionId, ""));
                    break;
                }
                view.showMessage(context.getString(R.string.pricing_info_not_found));
                break;
            // Adding callers runs without the pricing check the other actions make.
            case ADD_MORE:
                submitSelectedCallers();
                break;
            case SINGLE_CONTACT_DEL:
                // Needs selectedContact from onContactDelete and a non-null currentTone.
                if (pricingLoaded) {
                    ringbackInteractor.removeCaller(selectedContact.getPlayRuleId(), selectedContact,
                            Long.toString(currentTone.getSongId()), this);
                    break;
                }
                view.showPricingUnavailable(pricingError);
                break;
            case TRASH_BTN:
                removeSelectedTone();
                break;
            default:
                break;
        }
        udsSelected = false;
        offerPrice = null;
    }

    /**
     * True when either the consent status or the play rule status reads "consent_pending",
     * ignoring case.
     */
    public boolean isConsentPending(RurlResponse uRLResponse) {
        boolean isPendingConsent = uRLResponse.getPlayRule() != null && uRLResponse.getPlayRule().getStatus() != null
                && uRLResponse.getPlayRule().getStatus().equalsIgnoreCase("consent_pending");
        return uRLResponse.getConsentStatus() != null && uRLResponse.getConsentStatus().getStatus() != null
                && uRLResponse.getConsentStatus().getStatus().equalsIgnoreCase("consent_pending") ? true : isPendingConsent;
    }

    /**
     * Counts the set, converts a running preview into a tracked conversion once, and sends the
     * success analytics. It then chooses the feedback, checked in order: first-purchase
     * congratulations (needs purchaseFlag); existing-user congratulations; special-caller wording;
     * the isTefSpainFlavour disclaimer; a plain congratulations dialog; and otherwise a short
     * message.
     */
    public void showSuccessMessage() {
        setSuccessful = true;
        int setCount = SharedPrefProvider.getInstance(context).getSharedInt(SET_COUNT_PREF_KEY, 0);
        SharedPrefProvider.getInstance(context).writeSharedIntValue(SET_COUNT_PREF_KEY, setCount + 1);
        if (PreviewState.previewStarted) {
            PreviewState.previewStarted = false;
            tuneStatusHelper.trackPreviewConversion(lastClick, ringback.getTrackName());
        }
        tuneStatusHelper.trackToneSet(lastClick);
        if (isShuffleScreen) {
            Configuration.getInstance().doSendGAForScreen(context.getString(R.string.ga_screen_shuffle_selection_success));
        } else {
            Configuration.getInstance().doSendGAForScreen(context.getString(R.string.screen_name_successful_tune_selection));
        }
        if (isContactLinked()) {
            Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_contact_link_navigation),
                    context.getString(R.string.ga_category_contact_link_navigation),
                    context.getString(R.string.ga_action_contact_banner_purchase_success),
                    context.getString(R.string.ga_label_contact_banner_purchase_success));
        }
        // The first-purchase branch tries, in order, the isTefSpainFlavour congratulations text,
        // the non-opt new-user message when present, the family-pack screen, the post-set screen,
        // then a default dialog.
        if (appSettings.isCongratsDialogEnabled() && purchaseFlag) {
            setSuccessful = true;
            if (FeatureFlags.isTefSpainFlavour()) {
                showDialogWithOptions(context.getString(R.string.congrats_title), congratsText, (String) null,
                        context.getString(R.string.button_default_ok));
            } else if (isNonOptNetwork() && appSettings.isNonOptCongratsEnabled()) {
                if (AppUtils.getNewUserMessage2() != null) {
                    view.showDialog(context.getString(R.string.congrats_title), AppUtils.getNewUserMessage2(), null, null,
                            context.getString(R.string.button_default_ok));
                }
            } else if (familyParentPack) {
                view.showFamilyPackScreen();
            } else if (FeatureFlags.isPostSetScreenEnabled()) {
                view.showPostSetScreen();
            } else {
                showDialogWithOptions(context.getString(R.string.congrats_title),
                        context.getString(R.string.congrats_init_info) + " " + context.getString(R.string.confirmation_after_setting_rbt),
                        (String) null, context.getString(R.string.button_default_ok));
            }
            notifyToneChanged();
        } else if (appSettings.isExistingUserCongratsEnabled()) {
            if (isNonOptNetwork() && AppUtils.getAllUsersExceptNewUserMessage2() != null) {
                view.showDialog(context.getString(R.string.congrats_title), AppUtils.getAllUsersExceptNewUserMessage2(), null,
                        null, context.getString(R.string.button_default_ok));
            } else if (appSettings.isCongratsDialogEnabled()) {
                setSuccessful = true;
                showDialogWithOptions(context.getString(R.string.congrats_title),
                        context.getString(R.string.congrats_init_active), (String) null,
                        context.getString(R.string.button_default_ok));
            } else {
                view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
            }
        } else if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            if (appSettings.isCongratsDialogEnabled()) {
                setSuccessful = true;
                showDialogWithOptions(context.getString(R.string.congrats_title),
                        context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt),
                        (String) null, context.getString(R.string.button_default_ok));
                notifyToneChanged();
            } else {
                view.showMessage(context.getString(R.string.specailcaller_feature_confirmation_after_setting_rbt));
            }
        } else if (FeatureFlags.isTefSpainFlavour()) {
            setSuccessful = true;
            showDialogWithOptions(context.getString(R.string.congrats_title), disclaimerText, (String) null,
                    context.getString(R.string.button_default_ok));
        } else if (appSettings.isCongratsDialogEnabled()) {
            setSuccessful = true;
            showDialogWithOptions(context.getString(R.string.congrats_title),
                    context.getString(R.string.congrats_init_active), (String) null,
                    context.getString(R.string.button_default_ok));
        } else {
            view.showMessage(context.getString(R.string.confirmation_after_setting_rbt));
        }
    }

    /**
     * Unlike loadRingback it neither re-reads the tone nor creates the tracker or album art; it
     * refreshes the view and starts the pricing fetch. The dto must be non-null.
     */
    public void initRingback(RingbackDTO dto) {
        ringback = dto;
        refreshView();
        ringbackId = ringback.getID();
        checkRingbackState();
    }

    public void onStatusMessage(String message) {
    }

    /**
     * The special-caller layout takes precedence over the isTefSpainFlavour layout.
     */
    public int getLayoutId() {
        int layoutId;
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            layoutId = R.layout.activity_single_contentview_all_caller;
        } else {
            layoutId = FeatureFlags.isTefSpainFlavour()
                    ? R.layout.activity_single_contentview_tef_spain
                    : R.layout.activity_single_contentview;
        }
        return layoutId;
    }

    public long getLastUpdateTime(String callerNumber) {
        return lastUpdateTime;
    }

    /**
     * Picks the layout and width setter by the special-caller feature alone; unlike getLayoutId it
     * never selects the isTefSpainFlavour layout.
     */
    public void showDetailLayout() {
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            view.setContentLayout(R.layout.activity_single_contentview_all_caller);
        } else {
            view.setContentLayout(R.layout.activity_single_contentview);
        }
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            view.setAllCallerContentWidth(AppUtils.getScreenWidth(context));
        } else {
            view.setContentWidth((float) AppUtils.getScreenWidth(context));
        }
    }

    @Override
    public void onErrorMessage(String text) {
        view.showMessage(text);
    }

    /**
     * Does nothing without a ringback. Otherwise it draws the details, refreshes every control,
     * stores the id and sets the bookmark state.
     */
    public void displayRingback() {
        if (ringback != null) {
            view.showRingback(ringback);
            refreshView();
            ringbackId = ringback.getID();
            logger.debug("how many times " + ringbackId);
            showDetailsView();
        }
    }

    @Override
    public void onFailureMessage(String message) {
        view.showProgress(false);
        view.showAlertDialog(null, message, "OK");
    }

    /**
     * With pricing per MSISDN, the MSISDN becomes callerNumber and checkRegistration runs.
     * Otherwise pricing is fetched for the current callerNumber, which may still be null, with the
     * same free-preview screen rule.
     */
    public void checkRingbackState() {
        if (appSettings.isPricingByMsisdnEnabled()) {
            callerNumber = ringbackInteractor.getMsisdn();
            checkRegistration(callerNumber, ringbackId);
        } else {
            boolean isSkipped = UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("SKIPPED_REG").getValue()
                    .equalsIgnoreCase("TRUE");
            boolean isSkipFreePreview = FeatureFlags.isFreePreviewEnabled() && ringbackInteractor.isFreePreviewEligible() && !isSkipped;
            if (!isMusicScreen && !isNameTuneScreen || isShuffleScreen)
                isSkipFreePreview = false;
            ringbackInteractor.fetchPricing(this, false, callerNumber, ringback, isSkipFreePreview);
        }
    }

    /**
     * Uses the passed pricing line as the message unless the special-caller feature supplies its
     * own text; terms are appended when that flag is on.
     */
    public void showAllCallersPricingConfirm(String subMessage) {
        String dialogTitle;
        String dialogMessage = subMessage;
        if (FeatureFlags.isSpecialCallerFeatureEnabled()) {
            dialogTitle = context.getString(R.string.specailcaller_feature_all_caller_dialog_title);
            dialogMessage = context.getString(R.string.specailcaller_feature_all_caller_dialog_message);
        } else {
            dialogTitle = context.getString(R.string.subscription_title_detail);
        }
        if (new FeatureFlags().isAllCallersTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_all_callers_activation_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(dialogTitle, dialogMessage, null, context.getString(R.string.button_default_yes),
                context.getString(R.string.contact_cancel));
    }

    /**
     * Only when album art is enabled. Glide loads the image as a bitmap at a requested width of
     * 720, with the default art as both placeholder and error image. The target shows the loading
     * state when it starts and the bitmap when ready. On failure it unwraps the error drawable,
     * which must be a BitmapDrawable, and shows it.
     */
    public void loadAlbumArt() {
        if (BaseSingleContentActivity.isAlbumArtEnabled) {
            imageTarget = new BitmapImageViewTarget(view.getAlbumArtView()) {
                public void onBitmapReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    logger.info("Glide loaded image");
                    onImageLoaded(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    logger.info("Glide failed loading image");
                    if (errorDrawable != null) {
                        Bitmap bitmap = ((BitmapDrawable) errorDrawable).getBitmap();
                        onBitmapLoaded(bitmap);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    logger.info("Glide started loading image");
                    RingbackDetailPresenter.this.view.showAlbumArtLoading();
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    onBitmapReady(resource, glideAnimation);
                }
            };
            String imageUrl = AppUtils.setImageWidthInUrl(context, ringback.getImageURL(), 720);
            Glide.with(context).load(imageUrl).asBitmap()
                    .placeholder(R.drawable.default_preview_album_art)
                    .error(R.drawable.default_preview_album_art)
                    .into(imageTarget);
        }
    }

    /**
     * Shows the passed pricing line, plus the special-caller terms when that flag is on.
     */
    public void showSpecialCallersPricingConfirm(String message) {
        String dialogMessage = message;
        if (new FeatureFlags().isSpecialCallersTncEnabled()) {
            dialogMessage = dialogMessage + "\n\n"
                    + context.getString(R.string.text_terms_and_conditon_special_callers_activation_dialog) + " "
                    + context.getString(R.string.subcribe_tnc2);
        }
        view.showDialog(context.getString(R.string.alert), dialogMessage, null,
                context.getString(R.string.button_default_yes), context.getString(R.string.contact_cancel));
    }

    public void onDestroy() {
    }

    public void showLoading() {
        view.showLoadingView();
    }

    public boolean isSubscribed() {
        return appSettings.isSubscribed();
    }

    /**
     * Returns currentTone, not the value stored by setUserTone.
     */
    public UserRBTToneDTO getUserTone() {
        return currentTone;
    }

    /**
     * Direct purchase only in combo mode. Existing active users send no purchase URL request; new
     * and upgrade users send one for subscriptionId; other existing users send nothing.
     */
    public void updateUdsState() {
        if (FeatureFlags.isComboModeEnabled()) {
            if (!ringbackInteractor.isNewUser() && !ringbackInteractor.isUpgradeUser()) {
                if (ringbackInteractor.isActiveUser()) {
                    ringbackInteractor.requestDirectPurchase(this, buildRingbackInfo(),
                            buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                            buildPricingRequest(getSelectedPriceId()), null);
                }
            } else {
                ringbackInteractor.requestDirectPurchase(this, buildRingbackInfo(),
                        buildPlayRule(false, 0L, null, null, buildSchedule(), profileSubType),
                        buildPricingRequest(getSelectedPriceId()), createRurlRequest(null, subscriptionId, ""));
            }
        }
    }

    /**
     * The id is parsed as an integer, so a non-numeric ringback id throws; the status is always
     * "AVAILABLE".
     */
    public RingbackInfoDTO buildRingbackInfo() {
        RingbackInfoDTO ringbackInfo = new RingbackInfoDTO();
        ringbackInfo.setId(Integer.valueOf(ringback.getID()).intValue());
        ringbackInfo.setAssetType(String.valueOf(AppUtils.toAssetType(ringback)));
        ringbackInfo.setStatus("AVAILABLE");
        if (ringback.getSubType() != null) {
            ringbackInfo.setSubType(ProfileSubType.SubType.fromString(ringback.getSubType().getType()));
        }
        return ringbackInfo;
    }

    /**
     * Every play rule uses the default schedule type and id held in Configuration's static fields.
     */
    public Schedule buildSchedule() {
        Schedule schedule = new Schedule(Schedule.ScheduleType.DEFAULT, Configuration.scheduleType);
        schedule.setId(Configuration.scheduleID);
        return schedule;
    }

    /**
     * Entry point for the all-callers button. It stops audio and sets lastClick before checking
     * operator support, blocking, pricing and registration in that order. An active tone already
     * set for all callers leads to the removal dialog, or a message while the gateway still
     * processes it. A special-caller tone only gets a warning, and no active tone goes on to
     * handleButtonClick.
     */
    public void onSetForAllCallers() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPlayback();
        resetPlayerFlags();
        view.closePopups();
        lastClick = Constants.ButtonClick.ALL_CALLERS;
        if (ringbackInteractor.isSupportedOperator() && !ringbackInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (ringbackInteractor.isRegistered()) {
                    if (hasTone && currentTone != null && currentTone.isActive()) {
                        if (currentTone.isSetForAllCallers()) {
                            if (currentTone.isProcessingByCG()) {
                                view.showMessage(context.getString(R.string.tune_processed_by_cg));
                            } else {
                                showRemoveDialog(false, lastClick);
                                if (isProfileTuneScreen) {
                                    String action = MessageFormat.format(context.getString(R.string.action_add_tune), "All Callers");
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_add_tune),
                                            context.getString(R.string.category_remove_tune), action,
                                            ringback.getTrackName() + " - " + ringback.getID());
                                } else if (isMusicScreen) {
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.screen_name_remove),
                                            context.getString(R.string.category_removecaller),
                                            context.getString(R.string.action_removecaller_all),
                                            ringback.getTrackName() + " - " + ringback.getID());
                                } else if (isShuffleScreen) {
                                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.ga_screen_name_shuffle),
                                            context.getString(R.string.category_removecaller),
                                            context.getString(R.string.ga_action_shuffle_remove_success_all_caller),
                                            ringback.getTrackName() + " - " + ringback.getID());
                                }
                            }
                        } else {
                            view.showMessage(context.getString(R.string.warning_spcl_callers_to_all_callers_selection));
                        }
                    } else {
                        handleButtonClick(lastClick);
                    }
                } else if (ringbackInteractor.needsRegistration()) {
                    String signupMessage;
                    if (new FeatureFlags().isSignupTncEnabled()) {
                        signupMessage = context.getString(R.string.signup_init_info) + "\n\n"
                                + context.getString(R.string.text_terms_and_conditon_signup_dialog) + " "
                                + context.getString(R.string.subcribe_tnc2);
                    } else {
                        signupMessage = context.getString(R.string.signup_init_info);
                    }
                    view.showDialog(context.getString(R.string.signup_title), signupMessage, null,
                            context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
                }
            } else {
                view.showPricingUnavailable(pricingError);
            }
        } else if (!ringbackInteractor.isSupportedOperator()) {
            view.showDialog(context.getString(R.string.signup_title),
                    context.getString(R.string.signup_init_info), null,
                    context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
        } else if (ringbackInteractor.isBlockedUser()) {
            view.showBlockedUserMessage(ringbackInteractor.getBlockedUserMessage());
        }
    }

    /**
     * Entry point for the special-callers button, with the same checks as onSetForAllCallers. An
     * active special-caller tone leads to the removal dialog, an all-callers tone only gets a
     * warning, and no active tone opens the contact picker.
     */
    public void onSetForSpecialCallers() {
        EventBus.getDefault().post(new PlayBackEvent(Constants.PlayerStatus.PAUSE_RADIO_PLAYER));
        stopPlayback();
        resetPlayerFlags();
        view.closePopups();
        lastClick = Constants.ButtonClick.SPL_CALLERS;
        if (ringbackInteractor.isSupportedOperator() && !ringbackInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (ringbackInteractor.isRegistered()) {
                    if (hasTone && currentTone != null && currentTone.isActive()) {
                        if (!currentTone.isSetForAllCallers()) {
                            if (currentTone.isProcessingByCG()) {
                                view.showMessage(context.getString(R.string.tune_processed_by_cg));
                            } else {
                                showRemoveDialog(false, lastClick);
                            }
                        } else {
                            view.showMessage(context.getString(R.string.warning_all_callers_to_special_callers_selection));
                        }
                    } else {
                        view.openContactPicker();
                    }
                } else if (ringbackInteractor.needsRegistration()) {
                    view.showDialog(context.getString(R.string.signup_title),
                            context.getString(R.string.signup_init_info), null,
                            context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
                }
            } else {
                view.showPricingUnavailable(pricingError);
            }
        } else if (!ringbackInteractor.isSupportedOperator()) {
            view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info), null,
                    context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
        } else if (ringbackInteractor.isBlockedUser()) {
            view.showBlockedUserMessage(ringbackInteractor.getBlockedUserMessage());
        }
    }

    /**
     * Only when consent is required: raises purchaseFlag for the first-purchase congratulations
     * and refreshes the subscription status.
     */
    @Override
    public void onPurchaseNotified() {
        if (ringbackInteractor.isConsentRequired()) {
            purchaseFlag = true;
            SubscriptionStatusRefresher.getInstance().refresh();
        }
    }

    /**
     * Records the purchase as a download with an empty Purchase. Outside combo mode it then sets
     * the tone for any selected callers in one batch.
     */
    @Override
    public void onPurchaseSuccess() {
        onPurchaseContent(new PurchaseContentEvent(Constants.Result.SUCCESS, new Purchase()));
        if (!selectedCallers.isEmpty() && !FeatureFlags.isComboModeEnabled()) {
            submitBatchRequest();
        }
    }

    /**
     * Shows the bookmark button in its current state only when bookmarks are enabled.
     */
    public void showDetailsView() {
        if (appSettings.isBookmarkEnabled()) {
            view.showBookmarkButton();
            if (BookmarkRepository.getInstance().isBookmarked(ringback.getID())) {
                view.showBookmarked();
            } else {
                view.showNotBookmarked();
            }
        } else {
            view.hideBookmarkButton();
        }
    }

    /**
     * refreshAllCallerState and refreshToneState both reset the selection and re-read the tone.
     * They must run before updateCallerUi and the download state, which read the hasTone they
     * compute.
     */
    public void refreshView() {
        refreshAllCallerState();
        refreshToneState();
        updateCallerUi();
        view.updateDownloadState(appSettings.isDownloadEnabled(), hasTone);
        updateTuneCheckbox();
        showFreeSongCounter();
    }

    /**
     * False whenever the banner flag is off, even for an active tone, so checkRegistration then
     * leaves selection enabled.
     */
    public boolean isToneActive() {
        return appSettings.isActiveToneBannerEnabled() && currentTone != null && currentTone.isActive();
    }

    public void onRefresh() {
        stopPlayback();
    }

    /**
     * Pauses the playback service at position 0 only when it is playing, but always resets the
     * player controls.
     */
    public void stopPlayback() {
        if (MusicPlayBackIntent.isPlaying) {
            MusicPlayBackIntent.pausePlayback(0, Constants.PreViewType.TRACK);
        }
        view.resetPreviewPlayer();
    }

    /**
     * Download button check in the same order as the set buttons: operator support and blocking,
     * pricing, registration, then ownership and user type. An unsupported operator gets a dialog
     * or a message depending on its flag.
     */
    public void onPurchaseRequest() {
        if (ringbackInteractor.isSupportedOperator() && !ringbackInteractor.isBlockedUser()) {
            if (pricingLoaded) {
                if (ringbackInteractor.isRegistered()) {
                    if (hasTone) {
                        view.showMessage(context.getString(R.string.song_already_downloaded));
                    } else if (ringbackInteractor.isActiveUser()) {
                        view.showDialog(context.getString(R.string.dialog_title_purchase_song),
                                context.getString(R.string.dialog_message_purchase_song),
                                context.getString(R.string.checkbox_text_purchase_song),
                                context.getString(R.string.sunscription_signup_confirm),
                                context.getString(R.string.subscription_cancle_button));
                    } else if (ringbackInteractor.isNewUser()) {
                        showSubscriptionDialog();
                    } else if (ringbackInteractor.isUpgradeUser()) {
                        showUpgradeDialog();
                    }
                } else {
                    view.showDialog(context.getString(R.string.signup_title), context.getString(R.string.signup_init_info),
                            null, context.getString(R.string.signup_subscribe_button), context.getString(R.string.contact_cancel));
                }
            } else {
                view.showPricingUnavailable(pricingError);
            }
        } else if (!ringbackInteractor.isSupportedOperator()) {
            if (new FeatureFlags().isUnsupportedUserDialogEnabled()) {
                view.showAlertDialog(context.getString(R.string.non_supported_user_error_dialog_title),
                        context.getString(R.string.non_tim_user_BRT_Setup), context.getString(R.string.button_default_ok));
            } else {
                view.showMessage(context.getString(R.string.non_tim_user_BRT_Setup));
            }
        } else if (ringbackInteractor.isBlockedUser()) {
            view.showBlockedUserMessage(ringbackInteractor.getBlockedUserMessage());
        }
    }

    /**
     * Needs a non-null currentTone. Deleting the last active tone is refused when forbidden. With
     * the delete dialog enabled the title depends on whether this is the last library track and
     * the message on all or special callers; otherwise removal starts at once.
     */
    public void onDeleteRequest() {
        boolean isLastRbt = ((BaselineApp) AppUtils.appContext).getToneStore().isLastActiveRBT();
        if (!appSettings.isRemoveLastToneAllowed() && currentTone.isActive() && isLastRbt) {
            view.showDialog(null, context.getString(R.string.error_remove_last_item), null,
                    null, context.getString(R.string.dialog_error_remove_last_item_ok_button));
        } else if (FeatureFlags.isDeleteDialogEnabled()) {
            String dialogTitle = ((BaselineApp) AppUtils.appContext).getToneStore().isLastLibraryTrack()
                    ? context.getString(R.string.delete_last_tune)
                    : context.getString(R.string.delete_tune);
            String dialogMessage = currentTone.isSetForAllCallers()
                    ? context.getString(R.string.delete_tune_message_all_callers)
                    : context.getString(R.string.delete_tune_for_spcl_caller_message);
            view.showDialog(dialogTitle, dialogMessage, null,
                    context.getString(R.string.button_delete), context.getString(R.string.contact_cancel));
        } else {
            removeSelectedTone();
        }
    }
}
