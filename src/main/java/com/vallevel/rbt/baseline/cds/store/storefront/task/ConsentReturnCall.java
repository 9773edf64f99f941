package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.net.Uri;

import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

/**
 * Calls a consent return URL that the store gave: its path and query go to the store's address,
 * with the session options and any extra parameters added.
 */
class ConsentReturnCall {

    static void confirm(String returnUrl, Map<String, String> extraParameters, Object body, Callback<Object> callback) {
        Uri uri = Uri.parse(returnUrl);
        Map<String, String> query = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        query.putAll(extraParameters);
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        HttpClientService.ImplementationForStore.get(Collections.<QueryOptions>emptyList())
                .confirmConsent(path, query, body == null ? new Object() : body, callback);
    }
}
