package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;

/**
 * A store request that checks its own arguments (Validate) before it is sent.
 */
public abstract class BaseStoreRequest extends BaseRequest {

    protected BaseStoreRequest(Context context) {
        super(context);
    }

    protected abstract void Validate();
}
