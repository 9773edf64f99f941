package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One request of a batch: its number, address, method, JSON body and headers.
 */
public class BatchItemRequestDTO implements Serializable {

    public int id;
    public String url;
    public String method;
    public String body;
    public List<Map<String, String>> headers;
}
