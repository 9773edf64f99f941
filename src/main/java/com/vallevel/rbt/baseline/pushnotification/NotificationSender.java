/*
 * Posts and cancels the single notification kept for each phone state that has a profile tune.
 * showNotification builds a notification that opens the splash screen and posts it under an id
 * derived from the state. It stores that id in shared preferences under a per-state key and
 * records the send time against the state's tag in the profile tune table. cancelNotification
 * removes the notification by the same id, so posting a state again replaces its notification
 * rather than adding one.
 */
package com.vallevel.rbt.baseline.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Tells the user their phone entered a state that has a profile tune (low battery, silent,
 * roaming, driving). Each state has one notification; its id is kept under "notifId<State>Mode"
 * for the receivers that cancel it, and the time it was sent is kept with the tune.
 */
public class NotificationSender {

    private final Context context;

    public NotificationSender(Context context) {
        this.context = context;
    }

    public void showNotification(Constants.NotifyRcverPhoneState state) {
        // FLAG_ACTIVITY_NEW_TASK lets the splash screen start from a context that need not be an
        // activity.
        Intent open = new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as the PendingIntent request code, so each state gets its
        // own PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(messageOf(state)))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId(state), open, PendingIntent.FLAG_UPDATE_CURRENT));
        // The id is the same for every post of a state, so a newer post replaces the state's
        // earlier notification.
        manager().notify(notificationId(state), builder.build());
        // Stores the id under the state's key, which lets other code cancel the notification
        // without this class.
        SharedPrefProvider.getInstance(context).writeSharedIntValue(prefKey(state), notificationId(state));
        // The tag is the state's resource string resolved in the current locale, and it selects
        // the profile tune row that receives the send time.
        AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(System.currentTimeMillis(), context.getString(tagOf(state)), true);
    }

    public void cancelNotification(Constants.NotifyRcverPhoneState state) {
        manager().cancel(notificationId(state));
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Ids start at 1001, so a state with ordinal 2 gets 1003. Reordering the enum changes every
     * id, and ids stored by earlier posts would then stop matching.
     */
    private static int notificationId(Constants.NotifyRcverPhoneState state) {
        return 1001 + state.ordinal();
    }

    /**
     * Any state other than LOW_BATTERY, SILENT and ROAMING falls to the driving key. tagOf and
     * messageOf use the same default, so a new enum constant would be handled as driving.
     */
    private static String prefKey(Constants.NotifyRcverPhoneState state) {
        switch (state) {
            case LOW_BATTERY:
                return "notifIdLowBatteryMode";
            case SILENT:
                return "notifIdSilentMode";
            case ROAMING:
                return "notifIdRoamingMode";
            default:
                return "notifIdDrivingMode";
        }
    }

    private static int tagOf(Constants.NotifyRcverPhoneState state) {
        switch (state) {
            case LOW_BATTERY:
                return R.string.low_battery;
            case SILENT:
                return R.string.silent;
            case ROAMING:
                return R.string.roaming;
            default:
                return R.string.driving;
        }
    }

    private static int messageOf(Constants.NotifyRcverPhoneState state) {
        switch (state) {
            case LOW_BATTERY:
                return R.string.notification_low_battery;
            case SILENT:
                return R.string.notification_silent;
            case ROAMING:
                return R.string.notification_roaming;
            default:
                return R.string.notification_driving;
        }
    }
}
