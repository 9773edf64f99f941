/*
 * Takes a one-time snapshot of the device ID and SIM readiness for two SIM slots. The first slot
 * is read through the plain TelephonyManager calls; the second through the same-named methods that
 * take a slot number, called by reflection. Each getInstance call builds a fresh object, and the
 * getters only return what was read then.
 */
package com.vallevel.rbt.baseline.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * The IMEI and SIM state of both slots of the device. The second slot is read through the
 * slot-numbered telephony methods; where a device has none, its values stay empty.
 */
public class TelephonyInfo {

    private String imeiSim1;
    private String imeiSim2;
    private boolean isSim1Ready;
    private boolean isSim2Ready;

    public static TelephonyInfo getInstance(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyInfo info = new TelephonyInfo();
        info.imeiSim1 = manager.getDeviceId();
        info.isSim1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
        // Asks for slot index 1. When the call yields no String, or no Integer for the state, the
        // second slot's ID stays null and its ready flag false.
        Object imei = callForSlot(manager, "getDeviceId", 1);
        info.imeiSim2 = imei instanceof String ? (String) imei : null;
        Object state = callForSlot(manager, "getSimState", 1);
        info.isSim2Ready = state instanceof Integer && (Integer) state == TelephonyManager.SIM_STATE_READY;
        return info;
    }

    private static Object callForSlot(TelephonyManager manager, String name, int slot) {
        try {
            // Any failure, such as the method missing on the device or an exception thrown by the
            // call, is swallowed and returns null.
            Method method = TelephonyManager.class.getMethod(name, int.class);
            return method.invoke(manager, slot);
        } catch (Exception e) {
            return null;
        }
    }

    public String getImeiSim1() {
        return imeiSim1;
    }

    public String getImeiSim2() {
        return imeiSim2;
    }

    public boolean isSim1Ready() {
        return isSim1Ready;
    }

    public boolean isSim2Ready() {
        return isSim2Ready;
    }
}
