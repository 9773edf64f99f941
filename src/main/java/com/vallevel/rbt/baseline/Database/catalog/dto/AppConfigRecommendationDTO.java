package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "recommendation" part of the app config.
 */
public class AppConfigRecommendationDTO implements Serializable {
}
