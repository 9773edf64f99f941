package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A child was removed from the family pack.
 */
public class ChildRemovedEvent extends BaseEvent {

    public ChildRemovedEvent(Constants.Result result) {
        super(result);
    }
}
