package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * The kinds of catalogue content, with the type text the store uses for each.
 */
public enum ContentItemType {
    TRACK("track"), RING_TONE("ringtone"), RINGBACK_TONE("ringback"), BUNDLE("bundle"), ALBUM("album"),
    CHART("chart"), RINGBACK_STATION("rbtstation"), PROFILE_TUNE_CHART("profilechart"), RINGBACK_NAMETUNE("nametune");

    private final String typeString;

    ContentItemType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
