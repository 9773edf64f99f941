package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A profile tune change (set, removed or notified) finished.
 */
public class ResultEvent extends BaseEvent {

    public ResultEvent(Constants.Result result) {
        super(result);
    }
}
