package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v4.app.Fragment;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

/**
 * A screen opened inside a tab. Back goes to it first while it is visible.
 */
public class ChildFragment extends Fragment {

    private static boolean childFragmentVisible;

    /**
     * What a child screen asks of the home screen.
     */
    public interface ChildFragmentListener {

        void showError(ErrorResponse errorResponse);
    }

    public static boolean isChildFragmentVisible() {
        return childFragmentVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        childFragmentVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        childFragmentVisible = false;
    }
}
