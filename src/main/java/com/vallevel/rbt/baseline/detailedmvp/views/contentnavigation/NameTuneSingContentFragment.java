package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.support.v4.app.Fragment;

/**
 * A name tune shown inside another screen; the detail presenter tells such pages apart from the detail
 * screens by their class.
 */
public class NameTuneSingContentFragment extends Fragment {
}
