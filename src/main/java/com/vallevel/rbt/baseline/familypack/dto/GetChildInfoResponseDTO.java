package com.vallevel.rbt.baseline.familypack.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import java.io.Serializable;

/**
 * The gift a parent made to this user: who made it, until when, and the subscription it gives.
 */
public class GetChildInfoResponseDTO implements Serializable {

    private String parentId;
    private String expirationTime;
    private SubscriptionDTO catalogSubscription;

    public String getParentId() {
        return parentId;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public SubscriptionDTO getCatalogSubscription() {
        return catalogSubscription;
    }
}
