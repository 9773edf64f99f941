/*
 * Sets a one-off AlarmManager alarm on the wall clock that wakes the device at the given time.
 * AppUtils.appContext must already be set, as BaselineApp sets it at start.
 */
package com.vallevel.rbt.baseline.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.vallevel.rbt.baseline.utils.AppUtils;

/**
 * Sets one-off alarms that wake the device.
 */
public class AlarmScheduler {

    public static void scheduleAlarm(PendingIntent operation, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) AppUtils.appContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }
}
