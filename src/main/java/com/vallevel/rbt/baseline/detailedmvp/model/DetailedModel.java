package com.vallevel.rbt.baseline.detailedmvp.model;

import com.vallevel.rbt.baseline.features.FeatureFlags;

/**
 * Feature questions of the detail and account screens.
 */
public class DetailedModel {

    /**
     * The family pack (gifting plans to friends and family) is on with the family feature.
     */
    public boolean isFamilyPackEnabled() {
        return FeatureFlags.isChildInfoEnabled();
    }
}
