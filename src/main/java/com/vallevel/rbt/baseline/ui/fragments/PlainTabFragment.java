package com.vallevel.rbt.baseline.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * A home tab: the tab's title over its content. Tabs whose own content is not part of this app
 * show the title alone. A title of 0 shows none.
 */
public abstract class PlainTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        TextView title = (TextView) view.findViewById(R.id.plain_tab_title);
        if (getTitleRes() != 0) {
            title.setText(getTitleRes());
        } else {
            title.setVisibility(View.GONE);
        }
        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_plain_tab;
    }

    protected abstract int getTitleRes();
}
