package com.vallevel.rbt.baseline.popup;

import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.HashMap;

/**
 * When the launch pop-ups may appear: the song pop-up at most once a day, the welcome-back pop-up
 * when the app was last opened more than a week ago; each only when its config switch is on.
 */
public class PopUpDisplayPolicy {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean shouldShowPopUp() {
        return isOn(AppConfigConstants.NotificationDialog.AppLaunchSongNotificationDialog)
                && System.currentTimeMillis() - storedTime("app_launch_pop_up_shown") > DAY_MILLIS;
    }

    public static boolean shouldShowAfterReturn() {
        long lastOpened = storedTime("app_last_opened_time");
        return isOn(AppConfigConstants.NotificationDialog.AppLaunchNotificationDialog)
                && lastOpened > 0 && System.currentTimeMillis() - lastOpened > 7 * DAY_MILLIS;
    }

    private static boolean isOn(AppConfigConstants.NotificationDialog key) {
        HashMap<String, String> module = BaselineApp.getInstance().getAppConfigMap().get(AppConfigConstants.Modules.NotificationDialog.toString());
        return module != null && "true".equalsIgnoreCase(module.get(key.toString()));
    }

    private static long storedTime(String key) {
        String value = AppSettingsDataSource.getInstance(AppUtils.appContext).getAppSettingsValue(key).getValue();
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
