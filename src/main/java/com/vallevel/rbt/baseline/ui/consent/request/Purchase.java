package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * A consented purchase.
 */
public class Purchase implements Serializable {
}
