/*
 * Holds the details of one subscription request. The id is fixed when the object is built; the
 * service type, network and parent are optional parts that stay null until their setters run.
 * Every part is Serializable, so the whole request can travel as an intent extra.
 */
package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * The body of a subscription request from the family-pack flow.
 */
public class SubscriptionRequest implements Serializable {

    private String subscriptionId;
    private String serviceType;
    private NetworkInfo networkInfo;
    private ParentInfo parentInfo;

    /**
     * The id is only set here; no setter exists, so it cannot change after construction.
     */
    public SubscriptionRequest(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }
}
