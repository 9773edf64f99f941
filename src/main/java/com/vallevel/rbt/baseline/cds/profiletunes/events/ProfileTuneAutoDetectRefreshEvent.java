package com.vallevel.rbt.baseline.cds.profiletunes.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The automatic profile tunes list has new content.
 */
public class ProfileTuneAutoDetectRefreshEvent extends BaseEvent {

    public ProfileTuneAutoDetectRefreshEvent(Constants.Result result) {
        super(result);
    }
}
