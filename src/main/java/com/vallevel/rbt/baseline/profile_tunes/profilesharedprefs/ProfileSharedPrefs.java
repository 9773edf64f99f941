/*
 * Writes profile tune flags to the private profile_tunes preferences file. getInstance builds a
 * new wrapper on each call, but each one opens the same file by name, so they share values. Writes
 * go through apply.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The profile tune preferences, in their own SharedPreferences file.
 */
public class ProfileSharedPrefs {

    private final SharedPreferences preferences;

    private ProfileSharedPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("profile_tunes", Context.MODE_PRIVATE);
    }

    public static ProfileSharedPrefs getInstance(Context context) {
        return new ProfileSharedPrefs(context);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
