package com.vallevel.rbt.baseline.io.Sqlite.appsettings;

import android.content.Context;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.SettingsTable;

/**
 * Settings of the app itself (launch counts and times, pop-ups shown) in the appSettings table.
 */
public class AppSettingsDataSource {

    private static AppSettingsDataSource instance;
    private final SettingsTable table;

    private AppSettingsDataSource(DatabaseManager databaseManager) {
        table = new SettingsTable(databaseManager, DatabaseManager.TABLE_APP_SETTINGS);
    }

    public static synchronized AppSettingsDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettingsDataSource(DatabaseManager.getInstance(context));
        }
        return instance;
    }

    /**
     * A key that was never stored comes back with an empty value.
     */
    public AppSettings getAppSettingsValue(String key) {
        String value = table.read(key);
        return new AppSettings(key, value == null ? "" : value);
    }

    public void updateSettings(AppSettings settings) {
        table.write(settings.getKey(), settings.getValue());
    }

    /**
     * The launch pop-up is shown again to the next number's user.
     */
    public void updateUserSettingForChangeOfNumber() {
        table.delete("app_launch_pop_up_shown");
    }
}
