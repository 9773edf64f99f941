package com.vallevel.rbt.baseline.Database.catalog.dto.banner;

import java.io.Serializable;

/**
 * A banner.
 */
public class BannerDTO implements Serializable {
}
