/*
 * Runs one asynchronous free-song-count request on a store client built with the user's store
 * options and turns its outcome into a FreeSongCounterEvent. On success the count is written to
 * shared preferences before the SUCCESS event is posted. On failure the base callback logs the
 * error first, and then FAILURE is posted.
 */
package com.vallevel.rbt.baseline.freesong;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the store how many free songs the user can still download, stores the count as
 * "freeSongDownloadLeft" and posts a FreeSongCounterEvent.
 */
public class FreeSongCounterTask {

    private final Context context;

    public FreeSongCounterTask(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the request is queued; each call builds a new client and sends a new
     * request.
     */
    public void execute() {
        HttpClientService.ImplementationForStore.get(StoreOptions.user()).getFreeSongCount(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new BaseLineCallBack<FreeSongCount>() {
                    @Override
                    public void success(FreeSongCount count, Response response) {
                        SharedPrefProvider.getInstance(context).writeSharedIntValue("freeSongDownloadLeft", count.remaining);
                        EventBus.getDefault().post(new FreeSongCounterEvent(Constants.Result.SUCCESS));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Keeps BaseLineCallBack's log line; the event then carries only FAILURE,
                        // not the error itself.
                        super.failure(error);
                        EventBus.getDefault().post(new FreeSongCounterEvent(Constants.Result.FAILURE));
                    }
                });
    }

    /**
     * The store's answer: the free downloads left.
     */
    public static class FreeSongCount {
        /**
         * Private, yet the callback reads it directly because both are nested in the same
         * top-level class.
         */
        private int remaining;
    }
}
