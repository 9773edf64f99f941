package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import java.io.Serializable;

/**
 * The "userjourney" part of the app config.
 */
public class UserJourneyDTO implements Serializable {
}
