package com.vallevel.rbt.baseline.ui.fragments;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The name tunes tab.
 */
public class NameTuneFragment extends PlainTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.name_tunes_page;
    }
}
