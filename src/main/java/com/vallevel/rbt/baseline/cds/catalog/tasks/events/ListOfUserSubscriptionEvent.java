/*
 * Carries either the user's subscriptions or an ErrorResponse. The list is null whenever the
 * failure constructor was used.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;
import java.util.List;

/**
 * The user's subscriptions, newest first.
 */
public class ListOfUserSubscriptionEvent extends BaseEvent {

    private final List<Subscription> dto;

    public ListOfUserSubscriptionEvent(Constants.Result result, List<Subscription> dto) {
        super(result);
        this.dto = dto;
    }

    public ListOfUserSubscriptionEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        this.dto = null;
    }

    public List<Subscription> getList() {
        return dto;
    }

    /**
     * This reads the list directly, so call it only on a success event and with an index below the
     * list's size.
     */
    public Subscription getDto(int index) {
        return dto.get(index);
    }
}
