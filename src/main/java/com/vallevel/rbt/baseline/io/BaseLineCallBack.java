package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.utils.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A Retrofit callback for store calls; a failure is logged unless the request handles it.
 */
public abstract class BaseLineCallBack<T> implements Callback<T> {

    private static final AppLogger log = AppLogger.getLogger(BaseLineCallBack.class);

    @Override
    public void failure(RetrofitError error) {
        log.e("store call failed: " + error.getMessage());
    }
}
