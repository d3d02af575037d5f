/*
 * Binds the two required views of the loan details screen, the label list bid_item_new_label and
 * the text credit_report_txt, into the activity's fields, and nulls both fields in unbind.
 */
package com.renrerio.jsh.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class LoanDetailsActivity$$ViewBinder<T extends LoanDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bid_item_new_label, "field 'bid_item_new_label'");
    target.bid_item_new_label = finder.castView(view, R.id.bid_item_new_label, "field 'bid_item_new_label'");
    view = finder.findRequiredView(source, R.id.credit_report_txt, "field 'credit_report_txt'");
    target.credit_report_txt = finder.castView(view, R.id.credit_report_txt, "field 'credit_report_txt'");
  }

  @Override public void unbind(T target) {
    target.bid_item_new_label = null;
    target.credit_report_txt = null;
  }
}
