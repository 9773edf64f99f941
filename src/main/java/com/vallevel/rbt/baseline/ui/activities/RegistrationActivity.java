/*
 * Handles number entry and, once the store returns a token, stores the user's details. The click
 * handler trims the typed number and passes it to register. register checks it locally, then
 * requests a token; only the request's success callback goes on to onRegistered. onRegistered
 * writes the settings before leaving the screen, so whichever screen comes next can read them. Two
 * static flags carry state across screens for the life of the process.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallevel.rbt.baseline.analytics.AnalyticsManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettings;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.utils.AppUtils;
import com.vallevel.rbt.baseline.utils.MessageUtils;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Registers the user's number: it must pass AppUtils' number rules, then the store gives it a
 * token. The number, token, operator check (IS_TIM) and launch count are stored, the activation
 * is tracked, and the home screen opens; opened from another screen, registration returns to it instead.
 */
public class RegistrationActivity extends BaseActivity {

    /**
     * This flag is only ever set to true here, so after one launch with the change-number extra it
     * stays true for the rest of the process.
     */
    public static boolean isChangeNumberFlow;
    /**
     * The splash screen sets this before it opens registration.
     */
    public static boolean fromSplash;

    private EditText msisdnInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        if (getIntent().getBooleanExtra("FROM_CHANGE_NUMBER", false)) {
            isChangeNumberFlow = true;
        }
        msisdnInput = (EditText) findViewById(R.id.registration_msisdn);
        findViewById(R.id.registration_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(msisdnInput.getText().toString().trim());
            }
        });
    }

    /**
     * This is left empty on purpose: the screen sends no request until the user submits a number.
     */
    @Override
    protected void startNetworkTask() {
    }

    /**
     * The checks run in order: an empty number gets its own message before any validity test; a
     * number that fails validation never reaches the network.
     */
    private void register(final String msisdn) {
        if (msisdn.isEmpty()) {
            MessageUtils.showMessage(this, getString(R.string.empty_phone_number), true);
        } else if (!AppUtils.isValidPhoneNumber(this, msisdn)) {
            MessageUtils.showMessage(this, getString(R.string.invalid_phone_number), true);
        } else {
            // The progress indicator stays up until one of the two callbacks below dismisses it.
            showProgressSearch(this, false);
            AuthenticationTokenRequest.newRequest()
                    .storeId(String.valueOf(Configuration.getStorefrontID()))
                    .msisdn(msisdn)
                    .callback(new BaseLineAPICallBack<AuthenticationToken>() {
                        @Override
                        public void success(AuthenticationToken token) {
                            dismissProgressSearch();
                            onRegistered(msisdn, token);
                        }

                        @Override
                        public void failed(ErrorResponse errorResponse) {
                            dismissProgressSearch();
                            // A failed request leaves the screen open with the input kept, so the
                            // user can correct the number and submit again.
                            MessageUtils.showMessage(RegistrationActivity.this, ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
                        }
                    }).build(this).execute();
        }
    }

    private void onRegistered(String msisdn, AuthenticationToken token) {
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(this);
        settings.updateSettings(new UserSettings("MSISDN", msisdn));
        settings.updateSettings(new UserSettings("token", token.getToken()));
        // The value is the text "TRUE" only when both the country code and the network code are
        // supported, and "FALSE" otherwise.
        settings.updateSettings(new UserSettings("IS_TIM", String.valueOf(AppUtils.isMccSupported(this) && AppUtils.isMncSupported(this)).toUpperCase()));
        // The token is also stored on the application, so later requests in this process can use
        // it without reading the settings.
        BaselineApp.setAuthenticationToken(token);
        AnalyticsManager.getInstance().trackUserActivated();
        AppSettingsDataSource appSettings = AppSettingsDataSource.getInstance(this);
        // A stored launch count is left as it is; "0" is written only when the value is empty.
        // This relies on getValue returning an empty string, not null, for a missing key.
        if (appSettings.getAppSettingsValue("app_launch_count_last_open").getValue().isEmpty()) {
            appSettings.updateSettings(new AppSettings("app_launch_count_last_open", "0"));
        }
        // getCallingActivity is non-null only when this screen was started for a result, so in
        // that case the caller gets RESULT_OK and stays on top instead of the home screen opening.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            HomeActivity.startHome(this, true, true);
        }
    }
}
