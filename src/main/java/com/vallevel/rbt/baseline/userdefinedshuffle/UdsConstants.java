package com.vallevel.rbt.baseline.userdefinedshuffle;

/**
 * Names used by the user-defined shuffle and offer dialogs.
 */
public class UdsConstants {
    public static final String DIALOG_TAG = "uds_dialog";
}
