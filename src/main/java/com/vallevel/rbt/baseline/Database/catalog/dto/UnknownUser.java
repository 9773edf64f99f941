package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for a user whose status is not known.
 */
public class UnknownUser extends PricingInfoDTO {
}
