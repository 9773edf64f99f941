/*
 * Wraps android.util.Log so that each class logs under its own simple class name, which getLogger
 * takes once. d and log are aliases for debug.
 */
package com.vallevel.rbt.baseline.utils;

import android.util.Log;

/**
 * Logs through android.util.Log under the simple name of the class it was made for.
 */
public class AppLogger {

    private final String tag;

    private AppLogger(String tag) {
        this.tag = tag;
    }

    public static AppLogger getLogger(Class<?> owner) {
        return new AppLogger(owner.getSimpleName());
    }

    public void verbose(String message) {
        // String.valueOf turns a null message into "null", so Log is never handed a null text.
        Log.v(tag, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void d(String message) {
        debug(message);
    }

    public void log(String message) {
        debug(message);
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
