package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Consent over Wi-Fi: whether it is supported ("true"/"false") and the message when it is not.
 */
public class Wifi implements Serializable {

    private String notSupportedMessage;
    private String cgSupported;

    public String getNotSupportedMessage() {
        return notSupportedMessage;
    }

    public String isCgSupported() {
        return cgSupported;
    }
}
