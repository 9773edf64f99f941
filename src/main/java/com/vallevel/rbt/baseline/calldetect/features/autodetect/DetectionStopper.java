/*
 * Disables a detector in two steps. Its manifest receiver component is set to disabled without
 * killing the app. If that receiver class holds a static PhoneStateListener, the telephony service
 * then stops sending it call-state events.
 */
package com.vallevel.rbt.baseline.calldetect.features.autodetect;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectReceiver;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.DigitalStarCopyCallStateReceiver;

/**
 * Switches a call detector off: its receiver is disabled and its call listener stops listening.
 */
public class DetectionStopper {

    private final Context context;

    public DetectionStopper(Context context) {
        this.context = context;
    }

    public void stopEocn() {
        stop(CallDetectReceiver.class, CallDetectReceiver.callStateListener);
    }

    public void stopDigital() {
        stop(DigitalStarCopyCallStateReceiver.class, DigitalStarCopyCallStateReceiver.callStateListener);
    }

    private void stop(Class<?> receiver, PhoneStateListener listener) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, receiver),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The listener field is null while the receiver has none registered; in that case only the
        // component is disabled.
        if (listener != null) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
