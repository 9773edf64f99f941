package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A profile tune was removed on the store.
 */
public class DeleteMessageEvent extends BaseEvent {

    public DeleteMessageEvent(Constants.Result result) {
        super(result);
    }
}
