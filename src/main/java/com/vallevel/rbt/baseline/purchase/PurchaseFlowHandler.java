/*
 * Sends a purchase request to the interactor, unpacked into its ringback, play rule, pricing and
 * subscription, together with the presenter given at construction. Both collaborators are fixed
 * when the handler is built.
 */
package com.vallevel.rbt.baseline.purchase;

import com.vallevel.rbt.baseline.detailedmvp.interactor.RingbackInteractor;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailContract;
import com.vallevel.rbt.baseline.ui.purchase.request.PurchaseRequest;

/**
 * Runs a purchase request through the interactor for a presenter.
 */
public class PurchaseFlowHandler {

    private final RingbackDetailContract presenter;
    private final RingbackInteractor interactor;

    public PurchaseFlowHandler(RingbackDetailContract presenter, RingbackInteractor interactor) {
        this.presenter = presenter;
        this.interactor = interactor;
    }

    /**
     * start keeps no state between calls, so one handler can run several requests.
     */
    public void start(PurchaseRequest request) {
        interactor.purchaseAndSet(presenter, request.getRingback(), request.getPlayRule(), request.getPricing(), request.getSubscription());
    }
}
