package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Pricing texts for an active subscriber.
 */
public class ActiveUser extends PricingInfoDTO {
}
