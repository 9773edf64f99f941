/*
 * Shows the number of a finished call and the caller's tune (track and artist), taken from two
 * serializable intent extras, and then waits for one of two buttons. The remind button schedules a
 * broadcast to ReminderAlarmReceiver that carries the number and closes the screen. The close
 * button only closes it.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.alarm.AlarmScheduler;
import com.vallevel.rbt.baseline.calldetect.features.alarmreceivers.ReminderAlarmReceiver;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnExtras;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.EcnCallInfo;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The end-of-call widget: after a call it shows the tune the caller plays for their callers. The
 * user can ask to be reminded to call back.
 */
public class ECNWidgetActivity extends Activity {

    /**
     * Key of the EcnCallInfo extra. The caller's number is read from it for the screen and again
     * for the reminder's extra and request code.
     */
    public static final String EXTRA_CALL_INFO = "ecn_call_info";
    public static final String EXTRA_RINGBACK = "ecn_ringback";
    /**
     * 10 × 60 × 1000 = 600,000 ms, so the reminder is due ten minutes after the tap.
     */
    private static final long REMINDER_DELAY_MILLIS = 10 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecn_widget);
        // Whoever starts this activity must put both extras, because the number, track and artist
        // below are read from them with no fallback.
        final EcnCallInfo callInfo = (EcnCallInfo) getIntent().getSerializableExtra(EXTRA_CALL_INFO);
        RingbackDTO ringback = (RingbackDTO) getIntent().getSerializableExtra(EXTRA_RINGBACK);
        ((TextView) findViewById(R.id.widget_caller)).setText(callInfo.getNumber());
        ((TextView) findViewById(R.id.widget_track)).setText(ringback.getTrackName());
        ((TextView) findViewById(R.id.widget_artist)).setText(ringback.getPrimaryArtistName());
        findViewById(R.id.widget_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reminder = new Intent(ECNWidgetActivity.this, ReminderAlarmReceiver.class)
                        .putExtra(EcnExtras.EXTRA_NUMBER, callInfo.getNumber());
                // The number's hashCode is the request code. A second tap for the same number
                // therefore matches the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
                // extras instead of making a new one.
                AlarmScheduler.scheduleAlarm(PendingIntent.getBroadcast(ECNWidgetActivity.this, callInfo.getNumber().hashCode(), reminder,
                        PendingIntent.FLAG_UPDATE_CURRENT), System.currentTimeMillis() + REMINDER_DELAY_MILLIS);
                finish();
            }
        });
        findViewById(R.id.widget_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
