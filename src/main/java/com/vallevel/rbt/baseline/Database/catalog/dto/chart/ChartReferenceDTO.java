package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

/**
 * A chart the app refers to; the first one is the main chart.
 */
public class ChartReferenceDTO implements Serializable {

    private String ID;

    public String getID() {
        return ID;
    }
}
