package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.digitalstarcopy.DigitalStarCopyConfigDTO;
import java.io.Serializable;

/**
 * The "widget" part of the app config: the end-of-call widget and the digital star copy widget.
 */
public class Widget implements Serializable {

    private Eocn eocn;
    private DigitalStarCopyConfigDTO digitalStarCopyConfigDTO;

    public Eocn getEocn() {
        return eocn;
    }

    public DigitalStarCopyConfigDTO getDigitalStarCopyConfigDTO() {
        return digitalStarCopyConfigDTO;
    }

    /**
     * Used when the app config has no widget part: both widgets on.
     */
    public static Widget getDefaultInstance() {
        Widget widget = new Widget();
        widget.eocn = new Eocn();
        widget.digitalStarCopyConfigDTO = new DigitalStarCopyConfigDTO();
        return widget;
    }

    /**
     * The end-of-call widget; disable is true when the server switches it off, and weeklyLimit caps
     * how often it shows in a week (0: no cap).
     */
    public static class Eocn implements Serializable {
        private boolean disable;
        private int weeklyLimit;

        public boolean isDisable() {
            return disable;
        }

        public int getWeeklyLimit() {
            return weeklyLimit;
        }
    }
}
