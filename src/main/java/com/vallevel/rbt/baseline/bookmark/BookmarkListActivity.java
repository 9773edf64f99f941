package com.vallevel.rbt.baseline.bookmark;

import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The bookmarked tunes, opened from the drawer.
 */
public class BookmarkListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.bookmark_side_menu);
    }
}
