package com.vallevel.rbt.baseline.calldetect.features.ecn.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.io.Serializable;

/**
 * What the store knows about a caller: the tune they play for their callers, if any.
 */
public class EcnCallInfo implements Serializable {

    private String number;
    private String contentId;
    private RingbackDTO ringback;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContentId() {
        return contentId;
    }

    public RingbackDTO getRingback() {
        return ringback;
    }

    /**
     * Valid when it names a caller who has a tune.
     */
    public boolean isValid() {
        return number != null && contentId != null;
    }
}
