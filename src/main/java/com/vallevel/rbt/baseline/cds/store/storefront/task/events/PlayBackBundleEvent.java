package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * What the preview player is asked to play: the tune, its media id, which preview it is and the
 * status asked for.
 */
public class PlayBackBundleEvent {

    private String mediaId;
    private RingbackDTO ringbackDTO;
    private Constants.PreViewType type;
    private Constants.PlayerStatus playerStatus;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public void setRingbackDTO(RingbackDTO ringbackDTO) {
        this.ringbackDTO = ringbackDTO;
    }

    public Constants.PreViewType getType() {
        return type;
    }

    public void setType(Constants.PreViewType type) {
        this.type = type;
    }

    public void setPlayerStatus(Constants.PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }
}
