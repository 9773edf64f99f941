/*
 * Carries a push message's details or an ErrorResponse. Either way it holds the message id that
 * was asked for, so a subscriber can match replies to requests.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetail;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The details of a push message, fetched by its message id.
 */
public class MessageDetailEvent extends BaseEvent {

    private final MessageDetail dto;
    private final String messageId;

    public MessageDetailEvent(Constants.Result result, MessageDetail dto, String messageId) {
        super(result);
        this.dto = dto;
        this.messageId = messageId;
    }

    public MessageDetailEvent(Constants.Result result, ErrorResponse errorResponse, String messageId) {
        super(result, errorResponse);
        this.dto = null;
        // The id is kept even on failure, so the error can still be tied to its message.
        this.messageId = messageId;
    }

    public MessageDetail getDto() {
        return dto;
    }

    public String getMessageId() {
        return messageId;
    }
}
