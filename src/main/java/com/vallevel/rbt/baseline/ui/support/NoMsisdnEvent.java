package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * My RBT was asked to refresh while no number is registered.
 */
public class NoMsisdnEvent extends BaseEvent {

    public NoMsisdnEvent(Constants.Result result) {
        super(result);
    }
}
