package com.vallevel.rbt.baseline.ui.support;

/**
 * The store session started (a token was obtained), so the home screen may refresh what depends
 * on it.
 */
public class ServiceStartedEvent {
}
