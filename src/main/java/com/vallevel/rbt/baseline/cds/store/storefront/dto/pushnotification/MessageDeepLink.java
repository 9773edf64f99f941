package com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification;

/**
 * The screen a push message opens: a kind of content and its id.
 */
public class MessageDeepLink {

    private Type type;
    private String id;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public enum Type {
        ARTIST_TRACKS, ARTIST_RINGTONES, ARTIST_RINGBACKS, ARTIST_BUNDLES, ARTIST_ALBUMS,
        TRACKS_HOME, RINGTONE_HOME, RINGBACK_HOME,
        BUNDLE, ALBUM, TRACK, RINGBACK, RINGTONE, CHART
    }
}
