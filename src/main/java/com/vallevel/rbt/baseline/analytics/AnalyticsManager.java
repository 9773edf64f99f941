/*
 * Starts the AppsFlyer SDK and sends app events through one shared instance that is created on
 * first use and reads its feature flags once, in its constructor. initializeAnalytics starts the
 * SDK only when the AppsFlyer flag is on and Configuration supplies a non-empty id. Each track
 * method checks the same flag before handing off to AnalyticsEvents. trackUserActivated also
 * passes four string resources to Configuration.doSendGAForEvent, whether or not the flag is on.
 */
package com.vallevel.rbt.baseline.analytics;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.rbt.baseline.analytics.appsflyer.AnalyticsEvents;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

public class AnalyticsManager {

    private static String logTag = AnalyticsManager.class.getSimpleName();
    private static AnalyticsManager instance = null;
    private static FeatureFlags featureFlags = null;

    private AnalyticsManager() {
        featureFlags = new FeatureFlags();
    }

    /**
     * Created on the first call and reused after that; the constructor is the only place that sets
     * featureFlags, so every instance method can read it.
     */
    public static AnalyticsManager getInstance() {
        if(instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void initializeAnalytics(Application context) {
        if (featureFlags.isAppsFlyerEnabled()) {
            // A null or empty id leaves the SDK unstarted, and the method only logs an error.
            if (Configuration.getAppsflyerAnalyticsId() != null && !Configuration.getAppsflyerAnalyticsId().isEmpty()) {
                AppsFlyerLib.getInstance().start(context, Configuration.getAppsflyerAnalyticsId());
            } else {
                Log.e(logTag,"initializeAnalytics: AppsFlyerTracking failed - AppsFlyer tracking id is missing in application.properties file");
            }
        }
    }

    public void trackUserActivated() {
        if (featureFlags.isAppsFlyerEnabled()) {
            AnalyticsEvents.trackUserActivated();
        }
        // Runs whatever the AppsFlyer flag says; the screen name, event, key and value all come
        // from string resources, so AppUtils.appContext must already be set.
        Configuration.getInstance().doSendGAForEvent(AppUtils.appContext.getString(R.string.user_activated_screen_name),
                AppUtils.appContext.getString(R.string.user_activated_event),
                AppUtils.appContext.getString(R.string.user_activated_key),
                AppUtils.appContext.getString(R.string.user_activated_value));
    }

    public void trackLanguageSelected() {
        if (featureFlags.isAppsFlyerEnabled()) {
            AnalyticsEvents.trackLanguageSelected();
        }
    }
}
