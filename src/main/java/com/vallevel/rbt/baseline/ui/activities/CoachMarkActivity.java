package com.vallevel.rbt.baseline.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.coachmarks.fragments.CoachMarkPrefKeys;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The full-screen coach marks shown on first run. Dismissing them records that they were seen and
 * lets the home screen's own coach marks follow.
 */
public class CoachMarkActivity extends ActivityVisibility {

    public static boolean isCoachMarkOpen;

    /**
     * Posted when what the coach marks point at (the play-all button) changes.
     */
    public static class CoachMarkRefreshEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_mark);
        isCoachMarkOpen = true;
        findViewById(R.id.coach_mark_play_all).setVisibility(
                getIntent().getBooleanExtra("isRadioPlayAllVisible", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.coach_mark_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefProvider.getInstance(CoachMarkActivity.this).writeSharedBooleanValue(CoachMarkPrefKeys.SHOW_COACH_MARK_PREF, true);
                BaselineApp.getInstance().isCoachMarkPending = true;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isCoachMarkOpen = false;
        super.onDestroy();
    }
}
