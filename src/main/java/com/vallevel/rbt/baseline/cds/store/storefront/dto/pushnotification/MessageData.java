package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * What a push message links to: an action (see NotificationLinkAction) on a content type and id.
 */
public class MessageData {

    private String action;
    private String content_type;
    private String content_id;

    public String getAction() {
        return action;
    }

    public String getContentType() {
        return content_type;
    }

    public String getContentId() {
        return content_id;
    }
}
