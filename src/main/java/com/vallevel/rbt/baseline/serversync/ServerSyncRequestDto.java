/*
 * Carries the four values sent in a server sync. All four are set once in the constructor, and
 * only the MSISDN has a getter here.
 */
package com.vallevel.rbt.baseline.serversync;

/**
 * The basic data the app syncs with the server.
 */
public class ServerSyncRequestDto {

    private String msisdn;
    private String appVersion;
    private String osVersion;
    private String deviceModel;

    public ServerSyncRequestDto(String msisdn, String appVersion, String osVersion, String deviceModel) {
        this.msisdn = msisdn;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
