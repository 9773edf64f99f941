package com.vallevel.rbt.baseline.ui.activities;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Search with suggestions, opened from the toolbar.
 */
public class SearchSuggestionsActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.category_search);
    }
}
