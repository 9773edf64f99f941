package com.vallevel.rbt.baseline.ui.purchase.dto;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import java.io.Serializable;

/**
 * The store's answer to a purchase: the play rule set, the consent still needed (where to give it), and the subscription it changed.
 */
public class RurlResponse implements Serializable {

    private PlayRule playRule;
    private CgRedirect cgRedirect;
    private ConsentStatus consentStatus;
    private SubscriptionUpdate subscriptionUpdate;

    public PlayRule getPlayRule() {
        return playRule;
    }

    public CgRedirect getCgRedirect() {
        return cgRedirect;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public SubscriptionUpdate getSubscriptionUpdate() {
        return subscriptionUpdate;
    }

    /**
     * Where the user gives consent and where the result is confirmed; a new subscription's
     * third-party consent has the same form.
     */
    public static class CgRedirect implements Serializable {
        private String thirdPartyUrl;
        private String returnUrl;

        public String getThirdPartyUrl() {
            return thirdPartyUrl;
        }

        public String getReturnUrl() {
            return returnUrl;
        }
    }

    /**
     * The consent's status ("consent_pending" while it waits).
     */
    public static class ConsentStatus implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * The subscription the purchase took out and its new status.
     */
    public static class SubscriptionUpdate implements Serializable {
        private String subscriptionId;
        private String subscriptionStatus;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getSubscriptionStatus() {
            return subscriptionStatus;
        }
    }
}
