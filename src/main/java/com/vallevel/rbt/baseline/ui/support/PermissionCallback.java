package com.vallevel.rbt.baseline.ui.support;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRationale();
}
