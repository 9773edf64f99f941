/*
 * Decides when the user starts and stops driving from Awareness activity snapshots, and applies or
 * removes the driving tune and notification to match. startScheduledDetection polls every 7
 * seconds. Each result reloads the counters and the driving flag from shared preferences and runs
 * processActivity, which may call startDrive or endDrive. The state is kept in the
 * BaselineApplication preferences rather than only in fields, so it carries over when the service
 * that owns a detector is destroyed and a new detector is created.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedTuneActions;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.pushnotification.PlayRuleSetter;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DriveDetector {
    Context context;
    /**
     * These fields mirror the drivingModeCount, stoppedModeCount and isDriving preference values,
     * and loadCounters refreshes them before every processActivity call.
     */
    private int stoppedModeCount;
    private int drivingModeCount;
    private boolean driving;

    public DriveDetector(Context context) {
        this.context = context;
    }

    private void loadCounters() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        drivingModeCount = sharedPreferences.getInt("drivingModeCount", 0);
        stoppedModeCount = sharedPreferences.getInt("stoppedModeCount", 0);
        driving = sharedPreferences.getBoolean("isDriving", false);
    }

    // Counts vehicle detections to start a drive and confident non-vehicle detections to end it.
    private void processActivity(long time, int activity, int likelihood) {
        // Worked example with polls every 7 seconds: a first vehicle reading counts only if its
        // likelihood is above 50, and after that any vehicle reading counts. Readings of 60, 40,
        // 30, 45 and 55 take drivingModeCount from 0 to 5, and startDrive runs on the fifth, about
        // 28 seconds after the first.
        if (isVehicleActivity(activity)) {
            if ((drivingModeCount == 0 && likelihood > 50) || drivingModeCount > 0) {
                incrementDrivingCount();
            }
            // The test is for equality, not at-least: startDrive runs once when the count reaches
            // 5. Later vehicle readings keep raising the count without calling it again until the
            // count is reset.
            if (drivingModeCount == 5) {
                Log.d("Drive", "Drive started");
                startDrive();
            }
            if (driving) {
                // While driving, any vehicle reading clears the stored stop count, so the stop
                // readings must come with no vehicle reading between them.
                resetStoppedCount();
            }
        } else {
            // A non-vehicle reading with likelihood of 50 or below changes nothing.
            if (likelihood > 50) {
                if (driving) {
                    incrementStoppedCount();
                    // With a threshold of 25 and polls every 7 seconds, ending a drive takes 25
                    // confident non-vehicle readings, about 168 seconds from the first of them to
                    // the 25th.
                    if (stoppedModeCount == getStopThreshold()) {
                        Log.d("Drive", "Drive stopped");
                        endDrive();
                    }
                } else {
                    // When not driving, a confident non-vehicle reading discards any partial
                    // progress toward starting a drive.
                    resetDrivingCount();
                }
            }
        }
    }

    int requestCount = 0;

    private void requestActivityUpdates(final GoogleApiClient apiClient) {
        requestCount++;
        final PendingResult<DetectedActivityResult> result = Awareness.SnapshotApi.getDetectedActivity(apiClient);
        result.setResultCallback(new ResultCallback<DetectedActivityResult>() {
            @Override
            public void onResult(@NonNull DetectedActivityResult detectedActivityResult) {
                ActivityRecognitionResult arResult = detectedActivityResult.getActivityRecognitionResult();
                // A snapshot with no result or no probable activities is dropped without touching
                // the counters.
                if (arResult == null || arResult.getProbableActivities() == null || arResult.getProbableActivities().size() <= 0) {
                    return;
                }
                // The likelihood passed on is the confidence of the first probable activity, while
                // the activity type comes from getMostProbableActivity.
                DetectedActivity mostProbableActivity = arResult.getProbableActivities().get(0);
                Log.d("Drive", "Most likely activity: " + arResult.getMostProbableActivity().toString() +
                        " Activity: " + mostProbableActivity.getType() +
                        " Likelihood: " + mostProbableActivity.getConfidence());
                // State is reloaded first because the preferences, not the fields, hold the counts
                // across detector instances.
                loadCounters();
                processActivity(arResult.getTime(),
                        arResult.getMostProbableActivity().getType(),
                        mostProbableActivity.getConfidence());
            }
        });
    }


    public static boolean isVehicleActivity(int activity) {
        // ON_BICYCLE also counts as a vehicle, so cycling can start a drive.
        return activity == DetectedActivity.ON_BICYCLE || activity == DetectedActivity.IN_VEHICLE;
    }

    private void incrementDrivingCount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        drivingModeCount++;
        editor.putInt("drivingModeCount", drivingModeCount);
        // commit writes synchronously, so the stored value is in place before the next poll's
        // loadCounters reads it.
        editor.commit();
        Log.d("Drive", "updatingDriveModeCount: " + drivingModeCount);

    }

    private void markDriving() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        driving = true;
        editor.putBoolean("isDriving", true);
        editor.commit();
    }

    private void resetStoppedCount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("stoppedModeCount", 0);
        editor.commit();
    }

    private void incrementStoppedCount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        stoppedModeCount++;
        editor.putInt("stoppedModeCount", stoppedModeCount);
        Log.d("Drive", "updateStopModeCount: " + stoppedModeCount);
        editor.commit();
    }

    private int getStopThreshold() {
        return 25;
    }

    private void resetDrivingCount() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("drivingModeCount", 0);
        editor.commit();
    }

    private void clearDrivingState() {
        // Clears all three keys together. The fields are not changed here, and the next
        // loadCounters brings them back in line.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BaselineApplication", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDriving", false);
        editor.putInt("drivingModeCount", 0);
        editor.putInt("stoppedModeCount", 0);
        editor.commit();
    }

    private void startDrive() {
        final ProfileTunesAutoDetectItemDTO curTuneItem = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
        final Constants.PROFILE_TUNES curTuneTag = curTuneItem == null ? null
                : curTuneItem.getTag();
        // The drive is applied only when no auto-detect item is set or the set item's tag is not
        // DRIVING. Otherwise the driving flag is left as it was.
        if (curTuneTag == null || curTuneTag != Constants.PROFILE_TUNES.DRIVING) {
            markDriving();
            // markDriving runs first on the calling thread, so the stored flag is set before the
            // analytics event, notification, tune change and result event run on the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Configuration.getInstance().doSendGAForEvent(context.getString(R.string.action_auto_home_screen),
                            (context.getString(R.string.category_autodetect_driving)),
                            (context.getString(R.string.action_enable_drivingprofile)),
                            (context.getString(R.string.label_enable_drivingprofile)));
                    NotificationSender notificationSender = new NotificationSender(context);
                    notificationSender.showNotification(Constants.NotifyRcverPhoneState.DRIVING);
                    // The song id is looked up by the driving string resource and passed to
                    // applyTune.
                    final String songId = AutoProfileTuneDataSource.getInstance(context).getSongId(context.getString(R.string.driving));
                    new DetailedTuneActions().applyTune(songId);
                    EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                }
            });
        }
    }

    private void endDrive() {
        // Driving state is cleared before any check, so the drive ends even when no driving tune
        // is set or a delete is already in progress.
        clearDrivingState();
        AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0, context.getString(R.string.driving), false);
        final ProfileTunesAutoDetectItemDTO curTuneItem = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
        final String songId = AutoProfileTuneDataSource.getInstance(context).getSongId(AutoProfileTuneDataSource.getInstance(context).getTag(Constants.PROFILE_TUNES.DRIVING));
        // In these cases only a success event is posted, and the notification, play rule and
        // message delete are left alone.
        if (curTuneItem == null || curTuneItem.getTag() != Constants.PROFILE_TUNES.DRIVING || DeleteMessageRequest.inProgress) {
            EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
            return;
        }
        new NotificationSender(context).cancelNotification(Constants.NotifyRcverPhoneState.DRIVING);
        // songId was looked up by the tag of the DRIVING profile, and the play rule is updated
        // with it before the delete request is sent.
        new PlayRuleSetter(context).updatePlayRule(songId);
        // The delete runs on the app's request executor. On success, the tune's reference is
        // cleared on the main thread and a success event is posted, while a failure is only
        // logged.
        BaselineApp.getInstance().getRequestExecutor().execute(new DeleteMessageRequest(context, context.getString(R.string.driving), new BaseLineAPICallBack() {
            @Override
            public void success(Object o) {
                onMessageDeleted((DeleteMessageEvent) o);
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
                Log.d("Drive", "remove track failed");
            }

            public void onMessageDeleted(DeleteMessageEvent deleteMessageEvent) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(songId, false, null);
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    }
                });

            }
        }));

    }

    public void startScheduledDetection(ScheduledExecutorService scheduler, final GoogleApiClient googleApiClient) {
        // The rate is fixed with no initial delay, so the first poll runs at once and the next
        // ones every 7 seconds until the owning service shuts the scheduler down. If run throws an
        // exception, the executor suppresses all later runs.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                Log.d("Drive", "Scheduler:  time: " + calendar.get(Calendar.HOUR) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
                requestActivityUpdates(googleApiClient);
            }
        }, 0, 7, TimeUnit.SECONDS);
    }
}
