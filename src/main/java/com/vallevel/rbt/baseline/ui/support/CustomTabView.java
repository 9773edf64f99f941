/*
 * Supplies SmartTabLayout with its tab views. Each call inflates the given layout and writes the
 * adapter's page title for that position into the view with the given ID.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Makes each home tab from a layout, with the page title in the layout's title view.
 */
public class CustomTabView implements SmartTabLayout.TabProvider {

    private final LayoutInflater inflater;
    private final int layoutId;
    private final int titleViewId;

    public CustomTabView(Context context, int layoutId, int titleViewId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.titleViewId = titleViewId;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        // The tab is inflated without attaching it to the container, so the tab layout adds it
        // itself. titleViewId must name a TextView in this layout.
        View tab = inflater.inflate(layoutId, container, false);
        ((TextView) tab.findViewById(titleViewId)).setText(adapter.getPageTitle(position));
        return tab;
    }
}
