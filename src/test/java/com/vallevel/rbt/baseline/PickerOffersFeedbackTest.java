/*
 * Robolectric tests for three screens: the contact picker, the global offers list and the feedback
 * form. A fake contacts provider is registered before each test, so the picker reads the same four
 * phone contacts every time. openPicker builds the picker and waits for all four rows, and tick
 * clicks a row found by its shown name. Each picker test signs in a different number first, so the
 * picks and children the server records do not mix between tests. The offers and feedback tests
 * drive their screens through view clicks and check the started intents, toasts and what the
 * server received.
 */
package com.vallevel.rbt.baseline;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.dialler.GlobalOffersActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity;
import com.vallevel.rbt.baseline.ui.custom.SideBar;
import com.vallevel.rbt.oi.somdechamada.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F1 to F3: the contact picker, the global offers and the feedback form.
 */
public class PickerOffersFeedbackTest extends AppTest {

    /** The phone's contacts, as the contacts provider gives them. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true tells the system the provider loaded, so Robolectric can use it for
         * contacts queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection falls back to a single _ID column, so the cursor is always valid
            // even when no rows are added.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{ContactsContract.Contacts._ID});
            // Only queries on the phone-number data URI get rows; any other contacts URI gets an
            // empty cursor with the requested columns.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // Each row has three values, name then number then null, so the caller's
                // projection must list exactly three columns in that order or MatrixCursor rejects
                // the row.
                cursor.addRow(new Object[]{"Ana Souza", "21 98888-1111", null});
                cursor.addRow(new Object[]{"Bruno Lima", "21977772222", null});
                // Carla's number is deliberately short, for the rejection test; Ana's has a space
                // and a dash, to show numbers are returned as stored.
                cursor.addRow(new Object[]{"Carla", "123-45", null});
                cursor.addRow(new Object[]{"Mario Reis", "21966663333", null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        // Runs before each test, so every picker in this class queries PhoneContacts under the
        // real contacts authority.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    private IndexTableActivity openPicker(Intent intent) {
        IndexTableActivity picker = Robolectric.buildActivity(IndexTableActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.contact_listview);
        // Waits until the adapter exists and holds all four PhoneContacts rows, so the tests never
        // touch a half-loaded list.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return picker;
    }

    private static void tick(IndexTableActivity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.contact_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row afresh through the adapter with no recycled view, so rows scrolled
            // off screen can still be matched by name.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.contact_name)).getText().toString().equals(name)) {
                // Clicking a row toggles its tick, so calling tick twice on one name unticks it.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails loudly when no row shows the name, for example if the list is still filtered by a
        // search.
        throw new AssertionError("no contact " + name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void f1PickContactsSearchJumpAndReturnThem() {
        signIn("21987654370");
        IndexTableActivity picker = openPicker(new Intent());
        ListView list = (ListView) picker.findViewById(R.id.contact_listview);

        SideBar bar = (SideBar) picker.findViewById(R.id.sideBar);
        // Aims at the middle of slot 13 (zero-based) of 27 equal slots down the bar. For a bar 540
        // pixels tall that is 540 × 13.5 / 27 = 270.
        float m = bar.getHeight() * 13.5f / 27;
        // This MotionEvent.obtain overload takes down time, event time, action, x, y and meta
        // state, so x is 1 and y is the computed height.
        bar.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, m, 0));
        assertEquals(3, list.getSelectedItemPosition());

        ((EditText) picker.findViewById(R.id.edit_text_search_category)).setText("bru");
        // Searching "bru" leaves only Bruno Lima; clearing the text afterwards brings back all
        // four rows before any are ticked.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.edit_text_search_category)).setText("");

        tick(picker, "Ana Souza");
        tick(picker, "Mario Reis");
        picker.findViewById(R.id.add_contact).performClick();
        // Confirming the dialog is what finishes the picker and sets its result.
        click(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(picker.isFinishing());
        // The result is a map from phone number to name, with each number kept exactly as the
        // provider stored it.
        Map<String, String> picked = (Map<String, String>) shadowOf(picker).getResultIntent().getSerializableExtra("Contact list");
        assertEquals(2, picked.size());
        assertEquals("Ana Souza", picked.get("21 98888-1111"));
    }

    @Test
    public void f1ShortNumberIsRejectedUntilUnticked() {
        signIn("21987654371");
        IndexTableActivity picker = openPicker(new Intent());
        tick(picker, "Carla");
        tick(picker, "Bruno Lima");
        picker.findViewById(R.id.add_contact).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog names each rejected contact with its number's dash removed: "123-45" is shown
        // as 12345.
        assertTrue(message.getText().toString().contains("Carla - 12345"));
        ShadowDialog.getLatestDialog().dismiss();
        // Ticking Carla again unticks her, leaving only Bruno, whose number passes, so the plain
        // confirmation question is shown.
        tick(picker, "Carla");
        picker.findViewById(R.id.add_contact).performClick();
        message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Use the selected contacts?", message.getText().toString());
    }

    @Test
    public void f1FamilyModeAddsTheChild() {
        subscriber("21987654372");
        // The accountActivity extra set to 1 puts the picker in family mode.
        IndexTableActivity picker = openPicker(new Intent().putExtra("accountActivity", 1));
        // In family mode the add button stays disabled until a contact is ticked.
        assertTrue(!picker.findViewById(R.id.add_contact).isEnabled());
        tick(picker, "Bruno Lima");
        // No dialog is confirmed here; in family mode the click alone sends the child to the
        // server and finishes the picker.
        picker.findViewById(R.id.add_contact).performClick();
        await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("21977772222", SERVER.children("21987654372").get(0));
    }

    @Test
    public void f2OffersSortedByIndexAndDialed() {
        GlobalOffersActivity offers = Robolectric.buildActivity(GlobalOffersActivity.class).setup().get();
        RecyclerView list = (RecyclerView) offers.findViewById(R.id.recycler_dialler);
        // The holder is created with a throwaway FrameLayout as its parent and view type 0, then
        // bound to the first offer.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(new FrameLayout(offers), 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("Monthly pack", ((TextView) first.itemView.findViewById(R.id.txt_dialler_title)).getText().toString());
        assertEquals("Call now", ((TextView) first.itemView.findViewById(R.id.txt_dialler_button)).getText().toString());
        first.itemView.findViewById(R.id.txt_dialler_button).performClick();
        Intent dial = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data URI is decoded before comparing, so a percent-escaped star still matches
        // "*124".
        assertEquals("tel:*124", Uri.decode(dial.getData().toString()));
    }

    @Test
    public void f3FeedbackChecksThenSends() {
        signIn("21987654373");
        HelpFeedBackOptions help = Robolectric.buildActivity(HelpFeedBackOptions.class).setup().get();
        help.findViewById(R.id.plain_action).performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        // The help screen's button opens the form with a SCREEN extra naming where it came from;
        // the form is then built from that same intent.
        assertEquals(Constants.SendFb.HELP_OPTIONS, open.getSerializableExtra("SCREEN"));
        SendFeedBackActivity form = Robolectric.buildActivity(SendFeedBackActivity.class, open).setup().get();
        // The form starts with the signed-in number already filled in.
        assertEquals("21987654373", ((EditText) form.findViewById(R.id.contactNumber)).getText().toString());

        // Submitting checks name, then email, then message, and shows a toast for the first one
        // that fails.
        form.findViewById(R.id.submit_fb).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.contactName)).setText("Ana");
        ((EditText) form.findViewById(R.id.contactEmailId)).setText("ana@");
        form.findViewById(R.id.submit_fb).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.contactEmailId)).setText("ana@example.com");
        form.findViewById(R.id.submit_fb).performClick();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.contactMessage)).setText("Love the tunes");
        form.findViewById(R.id.submit_fb).performClick();
        await(() -> "Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the newest feedback entry the server holds, so entries left over from earlier
        // tests do not matter.
        assertEquals("Love the tunes", SERVER.feedback().get(SERVER.feedback().size() - 1).get("message").getAsString());
        // Runs three seconds of main-looper time, so a delayed close of the form can fire before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(form.isFinishing());
    }
}
