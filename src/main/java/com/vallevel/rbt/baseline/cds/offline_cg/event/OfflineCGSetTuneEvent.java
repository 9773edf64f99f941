package com.vallevel.rbt.baseline.cds.offline_cg.event;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The offline consent screen finished; on SUCCESS the pending tune may be set.
 */
public class OfflineCGSetTuneEvent extends BaseEvent {

    public OfflineCGSetTuneEvent(Constants.Result result) {
        super(result);
    }

    public OfflineCGSetTuneEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }
}
