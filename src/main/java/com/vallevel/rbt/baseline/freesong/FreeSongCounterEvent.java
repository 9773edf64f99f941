/*
 * Wraps a Constants.Result, SUCCESS or FAILURE, for EventBus subscribers waiting on a free song
 * count request.
 */
package com.vallevel.rbt.baseline.freesong;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The free song count was refreshed.
 */
public class FreeSongCounterEvent extends BaseEvent {

    public FreeSongCounterEvent(Constants.Result result) {
        super(result);
    }
}
