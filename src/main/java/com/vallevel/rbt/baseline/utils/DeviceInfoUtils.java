package com.vallevel.rbt.baseline.utils;

import android.os.Build;

/**
 * Describes the device for the store's reports.
 */
public class DeviceInfoUtils {

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * The device's maker, model and Android version.
     */
    public static class DeviceInfo {
        private final String oem;
        private final String model;
        private final String osVersion;

        DeviceInfo(String oem, String model, String osVersion) {
            this.oem = oem;
            this.model = model;
            this.osVersion = osVersion;
        }
    }
}
