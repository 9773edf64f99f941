/*
 * Builds a one-shot request through its builder. On execute it asks the store client, picked with
 * the user's query options, for one page of a named profile chart. The reply arrives
 * asynchronously and becomes an EventBus post. The autoProfile flag chooses the event class for
 * both success and failure, so a screen listening for one class gets both outcomes of its own
 * fetch and never the other screen's.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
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
 * Fetches a page of a profile tune chart (by its group name); the tunes are posted as a
 * ManualProfileChartEvent, or as an AutoProfileTracksListBatchEvent for the profile tunes tab.
 */
public class GetManualProfileChartRequest extends BaseRequest {

    private final int offset;
    private final int max;
    private final int imageWidth;
    private final String groupName;
    private final boolean autoProfile;

    /**
     * Private, so the builder is the only way to create one, and every value stays fixed for the
     * life of the request.
     */
    private GetManualProfileChartRequest(Context context, int offset, int max, int imageWidth, String groupName, boolean autoProfile) {
        super(context);
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
        this.autoProfile = autoProfile;
    }

    public static GetManualProfileChartRequestBuilder newRequest() {
        return new GetManualProfileChartRequestBuilder();
    }

    @Override
    public void execute() {
        // offset, max, imageWidth and groupName go to the server unchanged; nothing here checks
        // their range or presence.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getProfileChart(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), groupName, offset, max, imageWidth, new BaseLineCallBack<List<RingbackDTO>>() {
                    @Override
                    public void success(List<RingbackDTO> tunes, Response response) {
                        EventBus.getDefault().post(autoProfile ? new AutoProfileTracksListBatchEvent(Constants.Result.SUCCESS, tunes)
                                : new ManualProfileChartEvent(Constants.Result.SUCCESS, tunes));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback runs first, and then the Retrofit error is mapped to
                        // an ErrorResponse that the event's subscribers can read.
                        super.failure(error);
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        EventBus.getDefault().post(autoProfile ? new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorResponse)
                                : new ManualProfileChartEvent(Constants.Result.FAILURE, errorResponse));
                    }
                });
    }

    /**
     * execute uses this to pick the store client, so every fetch here runs with the user's store
     * options.
     */
    @Override
    protected List<QueryOptions> getQueryOptions() {
        return StoreOptions.user();
    }

    /**
     * Collects the values one at a time and hands them to the private constructor in build. A
     * value that is never set stays at its Java default of 0, null or false, so an unset
     * autoProfile posts a ManualProfileChartEvent.
     */
    public static class GetManualProfileChartRequestBuilder extends BaseRequestBuilder {
        private int offset;
        private int max;
        private int imageWidth;
        private String groupName;
        private boolean autoProfile;

        public GetManualProfileChartRequestBuilder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public GetManualProfileChartRequestBuilder max(int max) {
            this.max = max;
            return this;
        }

        public GetManualProfileChartRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public GetManualProfileChartRequestBuilder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public GetManualProfileChartRequestBuilder autoProfile(boolean autoProfile) {
            this.autoProfile = autoProfile;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests, for example one per page.
         */
        @Override
        public BaseRequest build(Context context) {
            return new GetManualProfileChartRequest(context, offset, max, imageWidth, groupName, autoProfile);
        }
    }
}
