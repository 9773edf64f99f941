package com.vallevel.rbt.baseline.detailedmvp.status;

/**
 * The user's standing for profile tunes and the offers tied to them.
 */
public interface ProfileTuneStatus {

    boolean isEligible();

    boolean isNewUser();
}
