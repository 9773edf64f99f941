package com.vallevel.rbt.baseline.detailedmvp.views;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.List;

/**
 * A detail screen that can list several tunes (name tunes) and several prices.
 */
public interface RingbackDetailView extends BaseDetailView, MultiPricingView {

    void showRingbacks(List<RingbackDTO> ringbacks);
}
