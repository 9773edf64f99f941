package com.vallevel.rbt.baseline.detailedmvp.views;

import com.vallevel.rbt.baseline.bookmark.MultiplePricingUIDTO;

import java.util.List;

/**
 * A detail screen that lets the user choose among several prices.
 */
public interface MultiPricingView {

    void showPricingList(List<MultiplePricingUIDTO> pricingList);

    void setSelectedPricing(MultiplePricingUIDTO pricing);
}
