/*
 * Carries one subscription plan in the form Gson reads and writes. Fields with @SerializedName map
 * to the JSON key given there, and the others map by field name under Gson's default naming. The
 * nested enums fix the allowed values for status, type and rights, and the getters and setters
 * expose each field as stored. Identity is narrower than the data: equals and hashCode look at
 * only eight fields. getGracePeriod, getName, getShortDescription and getDisclaimerText replace a
 * null with a default in place, so reading through them changes what the object holds.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.account.SongPrices;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so a whole instance can go through Java serialization, which needs every
 * non-transient nested object, such as PeriodDTO or the list elements, to be serializable as well.
 */
public class SubscriptionDTO implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes instances written under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = -7201622450784312937L;

    /**
     * Gson matches the JSON text to these constant names, so renaming a constant changes which
     * text is accepted; an unknown string leaves the field null.
     */
    public enum SubscriptionStatus {
        ACTIVE,
        CANCELED,
        EXPIRED,
        ERROR,
        EMPTY,
        NEW
    }

    public enum SubscriptionType {
        RINGBACK,
        RENTAL,
        STREAM,
        PURCHASE
    }

    /**
     * Same four constants as SubscriptionType but in a different order, so converting between the
     * two must go by name, never by ordinal.
     */
    public enum Right {
        RENTAL,
        PURCHASE,
        STREAM,
        RINGBACK
    }

    public enum ContentType {
        RINGBACK,
        TRACK,
        RINGTONE
    }

    /**
     * Each constant carries a key equal to its own name, and toString returns that key; it is the
     * text to compare with the plain String field classOfService.
     */
    public enum ClassOfService {
        FAMILY_PARENT_PACK("FAMILY_PARENT_PACK"), FAMILY_CHILD_PACK("FAMILY_CHILD_PACK");

        private final String key;

        ClassOfService(final String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return this.key;
        }
    }

    private boolean clearData;
    private boolean returnedClient;
    @SerializedName("catalog_subscription_id")
    private long catalogSubscriptionId;
    @SerializedName("discount")
    List<SubscriptionDiscount> discountList;
    @SerializedName("retail_price")
    private RetailPriceDTO retailPrice;
    private String description;
    /**
     * Boxed Long, so an absent key stays null, unlike the primitive ids, which default to 0.
     */
    @SerializedName("next_subscription")
    private Long nextSubscription;
    private long id;
    private String name;
    @SerializedName("short_description")
    private String shortDescription;
    private String startDate;
    private String endDate;
    private SubscriptionStatus status;
    private SubscriptionType type;
    private boolean automaticRenewal;
    private PeriodDTO period;
    private PeriodDTO gracePeriod;
    private String externalId;
    private List<Right> rights;
    @SerializedName("available_if")
    private List<List<SubscriptionConditionDTO>> availableIf;
    private List<UpsellDTO> upsell;
    private List<UpsellDTO> downgradeOptions;
    private List<CreditDTO> credits;
    private BannerDTO next;
    private String availableUntil;
    @SerializedName("disclaimer")
    String disclaimerText;

    /**
     * Two instances match when they have the exact same runtime class and agree on
     * catalogSubscriptionId, description, nextSubscription, id, name, shortDescription, status and
     * type; dates, prices, periods, lists and flags are ignored, so offers that differ only in
     * price compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // getClass rather than instanceof keeps a subclass instance from ever equalling a plain
        // SubscriptionDTO, which keeps the check symmetric.
        if (getClass() != o.getClass()) {
            return false;
        }
        SubscriptionDTO other = (SubscriptionDTO) o;
        if (catalogSubscriptionId != other.catalogSubscriptionId) {
            return false;
        }
        // Null-safe comparison: two nulls match, but a null and a value do not.
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (nextSubscription == null) {
            if (other.nextSubscription != null) {
                return false;
            }
        } else if (!nextSubscription.equals(other.nextSubscription)) {
            return false;
        }
        if (id != other.id) {
            return false;
        }
        // Reads the raw field, so a null name differs from an empty one until getName has replaced
        // the null with an empty string.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (shortDescription == null) {
            if (other.shortDescription != null) {
                return false;
            }
        } else if (!shortDescription.equals(other.shortDescription)) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }

    public List<List<SubscriptionConditionDTO>> getAvailableIf() {
        return availableIf;
    }

    public String getAvailableUntil() {
        return availableUntil;
    }

    public long getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }


    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExternalId() {
        return externalId;
    }

    /**
     * On first access with no value set, creates and stores an empty PeriodDTO, so callers never
     * get null and later calls return that same instance; getPeriod has no such fallback.
     */
    public PeriodDTO getGracePeriod() {
        if (this.gracePeriod == null) {
            this.gracePeriod = new PeriodDTO();
        }
        return this.gracePeriod;
    }

    public long getID() {
        return id;
    }

    /**
     * Stores an empty string in place of null before returning, so after this call the object can
     * equal one whose name was already empty.
     */
    public String getName() {
        if (this.name == null) {
            this.name = "";
        }
        return this.name;
    }

    public BannerDTO getNext() {
        return next;
    }

    public Long getNextSubscription() {
        return nextSubscription;
    }

    public PeriodDTO getPeriod() {
        return period;
    }

    public List<Right> getRights() {
        return rights;
    }

    public String getShortDescription() {
        if (shortDescription == null) {
            shortDescription = "";
        }
        return shortDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public SubscriptionStatus getStatus() {
        return status;
    }

    public SubscriptionType getType() {
        return type;
    }

    public List<UpsellDTO> getUpsell() {
        return upsell;
    }

    /**
     * Uses the same eight fields as equals, so equal objects get equal hashes; a null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
        // The shift binds tighter than ^, so the high 32 bits are folded into the low ones before
        // the int cast; for catalogSubscriptionId 5 this gives 5 ^ 0 = 5, so i = 31 + 5 = 36.
        int i = 31 + (int) (catalogSubscriptionId ^ catalogSubscriptionId >>> 32);
        i = 31 * i + (description == null ? 0 : description.hashCode());
        // Two steps in one line: nextSubscription is mixed into i, then that result is multiplied
        // by 31 and the folded id is added, the same as two separate 31 * i + x steps.
        i = 31 * (31 * i + (nextSubscription == null ? 0 : nextSubscription.hashCode())) + (int) (id ^ id >>> 32);
        i = 31 * i + (name == null ? 0 : name.hashCode());
        i = 31 * i + (shortDescription == null ? 0 : shortDescription.hashCode());
        i = 31 * i + (status == null ? 0 : status.hashCode());
        return 31 * i + (type != null ? type.hashCode() : 0);
    }

    public boolean isAutomaticRenewal() {
        return automaticRenewal;
    }

    public boolean isClearData() {
        return clearData;
    }

    public boolean isReturnedClient() {
        return returnedClient;
    }

    public void setAutomaticRenewal(boolean automaticRenewal) {
        this.automaticRenewal = automaticRenewal;
    }

    public void setAvailableIf(List<List<SubscriptionConditionDTO>> availableIf) {
        this.availableIf = availableIf;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public void setCatalogSubscriptionId(long catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public void setClearData(boolean clearData) {
        this.clearData = clearData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExternalId(String id) {
        externalId = id;
    }

    public void setGracePeriod(PeriodDTO gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public void setID(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext(BannerDTO next) {
        this.next = next;
    }

    public void setNextSubscription(Long nextSubscription) {
        this.nextSubscription = nextSubscription;
    }

    public void setPeriod(PeriodDTO period) {
        this.period = period;
    }

    public void setReturnedClient(boolean returnedClient) {
        this.returnedClient = returnedClient;
    }

    public void setRights(List<Right> rights) {
        this.rights = rights;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(SubscriptionStatus status) {
        this.status = status;
    }

    public void setType(SubscriptionType type) {
        this.type = type;
    }

    public void setUpsell(List<UpsellDTO> upsell) {
        this.upsell = upsell;
    }

    public List<UpsellDTO> getDowngradeOptions() {
        return downgradeOptions;
    }

    public void setDowngradeOptions(List<UpsellDTO> downgradeOptions) {
        this.downgradeOptions = downgradeOptions;
    }


    public List<CreditDTO> getCredits() {
        return credits;
    }

    public void setCredits(List<CreditDTO> credits) {
        this.credits = credits;
    }

    /**
     * Like getName, keeps an empty string in place of a null disclaimer, so callers can show it
     * without a null check.
     */
    public String getDisclaimerText() {
        if (disclaimerText == null) {
            disclaimerText = "";
        }
        return disclaimerText;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public RetailPriceDTO getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(RetailPriceDTO retailPrice) {
        this.retailPrice = retailPrice;
    }

    public List<SubscriptionDiscount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<SubscriptionDiscount> discountList) {
        this.discountList = discountList;
    }
    /**
     * Mapped from song_prices even though it is declared after the methods; package-private like
     * discountList, so same-package code can reach it directly.
     */
    @SerializedName("song_prices")
    List<SongPrices> songPricesList;

    /**
     * Kept as raw text rather than as the ClassOfService enum, so a value outside the enum's keys
     * is still stored as sent.
     */
    @SerializedName("class_of_service")
    String classOfService;

    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public List<SongPrices> getSongPricesList() {
        return songPricesList;
    }

    public void setSongPricesList(List<SongPrices> songPricesList) {
        this.songPricesList = songPricesList;
    }

}
