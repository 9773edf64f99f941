package com.vallevel.rbt.baseline.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * The launcher. It counts the launch and keeps the link it was opened with for the home screen,
 * then opens registration while no number is stored, else the home screen (with a push's extras,
 * when a push opened the app) and renews the session token in the background.
 */
public class SplashActivity extends Activity {

    public static boolean isPushHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(this);
        prefs.writeSharedLongValue("app_launch_count", prefs.getSharedLong("app_launch_count", 0L) + 1);
        if (getIntent().getData() != null) {
            BaselineApp.getInstance().setDeepLink(getIntent().getDataString());
        }
        String msisdn = UserSettingsDataSource.getInstance(this).getUserSettings("MSISDN").getValue();
        if (msisdn.isEmpty()) {
            RegistrationActivity.fromSplash = true;
            startActivity(new Intent(this, RegistrationActivity.class));
        } else {
            Intent home = new Intent(this, HomeActivity.class);
            if (getIntent().getBundleExtra("from_push") != null) {
                isPushHandled = false;
                home.putExtra("from_push", getIntent().getBundleExtra("from_push"));
            }
            startActivity(home);
            AuthenticationTokenRequest.newRequest().storeId(String.valueOf(Configuration.getStorefrontID()))
                    .msisdn(msisdn).build(this).execute();
        }
        finish();
    }
}
