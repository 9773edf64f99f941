package com.vallevel.rbt.baseline.ui.fragments;

import android.view.ViewTreeObserver;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.CoachMarkEvent;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.oi.somdechamada.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The music tab: the main chart's tunes (the first chart reference). Once its rows are laid out,
 * and each time it comes back on screen, it points the home screen's coach marks at the first
 * row. It keeps no purchase state, so it never has tunes pending or active.
 */
public class NewTabMusicFragment extends ChartFragment {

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
    protected String getChartId() {
        List<ChartReferenceDTO> charts = BaselineApp.getInstance().getChartReferences();
        return charts.get(0).getID();
    }

    @Override
    protected int getTitleRes() {
        return R.string.home_page_tab_music;
    }

    @Override
    public void onResume() {
        super.onResume();
        pointCoachMarks();
    }

    @Override
    protected void showTunes(List<RingbackDTO> tunes) {
        super.showTunes(tunes);
        list.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                list.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                pointCoachMarks();
            }
        });
    }

    /**
     * The download-count coach mark points at the first row; the add-to-cart one gets its place
     * only where add to cart is on.
     */
    private void pointCoachMarks() {
        if (list != null && list.getChildCount() > 0 && getActivity() instanceof HomeActivity) {
            int[] place = new int[2];
            list.getChildAt(0).getLocationOnScreen(place);
            HomeActivity home = (HomeActivity) getActivity();
            home.setCoachMarkX(place[0]);
            home.setCoachMarkY(place[1]);
            boolean addToCart = FeatureFlags.isAddToCartEnabled();
            EventBus.getDefault().post(new CoachMarkEvent(1, getChartId(), getTune(0), 0,
                    addToCart ? place[0] : 0, addToCart ? place[1] : 0));
        }
    }
}
