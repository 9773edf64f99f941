/*
 * Runs one pass over the auto-detect checks each time the job fires. The silent, low-battery and
 * roaming flags are read from the data source, and only the enabled checks run. The ringer and
 * roaming checks compare the current state with a boolean kept in SharedPrefProvider. Each calls
 * its notifier only on a change and then stores the new state, so repeated runs in an unchanged
 * state stay quiet. Low battery is handled by registering a LowBatteryReceiver on the service
 * instead of testing once. After the checks the job triggers ProfileTuneSyncHelper.sync and
 * reports its work as finished.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.profile_tunes.ProfileTuneTriggers.ProfileTuneAction;
import com.vallevel.rbt.baseline.profile_tunes.notifiers.ProfileNetworkNotifier;
import com.vallevel.rbt.baseline.profile_tunes.notifiers.ProfileRingerNotifier;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfileSharedPrefs;
import com.vallevel.rbt.baseline.profile_tunes.sync.ProfileTuneSyncHelper;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.oi.somdechamada.R;

import java.text.DateFormat;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.O)
public class AutoDetectJobService extends JobService {

    AppLogger log = AppLogger.getLogger(AutoDetectJobService.class);
    /**
     * Enabled flags are loaded at the start of every onStartJob, so a change in the data source
     * takes effect on the next run.
     */
    private boolean silentEnabled;
    private boolean lowBatteryEnabled;
    private boolean roamingEnabled;
    private ProfileSharedPrefs profileSharedPrefs;

    private void checkRingerMode() {


        AudioManager audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Holds the last reported ringer state. Its default of false means the first run that
        // finds silent or vibrate reports a change.
        boolean prevSilent = SharedPrefProvider.getInstance(this).getSharedBoolean("previous_silent_auto_state", false);

        // Silent and vibrate both count as the silent state.
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            if (!prevSilent) {
                log.d("silent detected");
                SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_silent_auto_state", true);
                ProfileRingerNotifier.handle(ProfileTuneAction.ON_SILENT_MODE, this);

            }


        } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (prevSilent) {
                log.d("general detected");
                SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_silent_auto_state", false);
                ProfileRingerNotifier.handle(ProfileTuneAction.ON_NORMAL_RINGING_MODE, this);
            }
        }
    }

    /**
     * Non-null while a receiver is registered. onStopJob sets it back to null after unregistering.
     */
    LowBatteryReceiver lowBatteryReceiver;

    /**
     * Registers a live receiver on the service for battery changes. It is unregistered in
     * onStopJob or, when the job ends by itself, in onDestroy. Registration errors are printed and
     * otherwise ignored.
     */
    private void registerBatteryReceiver() {
        try
        {
            this.lowBatteryReceiver = new LowBatteryReceiver();
            // Battery changes are a sticky broadcast, so the new receiver also gets the current
            // state right away. LowBatteryReceiver handles that action in its level-reading
            // branch.
            IntentFilter localIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            registerReceiver(this.lowBatteryReceiver, localIntentFilter);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when this call records a move into roaming. A phone already stored as
     * roaming returns false even while it still roams.
     */
    public boolean checkRoaming() {

        boolean isRoaming = false;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            boolean prevRoaming = SharedPrefProvider.getInstance(this).getSharedBoolean("previous_roaming_auto_state", false);

            // With no connected active network, the roaming state comes from TelephonyManager.
            // Otherwise it comes from the active network's own roaming flag.
            if (null == networkInfo || !networkInfo.isConnected()) {
                TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telManager && telManager.isNetworkRoaming() && !prevRoaming) {
                    SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_roaming_auto_state", true);
                    isRoaming = true;
                    ProfileNetworkNotifier.handle(ProfileTuneAction.ON_ROAMING_NETWORK, this);
                } else if (!telManager.isNetworkRoaming() && prevRoaming) {
                    SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_roaming_auto_state", false);

                    ProfileNetworkNotifier.handle(ProfileTuneAction.ON_NORMAL_NETWORK, this);
                }

            } else {
                if (networkInfo != null && networkInfo.isRoaming() && !prevRoaming) {
                    isRoaming = networkInfo.isRoaming();


                    SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_roaming_auto_state", true);
                    ProfileNetworkNotifier.handle(ProfileTuneAction.ON_ROAMING_NETWORK, this);
                } else if ((networkInfo == null || !networkInfo.isRoaming()) && prevRoaming) {
                    SharedPrefProvider.getInstance(this).writeSharedBooleanValue("previous_roaming_auto_state", false);
                    //Normal Network
                    ProfileNetworkNotifier.handle(ProfileTuneAction.ON_NORMAL_NETWORK, this);
                }
            }
        }
        return isRoaming;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The sticky battery intent is read without registering a receiver. EXTRA_LEVEL is used
        // raw, not divided by EXTRA_SCALE, with 0 as the fallback.
        Intent batteryIntentService = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryPct = batteryIntentService.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        String batteryStatus = "Battery-" + batteryPct + "%";

        profileSharedPrefs = ProfileSharedPrefs.getInstance(BaselineApp.getInstance());

        // All three lookups pass null as the second argument. Each returned flag gates one check
        // below.
        silentEnabled = AutoProfileTuneDataSource.getInstance(this).getAutoTuneIsEnabled(this.getString(R.string.silent), null);
        lowBatteryEnabled = AutoProfileTuneDataSource.getInstance(this).getAutoTuneIsEnabled(this.getString(R.string.low_battery), null);
        roamingEnabled = AutoProfileTuneDataSource.getInstance(this).getAutoTuneIsEnabled(this.getString(R.string.roaming), null);


        if (silentEnabled) {
            checkRingerMode();
        }

        if (lowBatteryEnabled) {
            registerBatteryReceiver();
        }

        if (roamingEnabled) {
            checkRoaming();

        }

        String currentDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        String feedBack = "Ringer|" + batteryStatus + "|Not roaming-" + currentDateTime;

        // Sync runs on every job pass, whether or not any check ran or found a change.
        ProfileTuneSyncHelper.sync(getApplicationContext());
        // False tells the system the job's work is done, while a registered battery receiver stays
        // live until the service is destroyed or stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered by registerBatteryReceiver when the job ends on its
        // own.
        if (lowBatteryReceiver != null)
            unregisterReceiver(lowBatteryReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (lowBatteryReceiver != null)
            unregisterReceiver(lowBatteryReceiver);
        // Clearing the field keeps onDestroy from unregistering the same receiver a second time.
        lowBatteryReceiver = null;
        // True asks the scheduler to reschedule the job after the system stops it.
        return true;
    }
}
