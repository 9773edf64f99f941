package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request;

import com.vallevel.rbt.baseline.utils.DeviceInfoUtils;

/**
 * Tells the store that the copy widget was shown for a call: the other party's number (its last
 * ten digits), whether the call was dropped, and the device.
 */
public class ToCopyRequest {

    private final String number;
    private final boolean callDropped;
    private final DeviceInfoUtils.DeviceInfo deviceInfo;

    public ToCopyRequest(String number, boolean callDropped, DeviceInfoUtils.DeviceInfo deviceInfo) {
        this.number = number;
        this.callDropped = callDropped;
        this.deviceInfo = deviceInfo;
    }
}
