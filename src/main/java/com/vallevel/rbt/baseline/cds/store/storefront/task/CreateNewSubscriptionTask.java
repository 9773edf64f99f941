/*
 * Subscribes the user to a plan by sending the given body to the store's subscription endpoint for
 * one subscription id, with the request scoped to a store id. The builder gathers the ids, the
 * body and an optional callback, and execute validates the ids before it calls the store client
 * with the options from getQueryOptions. The answer goes to exactly one place: the callback when
 * one was given, otherwise the default EventBus. On failure the Retrofit error is first passed to
 * the base callback and then turned into an ErrorResponse.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Subscribes the user to a plan. The store answers with the new subscription, which says whether
 * third-party consent is still needed. The result goes to the callback, or is posted as a
 * SubscriptionDetailEvent.
 */
public class CreateNewSubscriptionTask extends BaseStoreRequest {

    /**
     * This id is not part of the call's arguments and reaches the server only through the user
     * query options built in getQueryOptions.
     */
    private final String storeId;
    private final String subscriptionId;
    /**
     * Sent as it is: unlike the consent call, nothing replaces a null body with an empty object.
     */
    private final Object body;
    /**
     * Optional. When it is null, results are posted on the EventBus instead, so a subscriber for
     * SubscriptionDetailEvent has to be registered to see them.
     */
    private final BaseLineAPICallBack<Subscription> callBack;

    private CreateNewSubscriptionTask(Context context, String storeId, String subscriptionId, Object body,
                                      BaseLineAPICallBack<Subscription> callBack) {
        super(context);
        this.storeId = storeId;
        this.subscriptionId = subscriptionId;
        this.body = body;
        this.callBack = callBack;
    }

    public static CreateNewSubscriptionTaskBuilder newRequest() {
        return new CreateNewSubscriptionTaskBuilder();
    }

    @Override
    protected void Validate() {
        if (storeId == null || subscriptionId == null) {
            throw new NullPointerException("store id and subscription id are needed");
        }
    }

    @Override
    public void execute() {
        // Throws a NullPointerException when either id is missing, before any request leaves the
        // app; neither the callback nor the event bus hears anything in that case.
        Validate();
        HttpClientService.ImplementationForStore.get(getQueryOptions()).createSubscription(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), subscriptionId, body, new BaseLineCallBack<Subscription>() {
                    @Override
                    public void success(Subscription subscription, Response response) {
                        // The callback and the event are exclusive: when a callback is given, no
                        // SubscriptionDetailEvent is posted for this request.
                        if (callBack != null) {
                            callBack.success(subscription);
                        } else {
                            EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, subscription));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Runs the base callback's error handling before the result is passed on.
                        super.failure(error);
                        if (callBack != null) {
                            // The RetrofitError is converted into the store's ErrorResponse, so
                            // receivers get the store's error rather than the Retrofit type.
                            callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                        } else {
                            EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.FAILURE,
                                    ErrorHandler.getErrorResponseFromRetrofitError(error)));
                        }
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // Ties the user options to this store id, which is why Validate insists on it.
        return StoreOptions.user(storeId);
    }

    public static class CreateNewSubscriptionTaskBuilder extends BaseRequest.BaseRequestBuilder {
        private String storeId;
        private String subscriptionId;
        private Object body;
        private BaseLineAPICallBack<Subscription> callBack;

        public CreateNewSubscriptionTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return this;
        }

        public CreateNewSubscriptionTaskBuilder subscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }

        /**
         * The subscription request, sent as the JSON body.
         */
        public CreateNewSubscriptionTaskBuilder body(Object body) {
            this.body = body;
            return this;
        }

        public CreateNewSubscriptionTaskBuilder callback(BaseLineAPICallBack<Subscription> callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new CreateNewSubscriptionTask(context, storeId, subscriptionId, body, callBack);
        }
    }
}
