/*
 * Handles the sync alarm broadcast by adding a mode 1 meeting sync to the app's task queue, so
 * onReceive only queues the work.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.rbt.baseline.application.BaselineApp;

/**
 * The meeting-sync alarm: queues a meeting sync.
 */
public class MeetingSyncRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaselineApp.getInstance().getTaskQueue().add(new MeetingProfileConstants(1));
    }
}
