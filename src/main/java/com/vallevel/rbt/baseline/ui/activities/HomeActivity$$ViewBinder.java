/*
 * Connects a HomeActivity to its views. bind is called once per created layout and runs the same
 * two steps for each field: find the view by id, then cast it to the field's type. It then
 * attaches the close button's click handler. unbind clears the same fields so the activity no
 * longer points at views after its layout is gone. ButterKnife finds this class by the
 * $$ViewBinder suffix on the target's class name, and the bound T can be HomeActivity or a
 * subclass.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * Binds HomeActivity's fields to the views of activity_home and its close button to
 * onContactLinkCloseButtonClicked. Every view is required.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever root the views are searched in, such as the activity itself; finder knows
   * how to search that kind of root.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, because each view is only needed until its field is
    // set.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a layout change that drops any of these ids breaks bind at once rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.contest_footer_layout, "field 'contestFooterLayout'");
    // castView checks the found view against the field's declared type, and the quoted text names
    // the field in the error when the types do not match.
    target.contestFooterLayout = finder.castView(view, R.id.contest_footer_layout, "field 'contestFooterLayout'");
    view = finder.findRequiredView(source, R.id.free_song_counter_footer, "field 'freeSongCounterFooter'");
    target.freeSongCounterFooter = finder.castView(view, R.id.free_song_counter_footer, "field 'freeSongCounterFooter'");
    view = finder.findRequiredView(source, R.id.contact_linking_banner_layout, "field 'contactLinkingBannerLayout'");
    target.contactLinkingBannerLayout = finder.castView(view, R.id.contact_linking_banner_layout, "field 'contactLinkingBannerLayout'");
    view = finder.findRequiredView(source, R.id.contact_link_banner_title, "field 'contactLinkBannerTitle'");
    target.contactLinkBannerTitle = finder.castView(view, R.id.contact_link_banner_title, "field 'contactLinkBannerTitle'");
    view = finder.findRequiredView(source, R.id.contact_linking_contact_name, "field 'contactLinkingContactName'");
    target.contactLinkingContactName = finder.castView(view, R.id.contact_linking_contact_name, "field 'contactLinkingContactName'");
    // The upward and downward coach mark containers are bound separately because the layout holds
    // a variant for each direction.
    view = finder.findRequiredView(source, R.id.coach_mark_upwards, "field 'coachMarkUpwards'");
    target.coachMarkUpwards = finder.castView(view, R.id.coach_mark_upwards, "field 'coachMarkUpwards'");
    view = finder.findRequiredView(source, R.id.coach_mark_downwards, "field 'coachMarkDownwards'");
    target.coachMarkDownwards = finder.castView(view, R.id.coach_mark_downwards, "field 'coachMarkDownwards'");
    view = finder.findRequiredView(source, R.id.download_count_coach_mark_text, "field 'downloadCountCoachMarkText'");
    target.downloadCountCoachMarkText = finder.castView(view, R.id.download_count_coach_mark_text, "field 'downloadCountCoachMarkText'");
    view = finder.findRequiredView(source, R.id.download_count_coach_mark_text_up, "field 'downloadCountCoachMarkTextUp'");
    target.downloadCountCoachMarkTextUp = finder.castView(view, R.id.download_count_coach_mark_text_up, "field 'downloadCountCoachMarkTextUp'");
    view = finder.findRequiredView(source, R.id.download_count_coachmark_layout, "field 'downloadCountCoachmarkLayout'");
    target.downloadCountCoachmarkLayout = finder.castView(view, R.id.download_count_coachmark_layout, "field 'downloadCountCoachmarkLayout'");
    // This button is bound to a field here and is looked up again below for its click handler;
    // both lookups return the same view.
    view = finder.findRequiredView(source, R.id.contact_linking_banner_close_btn, "field 'contactLinkingBannerCloseBtn'");
    target.contactLinkingBannerCloseBtn = finder.castView(view, R.id.contact_linking_banner_close_btn, "field 'contactLinkingBannerCloseBtn'");
    view = finder.findRequiredView(source, R.id.free_song_counter_text, "field 'freeSongCounterText'");
    target.freeSongCounterText = finder.castView(view, R.id.free_song_counter_text, "field 'freeSongCounterText'");
    // The field name is used exactly as declared on HomeActivity; renaming it there means changing
    // the name here too.
    view = finder.findRequiredView(source, R.id.coachmark_top_sace, "field 'coachmarkTopSace'");
    target.coachmarkTopSace = finder.castView(view, R.id.coachmark_top_sace, "field 'coachmarkTopSace'");
    view = finder.findRequiredView(source, R.id.coachmark_arrow2, "field 'coachmarkArrow2'");
    target.coachmarkArrow2 = finder.castView(view, R.id.coachmark_arrow2, "field 'coachmarkArrow2'");
    view = finder.findRequiredView(source, R.id.coachmark_arrow1, "field 'coachmarkArrow1'");
    target.coachmarkArrow1 = finder.castView(view, R.id.coachmark_arrow1, "field 'coachmarkArrow1'");
    view = finder.findRequiredView(source, R.id.coachmark_arrow_up1, "field 'coachmarkArrowUp1'");
    target.coachmarkArrowUp1 = finder.castView(view, R.id.coachmark_arrow_up1, "field 'coachmarkArrowUp1'");
    view = finder.findRequiredView(source, R.id.coachmark_arrow_up2, "field 'coachmarkArrowUp2'");
    target.coachmarkArrowUp2 = finder.castView(view, R.id.coachmark_arrow_up2, "field 'coachmarkArrowUp2'");
    view = finder.findRequiredView(source, R.id.ok_button_download_count_coach_mark, "field 'okButtonDownloadCountCoachMark'");
    target.okButtonDownloadCountCoachMark = finder.castView(view, R.id.ok_button_download_count_coach_mark, "field 'okButtonDownloadCountCoachMark'");
    view = finder.findRequiredView(source, R.id.ok_button_download_count_coach_mark_up, "field 'okButtonDownloadCountCoachMarkUp'");
    target.okButtonDownloadCountCoachMarkUp = finder.castView(view, R.id.ok_button_download_count_coach_mark_up, "field 'okButtonDownloadCountCoachMarkUp'");
    view = finder.findRequiredView(source, R.id.ok_button_add_to_cart_coach_mark_up, "field 'okButtonAddToCartCoachMarkUp'");
    target.okButtonAddToCartCoachMarkUp = finder.castView(view, R.id.ok_button_add_to_cart_coach_mark_up, "field 'okButtonAddToCartCoachMarkUp'");
    view = finder.findRequiredView(source, R.id.add_to_cart_coach_mark_text, "field 'addToCartCoachMarkText'");
    target.addToCartCoachMarkText = finder.castView(view, R.id.add_to_cart_coach_mark_text, "field 'addToCartCoachMarkText'");
    view = finder.findRequiredView(source, R.id.add_tocart_coach_mark, "field 'addTocartCoachMark'");
    target.addTocartCoachMark = finder.castView(view, R.id.add_tocart_coach_mark, "field 'addTocartCoachMark'");
    view = finder.findRequiredView(source, R.id.add_tocart_img_arrow, "field 'addTocartImgArrow'");
    target.addTocartImgArrow = finder.castView(view, R.id.add_tocart_img_arrow, "field 'addTocartImgArrow'");
    view = finder.findRequiredView(source, R.id.circle_overlay_view_add_to_cart, "field 'circleOverlayViewAddToCart'");
    target.circleOverlayViewAddToCart = finder.castView(view, R.id.circle_overlay_view_add_to_cart, "field 'circleOverlayViewAddToCart'");
    view = finder.findRequiredView(source, R.id.coachmark_add_to_cart_arrow, "field 'coachmarkAddToCartArrow'");
    target.coachmarkAddToCartArrow = finder.castView(view, R.id.coachmark_add_to_cart_arrow, "field 'coachmarkAddToCartArrow'");
    view = finder.findRequiredView(source, R.id.circle_overlay_view, "field 'circleOverlayView'");
    target.circleOverlayView = finder.castView(view, R.id.circle_overlay_view, "field 'circleOverlayView'");
    // The field's name differs from the id, so the quoted text follows the field and not the
    // layout id.
    view = finder.findRequiredView(source, R.id.bottom_header_layout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.castView(view, R.id.bottom_header_layout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.footer_tnc, "field 'footerTNC'");
    target.footerTNC = finder.castView(view, R.id.footer_tnc, "field 'footerTNC'");
    // Here the error text names the method, so a missing id during this lookup points to the click
    // binding rather than to the field.
    view = finder.findRequiredView(source, R.id.contact_linking_banner_close_btn, "method 'onContactLinkCloseButtonClicked'");
    // The target parameter is final so that this anonymous listener can keep it.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The clicked view is passed through, so the handler receives the close button itself.
        target.onContactLinkCloseButtonClicked(v);
      }
    });
  }

  /**
   * Every field set in bind is cleared here, but the click listener stays on the button; it is
   * removed only when the view itself is dropped.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound, which makes it easy to check that a
    // newly added binding is also undone.
    target.contestFooterLayout = null;
    target.freeSongCounterFooter = null;
    target.contactLinkingBannerLayout = null;
    target.contactLinkBannerTitle = null;
    target.contactLinkingContactName = null;
    target.coachMarkUpwards = null;
    target.coachMarkDownwards = null;
    target.downloadCountCoachMarkText = null;
    target.downloadCountCoachMarkTextUp = null;
    target.downloadCountCoachmarkLayout = null;
    target.contactLinkingBannerCloseBtn = null;
    target.freeSongCounterText = null;
    target.coachmarkTopSace = null;
    target.coachmarkArrow2 = null;
    target.coachmarkArrow1 = null;
    target.coachmarkArrowUp1 = null;
    target.coachmarkArrowUp2 = null;
    target.okButtonDownloadCountCoachMark = null;
    target.okButtonDownloadCountCoachMarkUp = null;
    target.okButtonAddToCartCoachMarkUp = null;
    target.addToCartCoachMarkText = null;
    target.addTocartCoachMark = null;
    target.addTocartImgArrow = null;
    target.circleOverlayViewAddToCart = null;
    target.coachmarkAddToCartArrow = null;
    target.circleOverlayView = null;
    target.mBottomHeaderLayout = null;
    target.footerTNC = null;
  }
}
