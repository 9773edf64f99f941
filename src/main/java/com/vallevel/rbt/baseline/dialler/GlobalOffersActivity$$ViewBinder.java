/*
 * Links the activity's diallerRecycler field to the view with id recycler_dialler when the
 * activity is bound, and sets that field back to null on unbind so the activity stops holding the
 * view.
 */
package com.vallevel.rbt.baseline.dialler;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.oi.somdechamada.R;

public class GlobalOffersActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.dialler.GlobalOffersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, and the quoted field description names what failed if the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.recycler_dialler, "field 'diallerRecycler'");
    target.diallerRecycler = finder.castView(view, R.id.recycler_dialler, "field 'diallerRecycler'");
  }

  @Override public void unbind(T target) {
    target.diallerRecycler = null;
  }
}
