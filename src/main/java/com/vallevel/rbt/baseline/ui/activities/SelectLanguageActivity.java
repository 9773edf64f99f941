package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The content language choice, opened from the toolbar.
 */
public class SelectLanguageActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.menu_select_language);
    }
}
