/*
 * Shows the offline consent screen and, on confirm, sends a CGOfflineRURLRequest for the intent's
 * return URL with status code "0". The request's callback maps the event result to "success" or
 * "failure", sets it as the activity result and finishes. The launching screen learns the outcome
 * from that extra, not from the result code.
 */
package com.vallevel.rbt.baseline.offline_cg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.CGOfflineRURLRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.activities.ActivityVisibility;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Offline consent: shows what is being bought (its price or description) and, when the user
 * confirms, confirms the consent's return URL with status "0". The result goes back under
 * "rurl_offline_interface": "success" or "failure".
 */
public class CustomOfflineCGActivity extends ActivityVisibility {

    public static final String KEY_PRICE = "price";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String KEY_RETURN_URL = "return_url";
    /**
     * The EXTRA_ names hold the same strings as the KEY_ names, so callers may use either.
     */
    public static final String EXTRA_RETURN_URL = KEY_RETURN_URL;
    public static final String KEY_IS_SUBSCRIPTION = "is_subscription";
    public static final String EXTRA_FROM_SUBSCRIPTION = KEY_IS_SUBSCRIPTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_consent);
        String price = getIntent().getStringExtra(KEY_PRICE);
        ((TextView) findViewById(R.id.offline_consent_text)).setText(price != null ? price : getIntent().getStringExtra(EXTRA_DESCRIPTION));
        final String returnUrl = getIntent().getStringExtra(KEY_RETURN_URL);
        findViewById(R.id.offline_consent_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGOfflineRURLRequest.newRequest().returnUrl(returnUrl).statusCode("0").callback(new EventCallback() {
                    @Override
                    public void eventCallback(BaseEvent event) {
                        String status = event.getResult() == Constants.Result.SUCCESS ? "success" : "failure";
                        // RESULT_OK is set for both outcomes; only the rurl_offline_interface
                        // extra tells them apart.
                        setResult(RESULT_OK, new Intent().putExtra("rurl_offline_interface", status));
                        finish();
                    }
                }).build(CustomOfflineCGActivity.this).execute();
            }
        });
    }
}
