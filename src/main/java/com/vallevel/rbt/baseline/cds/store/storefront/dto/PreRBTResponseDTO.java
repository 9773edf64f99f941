package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * The store's answer to a pre-RBT change: whether pre-RBT is now on.
 */
public class PreRBTResponseDTO {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
