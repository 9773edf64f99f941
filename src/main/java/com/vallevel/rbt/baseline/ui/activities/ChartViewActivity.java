package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;

import com.vallevel.rbt.baseline.ui.fragments.ChartFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A chart of tunes, opened for its "ChartID" extra: the chart's tunes listed below its title.
 */
public class ChartViewActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChartFragment chart = new ChartFragment();
            chart.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.plain_content, chart).commit();
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.chart_screen_title);
    }

    @Override
    protected String getScreenDetail() {
        return getIntent().getStringExtra("ChartID");
    }
}
