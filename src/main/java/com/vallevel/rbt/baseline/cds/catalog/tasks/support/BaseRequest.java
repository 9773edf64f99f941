package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

/**
 * A request to the store: execute() sends it, with getQueryOptions() as its query parameters.
 */
public abstract class BaseRequest {

    protected Context mContext;

    protected BaseRequest() {
    }

    protected BaseRequest(Context context) {
        this.mContext = context;
    }

    public abstract void execute();

    protected abstract List<QueryOptions> getQueryOptions();

    /**
     * Builds a request; each request's builder collects its arguments first.
     */
    public abstract static class BaseRequestBuilder {
        public abstract BaseRequest build(Context context);
    }
}
