package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import java.io.Serializable;

/**
 * The "subscriptioninfo" part of the app config.
 */
public class SubscriptionInfoDTO implements Serializable {
}
