package com.vallevel.rbt.baseline.cds.profiletunes.dtos;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * An automatic profile tune: which situation it is for and which song plays then.
 */
public class ProfileTunesAutoDetectItemDTO {

    private final Constants.PROFILE_TUNES tag;
    private final String song_id;

    public ProfileTunesAutoDetectItemDTO(Constants.PROFILE_TUNES tag, String song_id) {
        this.tag = tag;
        this.song_id = song_id;
    }

    public Constants.PROFILE_TUNES getTag() {
        return tag;
    }

    public String getSong_id() {
        return song_id;
    }
}
