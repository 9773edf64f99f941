/*
 * Carries one catalogue tune: its identity, display texts, media URLs, its ContentItemType and the
 * store's own sub type. Only ID, names, URLs and language have setters. Code that builds one
 * through the setters therefore leaves type, subType, download count and tag null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A ringback tune of the catalogue.
 */
public class RingbackDTO implements Serializable {

    private String ID;
    private String trackName;
    private String primaryArtistName;
    private String imageURL;
    private String previewURL;
    private String language;
    /**
     * Compare against ContentItemType constants. Use getTypeString() when the store's text form is
     * needed.
     */
    private ContentItemType type;
    private SubType subType;
    /**
     * Kept as the store's display text. Nothing here parses it into a number.
     */
    private String displayDownloadCount;
    private String tag;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getPrimaryArtistName() {
        return primaryArtistName;
    }

    public void setPrimaryArtistName(String primaryArtistName) {
        this.primaryArtistName = primaryArtistName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ContentItemType getType() {
        return type;
    }

    public SubType getSubType() {
        return subType;
    }

    public String getDisplayDownloadCount() {
        return displayDownloadCount;
    }

    /**
     * A profile tune's profile (low battery, silent, roaming, driving); null for other tunes.
     */
    public String getTag() {
        return tag;
    }

    /**
     * The tune's sub type (a profile, name or plain ringback tune) as the store names it.
     */
    public static class SubType implements Serializable {
        /**
         * The raw sub type text. Nothing in this class maps it onto ContentItemType.
         */
        private String type;

        public String getType() {
            return type;
        }
    }
}
