/*
 * Each of the four callbacks passes its pair of EOCN and digital flags to apply. apply stores both
 * flags in shared preferences and seeds the two notification settings. It then schedules the
 * detection job or starts CallDetectService, unless both flags are false. disableAll also stops
 * both detectors through DetectionStopper after storing the false flags.
 */
package com.vallevel.rbt.baseline.calldetect.features.autodetect;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

/**
 * Applies the detection choice made at app start: the allowed detectors are recorded for the
 * detection job (job 8888), which then switches the receivers; before Android 8 the detection
 * service does it. A detector's notifications start on until the user turns them off.
 */
public class DetectionStarter implements DetectionContract.DetectionCallback {

    private final Context context;

    public DetectionStarter(Context context) {
        this.context = context;
    }

    @Override
    public void enableDigitalOnly() {
        apply(false, true);
    }

    @Override
    public void enableEocnOnly() {
        apply(true, false);
    }

    @Override
    public void enableBoth() {
        apply(true, true);
    }

    @Override
    public void disableAll() {
        apply(false, false);
        // apply returns early when both flags are false, so these calls are what switch off
        // receivers and listeners that are already running.
        new DetectionStopper(context).stopEocn();
        new DetectionStopper(context).stopDigital();
    }

    private void apply(boolean eocn, boolean digital) {
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(context);
        prefs.writeSharedBooleanValue("eocn_enable", eocn);
        prefs.writeSharedBooleanValue("digital_star_enable", digital);
        // This runs before the early return, so the notification settings are seeded even when
        // both detectors end up off.
        switchOnByDefault("EOCN_NOTIFICATIONS");
        switchOnByDefault("DIGITAL_STAR_NOTIFICATIONS");
        if (!eocn && !digital) {
            return;
        }
        // Below Oreo, the two flags are also sent to CallDetectService as intent extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AutoDetectFeatureSelector.scheduleDetectJob(context);
        } else {
            context.startService(new Intent(context, CallDetectService.class)
                    .putExtra("eocn_feature_enable", eocn).putExtra("digital_star_feature_enable", digital));
        }
    }

    private void switchOnByDefault(String setting) {
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(context);
        // Only an empty value counts as unset, so any stored value, such as one the user switched
        // off, is kept and a later apply does not overwrite it.
        if (settings.getUserSettings(setting).getValue().isEmpty()) {
            settings.updateSettings(new UserSettings(setting, "TRUE"));
        }
    }
}
