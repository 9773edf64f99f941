package com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription;

import java.io.Serializable;

/**
 * The "unsubscription" part of the app config.
 */
public class UnsubscriptionConfigDTO implements Serializable {
}
