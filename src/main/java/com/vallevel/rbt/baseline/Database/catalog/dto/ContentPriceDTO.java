package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * The "contentprice" part of the app config: pricing texts for each kind of user.
 */
public class ContentPriceDTO implements Serializable {

    private NewUser newUser;
    private ActiveUser activeUser;
    private UpgradeUser upgradeUser;
    private UnknownUser unknownUser;

    public NewUser getNewUser() {
        return newUser;
    }

    public ActiveUser getActiveUser() {
        return activeUser;
    }

    public UpgradeUser getUpgradeUser() {
        return upgradeUser;
    }

    public UnknownUser getUnknownUser() {
        return unknownUser;
    }
}
