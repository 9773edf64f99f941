/*
 * Builds and posts a maximum-priority reminder notification for one caller, with call-back and
 * message actions. The constructor picks the title and builds the Notification at once, so
 * showNotification only has to post it. The caller number, cut to its last nine characters,
 * becomes both the notification id and the PendingIntent request code. Both actions start
 * NotificationHandleService with the id and number as extras, and posting also sends an analytics
 * event.
 */
package com.vallevel.rbt.baseline.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

public class CallReminderNotification {
    private Context context;
    private String callerNumber;
    private String secondaryTitle;
    private String title;
    private String message;
    private int notificationId;
    private AppLogger logger = AppLogger.getLogger(CallReminderNotification.class);
    private NotificationCompat.Builder builder;
    private Notification notification;

    /**
     * A null name or one of two characters or fewer falls back to the number as title. For
     * example, a two-letter name shows the number and a three-letter one shows the name.
     * secondaryTitle keeps the raw name either way.
     */
    public CallReminderNotification(Context context, String callerNumber, String callerName, String message) {
        this.context = context;
        if (callerName == null || callerName.length() <= 2)
            this.title = callerNumber;
        else
            this.title = callerName;
        this.callerNumber = callerNumber;
        this.message = message;
        this.secondaryTitle = callerName;
        buildNotification();
    }

    private int parseNotificationId(String notificationIdStr) {
        /**
         * Values longer than nine characters are cut to their last nine
         * so that the id fits into an int
         **/
        int id = 0;
        // Example: "12345678901" has 11 characters, so its last nine, "345678901", become the id.
        // Nine digits always stay below Integer.MAX_VALUE, 2147483647. Shorter strings are parsed
        // whole. Null throws NullPointerException, and an empty or non-numeric string throws
        // NumberFormatException, which escapes the constructor.
        if (notificationIdStr.length() == 9)
            id = Integer.parseInt(notificationIdStr);
        else if (notificationIdStr.length() > 9)
            id = Integer.parseInt(notificationIdStr.substring(notificationIdStr.length() - 9, notificationIdStr.length()));
        else
            id = Integer.parseInt(notificationIdStr);
        return id;
    }

    private void buildNotification() {
        // Numbers ending in the same nine digits map to the same id, so a later reminder replaces
        // an earlier one for such numbers.
        notificationId = parseNotificationId(callerNumber);

        //Callback intent
        Intent callBackIntent = new Intent("android.intent.action.SYNC", null, context, NotificationHandleService.class);
        callBackIntent.putExtra("NOTIFICATION_ID", notificationId);//notification id
        callBackIntent.putExtra("spcl_caller_number", callerNumber);
        // setAction replaces the SYNC action passed above. The two intents differ only by action,
        // which keeps their PendingIntents separate under the same request code.
        callBackIntent.setAction("call_from_notification");

        Intent messageIntent = new Intent("android.intent.action.SYNC", null, context, NotificationHandleService.class);
        messageIntent.putExtra("NOTIFICATION_ID", notificationId);//notification id
        messageIntent.putExtra("spcl_caller_number", callerNumber);
        messageIntent.setAction("msg_from_notification");

        // The notification id is the request code, so each caller's reminder keeps its own
        // PendingIntents and number; a newer reminder for the same caller updates them.
        PendingIntent callService = PendingIntent.getService(context, notificationId, callBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent messageService = PendingIntent.getService(context, notificationId, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_small);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // Buttons appear in the order added: CALL BACK first, MESSAGE second.
        builder.addAction(R.drawable.ic_call, "CALL BACK", callService);
        builder.addAction(R.drawable.ic_message, "MESSAGE", messageService);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        notification = builder.build();
        // OR-ing keeps the flags the builder set and adds auto-cancel, so the system removes the
        // notification once the user clicks it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Posting under notificationId replaces any notification already shown with that id. The
     * analytics event is sent on every call, so showing a reminder twice records it twice.
     */
    public void showNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
        Configuration.getInstance().doSendGAForEvent(context.getString(R.string.eocn_screen_name), context.getString(R.string.eocn_category_name), context.getString(R.string.eocn_action_reminder), context.getString(R.string.eocn_label_reminder));
    }
}
