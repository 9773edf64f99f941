/*
 * Supplies the shuffle title resource to the shared plain tab fragment.
 */
package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.ui.fragments.PlainTabFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The shuffle tab.
 */
public class ShuffleChartFragment extends PlainTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.shuffle;
    }
}
