package com.vallevel.rbt.baseline.audioplayer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.contact_list.ContactEntry;
import com.vallevel.rbt.baseline.contactlinking.model.ContactLinkInfo;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens with the radio footer and contact linking. The radio player is not part of
 * this app, so the radio never plays. Contact linking copies the phone's contacts into the
 * CONTACT_SYNC table and suggests the first one not yet linked.
 */
public abstract class BaseRadioActivity extends BaseActivity {

    public static boolean isRadioPlaying;

    /**
     * Redraws the footers for the radio's state; with no radio playing there is none to show.
     */
    public void refreshFooter() {
        isRadioPlaying = false;
    }

    /**
     * Copies new contacts into CONTACT_SYNC and makes the first unlinked one the contact to
     * suggest.
     */
    public void requestContactSync() {
        SQLiteDatabase db = DatabaseManager.getInstance(this).getWritableDatabase();
        for (ContactEntry entry : ContactsHelper.getContacts(this)) {
            Cursor known = db.query(DatabaseManager.TABLE_CONTACT_SYNC, new String[]{DatabaseManager.CONTACT_SYNC_ID},
                    DatabaseManager.CONTACT_SYNC_PHONE_NUMBER + " = ?", new String[]{entry.getNumber()}, null, null, null);
            boolean isKnown = known.moveToFirst();
            known.close();
            if (!isKnown) {
                ContentValues values = new ContentValues();
                values.put(DatabaseManager.CONTACT_SYNC_NAME, entry.getName());
                values.put(DatabaseManager.CONTACT_SYNC_PHONE_NUMBER, entry.getNumber());
                db.insert(DatabaseManager.TABLE_CONTACT_SYNC, null, values);
            }
        }
        Cursor unlinked = db.query(DatabaseManager.TABLE_CONTACT_SYNC,
                new String[]{DatabaseManager.CONTACT_SYNC_NAME, DatabaseManager.CONTACT_SYNC_PHONE_NUMBER},
                DatabaseManager.CONTACT_SYNC_IS_SYNCED + " = ?", new String[]{"0"}, null, null, DatabaseManager.CONTACT_SYNC_ID, "1");
        try {
            if (unlinked.moveToFirst()) {
                List<String> numbers = new ArrayList<>();
                numbers.add(unlinked.getString(1));
                BaselineApp.getInstance().setContactLinkInfo(new ContactLinkInfo(unlinked.getString(0), numbers));
            }
        } finally {
            unlinked.close();
        }
    }

    /**
     * Marks every synced contact as linked to the app's account.
     */
    public void CreateAccountAndAddLinkInContacts() {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.CONTACT_SYNC_IS_SYNCED, 1);
        values.put(DatabaseManager.CONTACT_SYNC_LINK_TEXT, BaselineApp.appName);
        DatabaseManager.getInstance(this).getWritableDatabase().update(DatabaseManager.TABLE_CONTACT_SYNC, values, null, null);
    }
}
