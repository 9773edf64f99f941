/*
 * Links an offer row holder's title, description and button fields to their views by id within the
 * inflated row. On unbind it sets all three fields to null so the holder no longer holds those
 * views.
 */
package com.vallevel.rbt.baseline.dialler;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.oi.somdechamada.R;

public class GlobalOffersRecyclerAdapter$GlobalOffersViewHolder$$ViewBinder<T extends com.vallevel.rbt.baseline.dialler.GlobalOffersRecyclerAdapter.GlobalOffersViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field description when the row layout has no view
    // with that id, so all three ids must be present in the row layout.
    view = finder.findRequiredView(source, R.id.txt_dialler_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_dialler_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_dialler_desciption, "field 'description'");
    target.description = finder.castView(view, R.id.txt_dialler_desciption, "field 'description'");
    view = finder.findRequiredView(source, R.id.txt_dialler_button, "field 'button'");
    target.button = finder.castView(view, R.id.txt_dialler_button, "field 'button'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.button = null;
  }
}
