package com.vallevel.rbt.baseline.familypack.dto;

/**
 * The child number to add to the family pack.
 */
public class ChildOperationRequestDTO {

    private String msisdn;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
