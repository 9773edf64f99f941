package com.vallevel.rbt.baseline.myrbt;

import com.vallevel.rbt.baseline.ui.fragments.PlainTabFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The My RBT tab.
 */
public class TabMyRBTFragment extends PlainTabFragment {

    /**
     * What the tab asks of the home screen.
     */
    public interface MyRbtTabListener {

        void setCurrentTab(int index);

        void setPlayAllVisible(boolean visible);
    }

    @Override
    protected int getTitleRes() {
        return R.string.home_page_tab_my_rbt;
    }
}
