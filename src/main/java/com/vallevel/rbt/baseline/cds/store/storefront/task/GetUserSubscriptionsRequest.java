/*
 * Fetches the subscriptions of one phone number from the store, with the user query options scoped
 * to a numeric store id. The builder collects the number, the store id and an optional callback.
 * execute passes the number as a call argument and the store id as a query option. The result goes
 * either to the callback or, when none was set, to the default EventBus as a
 * ListOfUserSubscriptionEvent; failures are converted to an ErrorResponse after the base callback
 * has seen them.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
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
 * Fetches the subscriptions of a number, newest first. The result goes to the callback, or is
 * posted as a ListOfUserSubscriptionEvent.
 */
public class GetUserSubscriptionsRequest extends BaseStoreRequest {

    /**
     * Not checked: Validate is empty and execute never calls it, so a null number is passed to the
     * client as it is.
     */
    private final String msisdn;
    /**
     * Primitive, so an unset store id is 0 and is sent as the option "0" rather than being left
     * out.
     */
    private final int storeId;
    private final BaseLineAPICallBack<List<Subscription>> callBack;

    private GetUserSubscriptionsRequest(Context context, String msisdn, int storeId, BaseLineAPICallBack<List<Subscription>> callBack) {
        super(context);
        this.msisdn = msisdn;
        this.storeId = storeId;
        this.callBack = callBack;
    }

    public static GetUserSubscriptionsRequestBuilder newRequest() {
        return new GetUserSubscriptionsRequestBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserSubscriptions(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), msisdn, new BaseLineCallBack<List<Subscription>>() {
                    @Override
                    public void success(List<Subscription> subscriptions, Response response) {
                        // The callback and the event are exclusive, and the callback is used
                        // whenever one was set.
                        if (callBack != null) {
                            callBack.success(subscriptions);
                        } else {
                            EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.SUCCESS, subscriptions));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's error handling runs before the result is delivered.
                        super.failure(error);
                        if (callBack != null) {
                            callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                        } else {
                            EventBus.getDefault().post(new ListOfUserSubscriptionEvent(Constants.Result.FAILURE,
                                    ErrorHandler.getErrorResponseFromRetrofitError(error)));
                        }
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // Turns the int into the string form the option takes; for example, 12 becomes "12".
        return StoreOptions.user(String.valueOf(storeId));
    }

    public static class GetUserSubscriptionsRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private String msisdn;
        /**
         * Stays 0 when storeId is never called on the builder.
         */
        private int storeId;
        private BaseLineAPICallBack<List<Subscription>> callBack;

        public GetUserSubscriptionsRequestBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public GetUserSubscriptionsRequestBuilder storeId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        /**
         * Optional; without it, the result is posted as an event.
         */
        public GetUserSubscriptionsRequestBuilder baselineAPICallback(BaseLineAPICallBack<List<Subscription>> callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetUserSubscriptionsRequest(context, msisdn, storeId, callBack);
        }
    }
}
