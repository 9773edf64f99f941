package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

/**
 * A request whose result the caller waits for: executeSync() returns it.
 */
public abstract class SyncBaseRequest extends BaseRequest {

    protected SyncBaseRequest(Context context) {
        super(context);
    }

    public abstract Object executeSync();

    @Override
    public void execute() {
        executeSync();
    }
}
