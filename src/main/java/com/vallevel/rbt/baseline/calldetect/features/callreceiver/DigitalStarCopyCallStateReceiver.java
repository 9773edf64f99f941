/*
 * Handles outgoing-call and phone-state broadcasts and keeps the dialled and incoming numbers in
 * static fields. While the DIGITAL_STAR_NOTIFICATIONS setting reads TRUE, it registers a
 * CallStateListener with TelephonyManager. The listener turns the sequence of RINGING, OFFHOOK and
 * IDLE states into ringing, incoming-ended and outgoing-ended events on a DigitalStarCallHandler.
 * Phone-state broadcasts also stop any music preview that is playing. Once the setting is off, the
 * next broadcast unregisters the listener and clears it.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.utils.AppLogger;
import com.vallevel.rbt.baseline.utils.AppUtils;

/**
 * Handles outgoing-call and phone-state broadcasts. Each broadcast makes a new
 * DigitalStarCallHandler, but the phone-state listener is registered once and kept in a static
 * field while the setting is on.
 */
public class DigitalStarCopyCallStateReceiver extends BroadcastReceiver {
    /**
     * Set from the outgoing-call broadcast and used by the listener when an IDLE report carries no
     * number of its own; being static, it outlives the receiver instance that stored it.
     */
    private static String outgoingNumber = null;
    private static String incomingNumber = null;
    private static final AppLogger logger = AppLogger.getLogger(DigitalStarCopyCallStateReceiver.class);
    private boolean digitalStarEnabled = false;
    private boolean outgoingCall = false;
    public Context context;
    private DigitalStarCallHandler callHandler;
    /**
     * The null check on this static field keeps one registered listener across receiver instances.
     * As an inner class, the listener keeps the receiver that created it and uses that receiver's
     * callHandler and context.
     */
    public static CallStateListener callStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("call state receiving starts");
        this.context = context;
        callHandler = new DigitalStarCallHandler(context);
        try {
            // Any exception in this block is caught below and only printed, leaving the rest of
            // the broadcast unhandled.
            digitalStarEnabled = UserSettingsDataSource.getInstance(context).getUserSettings("DIGITAL_STAR_NOTIFICATIONS").getValue().equalsIgnoreCase("TRUE");
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                logger.debug("outgoing call started");
                outgoingCall = true;
                callHandler.onOutgoingCallStarted(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            } else {
                incomingNumber = intent.getExtras().getString("incoming_number");
            }

            if (digitalStarEnabled) {
                if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    if (callStateListener == null) {
                        callStateListener = new DigitalStarCopyCallStateReceiver.CallStateListener();
                        callStateListener.setOutgoingNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    // setOutgoingNumber only logs the value; it stores nothing.
                    callStateListener.setOutgoingNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                    if (MusicPlayBackIntent.isPlaying) {
                        MusicPlayBackIntent.stopPreview(MusicPlayBackIntent.getInstance(), Constants.PreViewType.TRACK);
                        MusicPlayBackIntent.stopPreview(MusicPlayBackIntent.getInstance(), Constants.PreViewType.HOME);
                    }
                }
            } else if (callStateListener != null) {
                // The setting was turned off: the listener stops, and is registered again once it
                // is back on.
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                callStateListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CallStateListener extends PhoneStateListener{
        /**
         * -1 means no tracked state. Every IDLE branch sets it back to -1, so it never holds IDLE,
         * and the repeat check below drops only a repeated RINGING or OFFHOOK.
         */
        int lastState = -1;
        /**
         * Set by RINGING, and kept true by an OFFHOOK that directly follows RINGING; an OFFHOOK
         * after any other state clears it, which routes the next IDLE to the outgoing branch.
         */
        boolean wasRinging;

        public void setOutgoingNumber(String number) {
            logger.verbose("setOutgoingNumber: "+ number);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            logger.verbose("onCallStateChanged: "+ state);
            // Recreated when missing, falling back to the app-wide context if this receiver has
            // none.
            if(callHandler == null) {
                if(context == null) {
                    context = AppUtils.appContext;
                }
                callHandler = new DigitalStarCallHandler(context);
            }

            // A repeated state is ignored unless it is idle
            if (lastState == state) {
                logger.verbose("onCallStateChanged: " + "CallListener found same state = " + lastState);
                if (lastState != TelephonyManager.CALL_STATE_IDLE)
                    return;
            }
            // Traces: RINGING then IDLE takes the first branch and reports only a non-empty
            // number; RINGING, OFFHOOK, IDLE takes the wasRinging branch; OFFHOOK after -1 then
            // IDLE is treated as an outgoing call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logger.debug("CALL_STATE_IDLE ");
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        if (incomingNumber != null && !incomingNumber.isEmpty()) {
                            callHandler.onIncomingEnded(incomingNumber);
                        }
                        lastState = -1;
                    } else if (wasRinging) {
                        callHandler.onIncomingEnded(incomingNumber);
                        lastState = -1;
                    } else {

                        logger.debug("what is calling number " + incomingNumber);
                        // The number from the state callback takes priority; the static number
                        // from the dial broadcast is the fallback.
                        if (incomingNumber != null && !incomingNumber.isEmpty()) {
                            callHandler.onOutgoingEnded(incomingNumber);
                        } else {
                            callHandler.onOutgoingEnded(outgoingNumber);
                        }

                        lastState = -1;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (incomingNumber == null) {
                        logger.debug("CALL_STATE_OFFHOOK ");
                    }
                    wasRinging = lastState == TelephonyManager.CALL_STATE_RINGING;
                    lastState = state;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    logger.debug("CALL_STATE_RINGING ");
                    wasRinging = true;
                    // Starts the handler's lookup while the phone rings, before the call ends.
                    callHandler.onRinging(incomingNumber);
                    lastState = state;
                    break;
            }
        }

    }
}
