package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A condition under which a subscription is available.
 */
public class SubscriptionConditionDTO implements Serializable {
}
