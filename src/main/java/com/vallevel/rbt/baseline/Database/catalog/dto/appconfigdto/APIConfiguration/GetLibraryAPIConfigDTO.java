/*
 * Holds a single extra request parameter, kept as one string, for callers of the library API to
 * add.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.APIConfiguration;

import java.io.Serializable;

/**
 * Library API settings.
 */
public class GetLibraryAPIConfigDTO implements Serializable {

    private String additionalRequestParameter;

    public String getAdditionalRequestParameter() {
        return additionalRequestParameter;
    }
}
