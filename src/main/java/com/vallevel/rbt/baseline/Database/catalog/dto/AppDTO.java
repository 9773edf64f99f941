package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "app" part of the app config: consent gateway and upgrade settings.
 */
public class AppDTO implements Serializable {

    private ConsentGateWayDTO consentGateWayDTO;
    private UpgradeDTO upgradeDTO;

    public ConsentGateWayDTO getConsentGateWayDTO() {
        return consentGateWayDTO;
    }

    public UpgradeDTO getUpgradeDTO() {
        return upgradeDTO;
    }
}
