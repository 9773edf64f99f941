package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * How a request reports its result to its caller.
 */
public interface BaseLineAPICallBack<T> {

    void success(T result);

    void failed(ErrorResponse errorResponse);
}
