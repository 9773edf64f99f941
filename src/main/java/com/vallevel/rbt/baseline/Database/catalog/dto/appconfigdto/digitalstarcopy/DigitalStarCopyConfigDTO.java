package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy;

import java.io.Serializable;

/**
 * The digital star copy widget: disableFeature is "true" when the server switches it off.
 */
public class DigitalStarCopyConfigDTO implements Serializable {

    private String disableFeature;

    public String getDisableFeature() {
        return disableFeature;
    }
}
