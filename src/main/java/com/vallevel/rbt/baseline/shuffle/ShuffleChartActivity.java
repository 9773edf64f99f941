package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The shuffle charts, opened from the drawer.
 */
public class ShuffleChartActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.shuffle);
    }
}
