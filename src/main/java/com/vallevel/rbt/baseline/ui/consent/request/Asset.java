package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * A consented purchase asset.
 */
public class Asset implements Serializable {
}
