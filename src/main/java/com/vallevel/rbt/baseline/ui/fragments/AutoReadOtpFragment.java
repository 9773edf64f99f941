package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The registration step that reads the one-time password from an SMS. Registration here asks for
 * no password, so only the flag that says where registration was started from is kept.
 */
public class AutoReadOtpFragment extends Fragment {

    public static boolean fromContentDetail;
}
