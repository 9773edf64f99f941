package com.vallevel.rbt.baseline.myrbt.cache;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's tunes (My RBT) as the app knows them, one entry per song. The app holds one, which
 * clear() empties.
 */
public class MyRbtDataCache {

    private final List<UserRBTToneDTO> tones = Collections.synchronizedList(new ArrayList<UserRBTToneDTO>());

    public static void clear() {
        BaselineApp.getInstance().getToneStore().tones.clear();
    }

    /**
     * Replaces the song's entry, or adds it.
     */
    public void addUserRBTTone(UserRBTToneDTO tone) {
        removeUserRBTToneFromList(tone.getSongId());
        tones.add(tone);
    }

    /**
     * Replaces every entry with the given tunes.
     */
    public void setUserRBTTones(List<UserRBTToneDTO> newTones) {
        tones.clear();
        tones.addAll(newTones);
    }

    private List<UserRBTToneDTO> getUserRBTTones() {
        return new ArrayList<>(tones);
    }

    public UserRBTToneDTO getRBTToneForSong(String songId) {
        for (UserRBTToneDTO tone : getUserRBTTones()) {
            if (String.valueOf(tone.getSongId()).equals(songId)) {
                return tone;
            }
        }
        return null;
    }

    public void removeUserRBTToneFromList(long songId) {
        UserRBTToneDTO tone = getRBTToneForSong(String.valueOf(songId));
        if (tone != null) {
            tones.remove(tone);
        }
    }

    public void removeCallerForTone(long songId, String callerNumber) {
        UserRBTToneDTO tone = getRBTToneForSong(String.valueOf(songId));
        if (tone != null) {
            tone.removeCaller(callerNumber);
            if (tone.getCallers().isEmpty() && !tone.isSetForAllCallers()) {
                tone.setIsActive(false);
            }
        }
    }

    /**
     * The song stays in the library but no longer plays.
     */
    public void setSongInactive(long songId) {
        UserRBTToneDTO tone = getRBTToneForSong(String.valueOf(songId));
        if (tone != null) {
            tone.setIsActive(false);
            tone.setIsSetForAllCallers(false);
            tone.getCallers().clear();
        }
    }

    public int getNumberOfActiveSongs() {
        int count = 0;
        for (UserRBTToneDTO tone : getUserRBTTones()) {
            if (tone.isActive()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Exactly one song plays.
     */
    public boolean isLastActiveRBT() {
        return getNumberOfActiveSongs() == 1;
    }

    /**
     * Exactly one song is in the library.
     */
    public boolean isLastLibraryTrack() {
        return tones.size() == 1;
    }
}
