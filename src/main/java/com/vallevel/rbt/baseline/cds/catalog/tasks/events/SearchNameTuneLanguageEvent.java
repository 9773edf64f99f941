/*
 * Carries the NameTunes found by a search or an ErrorResponse. NameTunes wraps the tune list, so
 * the list is reached through getDto and then getItems.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

/**
 * The name tunes found for a name in a language.
 */
public class SearchNameTuneLanguageEvent extends BaseEvent {

    private final NameTunes dto;

    public SearchNameTuneLanguageEvent(Constants.Result result, NameTunes dto) {
        super(result);
        this.dto = dto;
    }

    public SearchNameTuneLanguageEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
        // With no result, getDto returns null, so check the result before reading the items.
        this.dto = null;
    }

    public NameTunes getDto() {
        return dto;
    }

    /**
     * The tunes of a name tune search.
     */
    public static class NameTunes {
        /**
         * It has no setter, so it is filled only from outside this class's shown code, for example
         * by deserialization; otherwise it stays null.
         */
        private List<RingbackDTO> items;

        public List<RingbackDTO> getItems() {
            return items;
        }
    }
}
