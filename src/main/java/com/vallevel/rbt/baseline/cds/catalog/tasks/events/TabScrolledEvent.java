package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * The home screen moved to another tab while a preview was playing.
 */
public class TabScrolledEvent {
}
