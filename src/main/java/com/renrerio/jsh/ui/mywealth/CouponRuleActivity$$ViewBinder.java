/*
 * Copies the two text views of CouponRuleActivity's layout into its rule_txt and more_invested_tv
 * fields in bind, with each lookup requiring the view to exist, and resets both fields to null in
 * unbind.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;

public class CouponRuleActivity$$ViewBinder<T extends com.renrerio.jsh.ui.mywealth.CouponRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_txt, "field 'rule_txt'");
    target.rule_txt = finder.castView(view, R.id.rule_txt, "field 'rule_txt'");
    view = finder.findRequiredView(source, R.id.more_invested_tv, "field 'more_invested_tv'");
    target.more_invested_tv = finder.castView(view, R.id.more_invested_tv, "field 'more_invested_tv'");
  }

  @Override public void unbind(T target) {
    target.rule_txt = null;
    target.more_invested_tv = null;
  }
}
