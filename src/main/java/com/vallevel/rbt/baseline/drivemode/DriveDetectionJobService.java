/*
 * Starts, stops and keeps alive drive detection. From Android M it runs as job 10001, and on
 * earlier versions it runs as DriveDetectionIntentService. startDetection and stopDetection set a
 * static flag that onDestroy reads: a job destroyed while detection is still wanted schedules
 * itself again, and one ended by stopDetection does not. While running, the job polls through a
 * DriveDetector on its own scheduler, using the Awareness API client created in onCreate.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.api.GoogleApiClient;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DriveDetectionJobService extends JobService {
    private DriveDetector driveDetector;
    private ScheduledExecutorService scheduler;
    GoogleApiClient apiClient;
    /**
     * Because this flag is static, every instance in the process shares it, and it is false again
     * whenever the process restarts.
     */
    private static boolean detectionStopped = false;

    private void restartDetection() {
        DriveDetectionJobService.startDetection(getApplicationContext());
    }

    public static void startDetection(Context context) {
        detectionStopped = false;
        Log.d("drive", "Trigger detection");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Skips scheduling while job 10001 is already pending, so repeated calls do not queue
            // duplicate jobs.
            if (!AppUtils.hasPendingJob(context, 10001)) {
                ComponentName serviceName = new ComponentName(context, DriveDetectionJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(10001, serviceName);
                // The job may start after 1 second and must start within 3 seconds. setPersisted
                // keeps it scheduled across device reboots.
                builder.setMinimumLatency(1 * 1000);
                builder.setOverrideDeadline(3 * 1000);
                builder.setRequiresCharging(false);
                builder.setPersisted(true);
                JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                jobScheduler.schedule(builder.build());
            }
        } else {
            if (!AppUtils.isServiceRunning(context, DriveDetectionIntentService.class)) {
                context.startService(new Intent(context, DriveDetectionIntentService.class));
            }
        }
    }

    public static void stopDetection(Context context) {
        detectionStopped = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            // The flag is set before cancelling, so any onDestroy that follows does not schedule
            // the job again.
            jobScheduler.cancel(10001);
        } else {
            context.stopService(new Intent(context, DriveDetectionIntentService.class));
        }
        NotificationSender notificationSender = new NotificationSender(context);
        // Also removes any driving notification that is already shown.
        notificationSender.cancelNotification(Constants.NotifyRcverPhoneState.DRIVING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("drive", "onCreate: ");
        apiClient = new GoogleApiClient.Builder(this).addApi(Awareness.API).build();
        apiClient.connect();
        driveDetector = new DriveDetector(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Log.d("drive", "onDestroy");
        super.onDestroy();
        try {
            if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
                apiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        if (!detectionStopped) {
            restartDetection();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("drive", "job started");
        scheduler = Executors.newSingleThreadScheduledExecutor();
        driveDetector.startScheduledDetection(scheduler, apiClient);
        // Returning true keeps the job running after this method returns, while polling continues
        // on the scheduler's thread.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a stopped job. Restarting is left to
        // onDestroy.
        return false;
    }
}
