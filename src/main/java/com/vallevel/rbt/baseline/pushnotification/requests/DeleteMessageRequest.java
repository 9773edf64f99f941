/*
 * Runnable that asks the store to delete the profile tune under a tag and reports the outcome to a
 * BaseLineAPICallBack. On success the callback gets a DeleteMessageEvent carrying SUCCESS. On
 * failure it gets an ErrorResponse built from the Retrofit error. The static inProgress flag is
 * set when run starts and cleared before the caller is told in either case.
 */
package com.vallevel.rbt.baseline.pushnotification.requests;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Removes the automatic profile tune stored under a tag from the store. Run on an executor;
 * inProgress is set while any such removal is under way.
 */
public class DeleteMessageRequest implements Runnable {

    /**
     * One flag is shared by all instances: it is set by whichever instance runs and cleared by
     * whichever store call ends.
     */
    public static boolean inProgress;

    private final String tag;
    private final BaseLineAPICallBack callBack;

    /**
     * The context is accepted but not kept.
     */
    public DeleteMessageRequest(Context context, String tag, BaseLineAPICallBack callBack) {
        this.tag = tag;
        this.callBack = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Set before the store call, so the flag is already true while the request is outstanding.
        inProgress = true;
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).deleteProfileTune(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), tag, new BaseLineCallBack<Object>() {
                    @Override
                    public void success(Object result, Response response) {
                        inProgress = false;
                        callBack.success(new DeleteMessageEvent(Constants.Result.SUCCESS));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's own failure handling runs first, before the flag is
                        // cleared and the caller gets the error.
                        super.failure(error);
                        inProgress = false;
                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }
}
