package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * An action picked on an empty My RBT or profile list.
 */
public class NoTunesActionsClickEvent extends BaseEvent {

    /**
     * What the user asked for instead of the empty list.
     */
    public enum ActionType {SEARCH, LATEST_MUSIC, MANUAL_NO_ACTION, AUTO_NO_ACTION, MANUAL_PROFILE, AUTO_PROFILE}

    private final ActionType dto;

    public NoTunesActionsClickEvent(Constants.Result result, ActionType dto) {
        super(result);
        this.dto = dto;
    }

    public ActionType getDto() {
        return dto;
    }
}
