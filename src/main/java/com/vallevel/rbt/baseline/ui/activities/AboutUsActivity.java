package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * About us, opened from the drawer.
 */
public class AboutUsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.about_us);
    }
}
