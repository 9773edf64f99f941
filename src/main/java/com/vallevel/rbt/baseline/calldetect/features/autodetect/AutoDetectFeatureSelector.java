/*
 * Chooses which call-detection features run by combining local feature flags with the server
 * widget configuration, then reports the choice through one DetectionCallback method. The
 * constructor applies the mode at once, so the callback must be ready to be called before
 * construction returns. When only one feature is enabled locally, the local flags decide; the
 * server configuration is consulted only when both are enabled. scheduleDetectJob separately
 * queues CallDetectJobScheduler, which calls it again to reschedule itself.
 */
package com.vallevel.rbt.baseline.calldetect.features.autodetect;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.autodetect.DetectionContract.DetectionCallback;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectJobScheduler;
import com.vallevel.rbt.baseline.features.FeatureFlags;

public class AutoDetectFeatureSelector {

    /**
     * Receives exactly one enable or disable call per applyDetectionMode run, because each of the
     * four modes maps to one call.
     */
    DetectionCallback callback;

    public AutoDetectFeatureSelector(DetectionCallback callBack) {
        callback = callBack;
        applyDetectionMode();
    }

    public static void scheduleDetectJob(Context context) {
        // Nothing is scheduled below API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = new ComponentName(context, CallDetectJobScheduler.class);
            // Because job id 8888 is reused, each schedule call replaces any pending job with that
            // id instead of queueing another one.
            JobInfo.Builder builder = new JobInfo.Builder(8888, componentName);
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            // The job runs no sooner than 5 s and, through the override deadline, no later than 10
            // s after scheduling.
            builder.setMinimumLatency(5000);
            builder.setOverrideDeadline(10000);
            jobScheduler.schedule(builder.build());
        }
    }

    public DetectionModes.DetectionMode getDetectionMode() {
        DetectionModes.DetectionMode mode;
        // Maps the two local flags to one of four modes; for example, EOCN off and digital on
        // gives DIGITAL_ENABLED. Each flag check builds a new FeatureFlags.
        if (isEocnEnabled() && isDigitalEnabled()) {
            mode = DetectionModes.DetectionMode.EOCN_DIGITAL_ENABLED;
        } else if (!isEocnEnabled() && isDigitalEnabled()) {
            mode = DetectionModes.DetectionMode.DIGITAL_ENABLED;
        } else if (isEocnEnabled() && !isDigitalEnabled()) {
            mode = DetectionModes.DetectionMode.EOCN_ENABLED;
        } else {
            mode = DetectionModes.DetectionMode.EOCN_DIGITAL_DISABLED;
        }
        return mode;
    }

    public DetectionModes.ServerMode getServerMode() {
        DetectionModes.ServerMode serverMode;
        if (isEocnServerEnabled() && isDigitalServerEnabled()) {
            serverMode = DetectionModes.ServerMode.EOCN_DIGITAL_SERVER_ENABLED;
        } else if (!isEocnServerEnabled() && isDigitalServerEnabled()) {
            serverMode = DetectionModes.ServerMode.DIGITAL_SERVER_ENABLED;
        } else if (isEocnServerEnabled() && !isDigitalServerEnabled()) {
            serverMode = DetectionModes.ServerMode.EOCN_SERVER_ENABLED;
        } else {
            serverMode = DetectionModes.ServerMode.EOCN_DIGITAL_SERVER_DISABLED;
        }
        return serverMode;
    }

    public boolean isEocnEnabled() {
        FeatureFlags featureFlags = new FeatureFlags();
        return featureFlags.isEocnEnabled();
    }

    public boolean isDigitalEnabled() {
        FeatureFlags featureFlags = new FeatureFlags();
        return featureFlags.isDigitalStarCopyEnabled();
    }

    public boolean isEocnServerEnabled() {
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
        // A missing link anywhere in the config chain counts as disabled, and so does an EOCN
        // entry marked disabled.
        return appConfigDTO != null &&
                appConfigDTO.getWidget() != null && appConfigDTO.getWidget().getEocn() != null &&
                !appConfigDTO.getWidget().getEocn().isDisable();
    }

    public boolean isDigitalServerEnabled() {
        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfigDTO();
        // Enabled only when the disableFeature string equals "false" ignoring case; null, empty or
        // any other text, such as "no", counts as disabled.
        return appConfigDTO != null &&
                appConfigDTO.getWidget() != null && appConfigDTO.getWidget().getDigitalStarCopyConfigDTO() != null &&
                appConfigDTO.getWidget().getDigitalStarCopyConfigDTO().getDisableFeature() != null &&
                appConfigDTO.getWidget().getDigitalStarCopyConfigDTO().getDisableFeature().equalsIgnoreCase("false");
    }

    public void applyDetectionMode() {
        DetectionModes.DetectionMode mode = getDetectionMode();
        DetectionModes.ServerMode serverMode = getServerMode();
        // Example: with both enabled locally and server mode DIGITAL_SERVER_ENABLED,
        // enableDigitalOnly is called; with only digital enabled locally, enableDigitalOnly is
        // called even when the server disables it.
        switch (mode) {
            case EOCN_DIGITAL_ENABLED:
                // Both are enabled locally, so the server configuration decides
                if (serverMode.equals(DetectionModes.ServerMode.DIGITAL_SERVER_ENABLED)) {
                    callback.enableDigitalOnly();
                } else if (serverMode.equals(DetectionModes.ServerMode.EOCN_SERVER_ENABLED)) {
                    callback.enableEocnOnly();
                } else if (serverMode.equals(DetectionModes.ServerMode.EOCN_DIGITAL_SERVER_ENABLED)) {
                    callback.enableBoth();
                } else {
                    callback.disableAll();
                }
                break;
            case DIGITAL_ENABLED:
                callback.enableDigitalOnly();
                break;
            case EOCN_ENABLED:
                callback.enableEocnOnly();
                break;
            case EOCN_DIGITAL_DISABLED:
                callback.disableAll();
                break;
        }
    }
}
