package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

/**
 * Callbacks a call-state listener invokes. The numbers passed in may be null or empty.
 */
public abstract class CallEventHandler {

    /* called when an incoming call starts ringing*/
    protected abstract void onRinging(String incomingNumber);

    /* called when the phone returns to idle after an incoming call*/
    protected abstract void onIncomingEnded(String incomingNumber);

    /* called when the phone returns to idle after an outgoing call*/
    protected abstract void onOutgoingEnded(String outgoingNumber);
}
