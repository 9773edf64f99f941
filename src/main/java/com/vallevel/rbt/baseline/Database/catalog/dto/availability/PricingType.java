package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

/**
 * Prices of these types come as offers or as user-defined-shuffle prices.
 */
public enum PricingType {
    OFFER, UDS
}
