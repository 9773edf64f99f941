package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A web page (such as the terms and conditions) named by the "load" extra, under the "heading" extra.
 */
public class WebViewActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getIntent().getStringExtra("heading");
    }

    @Override
    protected String getScreenDetail() {
        return String.valueOf(getIntent().getSerializableExtra("load"));
    }
}
