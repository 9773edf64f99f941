/*
 * Shows the app config's in-app message in a dialog with an OK button. It does so only when the
 * NotificationDialog module's feature switch reads "true" in any case and the message is not
 * empty. After showing the dialog it marks the message as shown on the app.
 */
package com.vallevel.rbt.baseline.repository.inappnotification;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;

import java.util.HashMap;

/**
 * Shows the app config's in-app message once per process, when the in-app notification switch is
 * on.
 */
public class InAppNotificationHelper {

    public static void show(Activity activity) {
        BaselineApp app = BaselineApp.getInstance();
        HashMap<String, String> module = app.getAppConfigMap().get(AppConfigConstants.Modules.NotificationDialog.toString());
        // With no app config loaded there are no notifications, and no dialog is shown.
        Notifications notifications = app.getAppConfigDTO() == null ? null : app.getAppConfigDTO().getNotifications();
        // Calling equalsIgnoreCase on the literal makes a missing switch key give false rather
        // than an exception.
        if (module != null && "true".equalsIgnoreCase(module.get(AppConfigConstants.NotificationDialog.InAppNotificationFeature.toString()))
                && notifications != null && !TextUtils.isEmpty(notifications.getInAppMessage())) {
            new AlertDialog.Builder(activity).setMessage(notifications.getInAppMessage())
                    .setPositiveButton(android.R.string.ok, null).show();
            // The flag is set only when the dialog was actually shown.
            app.setInAppNotificationShown(true);
        }
    }
}
