package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

/**
 * A profile tune's detail screen; the tune is shared under its profile's name.
 */
public class ProfileTuneSingleActivity extends BaseSingleContentActivity {

    @Override
    public void showRingback(RingbackDTO ringback) {
        super.showRingback(ringback);
        presenter.profileName = ringback.getTag();
    }
}
