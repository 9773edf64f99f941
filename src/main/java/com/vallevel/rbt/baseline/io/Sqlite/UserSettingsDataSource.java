package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;

/**
 * The user's settings (MSISDN, token, RBT_STATUS and the like) in the userSettings table.
 */
public class UserSettingsDataSource {

    private static UserSettingsDataSource instance;
    private final SettingsTable table;

    public UserSettingsDataSource(Context context) {
        table = new SettingsTable(DatabaseManager.getInstance(context), DatabaseManager.TABLE_USER_SETTINGS);
    }

    public static synchronized UserSettingsDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettingsDataSource(context);
        }
        return instance;
    }

    /**
     * A key that was never stored comes back with an empty value.
     */
    public UserSettings getUserSettings(String key) {
        String value = table.read(key);
        return new UserSettings(key, value == null ? "" : value);
    }

    public void updateSettings(UserSettings settings) {
        table.write(settings.getKey(), settings.getValue());
    }

    /**
     * Registered means a number has been stored.
     */
    public boolean isUserRegistered() {
        return !getUserSettings("MSISDN").getValue().isEmpty();
    }

    /**
     * A new number starts with no user settings.
     */
    public void updateUserSettingForChangeOfNumber() {
        table.deleteAll();
    }
}
