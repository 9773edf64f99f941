package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles the buttons of the call-back reminder: "call_from_notification" opens the dialler and
 * "msg_from_notification" a message to the number ("spcl_caller_number"). Either way the
 * reminder ("NOTIFICATION_ID") goes away.
 */
public class NotificationHandleService extends IntentService {

    public NotificationHandleService() {
        super("NotificationHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String number = intent.getStringExtra("spcl_caller_number");
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("NOTIFICATION_ID", 0));
        Intent action = null;
        if ("call_from_notification".equals(intent.getAction())) {
            action = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        } else if ("msg_from_notification".equals(intent.getAction())) {
            action = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        }
        if (action != null) {
            startActivity(action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
