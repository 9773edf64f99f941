/*
 * Fetches the store's list of automatic profile tunes and writes each one into the
 * auto_profile_tunes table, keyed by its tag. sync starts the store call and returns at once; the
 * table changes only inside the success callback. That callback writes every tune from the list
 * inside one transaction. A tag already in the table is updated in place, and a new tag is
 * inserted. Rows whose tags are absent from the list are left as they are.
 */
package com.vallevel.rbt.baseline.profile_tunes.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;

import java.util.List;

import retrofit.client.Response;

/**
 * Brings the user's automatic profile tunes from the store into the auto_profile_tunes table:
 * each tag's song, whether its detection is on and whether it is the tune set now.
 */
public class ProfileTuneSyncHelper {

    /**
     * An automatic profile tune as the store lists it.
     */
    public static class AutoProfileTune {
        /**
         * The fields are filled from the store's response and read directly by sync, so renaming
         * one changes what lands in the table.
         */
        private String tag;
        private String songId;
        private String title;
        private boolean enabled;
        private boolean set;
        private String referenceId;

        public String getReferenceId() {
            return referenceId;
        }
    }

    /**
     * Nothing here handles a failed store call, so on failure this code leaves the table as it
     * was.
     */
    public static void sync(final Context context) {
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).getProfileTunes(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new BaseLineCallBack<List<AutoProfileTune>>() {
                    @Override
                    public void success(List<AutoProfileTune> tunes, Response response) {
                        SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
                        db.beginTransaction();
                        try {
                            for (AutoProfileTune tune : tunes) {
                                ContentValues values = new ContentValues();
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG, tune.tag);
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SONG_ID, tune.songId);
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TITLE, tune.title);
                                // SQLite has no boolean type, so enabled and set are stored as 1
                                // or 0; for example, enabled true becomes 1.
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_IS_ENABLED, tune.enabled ? 1 : 0);
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_SET_TUNE, tune.set ? 1 : 0);
                                values.put(DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_REFERENCE_ID, tune.referenceId);
                                // update returns the number of rows whose tag matched, and 0 means
                                // the tag is new, so the same values are inserted instead. If two
                                // entries in one list share a tag, the later one overwrites the
                                // earlier.
                                if (db.update(DatabaseManager.TABLE_AUTO_PROFILE_TUNES, values,
                                        DatabaseManager.AUTO_PROFILE_TUNES_COLUMN_TAG + " = ?", new String[]{tune.tag}) == 0) {
                                    db.insert(DatabaseManager.TABLE_AUTO_PROFILE_TUNES, null, values);
                                }
                            }
                            // Only a transaction marked successful is committed by endTransaction.
                            // An exception in the loop skips this line, so none of the list's rows
                            // are kept.
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                });
    }
}
