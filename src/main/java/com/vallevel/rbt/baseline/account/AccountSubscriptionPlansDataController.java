/*
 * Builds the account screen's plan data from subscriptions. getActiveSubscriptionPlan reads the
 * subscription cached on BaselineApp. setmAvailableSubscription turns a store plan list into
 * AvailableSubscriptionPlan rows and skips the active plan. Both format the price through
 * charge(). The returned list is the controller's own, cleared and refilled on each call, so call
 * setmAvailableSubscription before reading getmAvailableSubscriptionPlans.
 */
package com.vallevel.rbt.baseline.account;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns subscriptions into what the account screen shows: the active plan from the cached
 * subscription, and the store's other plans as plans to change to.
 */
public class AccountSubscriptionPlansDataController {

    private final Context context;
    private final ArrayList<AvailableSubscriptionPlan> mAvailableSubscriptionPlans = new ArrayList<>();

    public AccountSubscriptionPlansDataController(Context context) {
        this.context = context;
    }

    /**
     * The cached subscription's plan; without one, a card saying there is no active plan.
     */
    public AccountActiveSubscriptionPlan getActiveSubscriptionPlan() {
        Subscription subscription = BaselineApp.getInstance().getSubscription();
        SubscriptionDTO plan = subscription == null ? null : subscription.getCatalogSubscriptionDTO();
        if (plan == null) {
            return new AccountActiveSubscriptionPlan(context.getString(R.string.account_no_active_plan), null, null, null, null, null, null);
        }
        // The validity text is the length then the unit. For example, a period of 30 and DAY gives
        // "30 DAY"; a plan without a period leaves it null.
        String validity = plan.getPeriod() == null ? null : plan.getPeriod().getLength() + " " + plan.getPeriod().getUnit();
        // The end date fills the next-subscription slot and the start date the last-subscription
        // slot. The song selection charge is always the fixed free text.
        return new AccountActiveSubscriptionPlan(plan.getName(), charge(plan), context.getString(R.string.account_song_selection_free),
                validity, AppUtils.convertDateFormat(plan.getEndDate()),
                AppUtils.convertDateFormat(plan.getStartDate()), plan.getDisclaimerText());
    }

    /**
     * Keeps the store's plans other than the active one.
     */
    public void setmAvailableSubscription(List<SubscriptionDTO> subscriptions) {
        Subscription active = BaselineApp.getInstance().getSubscription();
        mAvailableSubscriptionPlans.clear();
        for (SubscriptionDTO plan : subscriptions) {
            // With no cached subscription, every plan is listed. Otherwise the plan whose ID
            // matches the active catalogue subscription ID is left out.
            if (active == null || plan.getID() != active.getCatalogSubscriptionID()) {
                mAvailableSubscriptionPlans.add(new AvailableSubscriptionPlan(String.valueOf(plan.getID()), plan.getName(), charge(plan),
                        plan.getShortDescription()));
            }
        }
    }

    public ArrayList<AvailableSubscriptionPlan> getmAvailableSubscriptionPlans() {
        return mAvailableSubscriptionPlans;
    }

    private static String charge(SubscriptionDTO plan) {
        // Currency, a space, then the amount as stored, with no scaling. For example, a currency
        // of "BRL" and an amount of 990 give "BRL 990". A plan with no retail price gives null.
        return plan.getRetailPrice() == null ? null : Configuration.getCurrency() + " " + plan.getRetailPrice().getAmount();
    }
}
