package com.vallevel.rbt.baseline.calldetect.features.ecn;

/**
 * Extras of the call-back reminder: the number to call and the caller's name.
 */
public class EcnExtras {
    public static final String EXTRA_NUMBER = "ecn_number";
    public static final String EXTRA_NAME = "ecn_name";
}
