/*
 * On each run, queues a MeetingProfileConstants task built with 2 onto the app's task queue and
 * returns false to mark the work done immediately. onStopJob also returns false, so an interrupted
 * run is not rescheduled.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileConstants;

@TargetApi(Build.VERSION_CODES.O)
public class NativeMeetingsJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        Log.e(MeetingProfileConstants.TAG, "  NativeCalendarEventChangeReceiver Called");
        BaselineApp.getInstance().getTaskQueue().add(new MeetingProfileConstants(2));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        return false;
    }

}
