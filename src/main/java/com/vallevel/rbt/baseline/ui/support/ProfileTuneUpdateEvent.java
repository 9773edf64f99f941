package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * An automatic profile tune was shown or changed.
 */
public class ProfileTuneUpdateEvent extends BaseEvent {

    public ProfileTuneUpdateEvent(Constants.Result result) {
        super(result);
    }
}
