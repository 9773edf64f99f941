package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.dispatch.contract;

import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request.ToCopyRequest;

/**
 * Sends copy-widget reports to the store.
 */
public interface ToCopyDispatcher {

    void dispatch(ToCopyRequest request);

    /**
     * Where the last report is: "SENDING", "SENT" or "FAILED" (null before any).
     */
    String getStatus();
}
