package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * A change of the preview player (or a request to pause the radio player); type says which
 * preview it concerns, when it concerns one.
 */
public class PlayBackEvent {

    public Constants.PreViewType type;
    private final Constants.PlayerStatus status;
    private final int seekPosition;

    public PlayBackEvent(Constants.PlayerStatus status) {
        this(status, null, 0);
    }

    public PlayBackEvent(Constants.PlayerStatus status, Constants.PreViewType type, int seekPosition) {
        this.status = status;
        this.type = type;
        this.seekPosition = seekPosition;
    }

    public Constants.PreViewType getPreViewType() {
        return type;
    }

    public Constants.PlayerStatus getStatus() {
        return status;
    }

    public int getSeekPosition() {
        return seekPosition;
    }
}
