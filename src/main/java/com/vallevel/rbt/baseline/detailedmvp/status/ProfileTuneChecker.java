package com.vallevel.rbt.baseline.detailedmvp.status;

import com.vallevel.rbt.baseline.application.BaselineApp;

/**
 * A registered user is eligible; one without an active ringback subscription is new.
 */
public class ProfileTuneChecker implements ProfileTuneStatus {

    @Override
    public boolean isEligible() {
        return BaselineApp.isLoggedIn();
    }

    @Override
    public boolean isNewUser() {
        return !BaselineApp.isActiveSubscriber();
    }
}
