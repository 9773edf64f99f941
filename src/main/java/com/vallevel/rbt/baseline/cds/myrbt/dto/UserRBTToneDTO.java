package com.vallevel.rbt.baseline.cds.myrbt.dto;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tune the user owns: whether it plays (active), for all callers (with one play rule) or for
 * special callers (each with their own rule), and whether consent for it is still pending.
 */
public class UserRBTToneDTO implements Serializable {

    /**
     * The sub types of a user's tune, as the store names them.
     */
    public enum SubType {RINGBACK_MUSICTUNE, RINGBACK_PROFILE, RINGBACK_NAMETUNE, RINGBACK_AZAN}

    private long songId;
    private RingbackDTO songDetails;
    private String playRuleId;
    private boolean active;
    private boolean setForAllCallers;
    private boolean processingByCG;
    private SubType subType;
    private Schedule schedule;
    private String playRuleInfo;
    private final List<ContactDetailsDTO> callers = new ArrayList<>();

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public RingbackDTO getSongDetails() {
        return songDetails;
    }

    public void setSongDetails(RingbackDTO songDetails) {
        this.songDetails = songDetails;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
    }

    public boolean isActive() {
        return active;
    }

    public void setIsActive(boolean active) {
        this.active = active;
    }

    public boolean isSetForAllCallers() {
        return setForAllCallers;
    }

    public void setIsSetForAllCallers(boolean setForAllCallers) {
        this.setForAllCallers = setForAllCallers;
    }

    /**
     * Set for special callers: not for all callers, and for at least one caller.
     */
    public boolean isSetForSpecialCallers() {
        return !setForAllCallers && !callers.isEmpty();
    }

    public boolean isProcessingByCG() {
        return processingByCG;
    }

    public void setProcessingByCG(boolean processingByCG) {
        this.processingByCG = processingByCG;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setPlayRuleInfo(String playRuleInfo) {
        this.playRuleInfo = playRuleInfo;
    }

    /**
     * Adds the caller a play rule is for, replacing an earlier rule for the same number.
     */
    public void addCaller(PlayRule playRule) {
        String number = playRule.getCallingparty() == null ? null : playRule.getCallingparty().getNumber();
        removeCaller(number);
        callers.add(new ContactDetailsDTO(playRule.getCallingparty() == null ? null : playRule.getCallingparty().getName(), number, playRule.getId()));
    }

    public void removeCaller(String number) {
        ContactDetailsDTO caller = getCaller(number);
        if (caller != null) {
            callers.remove(caller);
        }
    }

    /**
     * The special caller with this number, or null.
     */
    public ContactDetailsDTO getCaller(String number) {
        for (ContactDetailsDTO caller : callers) {
            if (caller.getCallerNumber() != null && caller.getCallerNumber().equals(number)) {
                return caller;
            }
        }
        return null;
    }

    public List<ContactDetailsDTO> getCallers() {
        return callers;
    }

    public List<String> getCallerIds() {
        List<String> ids = new ArrayList<>();
        for (ContactDetailsDTO caller : callers) {
            ids.add(caller.getCallerNumber());
        }
        return ids;
    }
}
