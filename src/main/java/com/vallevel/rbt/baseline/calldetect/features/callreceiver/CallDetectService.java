/*
 * Long-running service that enables one call-detection receiver based on the booleans in its start
 * intent. Each onStartCommand reads the flags, rebuilds the component names and releases any
 * earlier runtime receiver. It then starts digital detection, or EOCN detection when only that
 * flag is set; each start helper disables the other detector first. START_STICKY asks the system
 * to recreate the service after it is killed, and onTaskRemoved sets an alarm to start it again
 * one second after its task is removed.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.utils.AppLogger;

public class CallDetectService extends Service {

    ComponentName digitalStarComponent;
    ComponentName eocnComponent;
    /**
     * Set in onStartCommand; startDigitalDetect reads the package manager through it.
     */
    Context context;
    DigitalStarCopyCallStateReceiver digitalStarReceiver;
    /**
     * Written only from start intents; onStartCommand and onDestroy read them to choose a
     * detector.
     */
    private boolean eocnEnabled = false, digitalStarEnabled = false, started = false;
    private static final AppLogger LOG = AppLogger.getLogger(CallDetectService.class);

    private void startEocnDetect() {
        LOG.log("startEOCNDetectBroadcastReceiver - started");
        stopDigitalDetect();
        getPackageManager().setComponentEnabledSetting(eocnComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * A null intent, as in a sticky restart, leaves both flags unchanged; on a fresh instance that
     * means both are false and nothing starts.
     */
    private void readFeatureFlags(Intent intent) {
        if (intent != null) {
            eocnEnabled = intent.getBooleanExtra("eocn_feature_enable", false);
            digitalStarEnabled = intent.getBooleanExtra("digital_star_feature_enable", false);
        }
    }

    private void startDigitalDetect() {
        LOG.log("startDigitalDetectBroadcastReceiver - started");
        stopEocnDetect();
        // On Lollipop the receiver is registered at runtime instead of enabling the manifest component
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            digitalStarReceiver = new DigitalStarCopyCallStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            registerReceiver(digitalStarReceiver, filter);
        } else {
            getPackageManager().setComponentEnabledSetting(digitalStarComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        // Only logs the component state; on API 21 this method did not enable the component.
        int check = context.getPackageManager().getComponentEnabledSetting(digitalStarComponent);
        if (check == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) LOG.debug("receiver is enabled");
        else if (check == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            LOG.debug("receiver is disabled");
    }

    private void stopDigitalDetect() {
        // Unsubscribes the static listener from the telephony service, in addition to disabling
        // the component.
        if (DigitalStarCopyCallStateReceiver.callStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(DigitalStarCopyCallStateReceiver.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (digitalStarComponent != null) {
            LOG.log("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(digitalStarComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            LOG.log("callDetectReceiver - null");
        }
        // Catches the exception thrown when digitalStarReceiver was never registered, as with the
        // fresh instance that onStartCommand stores.
        try {
            if (digitalStarReceiver != null) {
                unregisterReceiver(digitalStarReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopEocnDetect() {
        if (eocnComponent != null) {
            LOG.log("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(eocnComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            LOG.log("callDetectReceiver - null");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This is a start-only service, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        LOG.debug("Service started create");
    }

    @Override
    public void onDestroy() {
        // Stops at most one detector, the one onStartCommand started from the flags last read.
        if (digitalStarEnabled) stopDigitalDetect();
        else if (eocnEnabled) stopEocnDetect();
        LOG.debug("Service on destroy");
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LOG.debug("Service task removed");
        // Restart the service shortly after its task is removed
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire only once; request code 1 identifies it.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake a sleeping device, so the
        // restart may be delayed until the device wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.debug("Service started start");
        this.context = this;
        readFeatureFlags(intent);
        digitalStarComponent = new ComponentName(this,
                DigitalStarCopyCallStateReceiver.class);
        eocnComponent = new ComponentName(this,
                CallDetectReceiver.class);
        try {
            // A receiver registered by an earlier start is released before its reference is replaced.
            if (digitalStarReceiver != null) {
                unregisterReceiver(digitalStarReceiver);
            }
        } catch (IllegalArgumentException e) {
            // It was never registered.
        }
        // The field is replaced with an unregistered instance; only the API 21 path in
        // startDigitalDetect registers a receiver.
        digitalStarReceiver = new DigitalStarCopyCallStateReceiver();
        if (digitalStarEnabled)
            startDigitalDetect();
        else if (eocnEnabled)
            startEocnDetect();
        // With START_STICKY, a killed service is recreated and onStartCommand receives a null
        // intent, which readFeatureFlags handles.
        return START_STICKY;
    }

}
