package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

/**
 * Adds a query option under a name space, as the store expects for credentials: "msisdn" in the
 * "cred" space is sent as "cred.msisdn".
 */
public class NamedSpacedParametersAppender {

    public static List<QueryOptions> append(List<QueryOptions> options, QueryOptions option, String nameSpace) {
        options.add(new QueryOptions(nameSpace + "." + option.getName(), option.getValue()));
        return options;
    }
}
