package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "catalog" part of the app config.
 */
public class CatalogLanguageDTO implements Serializable {
}
