package com.vallevel.rbt.baseline.familypack.dto;

import java.io.Serializable;

/**
 * The store's answer to adding or removing a child.
 */
public class ChildOperationResponseDTO implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
