package com.vallevel.rbt.baseline.calldetect.features.autodetect;

/**
 * How the choice of call detection is applied.
 */
public class DetectionContract {

    /**
     * Receives which detectors the local and server switches allow.
     */
    public interface DetectionCallback {

        void enableDigitalOnly();

        void enableEocnOnly();

        void enableBoth();

        void disableAll();
    }
}
