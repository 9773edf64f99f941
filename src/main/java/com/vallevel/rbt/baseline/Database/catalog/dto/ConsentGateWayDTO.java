package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * How consent is asked for: on Wi-Fi, and off the operator network.
 */
public class ConsentGateWayDTO implements Serializable {

    private Wifi wifi;
    private NonNetworkCG nonNetworkCG;

    public Wifi getWifi() {
        return wifi;
    }

    public NonNetworkCG getNonNetworkCG() {
        return nonNetworkCG;
    }
}
