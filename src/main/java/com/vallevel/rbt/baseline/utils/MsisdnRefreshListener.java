package com.vallevel.rbt.baseline.utils;

/**
 * A screen that shows the registered number and must redraw it when the number changes.
 */
public interface MsisdnRefreshListener {

    void updateMsisdnDisplay();
}
