package com.vallevel.rbt.baseline.audioplayer;

/**
 * Whether a preview was started since the last tune set, so a set can be counted as coming from
 * a preview.
 */
public class PreviewState {

    public static boolean previewStarted;
}
