package com.vallevel.rbt.baseline.calldetect.features.autodetect;

/**
 * The combinations of the two call detectors: end-of-call notification (EOCN) and digital star
 * copy, as switched locally and by the server.
 */
public class DetectionModes {

    public enum DetectionMode {EOCN_DIGITAL_ENABLED, DIGITAL_ENABLED, EOCN_ENABLED, EOCN_DIGITAL_DISABLED}

    public enum ServerMode {EOCN_DIGITAL_SERVER_ENABLED, DIGITAL_SERVER_ENABLED, EOCN_SERVER_ENABLED, EOCN_DIGITAL_SERVER_DISABLED}
}
