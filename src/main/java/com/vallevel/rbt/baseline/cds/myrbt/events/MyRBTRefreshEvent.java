package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Asks the My RBT tab to reload its list.
 */
public class MyRBTRefreshEvent extends BaseEvent {

    public MyRBTRefreshEvent(Constants.Result result) {
        super(result);
    }
}
