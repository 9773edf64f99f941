/*
 * Gives the base screen its chart title and, as the detail, the id of the RingbackDTO passed in
 * the "chart" extra.
 */
package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A station chart, opened for its "chart" extra.
 */
public class ChartDetailActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.chart_screen_title);
    }

    @Override
    protected String getScreenDetail() {
        // The extra must be a RingbackDTO; if it is missing, getID is called on null and throws.
        return ((RingbackDTO) getIntent().getSerializableExtra("chart")).getID();
    }
}
