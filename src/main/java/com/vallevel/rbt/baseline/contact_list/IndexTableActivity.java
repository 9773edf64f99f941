/*
 * Shows the device contacts in a list, filters them by a search box and hands the picked numbers
 * back to the calling screen in a result Intent. onCreate binds the views, reads the request mode
 * and the multiple-caller flag, and creates the collections before a background task loads the
 * contacts and attaches a ContactListAdapter. Item clicks toggle the row checkbox and keep
 * selectedNumbers, a map from number to name, in step with it. The add button then either sends an
 * AddChildRequest in request mode 1 or checks the numbers through handleSelection before returning
 * them.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.ContactDetailsDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.familypack.api.AddChildRequest;
import com.vallevel.rbt.baseline.familypack.dto.ChildOperationResponseDTO;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.ui.activities.BaseActivity;
import com.vallevel.rbt.baseline.ui.custom.SideBar;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.ContactsHelper;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static flag that is set when a row is checked in single mode and cleared whenever a row is
     * unchecked.
     */
    public static boolean singleSelected = false;
    private final AppLogger logger = AppLogger.getLogger(IndexTableActivity.class);
    int sectionIndex = 1;
    /**
     * The full loaded list, filled once when loading finishes; contacts holds the filtered subset
     * the adapter shows.
     */
    ArrayList<ContactEntry> allContacts = new ArrayList<>();
    protected List<ContactEntry> contacts;
    protected List<ContactEntry> selectedContacts;
    Cursor contactCursor;
    ContentResolver contentResolver;
    /**
     * cleanedNumbers collects the cleaned numbers whose length is rejected in handleSelection,
     * each mapped to its contact name.
     */
    HashMap<String, String> cleanedNumbers, selectedNumbers, extraNumbers;
    BaselineApp app;
    List<ContactDetailsDTO> contactDetails;
    private ListView listView;
    private ContactListAdapter adapter;
    @Bind(R.id.edit_text_search_category)
    EditText searchText;
    private boolean searchInProgress;
    private boolean multipleCallerSupported;
    @Bind(R.id.add_contact)
    Button addContact;
    @Bind(R.id.cancel_contact)
    Button cancelContact;
    private boolean fromProfileTunes;
    /**
     * Read from the intent extras in onCreate; it stays 0 when there are no extras.
     */
    private int requestMode;

    /**
     * Rebuilds contacts from allContacts by substring match on the lower-cased name; the caller
     * passes an already lower-cased query, so "an" keeps both "Ana" and "Joan".
     */
    private void filterContacts(String str) {
        contacts.clear();
        if (str.length() > 0) {
            // The list is detached while contacts is refilled in place, because the shown adapter
            // holds that same list.
            listView.setAdapter(null);

            for (ContactEntry contact : allContacts) {
                String name = contact.getName();
                String nameLowerCase = name.toLowerCase(Locale.getDefault());

                boolean found = nameLowerCase.contains(str);
                if (found) {
                    contacts.add(contact);
                }
            }
        } else {
            contacts.addAll(allContacts);
        }

        // A new adapter resets the single-mode selection index and flags, while multiple-mode
        // choices survive because they are stored on the entries.
        adapter = new ContactListAdapter(this, contacts, multipleCallerSupported); // Adapter

        listView.setAdapter(adapter); // Setting Adapter
    }

    /**
     * Shows a dialog with one button that cannot be cancelled by touching outside it; the back key
     * dismisses it, and every key event is consumed.
     */
    private void showAlertDialog(String title, String message, String button) {
        AlertDialog.Builder dialogAlert = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);

        dialogAlert.setTitle(title);
        dialogAlert.setMessage(message);
        dialogAlert.setPositiveButton(button, null);
        dialogAlert.setCancelable(false);
        dialogAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        dialogAlert.show(); //Showing the alert dialog box

    }

    /**
     * Asks before returning: yes puts the numbers under "Contact list" in the result and closes
     * the screen, while no only closes the dialog.
     */
    private void showConfirmDialog(String string, final HashMap<String, String> numbers) {

        AlertDialog.Builder builder = new AlertDialog.Builder(IndexTableActivity.this)
                .setMessage(string)
                .setCancelable(false)
                .setPositiveButton(R.string.button_default_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("Contact list", numbers);
                        setResult(RESULT_OK, data);
                        dialog.dismiss();
                        IndexTableActivity.this.finish();
                        IndexTableActivity.this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

                    }
                })
                .setNegativeButton(R.string.button_default_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();

    }

    /**
     * The method for handle the selection of contact, if list is empty shows an
     * error message, if any number has an invalid length shows alert dialog with
     * those contacts, else returns the selection
     *
     * @param numbers The hashmap of key string and value string.
     */
    private void handleSelection(HashMap<String, String> numbers) {
        // Each number is cleaned and kept in cleanedNumbers when its length falls outside 7 to 14;
        // "+55 (21) 98765-4321" cleans to 13 digits and passes, while "123-45" cleans to 5 and is
        // rejected.
        Log.e("check num", "check contact " + numbers.size());

        if (numbers.size() > 0) {
            for (Map.Entry<String, String> entry : numbers.entrySet()) {
                String key = cleanNumber(entry.getKey());
                String value = entry.getValue();
                if (key.length() > 14 || key.length() < 7) {
                    cleanedNumbers.put(key, value);
                }
            }

            // When every number passes, multiple mode asks for confirmation first and single mode
            // returns the raw numbers at once; cleanedNumbers is not cleared here.
            if (cleanedNumbers.isEmpty()) {
                if(multipleCallerSupported && numbers.size()>0) {
                    showConfirmDialog(getResources().getString(R.string.alert_dialog_prize_msg), numbers);
                }else {
                    Intent data = new Intent();
                    data.putExtra("Contact list", numbers);
                    setResult(RESULT_OK, data);
                    this.finish();
                    this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                }
            } else {
                // Lists the rejected entries as "1. Name - number", one per line, under the dialog
                // message.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("" + "\n");
                int count = 1;

                for (Map.Entry<String, String> entry : cleanedNumbers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();

                    String text = value + " - " + key;
                    stringBuilder.append(count + ". " + text + "\n");

                    count++;
                }

                showAlertDialog(getResources().getString(R.string.contact_dialog_title), getResources().getString(R.string.contact_dialog_msg)
                        + "\n" + stringBuilder, getResources().getString(R.string.contact_ok).toUpperCase());
            }
        } else {
            // An empty selection only shows a message and keeps the screen open.
            MessageUtils.showMessage(this, getResources().getString(R.string.err_contact), true);

        }

    }

    /**
     * Removes spaces and all non-alphanumeric characters from the number
     *
     * @param str The str for cleaning
     * @return the cleaned string
     */
    private String cleanNumber(String str) {
        // Keeps only ASCII letters and digits, so "(21) 9876-5432" becomes "2198765432".
        return str.replaceAll(" ", "").replaceAll("[^a-zA-Z0-9]", "");

    }

    private void setupEditorListener() {
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the search and the send actions hide the keyboard, and returning false
                // leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());
                }

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    hideSoftKeyBoard(IndexTableActivity.this, getWindow().getDecorView().getRootView());

                }

                return false;
            }

        });

    }

    private void loadMultipleCallerFlag() {
        // The MainApp module map and its multiple-caller key must both be present, and the flag is
        // on only when the value equals "TRUE" ignoring case.
        HashMap<String, HashMap<String, String>> application = ((BaselineApp) AppUtils.appContext).getAppConfigMap();
        HashMap<String, String> propertyValue = application.get(AppConfigConstants.Modules.MainApp.toString());
        String isFilterSupported = propertyValue.get(AppConfigConstants.MainApp.MultipleCallerSupported.toString());
        this.multipleCallerSupported = isFilterSupported.equalsIgnoreCase("TRUE");
    }

    @Override
    protected void startNetworkTask() {

    }

    /**
     * Loads contacts off the main thread and then, on the main thread, copies them into
     * allContacts, attaches the adapter and wires the side index to the list.
     */
    class LoadContactsTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        public LoadContactsTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSearchProgress(true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Replaces the empty list created in onCreate with the loaded one.
            contacts = ContactsHelper.getContacts(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showSearchProgress(false);
            // allContacts keeps every loaded contact, because filterContacts later empties and
            // refills contacts from it.
            allContacts.addAll(contacts);

            adapter = new ContactListAdapter(IndexTableActivity.this, contacts, multipleCallerSupported);
            listView.setAdapter(adapter);

            SideBar indexBar = (SideBar) findViewById(R.id.sideBar);
            indexBar.setListView(listView);
        }
    }

    public void setupSearchWatcher() {
        this.searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the same default locale that filterContacts applies to names,
                // so matching ignores case.
                String value = searchText.getText().toString().toLowerCase(Locale.getDefault());

                filterContacts(value);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });
    }

    /**
     * searchInProgress keeps the progress indicator from being shown or dismissed twice, so
     * repeated calls with the same value do nothing.
     */
    public void showSearchProgress(boolean show) {

        if (show && !searchInProgress) {
            showProgressSearch(this, false);
            searchInProgress = true;
        } else if (!show && searchInProgress) {
            dismissProgressSearch();
            searchInProgress = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only clears the query, which makes the watcher restore the full
        // list, and the screen closes on a later press.
        if (this.searchText.getText().length() > 0) {
            this.searchText.setText("");
            this.hideSoftKeyBoard(this, getWindow().getDecorView().getRootView());
        } else {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @Override
    protected void onDestroy() {
        // The contacts cursor opened in onCreate is released with the screen.
        if (contactCursor != null) {
            contactCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_contact:
                this.finish();
                this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                break;

            case R.id.add_contact:
                // request mode 1 adds the selected contact as a family pack child
                if (requestMode == 1) {
                    String msisdn = "";
                    // Keeps the key from the last entry; with several entries the one kept depends
                    // on HashMap iteration order.
                    for (Map.Entry<String, String> entry : selectedNumbers.entrySet()) {
                        msisdn = entry.getKey();
                    }
                    // The progress indicator stays up until the success or the failure callback
                    // hides it.
                    showSearchProgress(true);
                    AddChildRequest addChildRequest = new AddChildRequest.AddChildRequestBuilder().setChildMsisdn(msisdn).
                            setBaselineAPICallBack(new BaseLineAPICallBack<ChildOperationResponseDTO>() {
                                @Override
                                public void success(ChildOperationResponseDTO response) {
                                    onChildAdded(response);
                                }

                                @Override
                                public void failed(ErrorResponse error) {
                                    showSearchProgress(false);
                                    MessageUtils.showMessage(
                                            IndexTableActivity.this,
                                            ErrorHandler.getErrorMessageFromErrorCode(error),
                                            true);
                                }

                                public void onChildAdded(ChildOperationResponseDTO response) {
                                    showSearchProgress(false);
                                    Intent data = new Intent();
                                    // On success the selected numbers are returned under the
                                    // buddy-list key from string resources rather than under
                                    // "Contact list".
                                    data.putExtra(getResources().getString(R.string.intent_key_buddy_list_contactNumber), selectedNumbers);
                                    setResult(RESULT_OK, data);
                                    IndexTableActivity.this.finish();
                                    IndexTableActivity.this.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                                }

                            }).build(this);
                    addChildRequest.execute();
                } else {
                    // Any other mode checks the number lengths before returning.
                    handleSelection(selectedNumbers);
                }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            // getInt yields 0 when the key is absent, which selects the handleSelection path.
            requestMode = this.getIntent().getExtras().getInt(getResources().getString(R.string.intent_key_accountActivity));
        }
        // In mode 1 the add button starts greyed out and disabled until a row is checked.
        if (requestMode == 1) {
            addContact.setEnabled(false);
            addContact.setClickable(false);
            addContact.setBackgroundColor(getResources().getColor(R.color.contact_button_cancel));
        }
        fromProfileTunes = getIntent().getBooleanExtra("isFromProfileTunes", false);

        // The flag is read before the loading task starts, so every adapter created afterwards
        // gets the right mode.
        loadMultipleCallerFlag();
        contactDetails = new ArrayList<ContactDetailsDTO>();

        app = (BaselineApp) AppUtils.appContext;
        contacts = new ArrayList<ContactEntry>();
        selectedContacts = new ArrayList<ContactEntry>();
        contentResolver = getContentResolver();
        listView = (ListView) findViewById(R.id.contact_listview);
        cleanedNumbers = new HashMap<String, String>();
        selectedNumbers = new HashMap<String, String>();
        extraNumbers = new HashMap<String, String>();

        // The list rows come from ContactsHelper; this cursor, sorted by display name, is only
        // kept so that onDestroy can close it.
        contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        new LoadContactsTask(this).execute();
        addContact.setOnClickListener(this);
        cancelContact.setOnClickListener(this);
        selectedNumbers = new HashMap<String, String>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggles the checkbox the adapter stored on the row, which also runs the
                // adapter's own check listener.
                CheckBox chBox = (CheckBox) view.getTag(R.id.check_contact);
                chBox.setChecked(!chBox.isChecked());

                // position indexes the current filtered contacts list, the same list the adapter
                // shows.
                ContactEntry contact = contacts.get(position);

                if (chBox.isChecked()) {
                    if (requestMode == 1) {
                        addContact.setBackgroundColor(getResources()
                                .getColor(R.color.contact_button_done));
                        addContact.setClickable(true);
                        addContact.setEnabled(true);
                    }

                    // Multiple mode adds to the selection, while single mode replaces the map with
                    // this one contact and clears the earlier rejected numbers.
                    if (multipleCallerSupported) {
                        selectedNumbers.put(contact.getNumber(), contact.getName());
                        logger.debug(" " + selectedNumbers.get(contact.getNumber()));
                    } else {
                        singleSelected = true;
                        selectedNumbers = new HashMap<String, String>();
                        selectedContacts.clear();
                        selectedNumbers.put(contact.getNumber(), contact.getName());
                        selectedContacts.add(contact);
                        cleanedNumbers.clear();
                    }
                } else {
                    if (requestMode == 1) {
                        addContact.setBackgroundColor(getResources()
                                .getColor(R.color.contact_button_cancel));
                        addContact.setClickable(false);
                        addContact.setEnabled(false);
                    }
                    // Unchecking removes the raw number from the selection and its cleaned form
                    // from the rejected numbers.
                    singleSelected = false;
                    selectedNumbers.remove(contact.getNumber());
                    cleanedNumbers.remove(cleanNumber(contact.getNumber()));

                }
            }

        });

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard, and returning false lets the list
                // still scroll and receive clicks.
                hideSoftKeyBoard(IndexTableActivity.this, v);
                return false;
            }

        });

        setupSearchWatcher();
        setupEditorListener();

    }

}
