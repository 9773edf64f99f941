package com.vallevel.rbt.baseline.serversync;

/**
 * The server's answer to a sync.
 */
public class ServerSyncResponseDto {

    private String status;

    public String getStatus() {
        return status;
    }
}
