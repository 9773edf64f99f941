/*
 * Answers yes/no feature questions for the rest of the app from BaselineApp's app config map,
 * which maps module names to key-value strings. Each public switch names one module and key. The
 * enum overload turns both into text with toString, value looks them up, and isOn compares the
 * result with "true". Nothing is cached: every call reads the current map again, so a config
 * loaded later changes the answer at once. getRatingInterval reads a number instead, and
 * isSubscribed and resolveTabIndex are instance methods about the user and navigation.
 */
package com.vallevel.rbt.baseline.features;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.ui.support.TabIndex;

import java.util.Map;

/**
 * Feature switches, read from the module configs of the app config. A switch is on only when its
 * value is "true" in any case; a missing module or key leaves it off. Switches that no
 * AppConfigConstants key names are read from the "Features" module under their own name.
 */
public class FeatureFlags {

    /**
     * Module name used by the switches that are looked up by a literal key name.
     */
    private static final String FEATURES = "Features";

    private static boolean isOn(Enum<?> module, Enum<?> key) {
        // Uses toString, not name(), so an enum that overrides toString decides the text looked
        // up.
        return isOn(module.toString(), key.toString());
    }

    private static boolean isOn(String module, String key) {
        // The literal comes first, so a null value gives false rather than a NullPointerException.
        // "TRUE" and "True" count as on; "1", "yes" and " true" with a space do not.
        return "true".equalsIgnoreCase(value(module, key));
    }

    /**
     * Returns null when the whole map, the module or the key is missing, so callers treat all
     * three alike.
     */
    private static String value(String module, String key) {
        Map<String, ? extends Map<String, String>> modules = BaselineApp.getInstance().getAppConfigMap();
        Map<String, String> values = modules == null ? null : modules.get(module);
        return values == null ? null : values.get(key);
    }

