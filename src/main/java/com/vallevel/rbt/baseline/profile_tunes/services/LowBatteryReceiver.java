/*
 * Reacts to battery broadcasts for the low-battery profile tune. A low-battery action, or a
 * reported level below 15, with the tune enabled and not already active, shows a rate-limited
 * notification and posts a ProfileTuneUpdateEvent. A battery-okay action resets the stored
 * notification time and may restore the meeting state. It also queues deletion of the low-battery
 * tune if that tune is set, then posts an update. For other actions, a level of 15 or more cancels
 * the stored low-battery notification.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileConstants;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileHelper;
import com.vallevel.rbt.baseline.pushnotification.NotificationTimeChecker;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.pushnotification.tasks.DeleteProfileTuneTask;
import com.vallevel.rbt.baseline.ui.support.ProfileTuneUpdateEvent;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

public class LowBatteryReceiver extends BroadcastReceiver {

    private AppLogger log = AppLogger.getLogger(LowBatteryReceiver.class);
    /**
     * Kept in a field so the delete callback can reach the context through LowBatteryReceiver.this
     * after onReceive returns.
     */
    private Context context;
    Constants.PROFILE_TUNES activeTune;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        AlarmManager alarmService = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        Intent batteryAlarmIntent = new Intent(this.context, LowBatteryReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any matching pending broadcast before a new one is created.
        PendingIntent recurringAlarm = PendingIntent.getBroadcast(this.context, 0, batteryAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // These guards run first, and a null intent or action only produces a log entry.
        if (intent == null) {
            log.d("intent is null");
        } else if (context == null) {
            log.d("context is null");
        } else if (intent.getAction() == null) {
            log.d("intent action is null");
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // The enabled check gates the whole low-battery path, so a disabled tune gets neither
            // a notification nor an event.
            if (AutoProfileTuneDataSource.getInstance(this.context).getAutoTuneIsEnabled(this.context.getString(R.string.low_battery), null)){
                ProfileTunesAutoDetectItemDTO pt = AutoProfileTuneDataSource.getInstance(this.context).AnyTuneIsSet();
                // activeTune is a field, so it is cleared when no tune is set; a registered
                // instance would otherwise keep the value from an earlier call.
                if (pt!=null)
                    activeTune = pt.getTag();
                else
                    activeTune = null;
                // Notifies when no tune is set or a different one is. For example, SILENT set
                // leads to a notice, while LOW_BATTERY already set does nothing.
                if (activeTune== null || activeTune != Constants.PROFILE_TUNES.LOW_BATTERY){
                    long notifTime =  AutoProfileTuneDataSource.getInstance(this.context).getNotificationTime(this.context.getString(R.string.low_battery));
                    if (new NotificationTimeChecker(this.context).canNotify(notifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY)){
                        new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);
                    }
                    // Posted even when canNotify refuses, so listeners refresh regardless of
                    // whether a notice appeared.
                    EventBus.getDefault().post(new ProfileTuneUpdateEvent(Constants.Result.SUCCESS));
                }

            }
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)){
            // Recovery resets the stored low-battery notification time to 0 with the flag false.
            AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0L,this.context.getString(R.string.low_battery), false);
            Log.d(MeetingProfileConstants.TAG,"Low bttery off");

            // The meeting state is restored only when the helper allows it, and the low-battery
            // auto state is then marked off.
            if (MeetingProfileHelper.shouldSetMeeting(context, Constants.PROFILE_TUNES.LOW_BATTERY)) {
                Log.d(MeetingProfileConstants.TAG,"Low bttery off - set meeting state");
                MeetingProfileHelper.setMeeting(context);
                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(this.context.getString(R.string.low_battery), false);

            }
            // Captured by the delete callback below, so it must stay effectively final.
            ProfileTunesAutoDetectItemDTO anyTune = AutoProfileTuneDataSource.getInstance(this.context).AnyTuneIsSet();
            if (anyTune != null) {
                if (anyTune.getTag() == Constants.PROFILE_TUNES.LOW_BATTERY) {
                    // The delete runs later on the app task queue. On success it clears the tune's
                    // reference id for its song and posts an update, and a failure leaves
                    // everything unchanged.
                    BaselineApp.getInstance().getTaskQueue().add(new DeleteProfileTuneTask(context, this.context.getString(R.string.low_battery), new BaseLineAPICallBack() {
                        @Override
                        public void success(Object response) {
                            DeleteMessageEvent ev = (DeleteMessageEvent) response;
                            AutoProfileTuneDataSource.getInstance(LowBatteryReceiver.this.context).updateAutoProfileTuneRefId(anyTune.getSong_id(), false, null);

                            EventBus.getDefault().post(new ProfileTuneUpdateEvent(Constants.Result.SUCCESS));
                        }

                        @Override
                        public void failed(ErrorResponse error) {

                        }
                    }));
                }

            }
            // Posted straight away whether or not a delete was queued, so the UI refreshes now and
            // again after a successful delete.
            EventBus.getDefault().post(new ProfileTuneUpdateEvent(Constants.Result.SUCCESS));
        } else {
            // A missing level yields -1, which is below 15 and so counts as low battery.
            int batVal = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            Log.v(null, "LEVEL" + "" + batVal);
            // The boundary is strict, so 14 takes the low path and 15 takes the cancelling path.
            if (batVal < 15) {
                if (AutoProfileTuneDataSource.getInstance(this.context).getAutoTuneIsEnabled(this.context.getString(R.string.low_battery), null)){
                    ProfileTunesAutoDetectItemDTO pt = AutoProfileTuneDataSource.getInstance(this.context).AnyTuneIsSet();
                    if (pt != null)
                        activeTune = pt.getTag();
                    else
                        activeTune = null;
                    if (activeTune == null || activeTune != Constants.PROFILE_TUNES.LOW_BATTERY) {
                        long notifTime =  AutoProfileTuneDataSource.getInstance(this.context).getNotificationTime(this.context.getString(R.string.low_battery));
                        if (new NotificationTimeChecker(this.context).canNotify(notifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY)){
                            new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);
                        }
                        EventBus.getDefault().post(new ProfileTuneUpdateEvent(Constants.Result.SUCCESS));
                    }

                }

            }else {
                // Zero marks that no low-battery notification id is stored, so cancel only runs
                // for a nonzero id.
                int notifyId = SharedPrefProvider.getInstance(context).getSharedInt("notifIdLowBatteryMode", 0);
                if (notifyId != 0){
                    NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notifyId);
                }
            }
        }
    }
}
