package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A credit that comes with a subscription.
 */
public class CreditDTO implements Serializable {
}
