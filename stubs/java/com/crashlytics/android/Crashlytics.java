/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android), which no registry serves. There is no
 * crash-report service here, so a reported exception goes to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
