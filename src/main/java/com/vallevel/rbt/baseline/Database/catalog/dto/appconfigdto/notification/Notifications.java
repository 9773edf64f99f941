package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification;

import java.io.Serializable;

/**
 * The "notifications" part of the app config: the in-app message shown once per launch.
 */
public class Notifications implements Serializable {

    private String inAppMessage;

    public String getInAppMessage() {
        return inAppMessage;
    }
}
