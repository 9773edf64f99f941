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

    public MessageDetailEvent(Constants.Result result, MessageDetail dto) {
        super(result);
        this.dto = dto;
    }

    public MessageDetailEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    public MessageDetail getDto() {
        return dto;
    }
}
