/*
 * Checks a live phone condition for the profile tune named in the broadcast, then notifies or
 * clears that tune. The tag extra is mapped to a tune, and the matching condition is tested:
 * battery below 10%, network roaming, or ringer in silent or vibrate. When the condition holds and
 * the start flag is set, NotificationTimeChecker decides from the stored notification time whether
 * NotificationSender may show a notice. When the condition holds and the flag is unset, the tune
 * is removed if the data source reports it set. Any other tune, or a condition that does not hold,
 * leads to no action.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.NotificationTimeChecker;
import com.vallevel.rbt.baseline.pushnotification.NotificationSender;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneAlarmHelper;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

public class AutoDetectAlarmReceiver extends BroadcastReceiver {

    private static final AppLogger log = AppLogger.getLogger(AutoDetectAlarmReceiver.class);

    /**
     * Assigned fresh at the top of every onReceive, so clearTuneIfSet must only run after that
     * assignment.
     */
    private ProfileTuneAlarmHelper profileManager;


    /**
     * Removes the tune only when the data source marks it as set, so an end signal for a tune that
     * was never applied does nothing.
     */
    private void clearTuneIfSet(Context context, String name) {
        if (AutoProfileTuneDataSource.getInstance(context).getTuneIsSet(name)) {
            profileManager.removeTune(name);
        }
    }

    // Falls back to 50% when the battery level or scale is unavailable
    public float getBatteryPercent(Context context) {
        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        // The raw level is scaled to a percentage, e.g. level 45 with scale 50 gives 90.0, and
        // level 7 with scale 100 gives 7.0.
        return ((float) level / (float) scale) * 100.0f;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        log.d("check it");


        // A new helper is built for each broadcast because the receiver instance is not reused
        // between deliveries.
        profileManager = new ProfileTuneAlarmHelper(context);
        String tagName = intent.getStringExtra(ProfileTuneAlarmHelper.EXTRA_TAG_NAME);

        // A missing extra reads as false, so such a broadcast takes the clearing path rather than
        // the notifying one.
        boolean startSet = intent.getBooleanExtra(ProfileTuneAlarmHelper.EXTRA_START_SET, false);

        Constants.PROFILE_TUNES profileTune = AutoProfileTuneDataSource.getInstance(context).getAutoProfileTuneTag(tagName);


        if (profileTune == Constants.PROFILE_TUNES.LOW_BATTERY) {
            log.d(getBatteryPercent(context) + " ");
            // The percentage is read again for the test. The comparison is strict, so 9.5
            // qualifies and exactly 10.0 does not.
            if (getBatteryPercent(context) < 10) {


                if (startSet) {
                    // The notification time is looked up by the localized low-battery string, the
                    // same key the other tune branches use with their own strings.
                    long notifTime = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.low_battery));
                    if (new NotificationTimeChecker(context).canNotify(notifTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY)) {
                        new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);
                    }

                } else {
                    clearTuneIfSet(context, tagName);
                }
            }

        } else if (profileTune == Constants.PROFILE_TUNES.ROAMING) {
            // The stored time is read before the roaming test, so it is fetched even when the
            // phone is not roaming.
            long notifTime = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.roaming));
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.isNetworkRoaming()) {
                if (startSet) {
                    if (new NotificationTimeChecker(context).canNotify(notifTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.ROAMING)) {
                        new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.ROAMING);
                    }
                } else {
                    clearTuneIfSet(context, tagName);
                }
            }
        } else if (profileTune == Constants.PROFILE_TUNES.SILENT) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            long notifTime = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.silent));
            // Vibrate is treated exactly like silent and also reports the SILENT state. Normal
            // ringing matches no case and does nothing.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    log.d("Silent mode");
                    if (startSet) {
                        if (new NotificationTimeChecker(context).canNotify(notifTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT)) {
                            new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.SILENT);
                        }

                    } else {
                        clearTuneIfSet(context, tagName);

                    }
                    break;

                case AudioManager.RINGER_MODE_VIBRATE:
                    log.d("Vibrate mode");
                    if (startSet) {
                        if (new NotificationTimeChecker(context).canNotify(notifTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT)) {
                            new NotificationSender(context).showNotification(Constants.NotifyRcverPhoneState.SILENT);
                        }
                    } else {
                        clearTuneIfSet(context, tagName);

                    }
                    break;

            }


        }
    }
}
