/*
 * Turns tune actions into analytics events sent through the shared Configuration, all under one
 * fixed screen name. A tracker built without a tune labels its tune events with null.
 * refreshStatus instead labels its event with the tone store's active-song count, and the preview
 * conversion uses a given track name. Several action names are built by appending a button click
 * or a screen name to a fixed prefix.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Reports what the user does with tunes as analytics events: the tone status on the home screen,
 * and on a detail screen each set, removal, purchase and bookmark of its tune.
 */
public class ToneStatusTracker {

    private static final String SCREEN = "tune_status";
    private final Context context;
    private final RingbackDTO ringback;

    public ToneStatusTracker(Context context) {
        this(context, null);
    }

    public ToneStatusTracker(Context context, RingbackDTO ringback) {
        this.context = context;
        this.ringback = ringback;
    }

    /**
     * Reports how many of the user's tones are active.
     */
    public void refreshStatus() {
        // The count is read from the application's tone store, so the context's application must
        // be a BaselineApp or the cast throws.
        track("active_tones", String.valueOf(((BaselineApp) context.getApplicationContext()).getToneStore().getNumberOfActiveSongs()));
    }

    public void trackAllCallersSet() {
        track("all_callers_set", tuneId());
    }

    public void trackAllCallersRemoved() {
        track("all_callers_removed", tuneId());
    }

    public void trackSpecialCallerSet() {
        track("special_callers_set", tuneId());
    }

    public void trackSpecialCallersRemoved() {
        track("special_callers_removed", tuneId());
    }

    public void trackSubscriptionPurchase(boolean newUser, boolean upgradeUser) {
        // A new user wins over an upgrade user, and the purchase counts as an active user's only
        // when both flags are false.
        track(newUser ? "subscription_new_user" : upgradeUser ? "subscription_upgrade_user" : "subscription_active_user", tuneId());
    }

    public void trackPreviewConversion(Constants.ButtonClick click, String trackName) {
        track("preview_conversion_" + click, trackName);
    }

    public void trackToneSet(Constants.ButtonClick click) {
        // The click's toString is appended, so the action name follows that enum constant's text.
        track("tone_set_" + click, tuneId());
    }

    public void trackBookmarkAdded(String screenName) {
        track("bookmark_added_" + screenName, tuneId());
    }

    public void trackBookmarkRemoved(String screenName) {
        track("bookmark_removed_" + screenName, tuneId());
    }

    private String tuneId() {
        return ringback == null ? null : ringback.getID();
    }

    /**
     * The same screen name fills both of the first two event fields, so only the action and the
     * label vary between events.
     */
    private void track(String action, String label) {
        Configuration.getInstance().doSendGAForEvent(SCREEN, SCREEN, action, label);
    }
}
