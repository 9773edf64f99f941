package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests sent to the store in one batch.
 */
public class BatchRequestListDTO implements Serializable {

    public List<BatchItemRequestDTO> batchItems = new ArrayList<>();
}
