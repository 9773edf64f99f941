/*
 * Filled field by field through setters: a numeric ID, asset type, status and profile subtype. The
 * asset type can be set but has no getter here.
 */
package com.vallevel.rbt.baseline.ui.purchase.dto;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.ProfileSubType;
import java.io.Serializable;

/**
 * The ringback a purchase is for.
 */
public class RingbackInfoDTO implements Serializable {

    /**
     * As an int this defaults to 0 until setId is called.
     */
    private int id;
    private String assetType;
    private String status;
    private ProfileSubType.SubType subType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProfileSubType.SubType getSubType() {
        return subType;
    }

    public void setSubType(ProfileSubType.SubType subType) {
        this.subType = subType;
    }
}
