/*
 * Fills the view fields of an AccountActivity from its layout and clears them again. bind looks up
 * each view by resource id through the ButterKnife Finder, casts it to the field's type and
 * assigns it directly into the target's field. That direct assignment works because those fields
 * are package-private or public and this binder sits in the same package, so making any of them
 * private would stop this class from compiling. unbind sets every field that bind assigned back to
 * null. The quoted field names passed with each id are only text for error messages.
 */
package com.vallevel.rbt.baseline.account;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.rbt.oi.somdechamada.R;

/**
 * ButterKnife.bind(this) in AccountActivity.onCreate reaches this binder and calls bind with the
 * activity as both the target and the view source. The bound on T lets the same binder accept an
 * AccountActivity or any subclass of it.
 */
public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local variable is reused for every lookup. It holds the found view only until
    // castView hands it to the matching field.
    View view;
    // findRequiredView throws when the id is not found under source, naming the quoted field, so a
    // layout missing a view stops binding here rather than leaving a null field. castView then
    // throws in the same way if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.textViewActiveTitle, "field 'textViewActiveTitle'");
    target.textViewActiveTitle = finder.castView(view, R.id.textViewActiveTitle, "field 'textViewActiveTitle'");
    // The resource id and the field name differ here and for several pairs below, for example
    // active_textViewValidityPlanValue feeds textViewActiveValidityPlanDays. The id alone decides
    // which view is found; the quoted text only labels the field.
    view = finder.findRequiredView(source, R.id.active_textViewSubscriptionValue, "field 'textViewActiveSubscriptionChargeValue'");
    target.textViewActiveSubscriptionChargeValue = finder.castView(view, R.id.active_textViewSubscriptionValue, "field 'textViewActiveSubscriptionChargeValue'");
    view = finder.findRequiredView(source, R.id.active_textViewSongSelectionValue, "field 'textViewActiveSongSelectionValue'");
    target.textViewActiveSongSelectionValue = finder.castView(view, R.id.active_textViewSongSelectionValue, "field 'textViewActiveSongSelectionValue'");
    view = finder.findRequiredView(source, R.id.active_textViewValidityPlanValue, "field 'textViewActiveValidityPlanDays'");
    target.textViewActiveValidityPlanDays = finder.castView(view, R.id.active_textViewValidityPlanValue, "field 'textViewActiveValidityPlanDays'");
    view = finder.findRequiredView(source, R.id.active_textViewNextSubscriptionValue, "field 'textViewActiveNextSubscriptionValue'");
    target.textViewActiveNextSubscriptionValue = finder.castView(view, R.id.active_textViewNextSubscriptionValue, "field 'textViewActiveNextSubscriptionValue'");
    view = finder.findRequiredView(source, R.id.active_textViewLastSubscriptionValue, "field 'textViewActiveLastSubscriptionValue'");
    target.textViewActiveLastSubscriptionValue = finder.castView(view, R.id.active_textViewLastSubscriptionValue, "field 'textViewActiveLastSubscriptionValue'");
    view = finder.findRequiredView(source, R.id.textView_Disclaimer, "field 'textViewDisclaimer'");
    target.textViewDisclaimer = finder.castView(view, R.id.textView_Disclaimer, "field 'textViewDisclaimer'");
    view = finder.findRequiredView(source, R.id.main_card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.main_card_view, "field 'cardView'");
    // The plan list's RecyclerView is bound here; the activity later attaches its own layout
    // manager and adapter to it in initializeAvailablePlan.
    view = finder.findRequiredView(source, R.id.subscription_plan_recycler_view, "field 'mSubscriptionPlansRecylerView'");
    target.mSubscriptionPlansRecylerView = finder.castView(view, R.id.subscription_plan_recycler_view, "field 'mSubscriptionPlansRecylerView'");
    view = finder.findRequiredView(source, R.id.tv_accepted_text, "field 'tvAcceptedText'");
    target.tvAcceptedText = finder.castView(view, R.id.tv_accepted_text, "field 'tvAcceptedText'");
    view = finder.findRequiredView(source, R.id.active_arrow_right, "field 'activeArrowExpandable'");
    target.activeArrowExpandable = finder.castView(view, R.id.active_arrow_right, "field 'activeArrowExpandable'");
    view = finder.findRequiredView(source, R.id.active_plan_details_view, "field 'activePlanDetailsView'");
    target.activePlanDetailsView = finder.castView(view, R.id.active_plan_details_view, "field 'activePlanDetailsView'");
    view = finder.findRequiredView(source, R.id.active_expand_view, "field 'activeExpandableDetailView'");
    target.activeExpandableDetailView = finder.castView(view, R.id.active_expand_view, "field 'activeExpandableDetailView'");
    view = finder.findRequiredView(source, R.id.layout_no_plans, "field 'layoutNoPlansAvailable'");
    target.layoutNoPlansAvailable = finder.castView(view, R.id.layout_no_plans, "field 'layoutNoPlansAvailable'");
    view = finder.findRequiredView(source, R.id.linear_account_free_tag_base, "field 'freeSongCounterFooter'");
    target.freeSongCounterFooter = finder.castView(view, R.id.linear_account_free_tag_base, "field 'freeSongCounterFooter'");
    view = finder.findRequiredView(source, R.id.txt_account_free_tunes, "field 'freeSongCounterText'");
    target.freeSongCounterText = finder.castView(view, R.id.txt_account_free_tunes, "field 'freeSongCounterText'");
    view = finder.findRequiredView(source, R.id.rv_buddyList, "field 'rvBuddyList'");
    target.rvBuddyList = finder.castView(view, R.id.rv_buddyList, "field 'rvBuddyList'");
    view = finder.findRequiredView(source, R.id.iv_buddy_down_arrow, "field 'ivBuddyDownArrow'");
    target.ivBuddyDownArrow = finder.castView(view, R.id.iv_buddy_down_arrow, "field 'ivBuddyDownArrow'");
    view = finder.findRequiredView(source, R.id.textView_addBuddy, "field 'textViewAddBuddy'");
    target.textViewAddBuddy = finder.castView(view, R.id.textView_addBuddy, "field 'textViewAddBuddy'");
    view = finder.findRequiredView(source, R.id.textView_buddiesCount, "field 'textViewBuddiesCount'");
    target.textViewBuddiesCount = finder.castView(view, R.id.textView_buddiesCount, "field 'textViewBuddiesCount'");
    view = finder.findRequiredView(source, R.id.ll_gift_acceptedLayout, "field 'llGiftAcceptedLayout'");
    target.llGiftAcceptedLayout = finder.castView(view, R.id.ll_gift_acceptedLayout, "field 'llGiftAcceptedLayout'");
    view = finder.findRequiredView(source, R.id.ll_addBuddy, "field 'llAddBuddy'");
    target.llAddBuddy = finder.castView(view, R.id.ll_addBuddy, "field 'llAddBuddy'");
    view = finder.findRequiredView(source, R.id.ll_bravoLinear, "field 'llBravoLinear'");
    target.llBravoLinear = finder.castView(view, R.id.ll_bravoLinear, "field 'llBravoLinear'");
    view = finder.findRequiredView(source, R.id.ll_childCardLayout, "field 'llChildCardLayout'");
    target.llChildCardLayout = finder.castView(view, R.id.ll_childCardLayout, "field 'llChildCardLayout'");
    view = finder.findRequiredView(source, R.id.rl_buddiesLayout, "field 'rlBuddiesLayout'");
    target.rlBuddiesLayout = finder.castView(view, R.id.rl_buddiesLayout, "field 'rlBuddiesLayout'");
    // The two progress containers are bound like any other view. The activity only toggles their
    // visibility, one while parent info loads and one while the active plan is refreshed.
    view = finder.findRequiredView(source, R.id.relative_account_parent_progress, "field 'progressMyAccount'");
    target.progressMyAccount = finder.castView(view, R.id.relative_account_parent_progress, "field 'progressMyAccount'");
    view = finder.findRequiredView(source, R.id.relative_account_active_plan_progress, "field 'progressActivePlan'");
    target.progressActivePlan = finder.castView(view, R.id.relative_account_active_plan_progress, "field 'progressActivePlan'");
    view = finder.findRequiredView(source, R.id.text_account_child_gift_info, "field 'childGiftInfoText'");
    target.childGiftInfoText = finder.castView(view, R.id.text_account_child_gift_info, "field 'childGiftInfoText'");
    // The lookups are independent, so their order has no effect; each pair only writes its own
    // field.
    view = finder.findRequiredView(source, R.id.active_plan_top_view, "field 'activePlanBase'");
    target.activePlanBase = finder.castView(view, R.id.active_plan_top_view, "field 'activePlanBase'");
  }

  /**
   * Nulls exactly the set of fields bind assigned, in a different order, which does not matter.
   * The views themselves are not touched, and any code that reads these fields after unbinding
   * gets null.
   */
  @Override
  public void unbind(T target) {
    target.textViewActiveTitle = null;
    target.textViewActiveSubscriptionChargeValue = null;
    target.textViewActiveSongSelectionValue = null;
    target.textViewActiveValidityPlanDays = null;
    target.textViewActiveNextSubscriptionValue = null;
    target.textViewActiveLastSubscriptionValue = null;
    target.textViewDisclaimer = null;
    target.cardView = null;
    target.mSubscriptionPlansRecylerView = null;
    target.tvAcceptedText = null;
    target.activeArrowExpandable = null;
    target.activePlanDetailsView = null;
    target.activeExpandableDetailView = null;
    target.layoutNoPlansAvailable = null;
    target.freeSongCounterFooter = null;
    target.freeSongCounterText = null;
    target.rvBuddyList = null;
    target.ivBuddyDownArrow = null;
    target.textViewAddBuddy = null;
    target.textViewBuddiesCount = null;
    target.llGiftAcceptedLayout = null;
    target.llAddBuddy = null;
    target.llBravoLinear = null;
    target.llChildCardLayout = null;
    target.rlBuddiesLayout = null;
    target.progressMyAccount = null;
    target.progressActivePlan = null;
    target.childGiftInfoText = null;
    target.activePlanBase = null;
  }
}
