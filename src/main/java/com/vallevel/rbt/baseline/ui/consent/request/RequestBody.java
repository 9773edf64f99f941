/*
 * Wraps a single subscription request as the serializable body that a consent step carries and
 * completes.
 */
package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * The request a consent step completes.
 */
public class RequestBody implements Serializable {

    private SubscriptionRequest subscriptionRequest;

    public void setSubscriptionRequest(SubscriptionRequest subscriptionRequest) {
        this.subscriptionRequest = subscriptionRequest;
    }
}
