package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy;

/**
 * Extras of the copy widget, and the kinds of call it is shown after.
 */
public class ToCopyIntentKeys {
    public static final String EXTRA_TYPE = "to_copy_type";
    public static final String EXTRA_NUMBERS = "to_copy_numbers";
    public static final String EXTRA_RINGBACK = "to_copy_ringback";
    public static final String EXTRA_TO_COPY = "to_copy_text";
    public static final String TYPE_INCOMING = "incoming";
    public static final String TYPE_OUTGOING = "outgoing";
}
