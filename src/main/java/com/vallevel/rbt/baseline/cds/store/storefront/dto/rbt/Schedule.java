package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * When a play rule plays: the default schedule is always.
 */
public class Schedule implements Serializable {

    private ScheduleType type;
    private String scheduleType;
    private int id;

    /**
     * The kinds of schedule.
     */
    public enum ScheduleType {DEFAULT}

    public Schedule(ScheduleType type, String scheduleType) {
        this.type = type;
        this.scheduleType = scheduleType;
    }

    public ScheduleType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
