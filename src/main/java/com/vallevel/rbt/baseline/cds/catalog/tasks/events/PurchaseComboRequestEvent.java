/*
 * Carries only a result and no payload, so subscribers learn only whether the combo request
 * succeeded.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of a purchase combo request.
 */
public class PurchaseComboRequestEvent extends BaseEvent {

    public PurchaseComboRequestEvent(Constants.Result result) {
        super(result);
    }
}
