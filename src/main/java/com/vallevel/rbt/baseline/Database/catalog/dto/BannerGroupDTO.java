package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "bannergroups" part of the app config.
 */
public class BannerGroupDTO implements Serializable {
}
