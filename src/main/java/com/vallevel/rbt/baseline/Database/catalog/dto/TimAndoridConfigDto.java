/*
 * Holds the whole operator app configuration as one object: Gson fills each field from the
 * top-level JSON key named in its @SerializedName, and the rest of the app reads each section back
 * through a getter. Each field is one section with its own DTO type, except the user and
 * contentlangauge sections, which stay untyped Object, and globaloffer, which is a map of named
 * entries. The long constructor fills most sections at once. It leaves notifications, widget,
 * promotion_messages, subscriptioninfo, uds, catalog and user null, and those get values only from
 * Gson or, where one exists, a setter. No getter checks or defaults its value except getWidget.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.APIConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.SubscriptionInfoDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage.PromotionMessage;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle.AppConfigShuffleDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.uds.UDS;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.Widget;
import com.vallevel.rbt.baseline.Database.catalog.dto.offers.AppConfigOffersDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos.PreBuyScreenDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.FriendsAndFamilyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.UserRbtHistoryDTO;
import com.vallevel.rbt.baseline.account.MyPlanDTO;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Operator related configurations.
 */

public class TimAndoridConfigDto implements Serializable {

    /**
     * Returns the same field as getAppConfigProfileDTO; the two spellings are interchangeable, and
     * a value set through either setter is seen by both getters.
     */
    public AppConfigProfileDTO getAppConfigProfileDto() {
        return appConfigProfileDTO;
    }

    public void setAppConfigProfileDto(AppConfigProfileDTO appConfigProfileDto) {
        this.appConfigProfileDTO = appConfigProfileDto;
    }

    @SerializedName("app")
    AppDTO appDTO;
    @SerializedName("registration")
    RegistrationDTO registrationDTO;
    @SerializedName("operator")
    OperatorDTO operatorDTO;
    /**
     * Declared as Object, so Gson builds generic values from the JSON: by default objects become
     * maps, arrays become lists and numbers become Double, and readers must check and cast.
     */
    @SerializedName("user")
    Object nonSupportedUserConfiguration;

    /**
     * Exposed under two names, getSubscriptionConfigDto and getAppSubscriptionId, each with a
     * matching setter, and all four work on this one field.
     */
    @SerializedName("subscription")
    SubscriptionConfigDto subscriptionConfigDto;
    @SerializedName("oldsubspackages")
    OldSubscriptionDto oldSubscriptionDto;
    @SerializedName("contentprice")
    ContentPriceDTO contentPriceDTO;
    @SerializedName("bannergroups")
    BannerGroupDTO bannerGroupDTO;
    /**
     * Private, unlike the package-private fields above, so same-package code must go through the
     * accessors; access level has no effect on Gson, which sets private fields too.
     */
    @SerializedName("notifications")
    private Notifications notifications;
    /**
     * Untyped like the user section, so the same casting rules apply to whatever the payload holds
     * here.
     */
    @SerializedName("contentlangauge")
    Object contentLanguage;
    @SerializedName("nametunes")
    NametuneDTO nametuneDTO;
    /**
     * Also reachable through getAppConfigProfileDto at the top of the class.
     */
    @SerializedName("profiletunes")
    AppConfigProfileDTO appConfigProfileDTO;
    @SerializedName("recommendation")
    AppConfigRecommendationDTO appConfigRecommendationDTO;
    @SerializedName("unsubscription")
    UnsubscriptionConfigDTO unsubscriptionConfigDTO;
    @SerializedName("widget")
    Widget widget;
    @SerializedName("shuffle")
    AppConfigShuffleDto appConfigShuffleDto;
    @SerializedName("catalog")
    CatalogLanguageDTO catalogLanguageDTO;
    @SerializedName("offers")
    AppConfigOffersDTO appConfigOffersDTO;

    /**
     * Has a getter but no setter and is not a constructor parameter, so it holds only what
     * deserialization put there, or null.
     */
    @SerializedName("promotion_messages")
    private PromotionMessage promotionMessage;

