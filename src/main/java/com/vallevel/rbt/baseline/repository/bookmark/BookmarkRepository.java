package com.vallevel.rbt.baseline.repository.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.repository.bookmark.callback.BookmarkCallback;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The tunes the user bookmarked, kept on the device by id.
 */
public class BookmarkRepository {

    private static final String BOOKMARKS = "bookmarked_ringbacks";
    private static final BookmarkRepository instance = new BookmarkRepository();

    public static BookmarkRepository getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppUtils.appContext.getSharedPreferences(BOOKMARKS, Context.MODE_PRIVATE);
    }

    private Set<String> bookmarks() {
        return new HashSet<>(preferences().getStringSet(BOOKMARKS, new HashSet<String>()));
    }

    public boolean isBookmarked(String ringbackId) {
        return bookmarks().contains(ringbackId);
    }

    public void addBookmark(RingbackDTO ringback, BookmarkCallback callback) {
        Set<String> bookmarks = bookmarks();
        bookmarks.add(ringback.getID());
        preferences().edit().putStringSet(BOOKMARKS, bookmarks).apply();
        callback.onBookmarkAdded(ringback.getID());
    }

    public void removeBookmark(String ringbackId, BookmarkCallback callback) {
        Set<String> bookmarks = bookmarks();
        bookmarks.remove(ringbackId);
        preferences().edit().putStringSet(BOOKMARKS, bookmarks).apply();
        callback.onBookmarkRemoved(ringbackId);
    }
}
