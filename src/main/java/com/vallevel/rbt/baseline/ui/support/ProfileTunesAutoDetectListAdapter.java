package com.vallevel.rbt.baseline.ui.support;

/**
 * The automatic profile tunes list of the profile tunes screen. That screen is not part of this
 * app; its extra naming the tune to detect is.
 */
public class ProfileTunesAutoDetectListAdapter {

    public static final String EXTRA_PROFILE_TUNE = "profile_tune";
}