    public static boolean isAccountChangeDialogEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.NumberChangeFeature);
    }

    public static boolean isAccountLinkEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.MyAccountFeature);
    }

    public static boolean isActiveToneBannerEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShouldMyRBTShowLocalCache);
    }

    public static boolean isAddToCartEnabled() {
        return isOn(AppConfigConstants.Modules.AddToCart, AppConfigConstants.AddToCart.AddToCartFeature);
    }

    public static boolean isAllCallersTncEnabled() {
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForAllCallersActivationDialog);
    }

    public static boolean isAppsFlyerEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.AppFlyerAnalyticsSupported);
    }

    public static boolean isAutoProfileEnabled() {
        return isOn(AppConfigConstants.Modules.ProfileTune, AppConfigConstants.ProfileTune.EnabledAutoDetectsOnStart);
    }

    public static boolean isAzanEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.AzanFeature);
    }

    public static boolean isBookmarkEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.BookmarkFeature);
    }

    /**
     * DetailedModel.isFamilyPackEnabled returns exactly this switch, so FamilyAndFriends also
     * governs the family pack there.
     */
    public static boolean isChildInfoEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.FamilyAndFriends);
    }

    public static boolean isComboModeEnabled() {
        // A literal key like this one has no compile-time check, so a misspelling silently reads
        // as off.
        return isOn(FEATURES, "ComboModeEnabled");
    }

    public static boolean isCongratsDialogEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowCongratsDialogOnSubscription);
    }

    public static boolean isConsentGatewayEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ConsentGateWay);
    }

    public static boolean isConsentWithoutWifiCheckEnabled() {
        return isOn(FEATURES, "ConsentWithoutWifiCheckEnabled");
    }

    /**
     * The two ContactLinking switches read separate keys, so syncing on launch can be on while
     * linking is off.
     */
    public static boolean isContactLinkEnabled() {
        return isOn(AppConfigConstants.Modules.ContactLinking, AppConfigConstants.ContactLinking.IsContactLinkingFeatureRequired);
    }

    public static boolean isContactSyncEnabled() {
        return isOn(AppConfigConstants.Modules.ContactLinking, AppConfigConstants.ContactLinking.ContactSyncRequiredOnLaunch);
    }

    public static boolean isContestFooterAvailable() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ContestSupported);
    }

    public static boolean isDeleteAfterRemoveEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.RemoveRBTFromLibraryOnUnSettingPlayRule);
    }

    public static boolean isDeleteConfirmationEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.ShowSuccessDialogForSongDeletion);
    }

    public static boolean isDeleteDialogEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.ShowConfirmationDialogForSongDeletion);
    }

    public static boolean isDigitalStarCopyEnabled() {
        return isOn(AppConfigConstants.Modules.NotificationSettings, AppConfigConstants.NotificationSettings.IsDigitalStarToCopyEnabled);
    }

    public static boolean isDirectActivationEnabled() {
        return isOn(FEATURES, "DirectActivationEnabled");
    }

    public static boolean isDownloadCountEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.IsDownloadCountRequired);
    }

    /**
     * Downloading and the download count are independent keys in different modules.
     */
    public static boolean isDownloadEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.DownloadNow_SetLater);
    }

    public static boolean isEditSpecialCallersEnabled() {
        return isOn(FEATURES, "EditSpecialCallersEnabled");
    }

    public static boolean isEncryptedAuthEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.EncryptedFlowForRegistration);
    }

    public static boolean isEocnEnabled() {
        return isOn(AppConfigConstants.Modules.NotificationSettings, AppConfigConstants.NotificationSettings.EOCNFeature);
    }

    public static boolean isExistingUserCongratsEnabled() {
        return isOn(FEATURES, "ExistingUserCongratsEnabled");
    }

    public static boolean isFreePreviewEnabled() {
        return isOn(FEATURES, "FreePreviewEnabled");
    }

    public static boolean isFreeSongCounterEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.FreeSongCounterRequired);
    }

    public static boolean isFreeSongOfferEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.IsOffersForNonRBTUsersEnabled);
    }

    public static boolean isMeetingSyncEnabled() {
        return isOn(AppConfigConstants.Modules.ProfileTune, AppConfigConstants.ProfileTune.MeetingProfileFeature);
    }

    public static boolean isMsisdnDisplayEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.DisplayMobileOnSideMenuFeature);
    }

    /**
     * Reads the same MainApp.ConsentGateWay key as isConsentGatewayEnabled, so the two always
     * agree.
     */
    public static boolean isNetworkTypeCheckEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ConsentGateWay);
    }

    public static boolean isNewUserLayoutEnabled() {
        return isOn(FEATURES, "NewUserLayoutEnabled");
    }

    public static boolean isNonOptCongratsEnabled() {
        return isOn(FEATURES, "NonOptCongratsEnabled");
    }

    public static boolean isPlayAllEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.IsAutoPlayEnabled);
    }

    public static boolean isPlayRuleUpdateEnabled() {
        return isOn(FEATURES, "PlayRuleUpdateEnabled");
    }

    public static boolean isPostSetScreenEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowConfirmationPopup);
    }

    public static boolean isPostSetScreenForDialogsEnabled() {
        return isOn(FEATURES, "PostSetScreenForDialogsEnabled");
    }

    public static boolean isPricingByMsisdnEnabled() {
        return isOn(FEATURES, "PricingByMsisdnEnabled");
    }

    public static boolean isPricingConfirmEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowPricingInPreBuyConfirmationDialogForActiveUser);
    }

    public static boolean isPurchaseRequired() {
        return isOn(FEATURES, "PurchaseRequired");
    }

    /**
     * RatingDialog itself does not read this switch; it only records that the prompt was answered.
     */
    public static boolean isRatingEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowRatingDialogFeature);
    }

    public static boolean isReferralEnabled() {
        return isOn(FEATURES, "ReferralEnabled");
    }

    public static boolean isRemoveCheckboxEnabled() {
        return isOn(FEATURES, "RemoveCheckboxEnabled");
    }

    /**
     * The RingBackTone switches around tone removal use separate keys: allowing removal of the
     * last tone, unsubscribing on that removal, and deleting from the library after unsetting.
     */
    public static boolean isRemoveLastToneAllowed() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.AllowRemovalOf_LastTune);
    }

    public static boolean isRetailPriceIdEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.SendRetailIdForPurchase);
    }

    /**
     * The only switch read from the Search module.
     */
    public static boolean isSearchCategoryEnabled() {
        return isOn(AppConfigConstants.Modules.Search, AppConfigConstants.Search.CategoricalSearchResult);
    }

    public static boolean isServerSyncEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.IsServerKeySyncRequired);
    }

    public static boolean isSetConfirmationEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.ShowDoubleConfirmationToSetRBT);
    }

    public static boolean isShuffleAvailable() {
        // The two shuffle switches read different MainApp keys and do not depend on each other.
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShuffleSupported);
    }

    public static boolean isShuffleFeatureEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShuffleNeededInHomeTab);
    }

    public static boolean isSignupTncEnabled() {
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSignupDialog);
    }

    public static boolean isSingleActionDialogEnabled() {
        return isOn(FEATURES, "SingleActionDialogEnabled");
    }

    public static boolean isSpecialCallerFeatureEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.MultipleCallerSupported);
    }

    public static boolean isSpecialCallersTncEnabled() {
        // Each terms-and-conditions dialog has its own key, so terms can be required for one
        // dialog and not another.
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSpeciallCallersActivationDialog);
    }

    public static boolean isSubscriptionDialogEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.ShowSubscriptionConfirmationDialog);
    }

    public static boolean isSubscriptionTncEnabled() {
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForSubscriptionDialog);
    }

    public static boolean isSuccessScreenEnabled() {
        return isOn(FEATURES, "SuccessScreenEnabled");
    }

    public static boolean isTefSpainFlavour() {
        // The only switch read from the SongDetailScreenConfiguration module.
        return isOn(AppConfigConstants.Modules.SongDetailScreenConfiguration, AppConfigConstants.SongDetailScreenConfiguration.TFSpainScreenConfig);
    }

    public static boolean isTncFooterHidden() {
        // This is the one switch that is negated, so a missing module or key makes it return true,
        // not false.
        return !isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.DisplayTNC_In_DrawerMenu);
    }

    public static boolean isTncLinkEnabled() {
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TNC_LoadWithUrl);
    }

    public static boolean isTuneCheckboxEnabled() {
        return isOn(FEATURES, "TuneCheckboxEnabled");
    }

    public static boolean isUdsEnabled() {
        // The two UDS switches read different MainApp keys.
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.UserDefinedShuffleFeature);
    }

    public static boolean isUdsOptionEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.UDSLocalHandling);
    }

    public static boolean isUnsubscribeOnLastRemoveEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.UnsubscribeOnLastRBTRemoval);
    }

    public static boolean isUnsupportedUserDialogEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowErrorDialogForNonSupportedUser);
    }

    public static boolean isUpgradeDialogEnabled() {
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.ShowUpgradeConfirmationDialog);
    }

    public static boolean isUpgradeTncEnabled() {
        return isOn(AppConfigConstants.Modules.TermsAndCondition, AppConfigConstants.TermsAndCondition.TermsAndConditionsRequiredForUpgradeDialog);
    }

    public static boolean isWifiConsentCheckEnabled() {
        return isOn(FEATURES, "WifiConsentCheckEnabled");
    }

    public static boolean isWifiConsentForExistingUsersEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowWifiDialogToNewUser);
    }

    public static boolean isWifiConsentForNewUsersEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.ShowWifiDialogToNewUser);
    }

    public static boolean shouldPrefillMsisdn() {
        // The only switch read from the Feedback module.
        return isOn(AppConfigConstants.Modules.Feedback, AppConfigConstants.Feedback.AutofillMobileNumber);
    }

    public static boolean isGlobalOffersEnabled() {
        return isOn(AppConfigConstants.Modules.MainApp, AppConfigConstants.MainApp.GlobalOffers);
    }

    public static boolean isPreRbtDisableEnabled() {
        // Like every switch above, this is read fresh from the map on each call.
        return isOn(AppConfigConstants.Modules.RingBackTone, AppConfigConstants.RingBackTone.PreRBTEnableDisableSupport);
    }

    /**
     * Every how many tune sets the rating prompt comes back.
     */
    public static int getRatingInterval() {
        // The text is read directly rather than through isOn, since the value is a number, not
        // "true".
        String interval = value(AppConfigConstants.Modules.MainApp.toString(), AppConfigConstants.MainApp.ShowRatingDialogAfterSongSelectionCount.toString());
        // A missing value gives 1, and "3" gives 3. Blank or non-numeric text throws
        // NumberFormatException, and values such as "0" or "-2" are returned unchecked.
        return interval == null ? 1 : Integer.parseInt(interval);
    }

    /**
     * Whether the current user holds an active ringback subscription.
     */
    public boolean isSubscribed() {
        // ProfileTuneChecker.isNewUser returns the negation of the same call, so the two always
        // give opposite answers.
        return BaselineApp.isActiveSubscriber();
    }

    /**
     * A tab index that was never given (negative) falls back to the MyRBT tab.
     */
    public int resolveTabIndex(int tabIndex) {
        // For example, -1 becomes TabIndex.getMyRbtTab(), while 0 is kept, since 0 counts as
        // given.
        return tabIndex < 0 ? TabIndex.getMyRbtTab() : tabIndex;
    }
}
