package com.vallevel.rbt.baseline.ui.activities;

import android.support.v4.app.Fragment;

import com.vallevel.rbt.baseline.ui.fragments.ChartFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A chart of tunes, opened for its "ChartID" extra: the chart's tunes listed below its title.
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

    @Override
    protected Fragment createContent() {
        ChartFragment chart = new ChartFragment();
        chart.setArguments(getIntent().getExtras());
        return chart;
    }
}
