package com.vallevel.rbt.baseline.detailedmvp;

/**
 * A profile tune's detail screen.
 */
public class ProfileTuneSingleActivity extends BaseSingleContentActivity {
}
