package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.purchase.consent.ConsentResult;
import com.vallevel.rbt.oi.somdechamada.R;

import java.io.Serializable;

/**
 * Shows the third-party consent page ("third_party_url"). When the page sends the user to the
 * consent's "return_url", the screen returns a ConsentResult under "rurl_interface": SUCCESS when
 * the page reported status=success, with that URL to confirm and the "request_body" it completes.
 */
public class ConscentWebViewActivity extends ActivityVisibility {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_webview);
        final String returnUrl = getIntent().getStringExtra("return_url");
        final Serializable requestBody = getIntent().getSerializableExtra("request_body");
        WebView webView = (WebView) findViewById(R.id.consent_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (returnUrl != null && url.startsWith(returnUrl)) {
                    String status = Uri.parse(url).getQueryParameter("status");
                    boolean success = "success".equalsIgnoreCase(status);
                    ConsentResult result = new ConsentResult(success ? Constants.Result.SUCCESS : Constants.Result.FAILURE,
                            url, success ? null : Uri.parse(url).getQueryParameter("message"), requestBody);
                    setResult(RESULT_OK, new Intent().putExtra("rurl_interface", result));
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("third_party_url"));
    }
}
