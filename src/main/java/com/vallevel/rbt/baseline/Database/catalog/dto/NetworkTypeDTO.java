package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The network the user is on, as the store sees it.
 */
public class NetworkTypeDTO implements Serializable {

    private String networkType;

    public String getNetworkType() {
        return networkType;
    }

    /**
     * The network type of a user who is not on the operator's network.
     */
    public static final String NON_OPT_NETWORK = "NON_OPT_NETWORK";
}
