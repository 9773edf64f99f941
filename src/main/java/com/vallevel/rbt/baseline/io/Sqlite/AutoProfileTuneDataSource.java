package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The automatic profile tunes (low battery, silent, roaming, driving) in the auto_profile_tunes
 * table. A tune's tag is the text of its string resource (R.string.low_battery and so on), the
 * same text the receivers pass in.
 */
public class AutoProfileTuneDataSource {

    private static AutoProfileTuneDataSource instance;
    private final Context context;
    private final DatabaseManager databaseManager;

    private AutoProfileTuneDataSource(Context context) {
        this.context = context.getApplicationContext();
        this.databaseManager = DatabaseManager.getInstance(context);
    }

    public static synchronized AutoProfileTuneDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new AutoProfileTuneDataSource(context);
        }
        return instance;
    }

    /**
     * The tag under which the given tune is stored.
     */
    public String getTag(Constants.PROFILE_TUNES tune) {
        switch (tune) {
            case LOW_BATTERY:
                return context.getString(R.string.low_battery);
            case SILENT:
                return context.getString(R.string.silent);
            case ROAMING:
                return context.getString(R.string.roaming);
            default:
                return context.getString(R.string.driving);
        }
    }

    /**
     * The tune stored under the tag, or null for a tag that names none.
     */
    public Constants.PROFILE_TUNES getAutoProfileTuneTag(String tag) {
        for (Constants.PROFILE_TUNES tune : Constants.PROFILE_TUNES.values()) {
            if (getTag(tune).equals(tag)) {
                return tune;
            }
        }
        return null;
    }

    /**
     * Whether the user switched the tune's detection on. The database may be passed in by a caller
     * that already holds it open; null uses the app's.
     */
    public boolean getAutoTuneIsEnabled(String tag, SQLiteDatabase database) {
        SQLiteDatabase db = database != null ? database : databaseManager.getReadableDatabase();
        return readLong(db, DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED, tag) == 1;
    }

    /**
     * Whether the tune is the one currently set on the server.
     */
    public boolean getTuneIsSet(String tag) {
        return readLong(databaseManager.getReadableDatabase(), DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SET_TUNE, tag) == 1;
    }

    /**
     * The tune currently set, or null when none is.
     */
    public ProfileTunesAutoDetectItemDTO AnyTuneIsSet() {
        Cursor cursor = databaseManager.getReadableDatabase().query(DatabaseManager.TABLE_AUTO_PROFILE_TUNES,
                new String[]{DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG, DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SONG_ID},
                DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SET_TUNE + " = ?", new String[]{"1"}, null, null, null);
        try {
            return cursor.moveToFirst() ? new ProfileTunesAutoDetectItemDTO(getAutoProfileTuneTag(cursor.getString(0)), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    public String getSongId(String tag) {
        Cursor cursor = query(databaseManager.getReadableDatabase(), DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SONG_ID, tag);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * When the user was last told about this tune (0 when never, or since it was reset).
     */
    public long getNotificationTime(String tag) {
        return readLong(databaseManager.getReadableDatabase(), DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME, tag);
    }

    public void updateNotificationTime(long time, String tag, boolean notificationReceived) {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME, time);
        values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV, notificationReceived ? 1 : 0);
        update(values, DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG, tag);
    }

    /**
     * Marks whether the tune is the one set now.
     */
    public void updateAutoProfileState(String tag, boolean isSet) {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SET_TUNE, isSet ? 1 : 0);
        update(values, DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG, tag);
    }

    /**
     * Marks whether the song's tune is set, with the server's reference for it (null once removed).
     */
    public void updateAutoProfileTuneRefId(String songId, boolean isSet, String referenceId) {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SET_TUNE, isSet ? 1 : 0);
        values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID, referenceId);
        update(values, DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SONG_ID, songId);
    }

    private void update(ContentValues values, String column, String value) {
        databaseManager.getWritableDatabase().update(DatabaseManager.TABLE_AUTO_PROFILE_TUNES, values, column + " = ?", new String[]{value});
    }

    private Cursor query(SQLiteDatabase db, String column, String tag) {
        return db.query(DatabaseManager.TABLE_AUTO_PROFILE_TUNES, new String[]{column},
                DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG + " = ?", new String[]{tag}, null, null, null);
    }

    private long readLong(SQLiteDatabase db, String column, String tag) {
        Cursor cursor = query(db, column, tag);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
