package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Registration rules: the number length, and the longest allowed (-1 when only one length is allowed).
 */
public class RegistrationDTO implements Serializable {

    private int msisdnLength;
    private int max_msisdn_length;

    public int getMsisdnLength() {
        return msisdnLength;
    }

    public int getMax_msisdn_length() {
        return max_msisdn_length;
    }
}
