package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * The action of a push message, as its "action" value names it.
 */
public enum NotificationLinkAction {
    GO_TO_ARTIST("go_to_artist"), GO_TO_STORE("go_to_store"), GO_TO_CONTENT("go_to_content");

    private final String action;

    NotificationLinkAction(String action) {
        this.action = action;
    }

    public String actionString() {
        return action;
    }
}
