/*
 * Turns a fired reminder alarm into a notification: the number and name come from the alarm
 * intent's extras, and the body is the reminder_body string formatted with the number.
 */
package com.vallevel.rbt.baseline.calldetect.features.alarmreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnExtras;
import com.vallevel.rbt.baseline.reminder.CallReminderNotification;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

public class ReminderAlarmReceiver extends BroadcastReceiver {
    private CallReminderNotification reminderNotifier;
    private static final AppLogger LOG = AppLogger.getLogger(ReminderAlarmReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(EcnExtras.EXTRA_NUMBER);
        String name = intent.getStringExtra(EcnExtras.EXTRA_NAME);
        LOG.debug("alarm fired " + number);
        // An alarm without a number is only logged; the name may be null and is passed on
        // unchanged.
        if (number != null) {
            reminderNotifier = new CallReminderNotification(context, number, name, context.getString(R.string.reminder_body, number));
            reminderNotifier.showNotification();
        }
    }

}
