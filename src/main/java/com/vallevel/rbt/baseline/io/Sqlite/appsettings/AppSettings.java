/*
 * Immutable key and value pair that AppSettingsDataSource hands out; a key never stored arrives
 * with an empty value.
 */
package com.vallevel.rbt.baseline.io.Sqlite.appsettings;

/**
 * One row of the appSettings table.
 */
public class AppSettings {

    private final String key;
    private final String value;

    public AppSettings(String key, String value) {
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
