/*
 * Holds the feedback form's fields and the details of the sending app and device, filled through
 * setters for one request to the store.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

/**
 * The feedback form as sent to the store, with the app and device it came from.
 */
public class FeedBackRequestDTO {

    /**
     * No field has a getter and no setter checks its value, so any field left unset stays null.
     */
    private String name;
    private String msisdn;
    private String email;
    private String message;
    /**
     * Version text is stored as given; nothing here reads it from the app or the device.
     */
    private String app_version;
    private String os_version;
    private String category;
    private String oem;
    private String model;

    public void setName(String name) {
        this.name = name;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
