package com.vallevel.rbt.baseline.repository.bookmark.callback;

/**
 * Told how a bookmark change ended.
 */
public interface BookmarkCallback {

    void onBookmarkAdded(String ringbackId);

    void onBookmarkRemoved(String ringbackId);

    void onBookmarkError(String message);
}
