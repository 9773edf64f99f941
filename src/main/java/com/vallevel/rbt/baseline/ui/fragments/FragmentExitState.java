package com.vallevel.rbt.baseline.ui.fragments;

/**
 * Whether the current tab shows its root screen and lets back leave the app from there.
 */
public class FragmentExitState {
    public static boolean isTabRootVisible;
    public static boolean isExitAllowed;
}
