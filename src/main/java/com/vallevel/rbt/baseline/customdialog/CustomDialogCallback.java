package com.vallevel.rbt.baseline.customdialog;

/**
 * The user's answer to a custom dialog.
 */
public interface CustomDialogCallback {

    void onPositive();

    void onNegative();
}
