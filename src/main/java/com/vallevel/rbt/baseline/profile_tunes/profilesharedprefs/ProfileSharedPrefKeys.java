package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

/**
 * Keys of the profile tune preferences and extras.
 */
public class ProfileSharedPrefKeys {
    public static final String AUTO_DETECT_ENABLED = "auto_detect_enabled";
    public static final String PROFILE_TUNE_ENABLED_KEY = "profile_tune_enabled";
}
