/*
 * The subscription ID is fixed by the constructor, while the type and the network details are set
 * afterwards. PurchaseComboRequest carries this object as its subscription.
 */
package com.vallevel.rbt.baseline.ui.purchase.dto;

import java.io.Serializable;

/**
 * The body of a subscription request from the account screen.
 */
public class SubscriptionRequest implements Serializable {

    private String subscriptionId;
    private String type;
    /**
     * Null until setNetworkDetails is called; this class has no getter for it.
     */
    private NetworkDetails networkDetails;

    public SubscriptionRequest(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNetworkDetails(NetworkDetails networkDetails) {
        this.networkDetails = networkDetails;
    }
}
