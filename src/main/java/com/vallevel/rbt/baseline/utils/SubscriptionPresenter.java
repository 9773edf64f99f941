/*
 * Gives screens a small entry point to the subscription flow: create returns a new presenter, and
 * subscribe hands the chosen subscription to the SubscriptionHelper instance for the activity.
 */
package com.vallevel.rbt.baseline.utils;

import android.app.Activity;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.familypack.SubscriptionHelper;

/**
 * Subscribes the user from a screen through the subscription flow.
 */
public class SubscriptionPresenter {

    public static SubscriptionPresenter create(Activity activity) {
        return new SubscriptionPresenter();
    }

    public void subscribe(SubscriptionDTO subscription, Activity activity) {
        SubscriptionHelper.getInstance(activity).subscribe(subscription, null);
    }
}
