/*
 * Static helpers that each build an event-value map and log one AppsFlyer event, using
 * AppUtils.appContext both for resources and as the logging context.
 */
package com.vallevel.rbt.baseline.analytics.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    public static void trackUserActivated() {
        Map<String, Object> eventValue = new HashMap<>();
        // The key, value and event name are the same user-activated string resources that
        // AnalyticsManager passes to its other event call.
        eventValue.put(AppUtils.appContext.getString(R.string.user_activated_key), AppUtils.appContext.getString(R.string.user_activated_value));
        AppsFlyerLib.getInstance().logEvent(AppUtils.appContext, AppUtils.appContext.getString(R.string.user_activated_event), eventValue);
    }

    public static void trackLanguageSelected() {
        Map<String, Object> eventValue = new HashMap<>();
        // The value is a fixed literal, so every language event carries the same value.
        String selectedLanguage = "languageSelected";
        eventValue.put("language_selection", selectedLanguage);
        AppsFlyerLib.getInstance().logEvent(AppUtils.appContext, "LanguageSelectionEvent", eventValue);
    }
}
