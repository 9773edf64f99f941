package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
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
 * Fetches a page of a profile tune chart (by its group name); the tunes are posted as a
 * ManualProfileChartEvent.
 */
public class GetManualProfileChartRequest extends BaseRequest {

    private final int offset;
    private final int max;
    private final int imageWidth;
    private final String groupName;

    private GetManualProfileChartRequest(Context context, int offset, int max, int imageWidth, String groupName) {
        super(context);
        this.offset = offset;
        this.max = max;
        this.imageWidth = imageWidth;
        this.groupName = groupName;
    }

    public static GetManualProfileChartRequestBuilder newRequest() {
        return new GetManualProfileChartRequestBuilder();
    }

    @Override
    public void execute() {
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getProfileChart(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), groupName, offset, max, imageWidth, new BaseLineCallBack<List<RingbackDTO>>() {
                    @Override
                    public void success(List<RingbackDTO> tunes, Response response) {
                        EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.SUCCESS, tunes));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        EventBus.getDefault().post(new ManualProfileChartEvent(Constants.Result.FAILURE,
                                ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        return StoreOptions.user();
    }

    public static class GetManualProfileChartRequestBuilder extends BaseRequestBuilder {
        private int offset;
        private int max;
        private int imageWidth;
        private String groupName;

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

        @Override
        public BaseRequest build(Context context) {
            return new GetManualProfileChartRequest(context, offset, max, imageWidth, groupName);
        }
    }
}
