/*
 * Holds the latest and the minimum supported app versions and the upgrade message. The versions
 * are plain strings, so any version comparison is left to the code that reads them.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The app versions the store asks users to upgrade to.
 */
public class UpgradeDTO implements Serializable {

    private String latestVersion;
    private String minimumSupportedVersion;
    private String upgradeMessage;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getMinimumSupportedVersion() {
        return minimumSupportedVersion;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }
}
