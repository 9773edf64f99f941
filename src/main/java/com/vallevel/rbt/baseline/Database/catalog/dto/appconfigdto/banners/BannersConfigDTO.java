package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners;

import java.io.Serializable;

/**
 * The "banners" part of the app config.
 */
public class BannersConfigDTO implements Serializable {
}
