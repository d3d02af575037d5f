/*
 * Puts a PrePaymentActivity's four amount TextViews into its fields by looking each one up by id,
 * and sends confirm-button clicks to its onClick. findRequiredView is used for every lookup, so
 * the layout must contain all five ids before the activity reads the fields. Clicks pass through
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks, and then reach
 * target.onClick with the clicked view.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrerio.jsh.R;

public class PrePaymentActivity$$ViewBinder<T extends PrePaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    target.amount_payable_tv = finder.castView(view, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    view = finder.findRequiredView(source, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    target.amount_prepayment_tv = finder.castView(view, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    view = finder.findRequiredView(source, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    target.liquidated_damages_tv = finder.castView(view, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    view = finder.findRequiredView(source, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    target.amount_saved_tv = finder.castView(view, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    // The button is looked up only to attach the listener and is not stored in a field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.sure_prepayment_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls only the four TextView fields; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.amount_payable_tv = null;
    target.amount_prepayment_tv = null;
    target.liquidated_damages_tv = null;
    target.amount_saved_tv = null;
  }
}
