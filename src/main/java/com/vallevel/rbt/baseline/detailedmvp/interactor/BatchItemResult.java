package com.vallevel.rbt.baseline.detailedmvp.interactor;

/**
 * The store's answer to one request of a batch: the request's number, its HTTP status and its
 * JSON body.
 */
public class BatchItemResult {

    private int id;
    private int status;
    private String body;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getBody() {
        return body;
    }
}
