/*
 * Immutable key and value pair that UserSettingsDataSource hands out; a key never stored arrives
 * with an empty value.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

/**
 * One row of the userSettings table.
 */
public class UserSettings {

    private final String key;
    private final String value;

    public UserSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
