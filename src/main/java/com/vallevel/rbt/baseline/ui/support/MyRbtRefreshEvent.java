package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Asks the My RBT screens to refresh what they show.
 */
public class MyRbtRefreshEvent extends BaseEvent {

    public MyRbtRefreshEvent(Constants.Result result) {
        super(result);
    }
}
