package com.vallevel.rbt.baseline.ui.purchase.dto;

import java.io.Serializable;

/**
 * Whether user-defined shuffle is on for a purchase ("TRUE"/"FALSE").
 */
public class UdsOption implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
