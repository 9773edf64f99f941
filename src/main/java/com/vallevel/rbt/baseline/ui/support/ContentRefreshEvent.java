package com.vallevel.rbt.baseline.ui.support;

/**
 * Asks an open detail screen to reload its tune.
 */
public class ContentRefreshEvent {
}
