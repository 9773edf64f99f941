package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A subscription offered as an upgrade or downgrade.
 */
public class UpsellDTO implements Serializable {
}
