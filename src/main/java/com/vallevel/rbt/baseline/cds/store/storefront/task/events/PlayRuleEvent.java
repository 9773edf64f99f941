/*
 * The outcome of a play-rule request: the stored rule on success, or an error response with no
 * rule.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * The result of setting a play rule: the rule as the store stored it.
 */
public class PlayRuleEvent extends BaseEvent {

    private final PlayRule dto;

    public PlayRuleEvent(Constants.Result result, PlayRule dto) {
        super(result);
        this.dto = dto;
    }

    public PlayRuleEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        // Left null on the error path, so readers have to check the result before using getDto.
        this.dto = null;
    }

    public PlayRule getDto() {
        return dto;
    }
}
