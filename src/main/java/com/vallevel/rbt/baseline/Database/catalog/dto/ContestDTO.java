package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The contest: the page its footer opens and the subscription it offers.
 */
public class ContestDTO implements Serializable {

    private String floaterURL;
    private String subscribeCatalogID;

    public String getFloaterURL() {
        return floaterURL;
    }

    public String getSubscribeCatalogID() {
        return subscribeCatalogID;
    }
}
