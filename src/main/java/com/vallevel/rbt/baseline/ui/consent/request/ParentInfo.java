package com.vallevel.rbt.baseline.ui.consent.request;

import java.io.Serializable;

/**
 * The parent whose gift the subscription takes up.
 */
public class ParentInfo implements Serializable {

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
