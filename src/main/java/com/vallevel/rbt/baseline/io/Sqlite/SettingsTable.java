/*
 * Reads, writes and deletes single-key rows of one key-value table through DatabaseManager, using
 * the userSettings key and value columns for whichever table name it is given. Each write deletes
 * the key's rows and then inserts one row, inside one transaction, so a key never holds two rows.
 * A null value is stored as the empty string, so read returns null only for a key that was never
 * written or has been deleted.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A key-value table of DatabaseManager (userSettings and appSettings share the layout). Each key
 * is kept in one row; writing a key replaces its value.
 */
public class SettingsTable {

    private final DatabaseManager databaseManager;
    private final String table;

    public SettingsTable(DatabaseManager databaseManager, String table) {
        this.databaseManager = databaseManager;
        this.table = table;
    }

    /**
     * The stored value, or null when the key has none.
     */
    public String read(String key) {
        Cursor cursor = databaseManager.getReadableDatabase().query(table,
                new String[]{DatabaseManager.USER_SETTINGS_COLUMN_VALUE},
                DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{key}, null, null, null);
        try {
            // Only the first matching row is read; write keeps at most one row per key.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void write(String key, String value) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.USER_SETTINGS_COLUMN_KEY, key);
        values.put(DatabaseManager.USER_SETTINGS_COLUMN_VALUE, value == null ? "" : value);
        // If the delete or the insert throws before setTransactionSuccessful, endTransaction rolls
        // back the delete and the old value stays.
        db.beginTransaction();
        try {
            db.delete(table, DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{key});
            db.insert(table, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(String key) {
        databaseManager.getWritableDatabase().delete(table, DatabaseManager.USER_SETTINGS_COLUMN_KEY + " = ?", new String[]{key});
    }

    public void deleteAll() {
        // Null selection and arguments delete every row of this table only; the other settings
        // table is untouched.
        databaseManager.getWritableDatabase().delete(table, null, null);
    }
}
