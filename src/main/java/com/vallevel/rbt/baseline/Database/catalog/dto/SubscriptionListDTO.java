package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The plans the user can subscribe to.
 */
public class SubscriptionListDTO implements Serializable {

    private List<SubscriptionDTO> subscriptions;

    public List<SubscriptionDTO> getSubscriptions() {
        return subscriptions;
    }
}
