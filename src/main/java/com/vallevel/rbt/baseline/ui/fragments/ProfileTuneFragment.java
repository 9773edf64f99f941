package com.vallevel.rbt.baseline.ui.fragments;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The profile tunes tab.
 */
public class ProfileTuneFragment extends PlainTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.profile_tunes_page;
    }
}
