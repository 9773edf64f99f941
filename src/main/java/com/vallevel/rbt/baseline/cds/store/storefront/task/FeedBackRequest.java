/*
 * Sends a feedback DTO to the store's feedback endpoint with the user query options and reports
 * the outcome only on the default EventBus, as a FeedBackEvent. On failure the error is converted
 * to an ErrorResponse and attached to the event. The class extends BaseRequest directly and has no
 * validation step, and its builder is created with new rather than through a factory method.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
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
 * Sends the user's feedback to the store; the result is posted as a FeedBackEvent.
 */
public class FeedBackRequest extends BaseRequest {

    /**
     * Passed to the client as it is; nothing checks it for null before sending.
     */
    private final FeedBackRequestDTO feedback;

    private FeedBackRequest(Context context, FeedBackRequestDTO feedback) {
        super(context);
        this.feedback = feedback;
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForStore.get(getQueryOptions()).sendFeedback(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), feedback, new BaseLineCallBack<Object>() {
                    @Override
                    public void success(Object answer, Response response) {
                        // The answer body is ignored, so a success carries only the result and no
                        // payload.
                        EventBus.getDefault().post(new FeedBackEvent(Constants.Result.SUCCESS));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's error handling runs first, and only then is the
                        // failure event posted.
                        super.failure(error);
                        EventBus.getDefault().post(new FeedBackEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // User options without a store id, unlike the subscription calls.
        return StoreOptions.user();
    }

    public static class FeedBackRequestBuilder extends BaseRequestBuilder {
        private FeedBackRequestDTO feedback;

        public FeedBackRequestBuilder feedback(FeedBackRequestDTO feedback) {
            this.feedback = feedback;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new FeedBackRequest(context, feedback);
        }
    }
}
