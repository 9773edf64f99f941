/*
 * Notification settings screen whose only behaviour here is its title, the notification_settings
 * string handed to PlainScreenActivity.
 */
package com.vallevel.rbt.baseline.notification_setting;

import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Notification settings, opened from the drawer.
 */
public class NotificationSettings extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.notification_settings);
    }
}
