/*
 * Holds the network type that goes inside a subscription request; the value is null until it is
 * set.
 */
package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * The network the subscription is requested from.
 */
public class NetworkInfo implements Serializable {

    private String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
