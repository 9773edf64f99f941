package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.ui.purchase.dto.RurlResponse;
import java.io.Serializable;

/**
 * A subscription of the user as the store reports it: the plan, its status (ACTIVE, ACTIVATIONPENDING...), its class of service, and the third-party consent it still needs, if any.
 */
public class Subscription implements Serializable {

    private int catalogSubscriptionID;
    private SubscriptionDTO catalogSubscriptionDTO;
    private String class_of_service;
    private String status;
    private RurlResponse.CgRedirect thirdpartyconsent;
    private ExtraInfo extraInfo;

    public int getCatalogSubscriptionID() {
        return catalogSubscriptionID;
    }

    public SubscriptionDTO getCatalogSubscriptionDTO() {
        return catalogSubscriptionDTO;
    }

    public String getClass_of_service() {
        return class_of_service;
    }

    public String getStatus() {
        return status;
    }

    public RurlResponse.CgRedirect getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setCatalogSubscriptionID(int catalogSubscriptionID) {
        this.catalogSubscriptionID = catalogSubscriptionID;
    }

    public void setClass_of_service(String class_of_service) {
        this.class_of_service = class_of_service;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Extra settings of the subscription: whether user-defined shuffle is on ("TRUE"/"FALSE").
     */
    public static class ExtraInfo implements Serializable {
        private String UDSOption;

        public String getUDSOption() {
            return UDSOption;
        }
    }
}
