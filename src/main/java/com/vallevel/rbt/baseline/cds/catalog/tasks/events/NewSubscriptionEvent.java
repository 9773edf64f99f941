package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The end of a subscription attempt; on success, the plan subscribed to.
 */
public class NewSubscriptionEvent extends BaseEvent {

    private final SubscriptionDTO dto;

    public NewSubscriptionEvent(Constants.Result result, SubscriptionDTO dto) {
        super(result);
        this.dto = dto;
    }

    public SubscriptionDTO getDto() {
        return dto;
    }
}
