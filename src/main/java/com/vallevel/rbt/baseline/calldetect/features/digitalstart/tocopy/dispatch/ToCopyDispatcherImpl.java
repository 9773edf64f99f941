/*
 * Sends a to-copy report through the store's POST client and tracks its progress in one status
 * field. dispatch sets "SENDING", and the asynchronous callback later replaces it with "SENT" or
 * "FAILED".
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.dispatch;

import android.content.Context;

import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.dispatch.contract.ToCopyDispatcher;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request.ToCopyRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts copy-widget reports to the store's to-copy endpoint.
 */
public class ToCopyDispatcherImpl implements ToCopyDispatcher {

    /**
     * One instance shares this field across all its dispatches, so a second report overwrites the
     * first one's status, and the value shows whichever callback ran last.
     */
    private String status;

    public ToCopyDispatcherImpl(Context context) {
    }

    @Override
    public void dispatch(ToCopyRequest request) {
        status = "SENDING";
        HttpClientService.ImplementationForStorePost.get(StoreOptions.user()).dropToCopy(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), request, new BaseLineCallBack<Object>() {
                    @Override
                    public void success(Object result, Response response) {
                        status = "SENT";
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's failure handling runs first, and only then is the
                        // status marked as failed.
                        super.failure(error);
                        status = "FAILED";
                    }
                });
    }

    @Override
    public String getStatus() {
        return status;
    }
}
