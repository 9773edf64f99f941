package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * A push message as the store describes it: what it links to.
 */
public class MessageDetail {

    private MessageData data;

    public MessageData getData() {
        return data;
    }
}
