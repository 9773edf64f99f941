package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A chart of tunes, opened for its "ChartID" extra.
 */
public class ChartViewActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.chart_screen_title);
    }

    @Override
    protected String getScreenDetail() {
        return getIntent().getStringExtra("ChartID");
    }
}
