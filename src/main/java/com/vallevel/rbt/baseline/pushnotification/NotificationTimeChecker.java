package com.vallevel.rbt.baseline.pushnotification;

import android.content.Context;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Spaces out profile tune notifications: one is due when none was sent (time 0) or the last is
 * at least an hour old.
 */
public class NotificationTimeChecker {

    private static final long INTERVAL_MILLIS = 60 * 60 * 1000;

    public NotificationTimeChecker(Context context) {
    }

    public boolean canNotify(long lastNotifiedTime, long now, Constants.PROFILE_TUNES tune) {
        return lastNotifiedTime == 0 || now - lastNotifiedTime >= INTERVAL_MILLIS;
    }
}
