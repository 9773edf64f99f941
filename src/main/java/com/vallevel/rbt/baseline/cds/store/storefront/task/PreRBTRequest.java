/*
 * Switches the user's pre-RBT on or off by sending a one-entry map holding the flag to the store
 * with the user query options. The answer, or the error converted to an ErrorResponse, goes to the
 * callback. The class extends BaseRequest directly, has no validation, and calls the callback on
 * both outcomes without checking it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns the user's pre-RBT (the tune played before the ringback) on or off; the answer goes to the
 * callback.
 */
public class PreRBTRequest extends BaseRequest {

    /**
     * Stays false when the builder's PreRBTEnabled is never called, so a request built without it
     * switches pre-RBT off.
     */
    private final boolean enabled;
    private final BaseLineAPICallBack<PreRBTResponseDTO> callBack;

    private PreRBTRequest(Context context, boolean enabled, BaseLineAPICallBack<PreRBTResponseDTO> callBack) {
        super(context);
        this.enabled = enabled;
        this.callBack = callBack;
    }

    public static PreRBTRequestBuilder newRequest() {
        return new PreRBTRequestBuilder();
    }

    @Override
    public void execute() {
        // The body is a one-entry map keyed "enabled" that holds the flag, for example
        // {enabled=true}.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).setPreRbt(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), Collections.singletonMap("enabled", enabled), new BaseLineCallBack<PreRBTResponseDTO>() {
                    @Override
                    public void success(PreRBTResponseDTO answer, Response response) {
                        // Called without a null check, so the builder's callback has to be set.
                        callBack.success(answer);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // The base callback's handling runs first, and then the callback gets the
                        // error as an ErrorResponse.
                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return StoreOptions.user();
    }

    public static class PreRBTRequestBuilder extends BaseRequestBuilder {
        private boolean enabled;
        private BaseLineAPICallBack<PreRBTResponseDTO> callBack;

        /**
         * Returns the builder so calls can be chained, like the other setters.
         */
        public PreRBTRequestBuilder PreRBTEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PreRBTRequestBuilder callback(BaseLineAPICallBack<PreRBTResponseDTO> callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new PreRBTRequest(context, enabled, callBack);
        }
    }
}
