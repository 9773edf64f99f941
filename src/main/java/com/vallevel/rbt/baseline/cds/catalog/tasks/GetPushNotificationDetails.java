/*
 * Builds a request for one push message's details through its builder and, on execute, asks the
 * store client for them under the notify server name. Both outcomes are posted on the EventBus as
 * a MessageDetailEvent that carries the message id. A subscriber can therefore tell which message
 * a reply belongs to when several are in flight.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.MessageDetailEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetail;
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
 * Fetches what a push message links to, by its message id; the result is posted as a
 * MessageDetailEvent.
 */
public class GetPushNotificationDetails extends BaseRequest {

    private final String messageId;

    /**
     * Private: only the builder's build creates one.
     */
    private GetPushNotificationDetails(Context context, String messageId) {
        super(context);
        this.messageId = messageId;
    }

    @Override
    public void execute() {
        // This call sends SERVER_NAME_NOTIFY as the server name, unlike the other store fetches,
        // which send SERVER_NAME_STORE.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getMessageDetail(Configuration.SERVER_NAME_NOTIFY,
                Configuration.getVersion(), messageId, new BaseLineCallBack<MessageDetail>() {
                    @Override
                    public void success(MessageDetail message, Response response) {
                        EventBus.getDefault().post(new MessageDetailEvent(Constants.Result.SUCCESS, message, messageId));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // The message id is passed on failure as well, so the error event names
                        // the message it is for.
                        EventBus.getDefault().post(new MessageDetailEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error), messageId));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return StoreOptions.user();
    }

    /**
     * This builder has no newRequest factory and is made with new. A message id that is never
     * given through msg_id stays null and is sent as is.
     */
    public static class PushNotificationRequestBuilder extends BaseRequestBuilder {
        private String messageId;

        public PushNotificationRequestBuilder msg_id(String messageId) {
            this.messageId = messageId;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetPushNotificationDetails(context, messageId);
        }
    }
}
