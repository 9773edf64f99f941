/*
 * Loads the user's purchased tones from the store and hands them to the app's tone store. No
 * callback or event is involved, so callers see the result only by reading the tone store. The
 * request takes no parameters beyond the context, and Validate checks nothing.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.StoreOptions;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import retrofit.client.Response;

/**
 * Fetches the user's purchased tunes (My RBT) into the app's tone store.
 */
public class GetPurchasedRBTSongsListRequest extends BaseStoreRequest {

    private GetPurchasedRBTSongsListRequest(Context context) {
        super(context);
    }

    public static GetPurchasedRBTSongsListRequestBuilder newRequest() {
        return new GetPurchasedRBTSongsListRequestBuilder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Only success is overridden, so a failure gets just the base callback's handling and
        // leaves the tone store untouched.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getPurchasedSongs(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), new BaseLineCallBack<List<UserRBTToneDTO>>() {
                    @Override
                    public void success(List<UserRBTToneDTO> tones, Response response) {
                        // The whole list from the response is handed over in one call.
                        BaselineApp.getInstance().getToneStore().setUserRBTTones(tones);
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        // User options without a store id.
        return StoreOptions.user();
    }

    public static class GetPurchasedRBTSongsListRequestBuilder extends BaseRequest.BaseRequestBuilder {
        @Override
        public BaseRequest build(Context context) {
            return new GetPurchasedRBTSongsListRequest(context);
        }
    }
}
