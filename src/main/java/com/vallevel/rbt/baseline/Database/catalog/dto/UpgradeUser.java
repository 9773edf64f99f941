package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user who can upgrade.
 */
public class UpgradeUser extends PricingInfoDTO {
}
