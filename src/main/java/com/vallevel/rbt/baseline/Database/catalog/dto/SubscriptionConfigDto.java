package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "subscription" part of the app config.
 */
public class SubscriptionConfigDto implements Serializable {
}
