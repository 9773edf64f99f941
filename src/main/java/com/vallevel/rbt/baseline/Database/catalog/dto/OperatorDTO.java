package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The operator's country and network codes, each a comma-separated list.
 */
public class OperatorDTO implements Serializable {

    private String supportedMcc;
    private String supportedMnc;

    public String getSupportedMcc() {
        return supportedMcc;
    }

    public String getSupportedMnc() {
        return supportedMnc;
    }
}
