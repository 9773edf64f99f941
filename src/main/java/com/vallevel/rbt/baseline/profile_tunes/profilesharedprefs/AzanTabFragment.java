/*
 * Tab whose only behaviour here is its title, the home_page_tab_azan string, supplied to
 * PlainTabFragment.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import com.vallevel.rbt.baseline.ui.fragments.PlainTabFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The Azan tunes tab.
 */
public class AzanTabFragment extends PlainTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.home_page_tab_azan;
    }
}
