package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle;

import java.io.Serializable;

/**
 * The "shuffle" part of the app config.
 */
public class AppConfigShuffleDto implements Serializable {
}
