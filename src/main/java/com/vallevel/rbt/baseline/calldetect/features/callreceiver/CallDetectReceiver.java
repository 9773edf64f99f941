/*
 * Detects incoming, missed and outgoing calls from phone-state broadcasts and forwards each event
 * to EcnCallHandler. onReceive acts only when the user's EOCN_NOTIFICATIONS setting is "TRUE" and
 * the action is a phone-state change. It then stops any music preview, persists the broadcast's
 * state and incoming number, and registers the single static CallStateListener with the telephony
 * service. The listener reads the persisted number back and runs a small state machine over idle,
 * ringing and off-hook to decide which handler method to call.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.AppLogger;

import java.util.Calendar;

public class CallDetectReceiver extends BroadcastReceiver {

    /**
     * The listener is static and created only once, but it is an inner class. Its fields
     * (lastCallState, incoming, ecnCallHandler, context) belong to the receiver instance that created
     * it. That is why the number and state travel through shared preferences.
     */
    public static CallStateListener callStateListener;
    /**
     * The previous state seen by the listener; -1 means no call is in progress. It is restored
     * after every idle, so the first event of a call is never treated as a repeat.
     */
    public int lastCallState = -1;
    /**
     * Set to true once a call rings and to false when off-hook arrives without ringing; it decides
     * which kind of call an idle ends.
     */
    public boolean incoming;
    public Context context;
    public String currentNumber = null;
    private TelephonyManager telephonyManager;
    /**
     * Wall-clock time of the latest ringing event, used to measure how long a call rang before
     * going idle.
     */
    private long ringStartMillis;
    private EcnCallHandler ecnCallHandler;
    private boolean handled = false;
    private String lastState = null;
    private String callState = null;
    private String incomingNumber = null;
    private String pendingNumber = null;
    private static final AppLogger LOG = AppLogger.getLogger(CallDetectReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.debug("call detect ");
        Log.d("ECNAndDgtlStar", "onReceive");
        ecnCallHandler = new EcnCallHandler(context);
        this.context = context;
        // Any exception, such as a missing user setting or a null action, is printed, and the
        // broadcast is dropped without registering the listener.
        try {
            boolean ecnEnabled = UserSettingsDataSource.getInstance(context).getUserSettings("EOCN_NOTIFICATIONS").getValue().equalsIgnoreCase("TRUE");
            if (ecnEnabled && intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                Log.d("ECNAndDgtlStar", "eocn enabled");
                if (MusicPlayBackIntent.isPlaying) {
                    MusicPlayBackIntent.stopPreview(MusicPlayBackIntent.getInstance(), Constants.PreViewType.TRACK);
                    MusicPlayBackIntent.stopPreview(MusicPlayBackIntent.getInstance(), Constants.PreViewType.HOME);
                }
                // A number in EXTRA_PHONE_NUMBER is kept only in this field and is never
                // persisted, so the listener does not see it.
                if (intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) != null) {
                    incomingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                } else {
                    callState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                    incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    LOG.debug(" 1 state " + callState);
                    LOG.debug("saved number " + incomingNumber);
                    // Persisted so the shared listener can read them back on state changes
                    if (callState != null)
                        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.CALL_STATE, callState);
                    // Blank numbers are not written, so the previously stored number stays in
                    // place.
                    if (incomingNumber != null && incomingNumber.trim().length() > 0)
                        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(EcnPrefKeys.CALL_NUMBER, incomingNumber);
                }

                // Created once per process and reused, so every later broadcast registers the same
                // listener object.
                if (callStateListener == null)
                    callStateListener = new CallStateListener();
                if (telephonyManager == null)
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LOG.debug("2 state " + state+" "+lastCallState);
            Log.d("ECNAndDgtlStar", "state: "+lastCallState);
            // currentNumber starts from the last number persisted by onReceive, not from this
            // callback.
            currentNumber=SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString(EcnPrefKeys.CALL_NUMBER, null);
            callState=SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedString(EcnPrefKeys.CALL_STATE, null);
            LOG.debug("state " + incomingNumber + " "+currentNumber);
            // Repeated reports of the same state are ignored, so each transition triggers its
            // handler only once.
            if (lastCallState == state) {
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Ringing followed directly by idle means the call was never answered.
                    if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                        LOG.debug("idle 1");
                        // Example: a ring at 10 000 ms and idle at 10 500 ms gives 500, so no
                        // missed call is reported; idle at 12 000 ms gives 2 000, and a missed
                        // call is reported.
                        long disconnectTime = Calendar.getInstance().getTimeInMillis();
                        LOG.debug(disconnectTime+" - "+ringStartMillis+ " - diff - "+(disconnectTime - ringStartMillis));
                        // Ringing longer than a second before going idle counts as a missed call
                        if (disconnectTime - ringStartMillis > 1000) {
                            LOG.debug("idle after ringing ");
                            ecnCallHandler.onMissedCall(currentNumber);
                            LOG.debug(" state missed " + currentNumber);
                        }
                        lastCallState = -1;
                    } else {
                        // Idle after off-hook: an answered incoming call is reported as ended only
                        // when the callback gives a non-blank number, while an outgoing call is
                        // reported with the persisted number, which may be null.
                        if (incoming) {
                            if (incomingNumber != null && incomingNumber.trim().length() > 0) {
                                currentNumber = incomingNumber;
                                LOG.debug(" state recevd call ended");
                                LOG.debug("idle 2");
                                Log.d("ECNAndDgtlStar", "call ended");

                                ecnCallHandler.onIncomingCallEnded(currentNumber);
                            }
                            lastCallState = -1;
                        } else {
                            LOG.debug(" state outgoing call ended");
                            LOG.debug("idle 3");
                            ecnCallHandler.onOutgoingCallEnded(currentNumber);
                            lastCallState = -1;
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LOG.debug("state offhook");
                    // Off-hook without ringing first is treated as an outgoing call; after ringing
                    // it is an answer, and only the state is recorded.
                    if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                        incoming = false;
                        ecnCallHandler.onRinging(currentNumber);
                    }
                    lastCallState = state;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    ringStartMillis = Calendar.getInstance().getTimeInMillis();
                    LOG.debug("ringing + " + currentNumber);
                    incoming = true;
                    // For a new ring, a non-blank callback number replaces the persisted one:
                    // stored 123 with callback 456 gives 456, while a blank callback keeps 123.
                    if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (currentNumber != null) {
                            if (incomingNumber != null && incomingNumber.trim().length() > 0)
                                if (!currentNumber.equalsIgnoreCase(incomingNumber)) {
                                    currentNumber = incomingNumber;
                                    LOG.debug("saved number" + currentNumber);
                                }
                        } else {
                            if (incomingNumber != null && incomingNumber.trim().length() > 0)
                                currentNumber = incomingNumber;
                        }
                        ecnCallHandler.fetchEcnInfo(currentNumber, context);
                    }
                    else if(incomingNumber != null && incomingNumber.trim().length() > 0)
                    {
                        ecnCallHandler.fetchEcnInfo(incomingNumber, context);
                    }
                    lastCallState = state;
                    LOG.debug(" state ringing");
                    break;
            }
        }
    }
}
