package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

/**
 * Opens registration from a screen that waits for its result.
 */
public class RegistrationLauncher {

    public static void launch(Activity activity, int requestCode, boolean fromSplash) {
        RegistrationActivity.fromSplash = fromSplash;
        activity.startActivityForResult(new Intent(activity, RegistrationActivity.class), requestCode);
    }
}
