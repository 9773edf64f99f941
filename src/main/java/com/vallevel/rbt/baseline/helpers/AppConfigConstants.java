/*
 * Groups feature and setting keys as nested enums, with Modules naming the groups. Each Modules
 * constant has a nested enum of the same name holding that group's keys, and MainTabs is the only
 * nested enum with no Modules entry. The enums carry no values or methods, so their constants
 * serve only as names and as a declaration order.
 */
package com.vallevel.rbt.baseline.helpers;

/**
 * Contains constant related to appconfig
 */

public class AppConfigConstants {

    /**
     * Nineteen constants, one per group enum below. Ordinals follow declaration order, so
     * inserting a module mid-list shifts the ordinal of every later one, while appending at the
     * end keeps the existing ordinals.
     */
    public enum Modules {Registration, MainApp, RingBackTone, ProfileTune, NameTune, AddToCart, Search, DebugData, ComboAPICall, TermsAndCondition, ContactLinking, SocialShare, MyRBT, NotificationSettings, SongDetailScreenConfiguration, DefaultLanguageSettingsPriority, NotificationDialog, Feedback, Test}
    // Feature Supports

    public enum Registration {SkipRegistrationOption, RegistrationOnStart, AutoReadOTP, SkipOtpValidation, Display_NeedHelp, HttpsAuthenticationAPI, DynamicStoreOption,Max_Msisdn_Length_Dynamic_Store_Id, Min_Msisdn_Length_Dynamic_Store_Id, ActiveUserDialog, ActiveUserToast, ActiveUserNone, NewUserDialog, NewUserToast, NewUserNone, ResendOTPCountLimit, ResendOTPTimeLimit, LetNonOperatorUserExplore, SendOTP_WithoutOK}

    /**
     * The longest key list. Its six TabToRedirectOn...SubscriptionSuccess keys line up with the
     * six tabs in MainTabs: Music, Profile, Name, Azan, Shuffle and MyRBT. Names are
     * case-sensitive as written, so lowercase ones such as enableGoogleSmsRetrieverForOtp and
     * showCustomDialogOnSubscription must be spelled exactly for Enum.valueOf to find them.
     */
    public enum MainApp {Debug, Show_KnowAboutFloater, Show_GuidingTour, ShowDownloadOnlyOption, ChartGroupName, ProfileGroupName, NavDrawerBorderBackgroundSelector, ConsentGateWay, MultipleCallerSupported, ShowConfirmationPopup, SelectionModel, RemoveManualProfileTuneFromMyRbt, ContentLanguageSelection, ShowWifiDialogToNewUser, ShowCongratsDialogOnSubscription, TabToRedirectOnMusicSubscriptionSuccess, TabToRedirectOnProfileSubscriptionSuccess, TabToRedirectOnNameTuneSubscriptionSuccess, TabToRedirectOnAzanSubscriptionSuccess, TabToRedirectOnShuffleSubscriptionSuccess, TabToRedirectOnMyRBTSubscriptionSuccess, IsUnsubscribeFeatureSupported, AppFlyerAnalyticsSupported, AzanFeature, ShuffleSupported, BatchAPIBodyURLEndPointRequired, ShouldMyRBTShowLocalCache, MyRBTRefreshAlways, IsAutoPlayEnabled, IsDownloadCountRequired, BookmarkFeature,  NumberChangeFeature, ShowErrorDialogForNonSupportedUser, DisplayMobileOnSideMenuFeature, IsOffersForNonRBTUsersEnabled, ShuffleNeededInDrawerMenu,
        ShuffleNeededInHomeTab,
        DisplayMobileOnMyRBTFeature, ButtonFill, UserDefinedShuffleFeature, RadioPlayer, YoutubeLink, ShowRatingDialogFeature, ShowRatingDialogAfterSongSelectionCount, MusicPreviewContentFromStreamURL, OffersFeature, CertificatePinningRequired, MyAccountFeature, ContestSupported, showCustomDialogOnSubscription, Multiple_Pricing_On_Prebuy_Screen_NewUser_Supported, UDSLocalHandling, PreBuyScreenForNewUser, EncryptedFlowForRegistration, ShowPricingInPreBuyConfirmationDialogForActiveUser,AdvertisementIdSyncSupported,Expired_Content_Required, DisplayTNC_In_DrawerMenu, IsServerKeySyncRequired, FamilyAndFriends, enableGoogleSmsRetrieverForOtp, GlobalOffers}

