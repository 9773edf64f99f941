/*
 * Job that turns call-detection receivers on or off from persisted preference flags and then
 * queues its own next run, so detection is re-applied 5 to 10 seconds after each run. onStartJob
 * reads the flags, builds the component names that the start and stop helpers depend on, and
 * enables at most one receiver; the digital one wins when both flags are set. Each start helper
 * first stops the other detector, so a start leaves only one of them enabled. onStopJob disables
 * both and passes the flags last read to DetectionStopper.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vallevel.rbt.baseline.calldetect.features.autodetect.AutoDetectFeatureSelector;
import com.vallevel.rbt.baseline.calldetect.features.autodetect.DetectionStopper;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.AppLogger;

@TargetApi(Build.VERSION_CODES.O)

public class CallDetectJobScheduler extends JobService {

    private static final AppLogger LOG = AppLogger.getLogger(CallDetectJobScheduler.class);
    ComponentName digitalStarComponent;
    ComponentName eocnComponent;
    /**
     * Set in onStartJob; startDigitalDetect reads the package manager through it, and onStopJob
     * passes it to DetectionStopper.
     */
    Context context;
    DigitalStarCopyCallStateReceiver digitalStarReceiver;
    /**
     * The values last read from preferences; onStopJob uses them to decide which detectors to hand
     * to DetectionStopper.
     */
    private boolean eocnEnabled = false, digitalStarEnabled = false, started = false;

    private void startEocnDetect() {
        LOG.log("startEOCNDetectBroadcastReceiver - started");
        stopDigitalDetect();
        getPackageManager().setComponentEnabledSetting(eocnComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void startDigitalDetect() {
        LOG.log("startDigitalDetectBroadcastReceiver - started");
        stopEocnDetect();
        // On Lollipop the receiver is registered at runtime instead of enabling the manifest component
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            digitalStarReceiver = new DigitalStarCopyCallStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            registerReceiver(digitalStarReceiver, filter);
        } else {
            getPackageManager().setComponentEnabledSetting(digitalStarComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        // Only logs the component state; on the runtime-registration path the component itself was
        // not enabled here.
        int check = context.getPackageManager().getComponentEnabledSetting(digitalStarComponent);
        if (check == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) LOG.debug("receiver is enabled");
        else if (check == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            LOG.debug("receiver is disabled");
    }

    private void stopDigitalDetect() {
        // Unsubscribes the static phone-state listener of DigitalStarCopyCallStateReceiver from
        // the telephony service, in addition to disabling its component.
        if (DigitalStarCopyCallStateReceiver.callStateListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(DigitalStarCopyCallStateReceiver.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (digitalStarComponent != null) {
            LOG.log("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(digitalStarComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            LOG.log("callDetectReceiver - null");
        }
        // Unregistering a receiver that was never registered throws; this happens whenever
        // digitalStarReceiver is the fresh instance made in onStartJob, and the exception is only
        // printed.
        try {
            if (digitalStarReceiver != null) {
                unregisterReceiver(digitalStarReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopEocnDetect() {
        if (eocnComponent != null) {
            LOG.log("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(eocnComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            LOG.log("callDetectReceiver - null");
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        context = this;
        digitalStarEnabled = SharedPrefProvider.getInstance(this).getSharedBoolean("digital_star_enable", false);
        eocnEnabled = SharedPrefProvider.getInstance(this).getSharedBoolean("eocn_enable", false);

        digitalStarComponent = new ComponentName(this,
                DigitalStarCopyCallStateReceiver.class);
        eocnComponent = new ComponentName(this,
                CallDetectReceiver.class);
        // A new, unregistered instance replaces the field; only the API 21 path in
        // startDigitalDetect registers a receiver.
        digitalStarReceiver = new DigitalStarCopyCallStateReceiver();
        Log.d("ECNAndDgtlStar", "isEOCNEnabled: " + eocnEnabled + " isDigitalStarCopyEnabled: " + digitalStarEnabled);

        // Digital detection takes priority; when both flags are false, nothing is enabled or
        // disabled here.
        if (digitalStarEnabled)
            startDigitalDetect();
        else if (eocnEnabled)
            startEocnDetect();

        // Reschedule so detection keeps running
        AutoDetectFeatureSelector.scheduleDetectJob(getApplicationContext());
        // Returning false tells the system the work is finished; detection continues only because
        // of the reschedule above.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        stopEocnDetect();
        stopDigitalDetect();

        Log.d("AutoDetect", "AutoDetectJobScheduler : onStopJob");
        if (this.eocnEnabled)
            new DetectionStopper(context).stopEocn();

        if (this.digitalStarEnabled)
            new DetectionStopper(context).stopDigital();

        // Returning true asks the system to reschedule this job after it was stopped.
        return true;
    }
}
