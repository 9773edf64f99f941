package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

/**
 * Receives a request's result event directly instead of through the event bus.
 */
public interface EventCallback {

    void eventCallback(BaseEvent event);
}
