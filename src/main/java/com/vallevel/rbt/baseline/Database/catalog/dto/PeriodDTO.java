package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * A subscription period: a length in units (DAY, WEEK, MONTH).
 */
public class PeriodDTO implements Serializable {

    private int length;
    private String unit;

    public int getLength() {
        return length;
    }

    public String getUnit() {
        return unit;
    }
}
