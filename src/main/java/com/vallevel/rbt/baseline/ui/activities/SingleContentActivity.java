package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * One piece of content, opened for its "TrackId" extra.
 */
public class SingleContentActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.chart_screen_title);
    }

    @Override
    protected String getScreenDetail() {
        return getIntent().getStringExtra("TrackId");
    }
}
