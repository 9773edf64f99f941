package com.vallevel.rbt.baseline.ui.fragments;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The music tab. Its chart list is not part of this app, so it never has tunes pending or active.
 */
public class NewTabMusicFragment extends PlainTabFragment {

    private static int pendingCount;
    private static int activeCount;

    /**
     * Tunes of the tab being bought.
     */
    public static int getPendingCount() {
        return pendingCount;
    }

    /**
     * Tunes of the tab playing as ringback tones.
     */
    public static int getActiveCount() {
        return activeCount;
    }

    @Override
    protected int getTitleRes() {
        return R.string.home_page_tab_music;
    }
}
