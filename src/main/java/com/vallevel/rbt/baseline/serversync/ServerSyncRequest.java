/*
 * Posts the caller's sync body to the server through the store-post HTTP client, and provides a
 * builder that gathers the body and callback before build creates the request. execute resets a
 * counter shared by all instances and calls requestApi, which increments it and makes the post
 * with the server name, version and storefront id from Configuration. On failure the base callback
 * runs first, and then the caller's callback, if one was set, receives an error response built by
 * ErrorHandler.
 */
package com.vallevel.rbt.baseline.serversync;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.helpers.NetworkParamsContract;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerSyncRequest extends BaseStoreRequest implements NetworkParamsContract {

    /**
     * Static, so one count is shared by every instance: execute sets it to 0 and requestApi raises
     * it, making it 1 after a single call.
     */
    private static int retryCount = 0;
    Context context;
    private int storeId;

    private String msisdn;
    private ServerSyncRequestDto serverSyncRequestDto;
    private BaseLineAPICallBack<List<ServerSyncResponseDto>> baseLineAPICallBack;

    /**
     * The callback may be null, because failure checks it before use; the context goes only to the
     * superclass.
     */
    public ServerSyncRequest(Context context, ServerSyncRequestDto serverSyncRequestDto, BaseLineAPICallBack<List<ServerSyncResponseDto>> baseLineAPICallBack) {
        super(context);
        this.serverSyncRequestDto = serverSyncRequestDto;
        this.baseLineAPICallBack = baseLineAPICallBack;
    }

    public static ServerSyncRequestBuilder newRequest() {
        return new ServerSyncRequestBuilder();
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        retryCount = 0;
        requestApi();
    }

    private void requestApi() {
        retryCount++;
        // The Configuration values are read on each call rather than stored, so later changes
        // apply to the next request.
        HttpClientService.ImplementationForStorePost.get(getQueryOptions()).syncBasicDataWithServer(Configuration.SERVER_NAME_NOTIFY, Configuration.getVersion(), Configuration.getStorefrontID(), serverSyncRequestDto, new BaseLineCallBack<ServerSyncResponseDto>() {
            @Override
            public void failure(RetrofitError error) {
                // BaseLineCallBack handles the failure and the caller's callback, when given, is
                // told; requestApi is not called again here.
                super.failure(error);
                if (baseLineAPICallBack != null) {
                    baseLineAPICallBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                }

            }

            @Override
            public void success(ServerSyncResponseDto serverSyncResponseDto, Response response) {

            }
        });

    }


    /**
     * A new empty list is returned on each call, so the client receives no query options.
     */
    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        return queryOptions;
    }


    /**
     * body and setCallBack can be called in any order; a value that is never set reaches the
     * request as null.
     */
    public static class ServerSyncRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private ServerSyncRequestDto serverSyncRequestDto;
        BaseLineAPICallBack<List<ServerSyncResponseDto>> baseLineAPICallBack;

        private ServerSyncRequestBuilder self() {
            return this;
        }

        public ServerSyncRequestBuilder body(ServerSyncRequestDto serverSyncRequestDto) {
            this.serverSyncRequestDto = serverSyncRequestDto;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new ServerSyncRequest(context, serverSyncRequestDto, baseLineAPICallBack);
        }

        public ServerSyncRequestBuilder setCallBack(BaseLineAPICallBack<List<ServerSyncResponseDto>> baseLineAPICallBack) {
            this.baseLineAPICallBack = baseLineAPICallBack;

            return self();
        }

    }
}
