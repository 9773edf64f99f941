package com.vallevel.rbt.baseline.calldetect.features.ecn;

/**
 * Preference keys of the end-of-call widget: the call being tracked and the weekly cap.
 */
public class EcnPrefKeys {
    public static final String CALL_NUMBER = "ecn_call_number";
    public static final String CALL_STATE = "ecn_call_state";
    public static final String WEEKLY_NOTIF_LIMIT = "ecn_weekly_notif_limit";
    public static final String WEEKLY_NOTIF_COUNT = "ecn_weekly_notif_count";
    public static final String WEEK_START_TIME = "ecn_week_start_time";
}
