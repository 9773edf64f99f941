package com.vallevel.rbt.baseline.calldetect.features.ecn;

/**
 * Receives the result of an end-of-call lookup.
 */
public interface EcnResultCallback {

    void onResult(Object result);
}
