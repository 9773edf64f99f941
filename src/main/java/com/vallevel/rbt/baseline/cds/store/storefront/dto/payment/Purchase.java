package com.vallevel.rbt.baseline.cds.store.storefront.dto.payment;

import java.io.Serializable;

/**
 * A purchase of content.
 */
public class Purchase implements Serializable {
}
