/*
 * Immutable row for the account screen's list of plans to change to.
 * AccountSubscriptionPlansDataController builds it and SubscriptionPlansAdapter shows it. The
 * charge is null when the store plan has no retail price.
 */
package com.vallevel.rbt.baseline.account;

/**
 * A plan the user can change to, as the account screen lists it.
 */
public class AvailableSubscriptionPlan {

    /**
     * The store plan's ID turned into a string.
     */
    private final String mSubscriptionId;
    private final String mSubscriptionPlanTitle;
    private final String mSubscriptionCharge;
    private final String mDescription;

    public AvailableSubscriptionPlan(String subscriptionId, String title, String charge, String description) {
        this.mSubscriptionId = subscriptionId;
        this.mSubscriptionPlanTitle = title;
        this.mSubscriptionCharge = charge;
        this.mDescription = description;
    }

    public String getmSubscriptionId() {
        return mSubscriptionId;
    }

    public String getmSubscriptionPlanTitle() {
        return mSubscriptionPlanTitle;
    }

    public String getmSubscriptionCharge() {
        return mSubscriptionCharge;
    }

    public String getmDescription() {
        return mDescription;
    }
}
