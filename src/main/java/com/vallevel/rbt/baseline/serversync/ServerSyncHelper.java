/*
 * Collects the user's MSISDN from user settings, the installed version name, the OS release and
 * the device model into a request body. It then sends that body with ServerSyncRequest.
 */
package com.vallevel.rbt.baseline.serversync;

import android.content.Context;
import android.os.Build;

import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

/**
 * Sends the app's basic data (number, app and OS version, device) to the server.
 */
public class ServerSyncHelper {

    private final Context context;

    public ServerSyncHelper(Context context) {
        this.context = context;
    }

    public void syncBasicDataWithServer() {
        String appVersion;
        // If the package lookup fails, the version is sent as null rather than the sync being
        // stopped.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = null;
        }
        ServerSyncRequestDto body = new ServerSyncRequestDto(
                UserSettingsDataSource.getInstance(context).getUserSettings("MSISDN").getValue(),
                appVersion, Build.VERSION.RELEASE, Build.MODEL);
        ServerSyncRequest.newRequest().body(body).build(context).execute();
    }
}