    @SerializedName("subscriptioninfo")
    SubscriptionInfoDTO subscriptionInfoDTO;


    @SerializedName("user_rbt_history")
    UserRbtHistoryDTO userRbtHistoryDTO;

    @SerializedName("uds")
    private UDS uds;

    @SerializedName("prebuy_screens")
    private PreBuyScreenDto preBuyScreenDto;

    @SerializedName("banners")
    private BannersConfigDTO banners;

    @SerializedName("apiconfiguration")
    private APIConfigDTO apiConfigDTO;

    @SerializedName("myplan")
    private MyPlanDTO myPlanDTO;

    @SerializedName("userjourney")
    private UserJourneyDTO userJourneyDTO;

    @SerializedName("contest")
    private ContestDTO contestDTO;

    /**
     * The key contains an ampersand and is matched literally, so the JSON must use this exact
     * text.
     */
    @SerializedName("friends&family")
    private FriendsAndFamilyConfigDTO friendsAndFamilyConfigDTO;

    /**
     * Maps each property name inside the globaloffer object to its parsed entry; a HashMap keeps
     * no key order, so iteration order need not follow the JSON.
     */
    @SerializedName("globaloffer")
    private HashMap<String, GlobalOfferConfigDTO> globalOfferConfig;


    /**
     * Stores every section it stores as a plain reference, with no validation or copying, so
     * passing null for a section leaves it null. Parameters come in a different order from the
     * fields, so callers must match them by position and type.
     */
    public TimAndoridConfigDto(RegistrationDTO registrationDTO, AppDTO appDTO,
                               OldSubscriptionDto oldSubscriptionDto,
                               OperatorDTO operatorDTO,
                               ContentPriceDTO contentPriceDTO, BannerGroupDTO bannerGroupDTO,
                               AppConfigProfileDTO appConfigProfileDTO,
                               SubscriptionConfigDto subscriptionConfigDto, Object contentLanguage,
                               NametuneDTO nametuneDTO, AppConfigRecommendationDTO appConfigRecommendationDTO,
                               UnsubscriptionConfigDTO unsubscriptionConfigDTO,
                               AppConfigShuffleDto appConfigShuffleDto,
                               AppConfigOffersDTO appConfigOffersDTO,
                               UserRbtHistoryDTO userRbtHistoryDTO,
                               PreBuyScreenDto preBuyScreenDto,
                               BannersConfigDTO banners, APIConfigDTO apiConfigDTO, DigitalStarCopyConfigDTO digitalStarCopyConfigDTO,
                               MyPlanDTO myPlanDTO, UserJourneyDTO userJourneyDTO, ContestDTO contestDTO, FriendsAndFamilyConfigDTO friendsAndFamilyConfigDTO,
                               HashMap<String, GlobalOfferConfigDTO> globalOfferConfig) {

        // Plain reference assignment: the config keeps sharing the passed objects, so later
        // changes to them show through its getters.
        this.registrationDTO = registrationDTO;
        this.appDTO = appDTO;
        this.operatorDTO = operatorDTO;
        this.contentPriceDTO = contentPriceDTO;
        this.bannerGroupDTO = bannerGroupDTO;
        this.subscriptionConfigDto = subscriptionConfigDto;
        this.contentLanguage = contentLanguage;

        this.nametuneDTO = nametuneDTO;
        this.oldSubscriptionDto = oldSubscriptionDto;
        this.appConfigProfileDTO = appConfigProfileDTO;
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
        this.unsubscriptionConfigDTO = unsubscriptionConfigDTO;
        this.appConfigShuffleDto = appConfigShuffleDto;
        this.appConfigOffersDTO =appConfigOffersDTO;
        this.userRbtHistoryDTO = userRbtHistoryDTO;
        this.preBuyScreenDto = preBuyScreenDto;
        this.banners = banners;
        this.apiConfigDTO = apiConfigDTO;
        this.myPlanDTO = myPlanDTO;
        this.userJourneyDTO = userJourneyDTO;
        this.contestDTO = contestDTO;
        this.friendsAndFamilyConfigDTO = friendsAndFamilyConfigDTO;
        // The map is stored as given, not copied, so entries the caller adds to it later appear
        // here too.
        this.globalOfferConfig = globalOfferConfig;
    }

