package com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos;

import java.io.Serializable;

/**
 * The "user_rbt_history" part of the app config.
 */
public class UserRbtHistoryDTO implements Serializable {
}
