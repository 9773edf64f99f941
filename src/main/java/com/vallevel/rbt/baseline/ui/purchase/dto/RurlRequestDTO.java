package com.vallevel.rbt.baseline.ui.purchase.dto;

import java.io.Serializable;

/**
 * The subscription a purchase takes out, if any: the plan, whether it is a shuffle plan, the gifting parent and the class of service.
 */
public class RurlRequestDTO implements Serializable {

    private String catalogId;
    private String catalogSubscriptionId;
    private boolean uds;
    private String parentId;
    private String classOfService;

    public RurlRequestDTO(String catalogId, String catalogSubscriptionId, boolean uds, String parentId, String classOfService) {
        this.catalogId = catalogId;
        this.catalogSubscriptionId = catalogSubscriptionId;
        this.uds = uds;
        this.parentId = parentId;
        this.classOfService = classOfService;
    }

    public RurlRequestDTO(String catalogId, String catalogSubscriptionId, String parentId, String classOfService) {
        this(catalogId, catalogSubscriptionId, false, parentId, classOfService);
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getClassOfService() {
        return classOfService;
    }
}
