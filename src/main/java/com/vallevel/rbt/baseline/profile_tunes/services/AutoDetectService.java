/*
 * Turns the manifest-declared LowBatteryReceiver, SilentProfileReceiver and RoamingReceiver on and
 * off through PackageManager. Each start reads an optional tune and an auto-detect flag from the
 * intent. A given tune enables only its own receiver, while no tune with the flag set enables all
 * three. On destroy, only the receiver of the last started tune is disabled. DONT_KILL_APP keeps
 * the process alive across each component change, and START_STICKY asks the system to restart the
 * service after it is killed.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefKeys;
import com.vallevel.rbt.baseline.ui.support.ProfileTunesAutoDetectListAdapter;
import com.vallevel.rbt.baseline.utils.AppLogger;

public class AutoDetectService extends Service {

    private static final AppLogger log = AppLogger.getLogger(AutoDetectService.class);

    /**
     * Holds the tune from the most recent start command. onDestroy uses it to decide which
     * receiver to switch off.
     */
    private Constants.PROFILE_TUNES profileTune;
    /**
     * Only consulted when no tune arrives, where it selects enabling every receiver.
     */
    private boolean autoEnabled = false;

    public AutoDetectService() {
    }

    /**
     * Enables the three receivers one after another with the same flags. Nothing here is undone by
     * onDestroy unless a tune was also set.
     */
    private void enableAllReceivers() {
        ComponentName lowBatteryReceiver = new ComponentName(this, LowBatteryReceiver.class);
        ComponentName silentProfileReceiver = new ComponentName(this, SilentProfileReceiver.class);
        ComponentName roamingReceiver = new ComponentName(this, RoamingReceiver.class);
        this.getPackageManager().setComponentEnabledSetting(lowBatteryReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        this.getPackageManager().setComponentEnabledSetting(silentProfileReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        this.getPackageManager().setComponentEnabledSetting(roamingReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }



    /**
     * Maps a tune to its receiver class and sets that component's enabled state persistently.
     */
    private void enableReceiver(Constants.PROFILE_TUNES profileTune) {
        ComponentName componentName = null;
        switch (profileTune) {
            case LOW_BATTERY:
                componentName = new ComponentName(this, LowBatteryReceiver.class);
                break;
            case SILENT:
                componentName = new ComponentName(this, SilentProfileReceiver.class);
                break;
            case ROAMING:
                componentName = new ComponentName(this, RoamingReceiver.class);
                break;
        }

        this.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Counterpart of enableReceiver that marks the same component disabled.
     */
    private void disableReceiver(Constants.PROFILE_TUNES profileTune) {
        ComponentName componentName = null;
        switch (profileTune) {
            case LOW_BATTERY:
                componentName = new ComponentName(this, LowBatteryReceiver.class);
                break;
            case SILENT:
                componentName = new ComponentName(this, SilentProfileReceiver.class);
                break;
            case ROAMING:
                componentName = new ComponentName(this, RoamingReceiver.class);
                break;
        }

        this.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        // onCreate runs before onStartCommand, so profileTune is still null in this message.
        log.d("Service created " + profileTune);
    }

    @Override
    public void onDestroy() {
        log.d("Service destroyed " + profileTune);
        // When the service was started without a tune, nothing is disabled here and all enabled
        // receivers stay on.
        if (profileTune != null) {
            disableReceiver(profileTune);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, skips reading extras and keeps whatever the
        // fields already hold.
        if (intent != null) {
            profileTune = (Constants.PROFILE_TUNES) intent.getSerializableExtra(ProfileTunesAutoDetectListAdapter.EXTRA_PROFILE_TUNE);
            autoEnabled = intent.getBooleanExtra(ProfileSharedPrefKeys.AUTO_DETECT_ENABLED,false);
        }
        log.d("Auto Service started " + profileTune);
        if (profileTune != null) {
            enableReceiver(profileTune);
        }

        // For example, no tune with the flag true enables all three receivers, while SILENT with
        // the flag true enables only SilentProfileReceiver.
        if (profileTune == null && autoEnabled){
            enableAllReceivers();
        }


        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only logs and defers to the base class. Receiver states are not changed when the task is
        // removed.
        log.d("Auto Service task removed " + profileTune);
        super.onTaskRemoved(rootIntent);

    }


}
