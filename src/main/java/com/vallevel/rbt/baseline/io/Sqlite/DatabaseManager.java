/*
 * Defines the schema of the app's SQLite database as create statements built from public
 * column-name constants, and hands out a shared helper for it. The Android open-helper framework
 * calls onCreate when the database file has no tables yet, which runs all thirteen create
 * statements in turn. When a stored version below DATABASE_VERSION is found, it calls onUpgrade
 * instead, which drops every user table and reruns onCreate, so an upgrade discards all stored
 * rows. Other code reads and writes these tables through the same public constants, so renaming a
 * constant's value changes the column that code targets.
 */
package com.vallevel.rbt.baseline.io.Sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.vallevel.rbt.baseline.utils.AppLogger;

/**
 * As a SQLiteOpenHelper, constructing this class opens nothing; the database file appStore.db is
 * opened when the framework's readable or writable getters are first used, and onCreate or
 * onUpgrade run inside that open.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    // If the database schema is changed, the DATABASE_VERSION number should be changed.
    private static final AppLogger sLogger = AppLogger.getLogger(DatabaseManager.class);
    /**
     * Filled on the first getInstance call and returned on every later one; the constructor is
     * public, so separate helpers can still be built around it.
     */
    private static DatabaseManager sInstance;
    private static final String DATABASE_NAME = "appStore.db";
    /**
     * The framework stores this number in the database file; a device holding version 10 that
     * opens with 11 gets onUpgrade(db, 10, 11), which wipes every table.
     */
    private static final int DATABASE_VERSION = 11;

    /**
     * No create statement in this class uses this name, so onCreate never makes a table called
     * table_profile_tunes.
     */
    public static final String TABLE_PROFILE_TUNES = "table_profile_tunes";

    // constants used to create Table_USER_SETTINGS table
    public static final String TABLE_USER_SETTINGS = "userSettings";
    /**
     * BaseColumns._ID is "_id", the row-id column name that Android's cursor-backed adapters
     * expect.
     */
    public static final String USER_SETTINGS_COLUMN_ID = BaseColumns._ID;
    public static final String USER_SETTINGS_COLUMN_KEY = "key";
    public static final String USER_SETTINGS_COLUMN_VALUE = "value";

    // constants used to create Table_CONSENT_GATEWAY_SET_SONGS table
    public static final String TABLE_CONSENT_GATEWAY_SET_SONGS = "cg_set_songs";
    /**
     * The consent-gateway create statement has no _id column, so this name does not match a column
     * in cg_set_songs.
     */
    public static final String CG_ID = BaseColumns._ID;
    public static final String CG_SONG_ID = "song_id";
    public static final String CG_SONG_SET_TIME = "song_set_time";

    // constants used to create Table_AUTO_PROFILE_TUNES table
    public static final String TABLE_AUTO_PROFILE_TUNES = "auto_profile_tunes";
    public static final String AUTO_PROFILE_TUNES_COLUMN_ID = BaseColumns._ID;
    public static final String AUTO_PROFILE_TUNES_COLUMN_TAG = "tag";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String AUTO_PROFILE_TUNES_COLUMN_TITLE = "title";
    public static final String AUTO_PROFILE_TUNES_COLUMN_URL = "img_url";
    public static final String AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String AUTO_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String AUTO_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    public static final String AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID = "reference_id";
    public static final String AUTO_PROFILE_TUNES_PREVIEW_URL = "preview_url";
    /**
     * chart_id is not among the columns of CREATE_AUTO_PROFILE_TUNES, so the auto profile tunes
     * table has no such column.
     */
    public static final String AUTO_PROFILE_TUNES_COLUMN_CHART_ID = "chart_id";

    // constants used to create Table_MANUAL_PROFILE_TUNES table
    public static final String TABLE_MANUAL_PROFILE_TUNES = "manual_profile_tunes";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_ID = BaseColumns._ID;
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NAME = "name";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SONG_ID = "song_id";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION = "description";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED = "is_enabled";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME = "init_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME = "next_time";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV = "notification_rcv";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE = "set_tune";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION = "exp_duration";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST = "callers_list";
    public static final String MANUAL_PROFILE_TUNES_VOICE = "voice";
    public static final String MANUAL_PROFILE_TUNES_IMAGE_URL = "image_url";
    public static final String MANUAL_PROFILE_TUNES_LANGUAGE = "language";
    public static final String MANUAL_PROFILE_TUNES_COLUMN_REFERENCE_ID = "reference_id";

    // constants used to create Table_CONTACT_PROFILE_TUNES table
    public static final String TABLE_CONTACT_PROFILE_TUNES = "table_contact_profile_tunes";
    public static final String CONTACT_PROFILE_TUNE_ID = BaseColumns._ID;
    public static final String CONTACT_PROFILE_TUNE_SONG_ID = "song_id";
    public static final String CONTACT_PROFILE_TUNE_NAME = "name";
    public static final String CONTACT_PROFILE_TUNE_NUMBER = "number";
    public static final String CONTACT_PROFILE_TUNE_SET = "set_tune";
    public static final String CONTACT_PROFILE_TUNES_REFERENCE_ID = "reference_id";

    // constants used to create TABLE_CONTACT_SYNC table
    public static final String TABLE_CONTACT_SYNC = "CONTACT_SYNC";
    public static final String CONTACT_SYNC_ID = BaseColumns._ID;
    public static final String CONTACT_SYNC_NAME = "name";
    public static final String CONTACT_SYNC_PHONE_NUMBER = "phone_number";
    public static final String CONTACT_SYNC_IS_SYNCED = "is_synced";
    public static final String CONTACT_SYNC_LINK_TEXT = "link_text";

    // constants for digital star copy program.
    public static final String TABLE_DIGITAL_STAR_COPY_SLOT = "DIGITAL_STAR_COPY_TIME_SLOT";
    public static final String TABLE_DIGITAL_STAR_COPY_CONTACTS = "DIGITAL_STAR_COPY_CALL_CONTACTS";

    public static final String DIGITAL_STAR_COPY_ID = BaseColumns._ID;
    public static final String DIGITAL_STAR_COPY_PHONE_NUMBER = "contact_number";
    public static final String DIGITAL_STAR_COPY_DATE_TIME = "time";
    /**
     * The leading underscore is part of the stored column name, which is "_shown" exactly.
     */
    public static final String DIGITAL_STAR_COPY_SHOWN = "_shown";

    /**
     * Only name is required; is_synced is declared as bit, which SQLite stores with numeric
     * affinity, so the flag reads back as 0 until set and holds 0 or 1 as integers.
     */
    private static final String CREATE_TABLE_CONTACT_SYNC = "create table IF NOT EXISTS "
            + TABLE_CONTACT_SYNC + "("
            + CONTACT_SYNC_ID + " integer primary key autoincrement, "
            + CONTACT_SYNC_NAME + " text not null, "
            + CONTACT_SYNC_PHONE_NUMBER + " text, "
            + CONTACT_SYNC_IS_SYNCED + " bit not null default 0, "
            + CONTACT_SYNC_LINK_TEXT + " text)";

    public static final String DIGITAL_STAR_COPY_SLOT_ID = BaseColumns._ID;
    public static final String DIGITAL_STAR_COPY_SLOT_UPPER_TIME = "slot_upper_time";
    public static final String DIGITAL_STAR_COPY_SLOT_LOWER_TIME = "slot_lower_time";
    public static final String DIGITAL_STAR_COPY_SLOT_OUTGOING_CALL_COUNT = "out_call_count";
    public static final String DIGITAL_STAR_COPY_SLOT_INCOMING_CALL_COUNT = "in_call_count";
    public static final String DIGITAL_STAR_COPY_SLOT_CALL_DATE = "call_date";
    public static final String DIGITAL_STAR_COPY_SLOT_UPDATED = "updated";

    // constants used to create TABLE_MEETINGS table
    public static final String TABLE_MEETINGS = "MEETINGS_PROFILE";
    /**
     * Written as a literal, but equal to BaseColumns._ID, so cursors over this table still expose
     * the standard "_id" column.
     */
    public static final String MEETINGS_ID = "_id";
    public static final String MEETINGS_INSTANCE_ID = "instance_id";
    public static final String MEETINGS_EVENT_ID = "event_id";
    public static final String MEETINGS_CALENDAR_ID = "calendar_id";
    public static final String MEETINGS_EVENT_TITLE = "event_title";
    public static final String MEETINGS_EVENT_LOCATION = "event_location";
    public static final String MEETINGS_EVENT_START_TIME = "start_time";
    public static final String MEETINGS_EVENT_END_TIME = "end_time";
    //indicates the notification got shown for that corresponding meetings
    public static final String MEETINGS_IS_NOTIFICATION_SHOWN = "notification_shown";
    //shows whether an rbt tune is set for this particular meeting
    public static final String MEETINGS_IS_TUNE_SET = "is_tune_set";
    public static final String MEETINGS_IS_SCHEDULED = "is_scheduled";
    public static final String MEETINGS_PLAYRULE_ID = "playrule_id";
    /**
     * instance_id is unique with ON CONFLICT REPLACE, so inserting a row whose instance_id already
     * exists deletes the old row and inserts the new one, giving it a fresh _id and resetting
     * notification_shown and is_tune_set to 0 unless the insert sets them. The declared type
     * "string" has numeric affinity in SQLite, so a value such as "42" is stored as the integer
     * 42. is_scheduled starts at 1.
     */
    private static final String CREATE_TABLE_MEETINGS = "create table IF NOT EXISTS "
            + TABLE_MEETINGS + "("
            + MEETINGS_ID + " integer primary key autoincrement, "
            + MEETINGS_INSTANCE_ID + " string not null unique ON CONFLICT REPLACE, "
            + MEETINGS_EVENT_ID + " string not null , "
            + MEETINGS_CALENDAR_ID + " string not null, "
            + MEETINGS_EVENT_TITLE + " string, "
            + MEETINGS_EVENT_LOCATION + " string, "
            + MEETINGS_EVENT_START_TIME + " string, "
            + MEETINGS_EVENT_END_TIME + " string, "
            + MEETINGS_IS_NOTIFICATION_SHOWN + " integer not null default 0,"
            + MEETINGS_IS_TUNE_SET + " integer not null default 0,"
            + MEETINGS_IS_SCHEDULED + " INTEGER DEFAULT 1,"
            + MEETINGS_PLAYRULE_ID + " string "
            + ")";

    // constants used to create TABLE_INVALID_MEETINGS table
    public static final String TABLE_INVALID_MEETINGS = "INVALID_MEETINGS";
    public static final String INVALID_MEETINGS_ID = BaseColumns._ID;
    public static final String INVALID_MEETINGS_EVENT_ID = "event_id";
    /**
     * Each event_id appears at most once: adding an id that is already present replaces its row
     * instead of failing, so repeated adds of the same event leave one row.
     */
    private static final String CREATE_TABLE_INVALID_MEETINGS = "create table IF NOT EXISTS INVALID_MEETINGS(_id integer primary key autoincrement, event_id string not null unique ON CONFLICT REPLACE)";

    /**
     * key carries no unique constraint, so the same key can be inserted twice and a lookup by key
     * may return several rows; both key and value reject null.
     */
    private static final String DATABASE_CREATE = "create table IF NOT EXISTS " + TABLE_USER_SETTINGS + "("
            + USER_SETTINGS_COLUMN_ID + " integer primary key autoincrement, "
            + USER_SETTINGS_COLUMN_KEY + " text not null, "
            + USER_SETTINGS_COLUMN_VALUE + " text not null)";

    /**
     * song_id itself is the primary key, so a second insert of the same song id conflicts with the
     * first; song_set_time is filled with SQLite's CURRENT_TIMESTAMP, a UTC "YYYY-MM-DD HH:MM:SS"
     * text, when the insert leaves it out.
     */
    private static final String CREATE_CG_SET_SONGS_TABLE = "create table IF NOT EXISTS "
            + TABLE_CONSENT_GATEWAY_SET_SONGS + "("
            + CG_SONG_ID + " TEXT NOT NULL PRIMARY KEY, "
            + CG_SONG_SET_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP)";

    /**
     * tag is the only required text column; the three bit flags default to 0, and init_time and
     * next_time are plain integers whose unit is set by the code that writes them.
     */
    private static final String CREATE_AUTO_PROFILE_TUNES = "create table IF NOT EXISTS "
            + TABLE_AUTO_PROFILE_TUNES + "("
            + AUTO_PROFILE_TUNES_COLUMN_ID + " integer primary key autoincrement, "
            + AUTO_PROFILE_TUNES_COLUMN_TAG + " text not null, "
            + AUTO_PROFILE_TUNES_COLUMN_SONG_ID + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_TITLE + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_URL + " text, "
            + AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_INIT_TIME + " integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NEXT_TIME + " integer, "
            + AUTO_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID + " text, "
            + AUTO_PROFILE_TUNES_PREVIEW_URL + " text )";

    /**
     * _id here is a plain integer, not a primary key, so SQLite assigns nothing: the inserting
     * code supplies the id, and neither duplicates nor null ids are rejected. name and description
     * must be non-null on every insert.
     */
    private static final String CREATE_MANUAL_PROFILE_TUNES = "create table IF NOT EXISTS "
            + TABLE_MANUAL_PROFILE_TUNES + "("
            + MANUAL_PROFILE_TUNES_COLUMN_ID + " integer , "
            + MANUAL_PROFILE_TUNES_COLUMN_NAME + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_SONG_ID + " text, "
            + MANUAL_PROFILE_TUNES_COLUMN_DESCRIPTION + " text not null, "
            + MANUAL_PROFILE_TUNES_COLUMN_IS_ENABLED + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_INIT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NEXT_TIME + " integer, "
            + MANUAL_PROFILE_TUNES_COLUMN_NOTIFICATION_RCV + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_SET_TUNE + " bit not null default 0, "
            + MANUAL_PROFILE_TUNES_COLUMN_EXPIRATION_DURATION + " integer ,"
            + MANUAL_PROFILE_TUNES_COLUMN_SPECIAL_CALLERS_LIST + " text, "
            + MANUAL_PROFILE_TUNES_VOICE + " text, "
            + MANUAL_PROFILE_TUNES_IMAGE_URL + " text, "
            + MANUAL_PROFILE_TUNES_LANGUAGE + " text, "
            + MANUAL_PROFILE_TUNES_COLUMN_REFERENCE_ID + " text )";

    /**
     * As in the manual table, _id is not a primary key and is filled by the caller; song_id is the
     * one required column, and set_tune starts at 0.
     */
    private static final String CREATE_CONTACT_PROFILE_TUNES = "create table IF NOT EXISTS "
            + TABLE_CONTACT_PROFILE_TUNES + "("
            + CONTACT_PROFILE_TUNE_ID + " integer , "
            + CONTACT_PROFILE_TUNE_SONG_ID + " text not null, "
            + CONTACT_PROFILE_TUNE_NAME + " text, "
            + CONTACT_PROFILE_TUNE_NUMBER + " text , "
            + CONTACT_PROFILE_TUNE_SET + " bit not null default 0, "
            + CONTACT_PROFILE_TUNES_REFERENCE_ID + " text)";

    /**
     * The two slot times and both call counts are not null with no default, so every insert must
     * provide all four or SQLite rejects the row; updated alone defaults to 0.
     */
    private static final String CREATE_TABLE_DIGITAL_STAR_COPY_SLOT = "create table IF NOT EXISTS "
            + TABLE_DIGITAL_STAR_COPY_SLOT + "("
            + DIGITAL_STAR_COPY_SLOT_ID + " integer primary key autoincrement, "
            + DIGITAL_STAR_COPY_SLOT_UPPER_TIME + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_LOWER_TIME + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_OUTGOING_CALL_COUNT + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_INCOMING_CALL_COUNT + " integer not null, "
            + DIGITAL_STAR_COPY_SLOT_CALL_DATE + " string, "
            + DIGITAL_STAR_COPY_SLOT_UPDATED + " integer not null default 0)";

    /**
     * Each row needs a contact_number; the time column is free text, and _shown starts at 0.
     */
    private static final String CREATE_TABLE_DIGITAL_STAR_COPY_CONTACTS = "create table IF NOT EXISTS "
            + TABLE_DIGITAL_STAR_COPY_CONTACTS + "("
            + DIGITAL_STAR_COPY_ID + " integer primary key autoincrement, "
            + DIGITAL_STAR_COPY_PHONE_NUMBER + " text not null, "
            + DIGITAL_STAR_COPY_DATE_TIME + " text, "
            + DIGITAL_STAR_COPY_SHOWN + " integer not null default 0)";

    // constants used to create TABLE_SEARCH_TAGS table
    public static final String TABLE_SEARCH_TAGS = "SEARCH_TAGS";
    public static final String TAG_ID = BaseColumns._ID;
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_CHART_ID = "chart_id";
    public static final String TAG_ORDER = "tag_order";
    public static final String TAG_TYPE = "tag_type";
    public static final String TAG_LANGUAGE = "tag_language";
    /**
     * Only tag_name is required; chart_id and tag_order are integers that may be null, so reading
     * them needs a null check.
     */
    private static final String CREATE_TABLE_SEARCH_TAG = "create table IF NOT EXISTS "
            + TABLE_SEARCH_TAGS + "("
            + TAG_ID + " integer primary key autoincrement, "
            + TAG_NAME + " text not null, "
            + TAG_CHART_ID + " INTEGER, "
            + TAG_LANGUAGE + " TEXT, "
            + TAG_ORDER + " INTEGER, "
            + TAG_TYPE + " text" +
            ")";
    public static final String TABLE_APP_SETTINGS = "appSettings";

    /**
     * Built from the same column constants as the userSettings table, so appSettings has an
     * identical layout (non-unique key, non-null value) but stores its rows separately.
     */
    private static final String CREATE_APPSETTINGS_DB = "create table IF NOT EXISTS " + TABLE_APP_SETTINGS + "("
            + USER_SETTINGS_COLUMN_ID + " integer primary key autoincrement, "
            + USER_SETTINGS_COLUMN_KEY + " text not null, "
            + USER_SETTINGS_COLUMN_VALUE + " text not null)";

    // constants used to create Table_CHILD_INFO table
    public static final String TABLE_CHILD_INFO = "childInfo";
    public static final String CHILD_INFO_COLUMN_ID = BaseColumns._ID;
    public static final String CHILD_INFO_MSISDN = "msisdn";
    public static final String CHILD_INFO_USER_STATUS = "user_status";
    public static final String CHILD_INFO_STATUS = "status";
    public static final String CHILD_INFO_EXPIRATION_TIME = "expiration_time";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_EXTERNAL_ID = "catalog_subscription_external_id";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_CLASS_OF_SERVICE = "class_of_service";
    public static final String CHILD_INFO_PARENT_ID = "parent_id";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_ID = "id";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_NAME = "name";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_DESCRIPTION = "description";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_SHORT_DESCRIPTION = "shortDescription";
    public static final String CHILD_INFO_CATALOG_SUBSCRIPTION_DISCLAIMER = "disclaimer";
    public static final String CHILD_INFO_RETAIL_PRICE_ID = "retail_price_id";
    public static final String CHILD_INFO_RETAIL_PRICE_CURRENCY = "currency";
    public static final String CHILD_INFO_RETAIL_PRICE_AMOUNT = "amount";
    public static final String CHILD_INFO_PERIOD_LENGTH = "length";
    public static final String CHILD_INFO_PERIOD_UNIT = "unit";

    /**
     * class_of_service and id have constants above but are not columns in this statement, so
     * childInfo has neither. Every column here accepts null; the price amount is text while the
     * period length is an integer.
     */
    private static final String CREATE_CHILD_INFO_DATABASE = "create table IF NOT EXISTS " + TABLE_CHILD_INFO + "("
            + CHILD_INFO_COLUMN_ID + " integer primary key autoincrement, "
            + CHILD_INFO_MSISDN + " text, "
            + CHILD_INFO_USER_STATUS + " text, "
            + CHILD_INFO_STATUS + " text, "
            + CHILD_INFO_EXPIRATION_TIME + " text, "
            + CHILD_INFO_CATALOG_SUBSCRIPTION_EXTERNAL_ID + " text, "
            + CHILD_INFO_PARENT_ID + " text, "
            + CHILD_INFO_CATALOG_SUBSCRIPTION_NAME + " text, "
            + CHILD_INFO_CATALOG_SUBSCRIPTION_DESCRIPTION + " text, "
            + CHILD_INFO_CATALOG_SUBSCRIPTION_SHORT_DESCRIPTION + " text, "
            + CHILD_INFO_CATALOG_SUBSCRIPTION_DISCLAIMER + " text, "
            + CHILD_INFO_RETAIL_PRICE_ID + " text, "
            + CHILD_INFO_RETAIL_PRICE_CURRENCY + " text, "
            + CHILD_INFO_RETAIL_PRICE_AMOUNT + " text, "
            + CHILD_INFO_PERIOD_LENGTH + " integer, "
            + CHILD_INFO_PERIOD_UNIT + " text "
            + ")";
    boolean isProfileTunesFeatureEnabled;
    private Context mContext;

    /**
     * Passing a null cursor factory makes queries return the default SQLite cursor; the context is
     * handed to the framework, which uses it to locate the database file.
     */
    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * The context from the first call is the one the shared helper keeps; on later calls the
     * argument is ignored and the existing instance is returned.
     */
    public static DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseManager(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // The framework runs onCreate inside a transaction, so if any statement throws, none of
        // the tables are kept and the version is not recorded. Each statement uses IF NOT EXISTS
        // and no table refers to another, so the order of these calls does not matter and a rerun
        // from onUpgrade makes only missing tables.
        database.execSQL(DATABASE_CREATE);
        database.execSQL(CREATE_CG_SET_SONGS_TABLE);
        database.execSQL(CREATE_AUTO_PROFILE_TUNES);
        database.execSQL(CREATE_MANUAL_PROFILE_TUNES);
        database.execSQL(CREATE_CONTACT_PROFILE_TUNES);
        database.execSQL(CREATE_TABLE_CONTACT_SYNC);
        database.execSQL(CREATE_TABLE_DIGITAL_STAR_COPY_SLOT);
        database.execSQL(CREATE_TABLE_MEETINGS);
        database.execSQL(CREATE_TABLE_INVALID_MEETINGS);
        database.execSQL(CREATE_TABLE_DIGITAL_STAR_COPY_CONTACTS);
        database.execSQL(CREATE_TABLE_SEARCH_TAG);
        database.execSQL(CREATE_APPSETTINGS_DB);
        database.execSQL(CREATE_CHILD_INFO_DATABASE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged at error level on every upgrade, with both version numbers, so that the wipe
        // below shows up in the log.
        sLogger.e("userSettingsUpgrading database from version " + oldVersion + " to "
                + newVersion + "which will destroy all old data");
        // Every create keeps an existing table as it is, so the old tables go first and come back
        // with this version's columns.
        Cursor tables = db.rawQuery("select name from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence')", null);
        // The query leaves out android_metadata and sqlite_sequence, the framework's and SQLite's
        // own bookkeeping tables. Each name is wrapped in double quotes so it is read as an
        // identifier, which keeps mixed-case names such as CONTACT_SYNC or MEETINGS_PROFILE
        // intact. Any other table that exists in this file is dropped as well, even one this class
        // never creates.
        while (tables.moveToNext()) {
            db.execSQL("DROP TABLE IF EXISTS \"" + tables.getString(0) + "\"");
        }
        // The cursor is closed once every name has been read, before onCreate writes to the same
        // database.
        tables.close();
        // With every user table gone, each IF NOT EXISTS statement in onCreate now creates its
        // table with this version's columns; for example, an upgrade from 10 to 11 leaves all
        // thirteen tables empty.
        onCreate(db);
    }

}
