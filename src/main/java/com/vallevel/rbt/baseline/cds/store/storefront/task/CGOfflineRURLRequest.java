/*
 * Reports the outcome of offline consent to the store. A builder collects the return URL, the
 * status code and the callback, and build() makes the request. execute() checks the return URL and
 * sends it through ConsentReturnCall.confirm. Either outcome reaches the caller only through the
 * EventCallback, as an OfflineCGSetTuneEvent: SUCCESS, or FAILURE with the error converted from
 * the Retrofit failure.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.offline_cg.event.OfflineCGSetTuneEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Confirms offline (non-network) consent: the return URL is called with the consent's status
 * code, and the callback gets an OfflineCGSetTuneEvent.
 */
public class CGOfflineRURLRequest extends BaseStoreRequest {

    private final String returnUrl;
    private final String statusCode;
    private final EventCallback callback;

    /**
     * Private, so requests are made only through newRequest() and the builder.
     */
    private CGOfflineRURLRequest(Context context, String returnUrl, String statusCode, EventCallback callback) {
        super(context);
        this.returnUrl = returnUrl;
        this.statusCode = statusCode;
        this.callback = callback;
    }

    public static CGOfflineRURLRequestBuilder newRequest() {
        return new CGOfflineRURLRequestBuilder();
    }

    @Override
    protected void Validate() {
        // Only the return URL is checked; the status code goes out as given, even when it is null.
        if (returnUrl == null) {
            throw new NullPointerException("return url should not be null.");
        }
    }

    @Override
    public void execute() {
        Validate();
        // The status travels as a one-entry map under the key status; the callback must be set,
        // since both outcomes call it.
        ConsentReturnCall.confirm(returnUrl, Collections.singletonMap("status", statusCode), null, new BaseLineCallBack<Object>() {
            @Override
            public void success(Object result, Response response) {
                callback.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.SUCCESS));
            }

            @Override
            public void failure(RetrofitError error) {
                // BaseLineCallBack's own failure handling runs first, before the event is posted.
                super.failure(error);
                callback.eventCallback(new OfflineCGSetTuneEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // Empty, since the status is passed straight to confirm rather than as query options.
        return Collections.emptyList();
    }

    public static class CGOfflineRURLRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private String returnUrl;
        private String statusCode;
        private EventCallback callback;

        public CGOfflineRURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return this;
        }

        public CGOfflineRURLRequestBuilder statusCode(String statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public CGOfflineRURLRequestBuilder callback(EventCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public CGOfflineRURLRequest build(Context context) {
            // Passes the collected values as they are; a missing return URL is found only when
            // execute() runs, which throws NullPointerException before any call is made.
            return new CGOfflineRURLRequest(context, returnUrl, statusCode, callback);
        }
    }
}
