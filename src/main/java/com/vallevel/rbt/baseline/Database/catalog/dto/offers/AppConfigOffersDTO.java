package com.vallevel.rbt.baseline.Database.catalog.dto.offers;

import java.io.Serializable;

/**
 * The "offers" part of the app config.
 */
public class AppConfigOffersDTO implements Serializable {
}
