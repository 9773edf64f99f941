package com.vallevel.rbt.baseline.coachmarks.fragments;

/**
 * Preference keys that record which coach marks the user has already dismissed.
 */
public class CoachMarkPrefKeys {
    public static final String SHOW_COACH_MARK_PREF = "show_coach_mark";
    public static final String DOWNLOAD_COUNT_COACHMARK_PREF = "download_count_coachmark";
    public static final String ADD_TO_CART_COACHMARK_PREF = "add_to_cart_coachmark";
}
