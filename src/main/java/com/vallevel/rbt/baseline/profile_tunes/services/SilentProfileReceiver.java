/*
 * Reacts to ringer mode changes, treating vibrate like silent, and acts only when the mode differs
 * from the one it saved on the previous broadcast. Entering silent or vibrate with the silent auto
 * tune enabled shows a throttled notification unless the silent tune is already active. Returning
 * to normal cancels any stored silent mode notification and resets the silent notification time.
 * It may then switch to the meeting profile. If the silent tune is still active and no delete is
 * in progress, it reapplies the silent song's play rule and deletes the silent message
 * asynchronously. On success it clears that song's reference id.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileConstants;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.pushnotification.NotificationTimeChecker;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;
import com.vallevel.rbt.baseline.pushnotification.PlayRuleSetter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

public class SilentProfileReceiver extends BroadcastReceiver {
    private Context appContext;
    private AppLogger logger;
    private Constants.PROFILE_TUNES activeProfileTune;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        logger = AppLogger.getLogger(SilentProfileReceiver.class);
        logger.d("working");
        Log.d("AutoDetect", "SilentProfileReceiver : onReceive");
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns -1 when no mode was ever saved, so the first silent or vibrate broadcast always
        // counts as a change.
        final int previousRingerMode = SharedPrefProvider.getInstance(context).getSharedInt("previousRingingMode", -1);
        // Saved before any branching, so the next broadcast is compared against this one whatever
        // happens below.
        SharedPrefProvider.getInstance(context).writeSharedIntValue("previousRingingMode", am.getRingerMode());
        Log.d("AutoDetect", "previousRingerMode :" + previousRingerMode);
        // Vibrate is handled exactly like silent.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT || am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            // Repeated broadcasts in the same mode are ignored. Going from silent to vibrate still
            // differs and is processed again.
            if (previousRingerMode != am.getRingerMode()) {

                logger.d("silent profile");
                Log.d("AutoDetect", "SilentProfileReceiver : changed to silent profile");
                ProfileTunesAutoDetectItemDTO profileTuneItem = AutoProfileTuneDataSource.getInstance(appContext).AnyTuneIsSet();
                if (profileTuneItem != null)
                    activeProfileTune = profileTuneItem.getTag();
                // Being in silent mode alone is not enough; the silent auto tune must also be
                // enabled.
                if (AutoProfileTuneDataSource.getInstance(appContext).getAutoTuneIsEnabled(appContext.getString(R.string.silent), null)) {
                    Log.d("AutoDetect", "SilentProfileReceiver : silent profile enabled");
                    // No notification is shown when the silent tune is already the active one.
                    if (activeProfileTune == null || activeProfileTune != Constants.PROFILE_TUNES.SILENT) {
                        long lastNotifiedTime = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(appContext.getString(R.string.silent));
                        Log.d("AutoDetect", "SilentProfileReceiver: silent profile enabled" + "lastNotifTime: " + lastNotifiedTime + " currentTime: " + System.currentTimeMillis());
                        NotificationTimeChecker notificationThrottle = new NotificationTimeChecker(appContext);
                        if (notificationThrottle.canNotify(lastNotifiedTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT)) {
                            Log.d("AutoDetect", "SilentProfileReceiver : showNotification");
                            NotificationSender notificationSender = new NotificationSender(context);
                            notificationSender.showNotification(Constants.NotifyRcverPhoneState.SILENT);

                        }

                        // Posted whether or not the throttle let the notification through.
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    }

                }
            }
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // 0 means no silent mode notification id has been saved, so nothing is cancelled.
            int notifID = SharedPrefProvider.getInstance(context).getSharedInt("notifIdSilentMode", 0);
            if (notifID != 0) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notifID);
            }
            logger.d("general mode");
            // Resets the stored time to 0, so the next silent entry is checked against 0 rather
            // than the earlier notification.
            AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0L, appContext.getString(R.string.silent), false);

            Log.d(MeetingProfileConstants.TAG, "Silent off");
            if (MeetingProfileHelper.shouldSetMeeting(context,Constants.PROFILE_TUNES.SILENT)) {
                Log.d(MeetingProfileConstants.TAG, "Silent off - set meeting");
                MeetingProfileHelper.setMeeting(context);
                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(appContext.getString(R.string.silent), false);
            }

            // Read after the meeting step, so it reflects any state that step changed.
            final ProfileTunesAutoDetectItemDTO autoTune = AutoProfileTuneDataSource.getInstance(appContext).AnyTuneIsSet();
            // Looked up here and kept final so that the later success callback clears the same
            // song.
            final String songId = AutoProfileTuneDataSource.getInstance(appContext).getSongId(AutoProfileTuneDataSource.getInstance(appContext).getTag(Constants.PROFILE_TUNES.SILENT));
            // While another delete request reports inProgress, no new one starts, and this falls
            // to the else branch that posts SUCCESS.
            if (autoTune != null && (autoTune.getTag() == Constants.PROFILE_TUNES.SILENT) && !DeleteMessageRequest.inProgress) {

                PlayRuleSetter playRuleSetter = new PlayRuleSetter(appContext);
                // Reapplies the play rule for the silent tune's song before its message is
                // deleted.
                playRuleSetter.applySongPlayRule(songId);
                logger.d("song id "+new PlayRuleSetter(appContext).getSongId());
                DeleteMessageRequest deleteRequest = new DeleteMessageRequest(context, appContext.getString(R.string.silent), new BaseLineAPICallBack() {
                    @Override
                    public void success(Object response) {
                        onMessageDeleted((DeleteMessageEvent) response);

                    }


                    @Override
                    public void failed(ErrorResponse response) {
                        // The tune stays set on the server, so its reference id stays too.
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.FAILURE));
                    }

                    public void onMessageDeleted(DeleteMessageEvent event) {
                        AutoProfileTuneDataSource.getInstance(appContext).updateAutoProfileTuneRefId(songId,false,null);
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    }


                });
                // The request runs later; unlike the else branch, this path posts its result only
                // from the callbacks.
                BaselineApp.getInstance().getRequestExecutor().execute(deleteRequest);
            }else{
                // Covers no active tune, a different active tune, or a delete already in progress.
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));

            }
        }
    }

}
