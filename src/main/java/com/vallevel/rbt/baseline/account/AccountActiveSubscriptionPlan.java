/*
 * Immutable holder of the texts for the account screen's active-plan card; every field is final
 * and set once by the constructor. When there is no active plan,
 * AccountSubscriptionPlansDataController passes only a title. Every other getter may then return
 * null, so callers must allow for that.
 */
package com.vallevel.rbt.baseline.account;

/**
 * The active plan as the account screen shows it.
 */
public class AccountActiveSubscriptionPlan {

    private final String mSubscriptionPlanTitle;
    private final String mSubscriptionCharge;
    private final String mSongSelectionCharge;
    private final String mPlanValidity;
    private final String mNextSubscriptionDate;
    private final String mLastSubscriptionDate;
    private final String mDisclaimerText;

    /**
     * Argument order matters: the next date comes before the last date. The controller passes the
     * plan's end date and start date in those two places.
     */
    public AccountActiveSubscriptionPlan(String title, String subscriptionCharge, String songSelectionCharge, String planValidity,
                                         String nextSubscriptionDate, String lastSubscriptionDate, String disclaimerText) {
        this.mSubscriptionPlanTitle = title;
        this.mSubscriptionCharge = subscriptionCharge;
        this.mSongSelectionCharge = songSelectionCharge;
        this.mPlanValidity = planValidity;
        this.mNextSubscriptionDate = nextSubscriptionDate;
        this.mLastSubscriptionDate = lastSubscriptionDate;
        this.mDisclaimerText = disclaimerText;
    }

    public String getmSubscriptionPlanTitle() {
        return mSubscriptionPlanTitle;
    }

    public String getmSubscriptionCharge() {
        return mSubscriptionCharge;
    }

    public String getmSongSelectionCharge() {
        return mSongSelectionCharge;
    }

    public String getmPlanValidity() {
        return mPlanValidity;
    }

    public String getmNextSubscriptionDate() {
        return mNextSubscriptionDate;
    }

    public String getmLastSubscriptionDate() {
        return mLastSubscriptionDate;
    }

    public String getmDisclaimerText() {
        return mDisclaimerText;
    }
}
