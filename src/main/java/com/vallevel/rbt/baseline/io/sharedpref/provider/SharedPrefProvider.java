/*
 * Wraps one private SharedPreferences file, BaselineApplication, behind typed read and write
 * methods, shared as a single instance. Reads return the given default when a key is absent.
 * Writes call apply, so a new value is visible to reads at once while the disk write finishes in
 * the background.
 */
package com.vallevel.rbt.baseline.io.sharedpref.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value preferences, in one SharedPreferences file.
 */
public class SharedPrefProvider {

    private static final String PREFS_NAME = "BaselineApplication";
    private static SharedPrefProvider instance;
    /**
     * Kept only for the identity check in getInstance.
     */
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPrefProvider(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new provider is made when the application context changes, so it never keeps a stale one.
     */
    public static synchronized SharedPrefProvider getInstance(Context context) {
        // The application context is compared by identity, so calls from any activity of the same
        // process reuse the instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedPrefProvider(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getSharedBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getSharedInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getSharedLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getSharedString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void writeSharedBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void writeSharedIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void writeSharedLongValue(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Stores the value's text, which getSharedString reads back; null removes the key.
     */
    public void writeSharedObjectValue(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            // String.valueOf turns an Integer 5 into "5". Read it back with getSharedString, since
            // getSharedInt on a key holding a string throws ClassCastException.
            preferences.edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
