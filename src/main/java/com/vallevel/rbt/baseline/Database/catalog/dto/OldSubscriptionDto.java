package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "oldsubspackages" part of the app config.
 */
public class OldSubscriptionDto implements Serializable {
}
