/*
 * Fetches the user's network type from the store with the user query options, records it on the
 * application singleton and then passes it to the callback. The callback is called without a null
 * check on both success and failure, so it has to be set through the builder. Validate checks
 * nothing, and execute does not call it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the store which network the user is on. The answer is kept by the app and given to the
 * callback.
 */
public class GetNetworkTypeRequest extends BaseStoreRequest {

    /**
     * execute calls this on every outcome without checking it.
     */
    private final BaseLineAPICallBack<NetworkTypeDTO> callBack;

    private GetNetworkTypeRequest(Context context, BaseLineAPICallBack<NetworkTypeDTO> callBack) {
        super(context);
        this.callBack = callBack;
    }

    public static GetNetworkTypeRequestBuilder newRequest() {
        return new GetNetworkTypeRequestBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getNetworkType(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new BaseLineCallBack<NetworkTypeDTO>() {
                    @Override
                    public void success(NetworkTypeDTO networkType, Response response) {
                        // Stored before the callback runs, so code reacting to the callback can
                        // already read the new type from BaselineApp.
                        BaselineApp.getInstance().setNetworkType(networkType);
                        callBack.success(networkType);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // The app's stored network type is left unchanged on failure; only the
                        // callback learns of the error, as an ErrorResponse.
                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // The same user options as for feedback, with no store id.
        return StoreOptions.user();
    }

    public static class GetNetworkTypeRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private BaseLineAPICallBack<NetworkTypeDTO> callBack;

        /**
         * Returns the builder so calls can be chained, like the other builder methods.
         */
        public GetNetworkTypeRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<NetworkTypeDTO> callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetNetworkTypeRequest(context, callBack);
        }
    }
}
