package com.vallevel.rbt.baseline.Database.catalog.dto.preBuyScreenDtos;

import java.io.Serializable;

/**
 * The "prebuy_screens" part of the app config.
 */
public class PreBuyScreenDto implements Serializable {
}
