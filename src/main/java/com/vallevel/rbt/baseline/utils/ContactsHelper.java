/*
 * Queries the contacts provider's phone table for name, number and photo URI, sorted ascending by
 * display name, and turns each row into a ContactEntry. A contact with several numbers appears
 * once per number.
 */
package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.vallevel.rbt.baseline.contact_list.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts: one entry per phone number, sorted by name.
 */
public class ContactsHelper {

    public static List<ContactEntry> getContacts(Context context) {
        List<ContactEntry> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor gives an empty list; the finally block closes the cursor even if building
        // an entry throws.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes 0, 1 and 2 follow the projection order: name, number, photo
                    // URI.
                    contacts.add(new ContactEntry(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
