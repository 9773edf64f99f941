/*
 * Gives the app-wide configuration object a concrete type by inheriting every field and behaviour
 * from TimAndoridConfigDto. It adds nothing of its own: its one constructor takes the 24
 * configuration sections (registration, operator, pricing, banners, subscription, offers, history,
 * user journey, contests and a map of global offers keyed by string) and forwards them unchanged.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration.APIConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners.BannersConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle.AppConfigShuffleDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney.UserJourneyDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.offers.AppConfigOffersDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos.PreBuyScreenDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription.UnsubscriptionConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.FriendsAndFamilyConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.UserRbtHistoryDTO;
import com.vallevel.rbt.baseline.account.MyPlanDTO;

import java.util.HashMap;

public class AppConfigDTO extends TimAndoridConfigDto {


    /**
     * Parameters must be given in exactly this order, since the superclass receives them
     * positionally and several share no type that would catch a swap; countriesMapDto is typed
     * Object, so any value compiles there.
     */
    public AppConfigDTO(RegistrationDTO registrationDTO, AppDTO appDTO, OldSubscriptionDto oldSubscriptionDto,
                        OperatorDTO operatorDTO, ContentPriceDTO contentPriceDTO, BannerGroupDTO bannerGroupDTO,
                        AppConfigProfileDTO appConfigProfileDTO, SubscriptionConfigDto subscriptionConfigDto,
                        Object countriesMapDto, NametuneDTO nametuneDTO, AppConfigRecommendationDTO recommendationDTO,
                        UnsubscriptionConfigDTO unsubscriptionConfigDTO, AppConfigShuffleDto appConfigShuffleDto,
                        AppConfigOffersDTO appConfigOffersDTO, UserRbtHistoryDTO userRbtHistoryDTO,
                        PreBuyScreenDto preBuyScreenDto, BannersConfigDTO bannersConfigDTO, APIConfigDTO apiConfigDTO,
                        DigitalStarCopyConfigDTO digitalStarCopyConfigDTO, MyPlanDTO myPlanDTO,
                        UserJourneyDTO userJourneyDTO, ContestDTO contestDTO,
                        FriendsAndFamilyConfigDTO friendsAndFamilyConfigDTO,
                        HashMap<String, GlobalOfferConfigDTO> globalOfferConfigDTOMap) {
        // Forwards all 24 arguments in the same order, so whatever the superclass does with null
        // sections applies here too.
        super(registrationDTO, appDTO, oldSubscriptionDto, operatorDTO, contentPriceDTO, bannerGroupDTO,
                appConfigProfileDTO, subscriptionConfigDto, countriesMapDto, nametuneDTO, recommendationDTO,
                unsubscriptionConfigDTO, appConfigShuffleDto, appConfigOffersDTO, userRbtHistoryDTO, preBuyScreenDto,
                bannersConfigDTO, apiConfigDTO, digitalStarCopyConfigDTO, myPlanDTO, userJourneyDTO, contestDTO,
                friendsAndFamilyConfigDTO, globalOfferConfigDTOMap);
    }
}
