/*
 * Keeps bookmarked tunes in a private SharedPreferences file. Each entry's key is the tune id and
 * its value is the tune serialized to JSON with Gson. Each method opens the file through the app
 * context on every call. Add and remove write the change and then call back at once.
 */
package com.vallevel.rbt.baseline.repository.bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.repository.bookmark.callback.BookmarkCallback;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tunes the user bookmarked, kept on the device: each tune as JSON under its id.
 */
public class BookmarkRepository {

    private static final String BOOKMARKS = "bookmarked_ringbacks";
    private static final BookmarkRepository instance = new BookmarkRepository();

    public static BookmarkRepository getInstance() {
        return instance;
    }

    /**
     * AppUtils.appContext is read on every call, so it must be set before any method here runs.
     */
    private SharedPreferences preferences() {
        return AppUtils.appContext.getSharedPreferences(BOOKMARKS, Context.MODE_PRIVATE);
    }

    public boolean isBookmarked(String ringbackId) {
        return preferences().contains(ringbackId);
    }

    public List<RingbackDTO> getBookmarks() {
        List<RingbackDTO> ringbacks = new ArrayList<>();
        // Every value in the file is cast to String, so the file must hold only these JSON
        // entries. The list follows the map's iteration order, not the order in which tunes were
        // added.
        for (Object json : preferences().getAll().values()) {
            ringbacks.add(new Gson().fromJson((String) json, RingbackDTO.class));
        }
        return ringbacks;
    }

    public void addBookmark(RingbackDTO ringback, BookmarkCallback callback) {
        // An existing id is overwritten. apply writes to disk in the background, but reads through
        // the same preferences in this process already see the change.
        preferences().edit().putString(ringback.getID(), new Gson().toJson(ringback)).apply();
        callback.onBookmarkAdded(ringback.getID());
    }

    public void removeBookmark(String ringbackId, BookmarkCallback callback) {
        // Removing an id that was never stored still reports onBookmarkRemoved.
        preferences().edit().remove(ringbackId).apply();
        callback.onBookmarkRemoved(ringbackId);
    }
}
