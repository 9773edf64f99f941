package com.vallevel.rbt.baseline.cds.myrbt.dto;

import java.io.Serializable;

/**
 * A special caller of a tone, with the play rule that plays the tone for them.
 */
public class ContactDetailsDTO implements Serializable {

    private String callerName;
    private String callerNumber;
    private String playRuleId;

    public ContactDetailsDTO(String callerName, String callerNumber, String playRuleId) {
        this.callerName = callerName;
        this.callerNumber = callerNumber;
        this.playRuleId = playRuleId;
    }

    public String getCallerName() {
        return callerName;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }
}
