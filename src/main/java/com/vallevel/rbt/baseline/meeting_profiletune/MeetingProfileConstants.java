/*
 * Copies the device calendar's event instances for the next 24 hours into
 * DatabaseManager.TABLE_MEETINGS when run from the task queue, then records the outcome and the
 * day in SharedPrefProvider. A missing calendar permission ends the run with
 * IS_MEETING_SYNC_SUCCESS false. Begin and end times are stored as text, which
 * MeetingProfileHelper casts back to numbers when it looks for the meeting under way. The mode is
 * used only in the log message.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.Calendar;

/**
 * A meeting sync, queued on the app's task queue: the calendar's meetings of the next day are
 * copied into MEETINGS_PROFILE, and the outcome and day are recorded (IS_MEETING_SYNC_SUCCESS,
 * MEETING_SYNC_DAY). The mode says what asked for it: 1 a scheduled or manual sync, 2 a calendar
 * change.
 */
public class MeetingProfileConstants implements Runnable {

    public static final String TAG = "MeetingProfile";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private final int mode;

    public MeetingProfileConstants(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        Context context = AppUtils.appContext;
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(context);
        // Without READ_CALENDAR the Instances query would throw a SecurityException, so the run is
        // marked failed before any database access and MEETING_SYNC_DAY keeps its old value.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "meeting sync " + mode + ": no calendar permission");
            prefs.writeSharedBooleanValue("IS_MEETING_SYNC_SUCCESS", false);
            return;
        }
        long now = System.currentTimeMillis();
        // The Instances URI takes begin and end in epoch milliseconds as path segments. With now =
        // 1,000,000 the window ends at 87,400,000, and instances overlapping it are returned.
        Uri.Builder range = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(range, now);
        ContentUris.appendId(range, now + DAY_MILLIS);
        // The column order here must match the getString indexes 0 to 6 used below.
        Cursor cursor = context.getContentResolver().query(range.build(), new String[]{CalendarContract.Instances._ID,
                CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CALENDAR_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END}, null, null, null);
        // With a null cursor nothing is copied, yet the run is still recorded as successful.
        if (cursor != null) {
            SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
            try {
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put(DatabaseManager.MEETINGS_INSTANCE_ID, cursor.getString(0));
                    values.put(DatabaseManager.MEETINGS_EVENT_ID, cursor.getString(1));
                    values.put(DatabaseManager.MEETINGS_CALENDAR_ID, cursor.getString(2));
                    values.put(DatabaseManager.MEETINGS_EVENT_TITLE, cursor.getString(3));
                    values.put(DatabaseManager.MEETINGS_EVENT_LOCATION, cursor.getString(4));
                    values.put(DatabaseManager.MEETINGS_EVENT_START_TIME, cursor.getString(5));
                    values.put(DatabaseManager.MEETINGS_EVENT_END_TIME, cursor.getString(6));
                    db.insert(DatabaseManager.TABLE_MEETINGS, null, values);
                }
            } finally {
                // If an insert throws, the cursor is still closed but neither preference below is
                // written.
                cursor.close();
            }
        }
        prefs.writeSharedBooleanValue("IS_MEETING_SYNC_SUCCESS", true);
        // Day of year, 1 to 366, with no year attached, so the same date in two years gives the
        // same number.
        prefs.writeSharedIntValue("MEETING_SYNC_DAY", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }
}
