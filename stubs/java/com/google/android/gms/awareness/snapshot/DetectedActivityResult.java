/*
 * Stand-in for the Awareness snapshot of the user's current activity (see Awareness).
 */
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognitionResult;

public class DetectedActivityResult implements Result {

    private final ActivityRecognitionResult activityRecognitionResult;

    public DetectedActivityResult(ActivityRecognitionResult activityRecognitionResult) {
        this.activityRecognitionResult = activityRecognitionResult;
    }

    public ActivityRecognitionResult getActivityRecognitionResult() {
        return activityRecognitionResult;
    }

    @Override
    public Status getStatus() {
        // Always success in this stub; a real result can carry a failed status.
        return Status.RESULT_SUCCESS;
    }
}
