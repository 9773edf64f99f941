/*
 * Shows the user's bookmarks on a titled screen. The activity supplies the title and a list
 * fragment. The fragment reloads the bookmarks from BookmarkRepository each time it resumes, and
 * opens a tune's single-content screen when a row is chosen.
 */
package com.vallevel.rbt.baseline.bookmark;

import android.support.v4.app.Fragment;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.repository.bookmark.BookmarkRepository;
import com.vallevel.rbt.baseline.ui.activities.PlainScreenActivity;
import com.vallevel.rbt.baseline.ui.fragments.TuneListFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The bookmarked tunes, opened from the drawer; a row opens the tune's screen.
 */
public class BookmarkListActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.bookmark_side_menu);
    }

    @Override
    protected Fragment createContent() {
        return new BookmarksFragment();
    }

    /**
     * The list, read again each time it comes on screen.
     */
    public static class BookmarksFragment extends TuneListFragment {

        @Override
        public void onResume() {
            super.onResume();
            // Reading the bookmarks here rather than once at creation means a bookmark added or
            // removed elsewhere shows up on return to this screen.
            showTunes(BookmarkRepository.getInstance().getBookmarks());
        }

        @Override
        protected void openTune(RingbackDTO tune) {
            // A tune with no type passes a null type string instead of calling getTypeString on
            // null.
            SingleContentFragmentContainerActivity.openSingleContent(getActivity(), tune.getID(),
                    tune.getType() != null ? tune.getType().getTypeString() : null);
        }

        @Override
        protected int getTitleRes() {
            return 0;
        }
    }
}
