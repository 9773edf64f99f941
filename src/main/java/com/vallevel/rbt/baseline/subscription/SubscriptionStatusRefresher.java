/*
 * Asks the store for the user's subscriptions on the configured storefront, using the MSISDN from
 * user settings. refresh returns at once and the result arrives in the callback. On success the
 * first subscription in the list is kept on the app, and its status is stored under RBT_STATUS.
 */
package com.vallevel.rbt.baseline.subscription;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import java.util.List;

/**
 * Brings the user's subscription status up to date after a purchase: the newest subscription is
 * kept and its status stored as RBT_STATUS.
 */
public class SubscriptionStatusRefresher {

    /**
     * One instance is created eagerly; refresh keeps no state, so calls do not interfere through
     * it.
     */
    private static final SubscriptionStatusRefresher instance = new SubscriptionStatusRefresher();

    public static SubscriptionStatusRefresher getInstance() {
        return instance;
    }

    public void refresh() {
        final BaselineApp app = BaselineApp.getInstance();
        // The MSISDN is read at the moment refresh is called, so it must already be stored in user
        // settings.
        GetUserSubscriptionsRequest.newRequest().msisdn(UserSettingsDataSource.getInstance(app).getUserSettings("MSISDN").getValue())
                .storeId(Configuration.getStorefrontID()).baselineAPICallback(new BaseLineAPICallBack<List<Subscription>>() {
                    @Override
                    public void success(List<Subscription> subscriptions) {
                        // An empty list changes nothing, so the app's subscription and the stored
                        // status stay as they were.
                        if (!subscriptions.isEmpty()) {
                            app.setSubscription(subscriptions.get(0));
                            UserSettingsDataSource.getInstance(app).updateSettings(new UserSettings("RBT_STATUS", subscriptions.get(0).getStatus()));
                        }
                    }

                    // A failed request is ignored and leaves the previous status in place.
                    @Override
                    public void failed(ErrorResponse errorResponse) {
                    }
                }).build(app).execute();
    }
}
