/*
 * Carries one play rule between the app and the store: its schedule and asset, the caller it is
 * for, its sub type and a reverse flag, with the id, status and extra info read back.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * A play rule: which asset plays, for whom and when. The store gives it its id and status.
 */
public class PlayRule implements Serializable {

    private String id;
    private Schedule schedule;
    /**
     * May be null; UserRBTToneDTO.addCaller then records the caller with a null name and number.
     */
    private CallingParty callingparty;
    private Asset asset;
    private ProfileSubType.SubType subtype;
    private boolean reverse;
    /**
     * Status and playRuleInfo have no setters, so a rule made with the constructor keeps both
     * null.
     */
    private String status;
    private String playRuleInfo;

    public PlayRule(String id, Schedule schedule) {
        this.id = id;
        this.schedule = schedule;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public CallingParty getCallingparty() {
        return callingparty;
    }

    public void setCallingparty(CallingParty callingparty) {
        this.callingparty = callingparty;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public void setSubtype(ProfileSubType.SubType subtype) {
        this.subtype = subtype;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public String getStatus() {
        return status;
    }

    public String getPlayRuleInfo() {
        return playRuleInfo;
    }
}
