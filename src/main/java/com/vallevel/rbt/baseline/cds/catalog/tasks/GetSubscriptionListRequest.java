/*
 * Builds a one-shot request through its builder and, on execute, asks the store client, picked
 * with the user's query options, for the plan list of one user. The reply arrives asynchronously,
 * and both success and failure are posted on the EventBus as a SubscriptionListEvent. A failure
 * carries an ErrorResponse instead of plans, so subscribers check the result before reading the
 * list.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SubscriptionListEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches the plans a user can subscribe to (with or without their active one); the result is
 * posted as a SubscriptionListEvent.
 */
public class GetSubscriptionListRequest extends BaseRequest {

    private final String userId;
    private final boolean includeActive;

    /**
     * Private, so values come only through the builder and stay fixed once the request is built.
     */
    private GetSubscriptionListRequest(Context context, String userId, boolean includeActive) {
        super(context);
        this.userId = userId;
        this.includeActive = includeActive;
    }

    public static GetSubscriptionListRequestBuilder newRequest() {
        return new GetSubscriptionListRequestBuilder();
    }

    @Override
    public void execute() {
        // userId and includeActive are sent to the server exactly as the builder received them;
        // nothing here checks that userId is set.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getSubscriptionList(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), userId, includeActive, new BaseLineCallBack<SubscriptionListDTO>() {
                    @Override
                    public void success(SubscriptionListDTO plans, Response response) {
                        EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.SUCCESS, plans));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback handles the error first, and then the mapped
                        // ErrorResponse goes into the failure event.
                        super.failure(error);
                        EventBus.getDefault().post(new SubscriptionListEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return StoreOptions.user();
    }

    /**
     * Fields that are never set keep Java defaults: userId stays null and includeActive stays
     * false. Each build call makes a new request from the current values.
     */
    public static class GetSubscriptionListRequestBuilder extends BaseRequestBuilder {
        private String userId;
        private boolean includeActive;

        public GetSubscriptionListRequestBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public GetSubscriptionListRequestBuilder includeActive(boolean includeActive) {
            this.includeActive = includeActive;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetSubscriptionListRequest(context, userId, includeActive);
        }
    }
}
