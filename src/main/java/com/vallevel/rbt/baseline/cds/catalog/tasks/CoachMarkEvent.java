package com.vallevel.rbt.baseline.cds.catalog.tasks;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

/**
 * Where a coach mark should point. Type 1 comes from a chart list (its chart, the tune whose
 * download count to point at, and that row's index); type 2 carries only the add-to-cart button's
 * position.
 */
public class CoachMarkEvent {

    private final int coachMarkType;
    private final String chartId;
    private final RingbackDTO ringbackDTO;
    private final int downloadCountIndex;
    private final int addToCartXLoc;
    private final int addToCartYLoc;

    public CoachMarkEvent(int coachMarkType, String chartId, RingbackDTO ringbackDTO, int downloadCountIndex,
                          int addToCartXLoc, int addToCartYLoc) {
        this.coachMarkType = coachMarkType;
        this.chartId = chartId;
        this.ringbackDTO = ringbackDTO;
        this.downloadCountIndex = downloadCountIndex;
        this.addToCartXLoc = addToCartXLoc;
        this.addToCartYLoc = addToCartYLoc;
    }

    public int getCoachMarkType() {
        return coachMarkType;
    }

    public String getChartId() {
        return chartId;
    }

    public RingbackDTO getRingbackDTO() {
        return ringbackDTO;
    }

    public int getDownloadCountIndex() {
        return downloadCountIndex;
    }

    public int getAddToCartXLoc() {
        return addToCartXLoc;
    }

    public int getAddToCartYLoc() {
        return addToCartYLoc;
    }
}
