/*
 * Looks up each of the seven views of the feedback form by resource id and stores it in the
 * matching field of the target activity, cast to that field's type. unbind clears the same seven
 * fields. The fields are usable only between bind and unbind.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.oi.somdechamada.R;

public class SendFeedBackActivity$$ViewBinder<T extends SendFeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // source, so a layout missing any of these views stops binding instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.cancel_fb, "field 'mCancel'");
    target.mCancel = (Button) finder.castView(view, R.id.cancel_fb, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.submit_fb, "field 'mSubmit'");
    target.mSubmit = (Button) finder.castView(view, R.id.submit_fb, "field 'mSubmit'");
    view = finder.findRequiredView(source, R.id.contactName, "field 'mName'");
    target.mName = (EditText) finder.castView(view, R.id.contactName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.contactNumber, "field 'mNum'");
    // The view under contactNumber must be a CustomEditText, or castView fails for field mNum.
    target.mNum = (CustomEditText) finder.castView(view, R.id.contactNumber, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.contactEmailId, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.contactEmailId, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.contactMessage, "field 'mMsg'");
    target.mMsg = (EditText) finder.castView(view, R.id.contactMessage, "field 'mMsg'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = (CoordinatorLayout) finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mSubmit = null;
    target.mName = null;
    target.mNum = null;
    target.mEmail = null;
    target.mMsg = null;
    target.coordinatorLayout = null;
  }
}
