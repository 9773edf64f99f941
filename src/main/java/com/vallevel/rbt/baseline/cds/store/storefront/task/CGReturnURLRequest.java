/*
 * Confirms a consent by calling the given return URL through ConsentReturnCall and reports the
 * outcome to a PurchaseComboListener. The builder collects the URL, the listener and the body, and
 * build hands them to the private constructor. execute validates the URL before any network work,
 * then passes an empty map of extra parameters, so only the URL's own query and the session
 * options are sent.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events.RUrlResponseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.listeners.PurchaseComboListener;

import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Confirms web consent: the consent's return URL is called with the request it completes, and
 * the listener gets the result as an RUrlResponseEvent.
 */
public class CGReturnURLRequest extends BaseStoreRequest {

    private final String returnUrl;
    private final PurchaseComboListener listener;
    /**
     * May be null, in which case ConsentReturnCall sends an empty Object as the body.
     */
    private final Object purchaseComboBody;

    private CGReturnURLRequest(Context context, String returnUrl, PurchaseComboListener listener, Object purchaseComboBody) {
        super(context);
        this.returnUrl = returnUrl;
        this.listener = listener;
        this.purchaseComboBody = purchaseComboBody;
    }

    public static CGReturnURLRequestBuilder newRequest() {
        return new CGReturnURLRequestBuilder();
    }

    @Override
    protected void Validate() {
        if (returnUrl == null) {
            throw new NullPointerException("return url should not be null.");
        }
    }

    @Override
    public void execute() {
        // Runs first, so a null URL fails with a NullPointerException before Uri.parse or any call
        // is made.
        Validate();
        ConsentReturnCall.confirm(returnUrl, Collections.<String, String>emptyMap(), purchaseComboBody, new BaseLineCallBack<Object>() {
            @Override
            public void success(Object result, Response response) {
                listener.rurlSuccess(new RUrlResponseEvent(Constants.Result.SUCCESS));
            }

            @Override
            public void failure(RetrofitError error) {
                // Lets the base callback handle the error before the listener hears of it.
                super.failure(error);
                // Both outcomes go through rurlSuccess, and listeners tell them apart by the
                // event's result.
                listener.rurlSuccess(new RUrlResponseEvent(Constants.Result.FAILURE));
            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // ConsentReturnCall asks the client with its own empty option list, so this list is not
        // what reaches the server for this call.
        return Collections.emptyList();
    }

    public static class CGReturnURLRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private String returnUrl;
        private PurchaseComboListener listener;
        private Object purchaseComboBody;

        public CGReturnURLRequestBuilder returnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return this;
        }

        public CGReturnURLRequestBuilder callBack(PurchaseComboListener listener) {
            this.listener = listener;
            return this;
        }

        public CGReturnURLRequestBuilder purchaseComboBody(Object purchaseComboBody) {
            this.purchaseComboBody = purchaseComboBody;
            return this;
        }

        @Override
        public CGReturnURLRequest build(Context context) {
            return new CGReturnURLRequest(context, returnUrl, listener, purchaseComboBody);
        }
    }
}
