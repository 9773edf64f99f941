/*
 * Gives the shared plain screen base its category search title; the rest of the screen comes from
 * PlainScreenActivity.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Search by category, opened from the toolbar.
 */
public class SearchCategoryActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.category_search);
    }
}
