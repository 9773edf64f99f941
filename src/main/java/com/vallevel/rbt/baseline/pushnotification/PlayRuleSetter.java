package com.vallevel.rbt.baseline.pushnotification;

import android.content.Context;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Records the song whose profile play rule is being changed, so that any instance can tell which
 * one it was.
 */
public class PlayRuleSetter {

    private static final String SONG_ID_KEY = "profile_play_rule_song_id";
    private final Context context;

    public PlayRuleSetter(Context context) {
        this.context = context;
    }

    /**
     * The rule of the profile tune stored under the tag.
     */
    public void applyProfilePlayRule(String tag, Constants.Play_Rule_Type type) {
        applySongPlayRule(AutoProfileTuneDataSource.getInstance(context).getSongId(tag));
    }

    public void applySongPlayRule(String songId) {
        SharedPrefProvider.getInstance(context).writeSharedObjectValue(SONG_ID_KEY, songId);
    }

    public void updatePlayRule(String songId) {
        applySongPlayRule(songId);
    }

    public String getSongId() {
        return SharedPrefProvider.getInstance(context).getSharedString(SONG_ID_KEY, null);
    }
}
