package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user without a subscription.
 */
public class NewUser extends PricingInfoDTO {
}
