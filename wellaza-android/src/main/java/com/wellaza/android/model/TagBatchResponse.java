package com.wellaza.android.model;

import java.util.List;

/**
 * The answers to a batch request, one BatchResponse per batch item, in the order of the items.
 */
public class TagBatchResponse {
    private List batchResponseList;

    public List getBatchResponseList() {
        return batchResponseList;
    }

    public void setBatchResponseList(List<BatchResponse> batchResponseList) {
        this.batchResponseList = batchResponseList;
    }
}
