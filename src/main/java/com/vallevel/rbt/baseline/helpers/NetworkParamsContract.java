package com.vallevel.rbt.baseline.helpers;

/**
 * Marks a request that sends the store's network parameters (store id, credentials, mode) as
 * query options.
 */
public interface NetworkParamsContract {
}