    /**
     * EOCNFeature here and EOCNFeature in NotificationSettings are separate constants of different
     * enum types. They share only a name and never compare equal.
     */
    public enum RingBackTone {
        AllowRemovalOf_LastTune, DownloadNow_SetLater, PricingRequestAPI, ShowDoubleConfirmationToSetRBT, ShowDoubleConfirmationToRemoveRBT, ShowSubscriptionConfirmationDialog, ShowUpgradeConfirmationDialog, RemoveRBTFromLibraryOnUnSettingPlayRule, UnsubscribeOnLastRBTRemoval, PricingModelOld, Display_TrashIcon, HidePricingInfoAfterSelection, EOCNFeature, NewUserWifiShowDialog, ShowCongratulationsDialogWithIcon, AllUserExceptNewWifiShowDialog, PreRBTEnableDisableSupport, ShowConfirmationDialogForSongDeletion, ShowSuccessDialogForSongDeletion, PreRbtPromptInSettings, FreeSongCounterRequired, SendRetailIdForPurchase
    }

    public enum ProfileTune {ProfileTuneFeature, CanProfileTunesPurchasable, ProfileTuneDeletePreviousTune, ProfileTuneModifySupported, ProfileTuneShowTutorial, EnabledAutoDetectsOnStart, MeetingProfileFeature, drivingModeFeature}

    public enum NameTune {NameTuneFeature, NameTuneModifySupported, RemovePreviousNameTuneOnUpdate, NameTuneDeletePreviousTune, CreateNametuneInWebView}

    public enum AddToCart {AddToCartFeature}

    public enum Search {NoResult_ReportUsOption, CategoricalSearchResult, SearchTagFeature, VoiceSearchFeature, loadResultsAutomaticallyAfterVoiceSearch}

    public enum Feedback {FeedBackEnabled, AutofillMobileNumber, FAQ_LoadWithUrl}

    public enum Test {DummySubscriptionItemOnDrawer}

    public enum DebugData {TestMobileNumber}

    public enum ComboAPICall {Currency, Price, Encoding}

    public enum TermsAndCondition {TermsAndConditionsRequiredForSignupDialog, TermsAndConditionsRequiredForSubscriptionDialog, TermsAndConditionsRequiredForAllCallersActivationDialog, TermsAndConditionsRequiredForSpeciallCallersActivationDialog, TermsAndConditionsRequiredForUpgradeDialog, TNC_LoadWithUrl}

    public enum ContactLinking {IsContactLinkingFeatureRequired, ContactSyncRequiredOnLaunch, ContactSyncRequiredOnLogin}

    public enum SocialShare {IsSocialShareFeatureRequired}

    public enum MyRBT {UserHistoryFeatureEnable, SeeAllButtonFill}

    /**
     * IsAutoPlayEnabled also exists in MainApp as a distinct constant, just as EOCNFeature exists
     * in RingBackTone.
     */
    public enum NotificationSettings {EOCNFeature, IsAutoPlayEnabled, IsDigitalStarToCopyEnabled}

    public enum SongDetailScreenConfiguration {AllCallerFeature, TFSpainScreenConfig}

    /**
     * ordinal() gives Music 0 through MyRBT 5, so reordering these changes any index derived from
     * it.
     */
    public enum MainTabs {Music, Profile, Name, Azan, Shuffle, MyRBT}

    /**
     * Three levels with ordinals 0, 1 and 2 in declaration order.
     */
    public enum DefaultLanguageSettingsPriority {priority1, priority2, priority3}

    public enum NotificationDialog {InAppNotificationFeature, AppLaunchSongNotificationDialog, AppLaunchNotificationDialog}

}
