package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vallevel.rbt.baseline.drivemode.DriveDetectionJobService;
import com.vallevel.rbt.baseline.features.FeatureFlags;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefKeys;

/**
 * Turns on the automatic profile tunes for an active subscriber: the low battery, silent and
 * roaming receivers (AutoDetectService), the periodic check of the three states (job 8889), the
 * daily calendar sync for meetings (job 8890) and drive detection.
 */
public class AutoDetectStarter {

    static final int AUTO_DETECT_JOB_ID = 8889;
    static final int MEETINGS_JOB_ID = 8890;

    public static void start(Context context) {
        context.startService(new Intent(context, AutoDetectService.class).putExtra(ProfileSharedPrefKeys.AUTO_DETECT_ENABLED, true));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = context.getSystemService(JobScheduler.class);
            scheduler.schedule(new JobInfo.Builder(AUTO_DETECT_JOB_ID, new ComponentName(context, AutoDetectJobService.class))
                    .setPeriodic(AlarmManager.INTERVAL_FIFTEEN_MINUTES).build());
            if (FeatureFlags.isMeetingSyncEnabled()) {
                scheduler.schedule(new JobInfo.Builder(MEETINGS_JOB_ID, new ComponentName(context, NativeMeetingsJob.class))
                        .setPeriodic(AlarmManager.INTERVAL_DAY).build());
            }
        }
        DriveDetectionJobService.startDetection(context);
    }
}
