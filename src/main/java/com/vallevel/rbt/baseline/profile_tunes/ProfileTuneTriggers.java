package com.vallevel.rbt.baseline.profile_tunes;

/**
 * The phone state changes that concern profile tunes.
 */
public class ProfileTuneTriggers {

    public enum ProfileTuneAction {ON_SILENT_MODE, ON_NORMAL_RINGING_MODE, ON_ROAMING_NETWORK, ON_NORMAL_NETWORK}
}
