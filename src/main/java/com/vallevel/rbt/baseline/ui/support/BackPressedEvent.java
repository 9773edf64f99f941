package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Back was pressed on the home screen while a tab's own screen can handle it.
 */
public class BackPressedEvent extends BaseEvent {

    public BackPressedEvent(Constants.Result result) {
        super(result);
    }
}
