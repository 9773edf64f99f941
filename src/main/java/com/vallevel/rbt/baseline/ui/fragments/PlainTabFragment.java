package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A home tab whose own content (charts, lists) is not part of this app: it shows the tab's title.
 */
public abstract class PlainTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_tab, container, false);
        ((TextView) view.findViewById(R.id.plain_tab_title)).setText(getTitleRes());
        return view;
    }

    protected abstract int getTitleRes();
}
