package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * A song was deleted from the user's library.
 */
public class DeleteSongEvent {

    private String songID;

    public void setSongID(String songID) {
        this.songID = songID;
    }
}