    public AppDTO getAppDTO() {
        return appDTO;
    }

    public void setAppDTO(AppDTO appDTO) {
        this.appDTO = appDTO;
    }

    public AppConfigProfileDTO getAppConfigProfileDTO() {
        return appConfigProfileDTO;
    }

    public BannerGroupDTO getBannerGroupDTO() {
        return bannerGroupDTO;
    }

    /**
     * Despite the name, returns the whole subscription section, the same object as
     * getSubscriptionConfigDto.
     */
    public SubscriptionConfigDto getAppSubscriptionId() {
        return subscriptionConfigDto;
    }

    public SubscriptionConfigDto getSubscriptionConfigDto() {
        return subscriptionConfigDto;
    }


    public Object getContentLanguage() {
        return contentLanguage;
    }

    public NametuneDTO getNametuneDTO() {
        return nametuneDTO;
    }

    public RegistrationDTO getRegistrationDTO() {
        return registrationDTO;
    }

    public void setRegistrationDTO(RegistrationDTO registrationDTO) {
        this.registrationDTO = registrationDTO;
    }

    public AppConfigRecommendationDTO getAppConfigRecommendationDTO() {
        return appConfigRecommendationDTO;
    }

    public void setOperatorDTO(OperatorDTO operatorDTO) {
        this.operatorDTO = operatorDTO;
    }

    /**
     * Sets the untyped user section, which the constructor does not take; any JSON-like value may
     * be stored here.
     */
    public void setNonSupportedUserConfiguration(Object nonSupportedUserConfiguration) {
        this.nonSupportedUserConfiguration = nonSupportedUserConfiguration;
    }

    public void setOldSubscriptionDto(OldSubscriptionDto oldSubscriptionDto) {
        this.oldSubscriptionDto = oldSubscriptionDto;
    }

    public void setContentPriceDTO(ContentPriceDTO contentPriceDTO) {
        this.contentPriceDTO = contentPriceDTO;
    }

    public void setBannerGroupDTO(BannerGroupDTO bannerGroupDTO) {
        this.bannerGroupDTO = bannerGroupDTO;
    }

    public void setAppConfigProfileDTO(AppConfigProfileDTO appConfigProfileDTO) {
        this.appConfigProfileDTO = appConfigProfileDTO;
    }

