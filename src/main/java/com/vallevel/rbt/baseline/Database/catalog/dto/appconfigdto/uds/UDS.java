package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.uds;

import java.io.Serializable;

/**
 * The "uds" part of the app config.
 */
public class UDS implements Serializable {
}
