/*
 * Runs drive detection as a started service, which is the path DriveDetectionJobService takes
 * below Android M. onCreate connects an Awareness API client and creates a DriveDetector.
 * onHandleIntent starts polling on a new scheduler and blocks its worker thread on that scheduler.
 * onDestroy disconnects the client and shuts the scheduler down.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DriveDetectionIntentService extends IntentService {
    private DriveDetector driveDetector;
    private ScheduledExecutorService scheduler;
    GoogleApiClient apiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this).addApi(Awareness.API).build();
        apiClient.connect();
        driveDetector = new DriveDetector(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a client that is connected or still connecting is disconnected. Any exception
            // here is printed, so the scheduler shutdown below still runs.
            if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
                apiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduler.shutdownNow();
    }

    public DriveDetectionIntentService() {
        super(null);
    }

    /**
     * Polls on a dedicated executor and waits for it, so the service stays up while it polls.
     * onDestroy's shutdownNow ends the polling.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        driveDetector.startScheduledDetection(scheduler, apiClient);
        try {
            scheduler.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that the worker thread's interruption is not lost
            // when this method returns.
            Thread.currentThread().interrupt();
        }
    }
}
