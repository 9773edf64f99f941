/*
 * Reacts to connectivity broadcasts by deciding from the active network, or from telephony when
 * nothing is connected, whether the phone is roaming. On entering roaming with the roaming auto
 * tune enabled, it shows a throttled notification unless the roaming tune is already active.
 * Otherwise it clears the roaming notification time, may switch to the meeting profile, and, if
 * the roaming tune is active, restores the automatic play rule and deletes the roaming message
 * through an asynchronous request.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingProfileHelper;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.pushnotification.NotificationTimeChecker;
import com.vallevel.rbt.baseline.pushnotification.PlayRuleSetter;
import com.vallevel.rbt.baseline.pushnotification.requests.DeleteMessageRequest;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.oi.somdechamada.R;

import de.greenrobot.event.EventBus;

public class RoamingReceiver extends BroadcastReceiver {

    private Context appContext;
    /**
     * Set only when a tune is currently active; if none is, it keeps its earlier value, which is
     * null on a new instance.
     */
    private Constants.PROFILE_TUNES activeProfileTune;

    /**
     * A connected active network answers directly. With no connected network, the telephony
     * manager's network roaming state is used instead.
     */
    public boolean isRoaming(Context context) {
        boolean isRoaming = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            if (nInfo != null && nInfo.isConnected()) {

                // Assigning only when true still leaves the result equal to nInfo.isRoaming(),
                // since the default is already false.
                if (nInfo.isRoaming())
                    isRoaming = nInfo.isRoaming();
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null)
                    isRoaming = tm.isNetworkRoaming();
            }
        }
        return isRoaming;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        // The else branch runs both when not roaming and when roaming while the roaming auto tune
        // is disabled.
        if (isRoaming(context) && AutoProfileTuneDataSource.getInstance(context).getAutoTuneIsEnabled(appContext.getString(R.string.roaming), null)) {

            ProfileTunesAutoDetectItemDTO profileTuneItem = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
            if (profileTuneItem != null)
                activeProfileTune = profileTuneItem.getTag();
            // No notification is shown when the roaming tune is already the active one.
            if (activeProfileTune == null || activeProfileTune != Constants.PROFILE_TUNES.ROAMING) {
                long lastNotifiedTime =AutoProfileTuneDataSource.getInstance(context).getNotificationTime(appContext.getString(R.string.roaming));
                NotificationTimeChecker notificationThrottle = new NotificationTimeChecker(context);
                // The stored last notification time and the current time decide whether enough
                // time has passed to notify again.
                if(notificationThrottle.canNotify(lastNotifiedTime,System.currentTimeMillis(),Constants.PROFILE_TUNES.ROAMING)){
                    NotificationSender notificationSender = new NotificationSender(context);
                   notificationSender.showNotification(Constants.NotifyRcverPhoneState.ROAMING);
                }
                // Posted whether or not the throttle let the notification through.
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
            }
        } else {

            // Resets the stored time to 0, so the next roaming entry is checked against 0 rather
            // than the earlier notification.
            AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0L, appContext.getString(R.string.roaming), false);
            if (MeetingProfileHelper.shouldSetMeeting(appContext,Constants.PROFILE_TUNES.ROAMING)) {
                MeetingProfileHelper.setMeeting(appContext);
                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(appContext.getString(R.string.roaming), false);
            }
            // Read after the meeting step, so it reflects any state that step changed.
            final ProfileTunesAutoDetectItemDTO autoTune = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
            if (autoTune != null && autoTune.getTag() == Constants.PROFILE_TUNES.ROAMING) {
                PlayRuleSetter playRuleSetter = new PlayRuleSetter(context);
                // Returns the play rule to the automatic profile rule before the server-side
                // message is removed.
                playRuleSetter.applyProfilePlayRule(context.getString(R.string.roaming), Constants.Play_Rule_Type.PROFILE_RBT_AUTO);


                DeleteMessageRequest deleteRequest = new DeleteMessageRequest(context, appContext.getString(R.string.roaming), new BaseLineAPICallBack() {
                    @Override
                    public void success(Object response) {
                        onMessageDeleted((DeleteMessageEvent) response);

                    }



                    @Override
                    public void failed(ErrorResponse response) {

                    }

                    public void onMessageDeleted(DeleteMessageEvent event) {
                        // Runs only on success, and clears the reference id for the active tune's
                        // song.
                        AutoProfileTuneDataSource.getInstance(appContext).updateAutoProfileTuneRefId(autoTune.getSong_id(),false,null);
                        EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
                    }


                });
                // The request runs later; the callbacks fire after onReceive has posted its own
                // result.
                BaselineApp.getInstance().getRequestExecutor().execute(deleteRequest);
            }
                // Posted on every path through this branch, including when a delete was just
                // started.
                EventBus.getDefault().post(new ResultEvent(Constants.Result.SUCCESS));
        }

    }
}
