package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "profiletunes" part of the app config.
 */
public class AppConfigProfileDTO implements Serializable {
}
