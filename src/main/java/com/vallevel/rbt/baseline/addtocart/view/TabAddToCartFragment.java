/*
 * A PlainTabFragment whose only addition is the catalogue tab title; everything else comes from
 * the base class.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import com.vallevel.rbt.baseline.ui.fragments.PlainTabFragment;
import com.vallevel.rbt.oi.somdechamada.R;

/**
 * The catalogue (cart) tab.
 */
public class TabAddToCartFragment extends PlainTabFragment {

    @Override
    protected int getTitleRes() {
        return R.string.tab_view_catalogue;
    }
}