    /**
     * Alias of setSubscriptionConfigDto; both replace the single subscriptionConfigDto field.
     */
    public void setAppSubscriptionId(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setSubscriptionConfigDto(SubscriptionConfigDto subscriptionConfigDto) {
        this.subscriptionConfigDto = subscriptionConfigDto;
    }

    public void setContentLanguage(Object contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setNametuneDTO(NametuneDTO nametuneDTO) {
        this.nametuneDTO = nametuneDTO;
    }

    public void setAppConfigRecommendationDTO(AppConfigRecommendationDTO appConfigRecommendationDTO) {
        this.appConfigRecommendationDTO = appConfigRecommendationDTO;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

    public UnsubscriptionConfigDTO getUnsubscriptionConfigDTO() {
        return unsubscriptionConfigDTO;
    }

    public void setUnsubscriptionConfigDTO(UnsubscriptionConfigDTO unsubscriptionConfigDTO) {
        this.unsubscriptionConfigDTO = unsubscriptionConfigDTO;
    }

    /**
     * Falls back to Widget.getDefaultInstance() when no widget section is set. The fallback is not
     * stored, so the field stays null, each such call asks Widget again, and setWidget(null)
     * brings the fallback back.
     */
    public Widget getWidget() {
        return widget == null ? Widget.getDefaultInstance() : widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    public AppConfigShuffleDto getAppConfigShuffleDto() {
        return appConfigShuffleDto;
    }

    public void setAppConfigShuffleDto(AppConfigShuffleDto appConfigShuffleDto) {
        this.appConfigShuffleDto = appConfigShuffleDto;
    }

    public OperatorDTO getOperatorDTO() {
        return operatorDTO;
    }

    public UserRbtHistoryDTO getUserRbtHistoryDTO() {
        return userRbtHistoryDTO;
    }

    public AppConfigOffersDTO getAppConfigOffersDTO() {
        return appConfigOffersDTO;
    }

    /**
     * Returns the untyped user section as Gson built it or as last set; it may be null.
     */
    public Object getNonSupportedUserConfiguration() {
        return nonSupportedUserConfiguration;
    }

    public OldSubscriptionDto getOldSubscriptionDto() {
        return oldSubscriptionDto;
    }

    public PromotionMessage getPromotionMessage() {
        return promotionMessage;
    }

    public CatalogLanguageDTO getCatalogLanguageDTO() {
        return catalogLanguageDTO;
    }

    public void setCatalogLanguageDTO(CatalogLanguageDTO catalogLanguageDTO) {
        this.catalogLanguageDTO = catalogLanguageDTO;
    }

    public void setAppConfigOffersDTO(AppConfigOffersDTO appConfigOffersDTO) {
        this.appConfigOffersDTO = appConfigOffersDTO;
    }

    public void setUserRbtHistoryDTO(UserRbtHistoryDTO userRbtHistoryDTO) {
        this.userRbtHistoryDTO = userRbtHistoryDTO;
    }

    public UDS getUds() {
        return uds;
    }

    public void setUds(UDS uds) {
        this.uds = uds;
    }

    public ContentPriceDTO getContentPriceDTO() {
        return contentPriceDTO;
    }

    public PreBuyScreenDto getPreBuyScreenDto() {
        return preBuyScreenDto;
    }


    /**
     * Banners section read from the banners key, kept apart from the bannergroups section held in
     * bannerGroupDTO.
     */
    public BannersConfigDTO getBanners() {
        return banners;
    }

    public APIConfigDTO getApiConfigDTO() {
        return apiConfigDTO;
    }

    public void setApiConfigDTO(APIConfigDTO apiConfigDTO) {
        this.apiConfigDTO = apiConfigDTO;
    }

    public SubscriptionInfoDTO getSubscriptionInfoDTO() {
        return subscriptionInfoDTO;
    }

    public void setSubscriptionInfoDTO(SubscriptionInfoDTO subscriptionInfoDTO) {
        this.subscriptionInfoDTO = subscriptionInfoDTO;
    }

    public MyPlanDTO getMyPlanDTO() {
        return myPlanDTO;
    }

    public void setMyPlanDTO(MyPlanDTO myPlanDTO) {
        this.myPlanDTO = myPlanDTO;
    }

    public UserJourneyDTO getUserJourneyDTO() {
        return userJourneyDTO;
    }

    public void setUserJourneyDTO(UserJourneyDTO userJourneyDTO) {
        this.userJourneyDTO = userJourneyDTO;
    }

    public ContestDTO getContestDTO() {
        return contestDTO;
    }

    public void setContestDTO(ContestDTO contestDTO) {
        this.contestDTO = contestDTO;
    }

    public FriendsAndFamilyConfigDTO getFriendsAndFamilyConfigDTO() {
        return friendsAndFamilyConfigDTO;
    }

    public void setFriendsAndFamilyConfigDTO(FriendsAndFamilyConfigDTO friendsAndFamilyConfigDTO) {
        this.friendsAndFamilyConfigDTO = friendsAndFamilyConfigDTO;
    }

    /**
     * Returns the live map, so callers can add or remove offers in this config; null when the
     * globaloffer key was absent and no map was set.
     */
    public HashMap<String, GlobalOfferConfigDTO> getGlobalOfferConfig() {
        return globalOfferConfig;
    }

    /**
     * Replaces the whole map; entries from the previous map are not merged in.
     */
    public void setGlobalOfferConfig(HashMap<String, GlobalOfferConfigDTO> globalOfferConfig) {
        this.globalOfferConfig = globalOfferConfig;
    }
}
