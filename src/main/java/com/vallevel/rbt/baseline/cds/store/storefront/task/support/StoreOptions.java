package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The query options every store call made for the user sends.
 */
public class StoreOptions {

    /**
     * The app's storefront and the session token (the one in memory, else the saved one).
     */
    public static List<QueryOptions> user() {
        return user(String.valueOf(Configuration.getStorefrontID()));
    }

    public static List<QueryOptions> user(String storeId) {
        List<QueryOptions> options = new ArrayList<>();
        options.add(new QueryOptions("store_id", storeId));
        options.add(new QueryOptions("cred.token", BaselineApp.getAuthenticationToken() != null
                ? BaselineApp.getAuthenticationToken().getToken()
                : UserSettingsDataSource.getInstance(AppUtils.appContext).getUserSettings("token").getValue()));
        return options;
    }
}
