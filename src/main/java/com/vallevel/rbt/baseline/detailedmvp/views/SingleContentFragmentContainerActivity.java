/*
 * Each public opener starts one of two detail screens with the same Intent shape. Only
 * openSingleContent chooses the screen at run time, from an item type string.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;

/**
 * Opens the detail screen of a single tune by its id ("TrackId"): profile tunes on the profile
 * tune screen, every other tune on the music screen.
 */
public final class SingleContentFragmentContainerActivity {

    /**
     * The class holds only static openers, so no instance is ever made.
     */
    private SingleContentFragmentContainerActivity() {
    }

    public static void openRingbackTone(Activity activity, String id) {
        open(activity, MusicSingleActivity.class, id);
    }

    public static void openProfileTuneChart(Activity activity, String id) {
        open(activity, ProfileTuneSingleActivity.class, id);
    }

    public static void openAzanTune(Activity activity, String id) {
        // Azan tunes open on the same music screen as ringback tones and music singles.
        open(activity, MusicSingleActivity.class, id);
    }

    public static void openMusicSingle(Activity activity, String trackId) {
        open(activity, MusicSingleActivity.class, trackId);
    }

    public static void openSingleContent(Activity activity, String trackId, String itemType) {
        // Case is ignored: an itemType equal to PROFILE_TUNE_CHART's type string in any case opens
        // the profile screen. Any other value, null included, opens the music screen.
        boolean profile = ContentItemType.PROFILE_TUNE_CHART.getTypeString().equalsIgnoreCase(itemType);
        open(activity, profile ? ProfileTuneSingleActivity.class : MusicSingleActivity.class, trackId);
    }

    private static void open(Activity activity, Class<? extends Activity> screen, String id) {
        // The id is put unchanged, null included, under the one key "TrackId" for every screen.
        activity.startActivity(new Intent(activity, screen).putExtra("TrackId", id));
    }
}
