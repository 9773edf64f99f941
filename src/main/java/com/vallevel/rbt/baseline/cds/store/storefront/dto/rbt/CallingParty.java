/*
 * Names who a play rule is for: the DEFAULT type for every caller, or CALLER with that caller's
 * name and number.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Who a play rule plays for: everyone (DEFAULT) or one caller.
 */
public class CallingParty implements Serializable {

    private long id;
    private String name;
    /**
     * UserRBTToneDTO.addCaller reads this number and name to key a tone's special callers, and
     * replaces an earlier entry with an equal number.
     */
    private String number;
    private CallingPartyType type;

    /**
     * All callers, or one caller.
     */
    public enum CallingPartyType {DEFAULT, CALLER}

    public CallingParty(long id, String name, String number, CallingPartyType type) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    /**
     * Only id and type can change after construction.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public CallingPartyType getType() {
        return type;
    }

    public void setType(CallingPartyType type) {
        this.type = type;
    }
}
