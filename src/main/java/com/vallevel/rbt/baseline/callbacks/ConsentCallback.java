package com.vallevel.rbt.baseline.callbacks;

import com.vallevel.rbt.baseline.listeners.PurchaseComboListener;

/**
 * Receives the results of a consent step of the family-pack subscription.
 */
public interface ConsentCallback extends PurchaseComboListener {
}
