package com.vallevel.rbt.baseline.ui.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens; isVisible tells whether one of them is in front.
 */
public class ActivityVisibility extends AppCompatActivity {

    public static boolean isVisible;

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }
}
