/*
 * Collects a name, phone number, email and message from a form and checks them in a fixed order.
 * When all checks pass, it logs an analytics event for the screen that opened it and sends a
 * feedback request that also carries device and app details. onCreate binds the views, reads the
 * launching screen from the intent and wires the buttons in initViews. The submit handler copies
 * the field text into instance fields, which sendFeedback then reads. onEventMainThread handles
 * the FeedBackEvent: it hides the progress indicator, then either shows success and closes after
 * three seconds or shows the mapped error.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.FeedBackRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.Subscribe;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendFeedBackActivity extends BaseActivity {

    private final static AppLogger log = AppLogger.getLogger(SendFeedBackActivity.class);
    @Bind(R.id.cancel_fb)
    Button mCancel;
    @Bind(R.id.submit_fb)
    Button mSubmit;
    @Bind(R.id.contactName)
    EditText mName;
    @Bind(R.id.contactNumber)
    CustomEditText mNum;
    @Bind(R.id.contactEmailId)
    EditText mEmail;
    @Bind(R.id.contactMessage)
    EditText mMsg;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Snapshots of the form text, overwritten on every submit press before validation and read by
     * sendFeedback.
     */
    String name;
    String msisdn;
    String email;
    String message;
    /**
     * Screen that launched this activity, read from the intent extra in onCreate; on submit it
     * picks the analytics label.
     */
    Constants.SendFb source;

    private boolean isValidEmail(String string) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    private void sendFeedback() {
        // Shows the progress indicator before the request; onEventMainThread dismisses it when the
        // result arrives.
        showProgressSearch(this, true);
        FeedBackRequest.FeedBackRequestBuilder builder = new FeedBackRequest.FeedBackRequestBuilder();
        FeedBackRequestDTO feedBackRequestDTO = new FeedBackRequestDTO();
        feedBackRequestDTO.setEmail(email);
        feedBackRequestDTO.setMessage(message);
        feedBackRequestDTO.setName(name);
        feedBackRequestDTO.setMsisdn(msisdn);
        try {
            // If the package lookup fails, setApp_version is skipped, the error is only logged,
            // and the request is still sent.
            feedBackRequestDTO.setApp_version(mApplication.getPackageManager().getPackageInfo(BaselineApp.getInstance().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            SendFeedBackActivity.log.d("check error getting package info");
        }
        feedBackRequestDTO.setOs_version("Android " + Build.VERSION.RELEASE);
        feedBackRequestDTO.setCategory("default");
        feedBackRequestDTO.setOem(Build.MANUFACTURER);
        feedBackRequestDTO.setModel(Build.MODEL);
        builder.feedback(feedBackRequestDTO);
        // The return value of execute is not used; the screen keeps showing progress until a
        // FeedBackEvent is handled.
        builder.build(this).execute();
        hideSoftKeyBoard(this, getWindow().getDecorView().getRootView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        ButterKnife.bind(this);
        // The extra is looked up under the string form of the SCREEN constant.
        source = (Constants.SendFb) getIntent().getSerializableExtra(String.valueOf(Constants.SendFb.SCREEN));
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-out animation as the cancel button and the close after success.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Subscribe
    public void onEventMainThread(FeedBackEvent event) {
        dismissProgressSearch();
        // Any result other than SUCCESS shows the message mapped from the error response and
        // leaves the form open with its text in place.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            MessageUtils.showMessage(this, getResources().getString(R.string.feedback_success), true);
            // Closes the screen 3000 ms after the success message is shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            }, 3000);

        } else {
            MessageUtils.showMessage(this, ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    void initViews() {
        // When the flag is on, the number field is prefilled with the stored MSISDN setting.
        if (FeatureFlags.shouldPrefillMsisdn()) {
            mNum.setText(UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue());
        }
        // Caps input at the maximum MSISDN length, the same value the submit check compares
        // against.
        mNum.setMaxLength(AppUtils.getMaxMsisdnLength(this));
        initToolbar(getResources().getString(R.string.send_fb));
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are copied before any check, so sendFeedback sends exactly the
                // values validated here.
                name = mName.getText().toString();
                msisdn = mNum.getText().toString();
                email = mEmail.getText().toString();
                message = mMsg.getText().toString();
                // Checks stop at the first failure and show one message, in this order: name,
                // number present, number length, email present, email format, message.
                if (name.length() == 0) {
                    MessageUtils.showMessage(SendFeedBackActivity.this, getResources().getString(R.string.empty_name), true);

                } else if (msisdn.length() == 0) {
                    MessageUtils.showMessage(SendFeedBackActivity.this, getResources().getString(R.string.empty_phone_number), true);

                // The number must reach the minimum length and then either the maximum or the registered length
                } else if (msisdn.length() < AppUtils.getMsisdnLengthForStore(SendFeedBackActivity.this) || (msisdn.length() < AppUtils.getMaxMsisdnLength(SendFeedBackActivity.this) && msisdn.length() != AppUtils.getRegisteredMsisdnLength(SendFeedBackActivity.this))) {
                    // For example, with a minimum of 8, a maximum of 11 and a registered length of
                    // 9, lengths 9 and 11 pass while 8 and 10 fail. The message names the
                    // registered length.
                    String result = MessageFormat.format(
                            getString(R.string.mobile_no_validationText),
                            AppUtils.getRegisteredMsisdnLength(SendFeedBackActivity.this));
                    MessageUtils.showMessage(SendFeedBackActivity.this, result, true);
                } else if (email.length() == 0) {
                    MessageUtils.showMessage(SendFeedBackActivity.this, getResources().getString(R.string.empty_email_id), true);

                } else if (!isValidEmail(email)) {
                    MessageUtils.showMessage(SendFeedBackActivity.this, getResources().getString(R.string.feedback_toast_email), true);

                } else if (message.length() == 0) {
                    MessageUtils.showMessage(SendFeedBackActivity.this, getResources().getString(R.string.empty_message), true);

                } else {

                    // Sends an analytics event labelled with the launching screen. Any value not
                    // listed here sends no event but still reaches sendFeedback.
                    switch (source) {
                        case SPLASH_SCREEN:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.SPLASH_SCREEN.toString());
                            break;
                        case HELP_OPTIONS:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.HELP_OPTIONS.toString());
                            break;
                        case REGISTRATION:
                            Configuration.getInstance().doSendGAForEvent(SendFeedBackActivity.class.getCanonicalName(), getResources().getString(R.string.category_fb), getResources().getString(R.string.action_fb), Constants.SendFb.REGISTRATION.toString());
                            break;
                    }
                    // Reached only after every check has passed.
                    sendFeedback();
                }
            }
        });
    }
}
