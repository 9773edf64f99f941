/*
 * Finds the synced meeting under way in the meetings table and marks it as the one whose tune is
 * set. Both public methods run the same query through currentMeeting, so the answer comes from the
 * stored rows and the current clock. setMeeting writes nothing when no meeting matches at the
 * moment it runs.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;

/**
 * When another profile tune ends during a synced meeting, the meeting's tune takes over.
 */
public class MeetingProfileHelper {

    /**
     * True while a synced, scheduled meeting is under way.
     */
    public static boolean shouldSetMeeting(Context context, Constants.PROFILE_TUNES endingTune) {
        return currentMeeting(context) != null;
    }

    /**
     * Marks the meeting under way as the one whose tune is set.
     */
    public static void setMeeting(Context context) {
        String instanceId = currentMeeting(context);
        if (instanceId != null) {
            ContentValues values = new ContentValues();
            values.put(DatabaseManager.MEETINGS_IS_TUNE_SET, 1);
            DatabaseManager.getInstance(context).getWritableDatabase().update(DatabaseManager.TABLE_MEETINGS, values,
                    DatabaseManager.MEETINGS_INSTANCE_ID + " = ?", new String[]{instanceId});
        }
    }

    private static String currentMeeting(Context context) {
        String now = String.valueOf(System.currentTimeMillis());
        // Start and end are stored as text, so the CASTs make them compare as numbers. A row
        // matches when start <= now < end: start 100 and end 200 match now 100 through 199 but not
        // 200.
        Cursor cursor = DatabaseManager.getInstance(context).getReadableDatabase().query(DatabaseManager.TABLE_MEETINGS,
                new String[]{DatabaseManager.MEETINGS_INSTANCE_ID},
                DatabaseManager.MEETINGS_IS_SCHEDULED + " = 1 AND CAST(" + DatabaseManager.MEETINGS_EVENT_START_TIME + " AS INTEGER) <= ? AND CAST("
                        + DatabaseManager.MEETINGS_EVENT_END_TIME + " AS INTEGER) > ?", new String[]{now, now}, null, null, null);
        try {
            // When several meetings match, the first row the query returns is used.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
