/*
 * ButterKnife binder that finds the required pullLv view in the source and assigns it to the
 * activity's field, clearing the field again on unbind.
 */
package com.renrerio.jsh.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;

import com.renrerio.jsh.R;
import com.renrerio.jsh.widget.pulltorefresh.PullToRefreshListView;

public class CPSOfMineActivity$$ViewBinder<T extends CPSOfMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no pullLv.
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = (PullToRefreshListView) finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override public void unbind(T target) {
    target.pullLv = null;
  }
}
